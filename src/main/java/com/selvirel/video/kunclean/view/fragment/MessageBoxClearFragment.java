/*
 * Shows a notification-listener permission guide until the app is an enabled listener, then binds
 * NotificationMonitorService and lists the notifications it collected, grouped per app, with a
 * select-all box, a count and a clear button. The data is the static list from
 * NotificationMonitorService.getCurrentMessageList(), shared by the adapter callbacks, the
 * selection code and the counter. Changes come back as MessageBoxActionEvent posts on EventBus,
 * handled in onEventMainThread, which refreshes list and count and leaves for the result page once
 * deletion succeeds. Clearing is requested by a local broadcast, not a direct call.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.back.CleanToolsBackHelp;
import com.selvirel.video.kunclean.back.CleanToolsBackType;
import com.selvirel.video.kunclean.view.adapter.MessageBoxClearAdapter;
import com.selvirel.video.kunclean.view.dialog.CleanToolsBackDialog;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.event.MessageBoxActionEvent;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.model.MessageBoxGroup;
import com.selvirel.video.qkdbase.model.MessageBoxItem;
import com.selvirel.video.qkdbase.service.NotificationMonitorService;
import com.selvirel.video.qkdbase.util.PushHelperWrapper;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

public class MessageBoxClearFragment extends BaseFragment {

    /**
     * Request codes checked in onActivityResult; only the settings code has a branch there, so
     * results from the manager page fall to default.
     */
    private final int REQUEST_NOTIFICATION_SETTINGS = 10001;
    private final int REQUEST_MESSAGE_BOX_MANAGER = 10002;
    @BindView(R.id.fl_clear)
    FrameLayout mFlClear;
    @BindView(R.id.frl_message)
    FrescoRecyclerView mFrlMessage;
    @BindView(R.id.cb_check_status)
    CheckBox mCbCheckStatus;
    @BindView(R.id.tv_message_count)
    TextView mTvMessageCount;
    @BindView(R.id.tv_clear)
    TextView mTvClear;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rl_message_list)
    RelativeLayout mRlMessageList;
    @BindView(R.id.tv_permission_start)
    TextView mTvPermissionStart;
    @BindView(R.id.rl_permission_guide)
    RelativeLayout mRlPermissionGuide;
    @BindView(R.id.sdv_permission_guide)
    SimpleDraweeView mSdvPermissionGuide;
    @BindView(R.id.rl_message_clear)
    RelativeLayout mRlMessageClear;
    @BindView(R.id.sdv_message_clear)
    SimpleDraweeView mSdvMessageClear;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_permission_app)
    TextView mTvPermissionApp;
    @BindView(R.id.tv_more)
    TextView mTvMore;

    private final String permissionGuideGifUrl = "http://static.cdn.example/image/2021/04/23/608277ae99ef2.gif";
    private final String guideImageUrl = "http://static.cdn.example/image/2021/03/09/604713f1a4464.png";
    /**
     * Cached by updateCountAndCheckStatus; the back-press check and the result page read
     * totalMessageCount from here.
     */
    private int totalMessageCount;
    private int selectedMessageCount;
    /**
     * Posts the delayed clear broadcast; its callbacks are dropped in onDestroyView.
     */
    private Handler handler = new Handler();
    private CleanToolsBackHelp backHelper;
    private MessageBoxClearAdapter adapter;
    private boolean hasNotificationPermission = false;
    private NotificationMonitorService monitorService;
    /**
     * 0 until the bind callback sets 1; onClearClick sets 2. refreshView only requests a bind
     * while it is 0.
     */
    private AtomicInteger serviceBindState = new AtomicInteger(0);

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_box_clear;
    }

    @Override
    protected void initView(View view) {
        refreshView(true);
        // Applies the box state to every group and reports type 8 for select-all, 9 for clear-all.
        mCbCheckStatus.setOnClickListener(v -> {
            boolean isChecked = mCbCheckStatus.isChecked();
            mCbCheckStatus.setChecked(isChecked);
            selectAllMessages(isChecked);
            ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("1").setType(isChecked ? "8" : "9").setResult(""));
        });
    }

    private void selectAllMessages(boolean isChecked) {
        // Casts each top-level entry to MessageBoxGroup, so the shared list must hold only groups
        // when this runs; groups already in the target state are skipped.
        if (ListUtils.isEmpty(NotificationMonitorService.getCurrentMessageList())) {
            return;
        }
        for (MultiItemEntity item : NotificationMonitorService.getCurrentMessageList()) {
            MessageBoxGroup messageBoxGroup = (MessageBoxGroup) item;
            if (messageBoxGroup.isChecked() == isChecked) {
                continue;
            }
            messageBoxGroup.setChecked(isChecked);
        }
        // The adapter gets a copy of the shared list, then the count is redrawn at once without
        // animation.
        List<MultiItemEntity> newList = new ArrayList<>();
        newList.addAll(NotificationMonitorService.getCurrentMessageList());
        adapter.setNewData(newList);
        updateCountAndCheckStatus(false);
    }

    /**
     * Runs after the adapter handles a tap on one message: the first group with the same package
     * is removed from the shared list once its last sub-item is gone, and the CHANGE event redraws
     * list and count through onEventMainThread.
     */
    private MessageBoxClearAdapter.OnCustomItemClickListener customItemClickListener = new MessageBoxClearAdapter.OnCustomItemClickListener() {
        @Override
        public void onItemClick(MessageBoxItem messageBoxItem) {
            for (int i = 0; i < NotificationMonitorService.getCurrentMessageList().size(); i++) {
                MultiItemEntity item = NotificationMonitorService.getCurrentMessageList().get(i);
                if (item instanceof MessageBoxGroup && ((MessageBoxGroup) item).getPackageName().equals(messageBoxItem.getPackageName())) {
                    if (((MessageBoxGroup) item).getSubItems().size() == 0) {
                        NotificationMonitorService.getCurrentMessageList().remove(i);
                    }
                    break;
                }
            }
            EventBus.getDefault().post(MessageBoxActionEvent.newInstance(MessageBoxActionEvent.ACTION_EVENT_TYPE_CHANGE));
        }
    };

    /**
     * Picks guide or list from the live listener state, so it is re-run after the settings page
     * returns; with needRemakeData false an existing adapter keeps its data.
     */
    private void refreshView(boolean needRemakeData) {
        hasNotificationPermission = isNotificationListenerEnabled(activityRef.get());
        if (!hasNotificationPermission) {
            mRlMessageList.setVisibility(View.GONE);
            mRlMessageClear.setVisibility(View.GONE);
            mRlPermissionGuide.setVisibility(View.VISIBLE);
            mTvMore.setVisibility(View.GONE);
            mSdvPermissionGuide.setVisibility(View.VISIBLE);
            LoadImageUtil.loadImageWithOptions(mSdvPermissionGuide, permissionGuideGifUrl, R.color.white,
                    new ResizeOptions(ScreenUtil.dp2px(0), ScreenUtil.dp2px(0)), ScalingUtils.ScaleType.CENTER_INSIDE, 0);
            mTvPermissionApp.setText(String.format("请为「%s」开启权限", StringUtils.getString(R.string.app_name)));
            mRlTitle.setVisibility(View.GONE);
        } else {
            mRlTitle.setVisibility(View.VISIBLE);
            mRlMessageList.setVisibility(View.VISIBLE);
            mRlMessageClear.setVisibility(View.GONE);
            mRlPermissionGuide.setVisibility(View.GONE);
            mTvMore.setVisibility(View.VISIBLE);
            mSdvPermissionGuide.setVisibility(View.GONE);
            // On the first pass with permission only a bind is requested and the method returns;
            // the adapter is built on a later call once the state is non-zero, such as from the
            // INIT_SUCCESS event.
            if (serviceBindState.get() == 0) {
                NotificationMonitorService.bindService(activityRef.get(), ()->serviceBindState.set(1));
                return;
            }
            // First build: the adapter takes a copy of the shared list, the empty view is attached
            // before the adapter is set, and both listeners feed back into the counter.
            if (adapter == null) {
                List<MultiItemEntity> res = new ArrayList<>();
                res.addAll(NotificationMonitorService.getCurrentMessageList());
                adapter = new MessageBoxClearAdapter(res);
                adapter.disableLoadMoreIfNotFullPage(mFrlMessage);
                showEmptyView();
                mFrlMessage.setAdapter(adapter);
                mFrlMessage.setLayoutManager(new CrashCatchLinearManager(getContext()));
                adapter.setCustomItemClickListener(customItemClickListener);
                adapter.setAdapterCheckedChangeListener(()->updateCountAndCheckStatus(false));
            } else if (needRemakeData) {
                List<MultiItemEntity> res = new ArrayList<>();
                res.addAll(NotificationMonitorService.getCurrentMessageList());
                // Later rebuilds hand the shared list itself to the adapter.
                adapter.setNewData(NotificationMonitorService.getCurrentMessageList());
            }
        }
    }

    /**
     * Reads [selected, total] from the service; the label shows the total, counted up from 0 over
     * 150 ms when animated. Example: selected 3, total 5 leaves the box unchecked but enabled and
     * the clear button enabled; selected 5, total 5 checks the box; total 0 shows 未勾选 and disables
     * clearing.
     */
    private void updateCountAndCheckStatus(boolean withAnimation) {
        int[] selectedAndTotal = NotificationMonitorService.getSelectedAndTotalMessageAmount();
        selectedMessageCount = selectedAndTotal[0];
        totalMessageCount = selectedAndTotal[1];
        if (totalMessageCount > 0) {
            if (!withAnimation) {
                mTvMessageCount.setText(StringUtils.getString(R.string.str_notify_check_tips, new Object[]{String.valueOf(totalMessageCount)}));
            } else {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, totalMessageCount);
                valueAnimator.setDuration(150);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // Skips the update when the bound view field is null.
                        if (mTvMessageCount != null) {
                            final String value = animator.getAnimatedValue().toString();
                            mTvMessageCount.setText(StringUtils.getString(R.string.str_notify_check_tips, new Object[]{String.valueOf(value)}));
                        }
                    }
                });
                valueAnimator.start();
            }
        } else {
            mTvMessageCount.setText("未勾选");
        }
        mCbCheckStatus.setChecked(totalMessageCount != 0 && selectedMessageCount == totalMessageCount);
        mCbCheckStatus.setEnabled(selectedMessageCount != 0);
        mTvClear.setEnabled(totalMessageCount > 0);
    }

    private boolean isNotificationListenerEnabled(Context context) {
        // True when this app's package is among the enabled notification listeners; it uses
        // mContext, not the context argument.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(mContext);
        return packageNames.contains(mContext.getPackageName());
    }

    /**
     * The SDK constant and the literal carry the same action string; a failure to start the screen
     * is only printed, and the result returns under REQUEST_NOTIFICATION_SETTINGS.
     */
    private void openNotificationListenerSettings() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 22) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            startActivityForResult(intent, REQUEST_NOTIFICATION_SETTINGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it while the list is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_message_box_empty, (ViewGroup) mFrlMessage.getParent(), false);
        SimpleDraweeView sdv = emptyView.findViewById(R.id.img_empty);
        LoadImageUtil.loadImage(sdv, "");
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void afterInitView() {
        // Routes the system back key through handleBackPress and returns true so the activity does
        // not handle it too. The report below uses hasNotificationPermission, already set by
        // refreshView in initView.
        if (getActivity() instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) getActivity()).setOnBackPressedListener(() -> {
                handleBackPress();
                return true;
            });
        }
        ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("0").setType("0").setResult(hasNotificationPermission ? "0" : "1"));
    }

    @OnClick(R.id.tv_permission_start)
    public void onUsedPermissionStartClick(View view) {
        openNotificationListenerSettings();
        ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("1").setType("2").setResult(""));
    }

    @OnClick(R.id.tv_clear)
    public void onClearClick(View view) {
        // Marks the clear step, then after 200 ms sends the local broadcast with operation 2
        // unless the fragment is detached; the page leaves only when DELETE_ALL_SUCCESS arrives.
        serviceBindState.set(2);
        handler.postDelayed(()-> {
            if (!isDetached()) {
                Intent intent = new Intent();
                intent.setAction("com.selvirel.video.intent.action.NOTIFICATION_LISTENER_ACTION");
                intent.putExtra("extra_message_box_operation", 2);
                LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
            }
        },200);
        ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("1").setType("1").setResult(""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips everything once the fragment has no context.
        if (getContext() == null) return;
        switch (requestCode) {
            case REQUEST_NOTIFICATION_SETTINGS:
                // Re-reads the listener state so a grant made in settings switches straight to the
                // list view.
                refreshView(true);
                if (hasNotificationPermission) {
                    MsgUtilsWrapper.showToast(activityRef.get(), "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both bound views lead to the same back handling as the system back key.
     */
    @OnClick({R.id.iv_back, 2131493505})
    public void onBackClick(View view) {
        handleBackPress();
    }

    /**
     * With permission, a CleanToolsBackHelp is made once and asked to act only while
     * totalMessageCount > 0; if it shows nothing, the page goes back at once. Without permission,
     * a dialog offers to reopen the listener settings or give up and leave.
     */
    private void handleBackPress() {
        ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("1").setType("6").setResult(""));
        if (hasNotificationPermission) {
            if (backHelper == null) {
                backHelper = new CleanToolsBackHelp(getActivity(), CleanToolsBackType.NOTIFY_CLEAN);
                backHelper.setCallback(new CleanToolsBackHelp.BeforeHandleCallback() {
                    @Override
                    public boolean shouldHandle() {
                        return totalMessageCount > 0;
                    }
                });
            }
            if (!backHelper.showIfNeeded()) {
                goBack();
            }
        } else {
            CleanToolsBackDialog dialog = new CleanToolsBackDialog(activityRef.get());
            String content = "授权后可精准清理垃圾推送，真的要放弃吗？";
            dialog.showContent(content, "继续授权", "坚决放弃");
            dialog.setDialogListener(new CleanToolsBackDialog.OnDialogListener() {
                @Override
                public void onSavePower(CleanToolsBackDialog dialog) {
                    ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("1").setType("5").setResult(""));
                    openNotificationListenerSettings();
                }

                @Override
                public void onGiveUp(CleanToolsBackDialog dialog) {
                    goBack();
                    ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("1").setType("4").setResult(""));
                }
            });
            DialogManager.showDialog(activityRef.get(), dialog);
            ReportUtil.reportMessageBoxClear(ReportInfo.newInstance().setAction("0").setType("3").setResult(""));
        }
    }

    @OnClick(R.id.tv_more)
    public void onMoreClick(View view) {
        Router.build("qkan://app/message_box_manager").requestCode(REQUEST_MESSAGE_BOX_MANAGER).go(MessageBoxClearFragment.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending clear broadcast so it cannot run after the view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageBoxActionEvent event) {
        // INIT_SUCCESS rebuilds the data and animates the count; CHANGE keeps the adapter's data
        // and only recounts; DELETE_ALL_SUCCESS completes task 8, opens the result page and closes
        // the activity.
        if (event.getmActionEventType() == MessageBoxActionEvent.ACTION_EVENT_TYPE_INIT_SUCCESS) {
            refreshView(true);
            updateCountAndCheckStatus(true);
            PushHelperWrapper.getInstance().createNotifyManagerNotification(5);
        } else if (event.getmActionEventType() == MessageBoxActionEvent.ACTION_EVENT_TYPE_CHANGE) {
            refreshView(false);
            updateCountAndCheckStatus(true);
        } else if (event.getmActionEventType() == MessageBoxActionEvent.ACTION_EVENT_TYPE_DELETE_ALL_SUCCESS) {
            CleanTaskManager.getInstance().onTaskComplete(8, null);
            Router.build("qkan://app/remove_junk")
                    .with("from", 8)
                    .with("size", (long) totalMessageCount)
                    .go(getActivity());
            getActivity().finish();
        }
    }

}
