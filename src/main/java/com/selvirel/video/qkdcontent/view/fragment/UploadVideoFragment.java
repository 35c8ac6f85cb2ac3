/*
 * Drives a two-stage upload screen. First the user picks one local video from a grid while a
 * player previews it, then enters a title and intro and sends the file through
 * UploadVideoPresenter. initVariables loads the local video list and creates the presenter, and
 * initView reads that list, so it depends on initVariables having run first. currentPage records
 * which stage is visible: onClick moves it to UPLOAD, and handleBack either returns to CHOOSE or
 * finishes the host activity. selectedItem and selectedIndex are set in initView and by the grid's
 * choose listener, and they decide which file is previewed, uploaded and reported.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.video.model.LocalUgcItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.util.LocalVideoRetrievalUtil;
import com.selvirel.video.qkdbase.util.VideoPlayerUtils;
import com.selvirel.video.qkdbase.widget.GridDividerDecoration;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchGridManager;
import com.selvirel.video.qkdbase.widget.sweetdialog.SweetAlertDialog;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.common.UploadVideoPage;
import com.selvirel.video.qkdcontent.presenter.impl.UploadVideoPresenter;
import com.selvirel.video.qkdcontent.view.adapter.UploadVideoChooseAdapter;

import java.util.List;

import statistic.report.ReportUtil;

public class UploadVideoFragment extends BaseFragment implements View.OnClickListener {

    private QkmPlayerView player;
    private ImageView confirmImage;
    private EditText titleEdit;
    private EditText introEdit;
    private RelativeLayout chooseLayout;
    private RelativeLayout uploadLayout;
    private RecyclerView chooseRecycler;
    private TextView confirmText;
    private LinearLayout emptyLayout;
    private TextView emptyButton;
    private List<LocalUgcItemModel> localVideos;
    /**
     * Public and read by getPage and handleBack; it changes only in onClick (to UPLOAD) and in
     * handleBack (to CHOOSE).
     */
    public UploadVideoPage currentPage = UploadVideoPage.CHOOSE;
    private UploadVideoChooseAdapter chooseAdapter;
    /**
     * Index of the highlighted grid cell, kept beside selectedItem so the choose listener can
     * clear the old cell's flag and refresh only that position.
     */
    private int selectedIndex;
    private LocalUgcItemModel selectedItem;
    private Animation inAnimation;
    private Animation outAnimation;
    private UploadVideoPresenter presenter;
    /**
     * Created lazily on the first successful upload and cleared of pending work in onDestroy.
     */
    private WeakHandler handler;

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_uplaod_video;
    }

    @Override
    protected void initView(View view) {
        player = view.findViewById(R.id.player_upload);
        chooseLayout = view.findViewById(R.id.rl_upload_choose);
        uploadLayout = view.findViewById(R.id.rl_upload);
        chooseRecycler = view.findViewById(R.id.recycler_upload_choose);
        confirmImage = view.findViewById(R.id.img_upload_choose_confirm);
        titleEdit = view.findViewById(R.id.edt_upload_title);
        introEdit = view.findViewById(R.id.edt_upload_intro);
        confirmText = view.findViewById(R.id.tv_upload_confirm);
        emptyLayout = view.findViewById(R.id.ll_upload_empty);
        emptyButton = view.findViewById(R.id.tv_upload_empty_button);
        emptyLayout.setOnClickListener(this);
        emptyButton.setOnClickListener(this);
        confirmImage.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        // An empty or null list fails the position-0 check, so only the empty layout is shown and
        // no player setup, animation or adapter is made. Otherwise the first video is preselected
        // and starts previewing at once.
        if (!ListUtils.isValidPosition(0, localVideos)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.es_snack_in);
            outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.es_snack_out);
            player.setVisibility(View.VISIBLE);
            chooseLayout.setVisibility(View.VISIBLE);
            initPlayer();
            selectedItem = localVideos.get(0);
            selectedIndex = 0;
            selectedItem.setSelected(true);
            player.QkmPreload(selectedItem.getFilePath(), 200L, 0L);
            player.QkmStart();
            // The adapter must exist before the layout manager is built, because the span lookup
            // reads chooseAdapter.getData().
            chooseAdapter = new UploadVideoChooseAdapter(localVideos);
            chooseRecycler.setAdapter(chooseAdapter);
            final int columnNum = 4;
            chooseRecycler.setLayoutManager(createGridLayoutManager(columnNum));
            chooseRecycler.addItemDecoration(new GridDividerDecoration(getContext(), R.drawable.shape_grid_item_divider_black));
            bindChooseListener();
        }
    }

    private void initPlayer() {
        if (player != null) {
            // The configuration calls are chained, and QkmInitPlayer runs last, after codec use,
            // aspect ratio, cache directory, log level and volume are set.
            player.QkmEnableMediaCodec(VideoPlayerUtils.isMediaCodecEnabled())
                    .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT)
                    .QkmSetCachePath(mContext.getCacheDir().getAbsolutePath())
                    .QkmSetLogLevel(4)
                    .QkmSetVolume(50.0f)
                    .QkmInitPlayer();
        }
    }

    /**
     * Positions within the data take one of columnNum cells, and any position at or past the data
     * size spans the whole row. With 4 columns and 6 videos, positions 0 to 5 take one cell each,
     * while a position 6, if the adapter has one, fills all 4.
     */
    public GridLayoutManager createGridLayoutManager(int columnNum) {
        CrashCatchGridManager gridLayoutManager = new CrashCatchGridManager(getContext(), columnNum);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i < chooseAdapter.getData().size() ? 1 : columnNum;
            }
        });
        return gridLayoutManager;
    }

    private void bindChooseListener() {
        // The adapter marks the picked item; here the previous item's flag is cleared and its cell
        // refreshed, then the preview switches to the picked file.
        chooseAdapter.setOnItemChooseListener((item, position) -> {
            if (chooseAdapter != null) {
                List<LocalUgcItemModel> amalgamations = chooseAdapter.getData();
                if (ListUtils.isValidPosition(selectedIndex, amalgamations)) {
                    amalgamations.get(selectedIndex).setSelected(false);
                    chooseAdapter.notifyItemChanged(selectedIndex);
                }
            }
            player.QkmPreload(item.getFilePath(), 200L, 0L);
            player.QkmStart();
            // These two fields are what startUpload later uses for the file path and the report.
            selectedItem = item;
            selectedIndex = position;
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        localVideos = LocalVideoRetrievalUtil.getLocalVideos();
        presenter = new UploadVideoPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // player is a view found in initView, so it exists whenever the view does; resume and
        // pause keep the preview playing only while the fragment is in the foreground.
        if (player != null) {
            player.QkmStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.QkmPause();
        }
    }

    @Override
    public void onClick(View view) {
        // Three buttons share this handler: the empty button closes the host, the confirm image
        // moves to the upload form, and the confirm text validates the input and uploads.
        if (view.getId() == R.id.tv_upload_empty_button) {
            finishHost();
        } else if (view.getId() == R.id.img_upload_choose_confirm) {
            showUploadView();
            setHostTitle("上传视频");
            currentPage = UploadVideoPage.UPLOAD;
        } else if (view.getId() == R.id.tv_upload_confirm) {
            if (titleEdit == null || introEdit == null) {
                return;
            }
            String title = titleEdit.getText().toString();
            // The title length check is inclusive from 5 to 30: a 4-character title reaches the
            // toast at the end, while 5 and 30 pass. The intro is optional but capped, so an empty
            // intro passes and 401 characters are rejected before any network check.
            if (!TextUtils.isEmpty(title) && title.length() >= 5 && title.length() <= 30) {
                String intro = introEdit.getText().toString();
                if (!TextUtils.isEmpty(intro) && intro.length() > 400) {
                    ToastUtil.show("简介字数不能超过400字");
                } else if (!NetworkUtil.isNetworkConnected(ContextUtil.getContext())) {
                    ToastUtil.show("当前无网络，请检查网络");
                } else {
                    // The mobile-data prompt appears only when the connection is mobile and the
                    // A/B switch is on. On Wi-Fi, or with the switch off, the upload starts
                    // straight away.
                    boolean isShowWarn = NetworkUtil.isMobileNetwork(ContextUtil.getContext()) && AbTestManager.getInstance().isMobileDataWarnEnabled();
                    if (isShowWarn) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext);
                        sweetAlertDialog.setTitleText("当前使用的是手机流量，是否继续发布视频~");
                        // The button roles are crossed: the confirm button is labelled as cancel
                        // and only dismisses, while the cancel button is labelled as continue and
                        // is the one that calls startUpload.
                        sweetAlertDialog.setConfirmText("取消");
                        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismiss());
                        sweetAlertDialog.setCancelText("继续发布");
                        sweetAlertDialog.setCancelClickListener(sweetAlertDialog12 -> {
                            startUpload(title);
                            sweetAlertDialog.dismiss();
                        });
                        sweetAlertDialog.show();
                    } else {
                        startUpload(title);
                    }
                }
            } else {
                ToastUtil.show("标题字数需要在5~30之间");
            }
        }
    }

    private void startUpload(String title) {
        showLoadingDialog("正在努力上传中", false);
        // The chosen video goes up with the title and intro; the toast tells the backend's answer.
        if (presenter != null) {
            presenter.uploadVideo(selectedItem.getFilePath(), title, introEdit.getText().toString(), (success, message) -> {
            hideLoading();
            // On failure the confirm text stays clickable, so the user can submit again; the
            // presenter's message is shown as it comes.
            if (!success) {
                ToastUtil.show(message);
                return;
            }
            ToastUtil.show("视频发布成功");
            // On success the confirm text is disabled to block a second submit during the
            // one-second wait before the host closes.
            confirmText.setClickable(false);
            if (handler == null) {
                handler = new WeakHandler();
            }
            // The delayed finish goes through the WeakHandler so that onDestroy can cancel it with
            // removeCallbacksAndMessages.
            handler.postDelayed(() -> finishHost(), 1000L);
            });
        }
        // The report is issued with the request, before the answer.
        if (selectedItem != null) {
            ReportUtil.reportUploadVideo(ReportInfo.newInstance().setSize(String.valueOf(selectedItem.getFileSize()))
                    .setDuration(String.valueOf(selectedItem.getFileTime()))
                    .setTitle(title));
        }
    }

    @Override
    public void onDestroy() {
        // The player is reset and pending handler work is dropped before super.onDestroy, so no
        // delayed finishHost runs after the fragment is torn down.
        if (player != null) {
            player.QkmReset();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Mirrors showUploadView: the choose panel slides in and the upload panel slides out. Both
     * animations are loaded in initView only when local videos were found.
     */
    private void showChooseView() {
        if (chooseLayout != null) {
            chooseLayout.setVisibility(View.VISIBLE);
            chooseLayout.startAnimation(inAnimation);
        }
        if (uploadLayout != null) {
            uploadLayout.setVisibility(View.GONE);
            uploadLayout.startAnimation(outAnimation);
        }
    }

    private void showUploadView() {
        if (chooseLayout != null) {
            chooseLayout.setVisibility(View.GONE);
            chooseLayout.startAnimation(outAnimation);
        }
        if (uploadLayout != null) {
            uploadLayout.setVisibility(View.VISIBLE);
            uploadLayout.startAnimation(inAnimation);
        }
    }

    public UploadVideoPage getPage() {
        return currentPage;
    }

    /**
     * Back from CHOOSE closes the host. Back from UPLOAD returns to the grid with the title
     * restored and both fields cleared, so the next visit to the form starts empty. A null page
     * does nothing.
     */
    public void handleBack() {
        if (currentPage != null) {
            switch (currentPage) {
                case CHOOSE:
                    finishHost();
                    break;
                case UPLOAD:
                    currentPage = UploadVideoPage.CHOOSE;
                    setHostTitle("选择视频");
                    showChooseView();
                    if (titleEdit != null) {
                        titleEdit.setText("");
                    }
                    if (introEdit != null) {
                        introEdit.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * activityRef comes from BaseFragment, and the host is finished only while the reference still
     * yields an activity.
     */
    private void finishHost() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    /**
     * Only a BaseActivity host gets the title; any other host type is left unchanged.
     */
    private void setHostTitle(String title) {
        if (activityRef != null && activityRef.get() instanceof BaseActivity) {
            ((BaseActivity) activityRef.get()).setPageTitle(title);
        }
    }
}
