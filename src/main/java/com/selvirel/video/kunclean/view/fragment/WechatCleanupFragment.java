/*
 * Scans WeChat's files once, through WxScanner, and sorts them into a junk list and four shared
 * CleanUtil lists. showSizes renders the junk size and each kind's total. Each kind row opens the
 * WeChat file pages at its tab, and those pages can remove entries from the shared lists, which is
 * why onResume re-renders. Cleaning copies the junk and hands the deletion to HandleActionManager
 * under 1006. It then opens the remove-junk page and finishes the activity.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.back.CleanToolsBackHelp;
import com.selvirel.video.kunclean.back.CleanToolsBackType;
import com.selvirel.video.kunclean.utils.wechat.WxScanner;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.event.WechatCleanCacheFinishEvent;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.util.CleanUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * WeChat clean: WeChat's files under storage, its cache (junk, cleaned at one tap through the junk
 * flow's action 1006) and the chat files by kind (pictures, videos, stickers, other files, kept in
 * CleanUtil), each kind opening its tab of the WeChat file pages.
 */
public class WechatCleanupFragment extends BaseFragment {

    /** Tool id of the WeChat clean. */
    private static final int TOOL = 3;
    /**
     * Extensions compared against the lower-case lists below; a file matching no rule in sort
     * lands in no list.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mov");
    private static final List<String> FILE_TYPES = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "zip", "rar");
    /**
     * Index i matches the i-th CleanUtil list (first to fourth) and the i-th kind row.
     */
    private static final int[] KIND_SIZE_IDS = {R.id.wechat_kind_size_1, R.id.wechat_kind_size_2,
            R.id.wechat_kind_size_3, R.id.wechat_kind_size_4};
    private static final int[] KIND_ROW_IDS = {R.id.wechat_kind_1, R.id.wechat_kind_2,
            R.id.wechat_kind_3, R.id.wechat_kind_4};

    /**
     * Cache and tmp files, rebuilt by each sort; only these are deleted by clean.
     */
    private final List<File> junkFiles = new ArrayList<>();
    private long junkSize;
    /**
     * Becomes true only when the scan callback has filled the lists, so onResume before that shows
     * nothing.
     */
    private boolean scanned;
    private TextView junkSizeView;
    private TextView junkUnitView;
    private TextView cleanButton;
    private CleanToolsBackHelp backHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat_cleanup;
    }

    @Override
    protected void initView(View view) {
        junkSizeView = view.findViewById(R.id.wechat_junk_size);
        junkUnitView = view.findViewById(R.id.wechat_junk_unit);
        cleanButton = view.findViewById(R.id.wechat_clean);
        cleanButton.setOnClickListener(v -> clean());
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        for (int i = 0; i < KIND_ROW_IDS.length; i++) {
            // A copy of the loop index, since the lambda needs a value that does not change.
            int tab = i;
            view.findViewById(KIND_ROW_IDS[i]).setOnClickListener(v -> Router.build("qkan://app/cleanup_wechat_cache")
                    .with("extra_current_tab_index", tab).go(getActivity()));
        }
    }

    @Override
    protected void initData() {
        showLoading();
        // Called back with the found files; sort refills every list before anything is shown.
        WxScanner.scan(getContext(), 0, (type, size, files) -> {
            hideLoading();
            sort(files);
            scanned = true;
            showSizes();
        });
    }

    /** Puts each file into the junk or its kind. */
    private void sort(List<File> files) {
        // Everything is cleared first, so a second scan replaces the lists instead of adding
        // duplicates.
        junkFiles.clear();
        junkSize = 0;
        CleanUtil.firstWechatCache.clear();
        CleanUtil.secondWechatCache.clear();
        CleanUtil.thirdWechatCache.clear();
        CleanUtil.fourthWechatCache.clear();
        for (File file : files) {
            // Lower-cased with a fixed locale, so a folder named Cache still matches "/cache/".
            String path = file.getPath().toLowerCase(Locale.US);
            String type = BigJunkFragment.extension(file);
            // The first matching rule wins, in this order: junk, stickers, videos, pictures,
            // files. For example, ".../emoji/a.jpg" counts as a sticker and not a picture, and
            // ".../cache/v.mp4" counts as junk.
            if (path.contains("/cache/") || type.equals("tmp")) {
                junkFiles.add(file);
                junkSize += file.length();
            } else if (path.contains("/emoji/")) {
                CleanUtil.thirdWechatCache.add(file);
            } else if (path.contains("/video/") || VIDEO_TYPES.contains(type)) {
                CleanUtil.secondWechatCache.add(file);
            } else if (path.contains("/image2/") || IMAGE_TYPES.contains(type)) {
                CleanUtil.firstWechatCache.add(file);
            } else if (path.contains("/download/") || FILE_TYPES.contains(type)) {
                CleanUtil.fourthWechatCache.add(file);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WeChat file pages may have deleted some.
        if (scanned) {
            showSizes();
        }
    }

    private void showSizes() {
        // The scan callback can arrive after the view is gone; nothing is drawn then.
        if (junkSizeView == null || getView() == null) {
            return;
        }
        // splitSize gives the number and the unit apart, and each goes into its own view.
        String[] parts = StringUtils.splitSize(junkSize);
        junkSizeView.setText(parts[0]);
        junkUnitView.setText(parts[1]);
        // With no junk the button is disabled and says there is nothing to clean.
        cleanButton.setEnabled(junkSize > 0);
        cleanButton.setText(junkSize > 0 ? "一键清理" : "暂无垃圾");
        List<List<File>> kinds = Arrays.asList(CleanUtil.firstWechatCache, CleanUtil.secondWechatCache,
                CleanUtil.thirdWechatCache, CleanUtil.fourthWechatCache);
        for (int i = 0; i < kinds.size(); i++) {
            // Each kind's size is summed from the files' current lengths on every call, not
            // cached.
            long size = 0;
            for (File f : kinds.get(i)) {
                size += f.length();
            }
            ((TextView) getView().findViewById(KIND_SIZE_IDS[i])).setText(StringUtils.formatSize(size));
        }
    }

    /** The junk flow removes the cache (action 1006) and shows the result. */
    private void clean() {
        // Snapshots of the list and the size, so the deferred block deletes and reports what was
        // shown at tap time.
        List<File> junk = new ArrayList<>(junkFiles);
        long size = junkSize;
        HandleActionManager.getInstance().observe(1006, () -> {
            for (File f : junk) {
                // The result of delete is not checked; the reported size is the scanned total
                // either way.
                f.delete();
            }
            // The report and the event go to the main thread, whatever thread runs the block.
            new Handler(Looper.getMainLooper()).post(() -> {
                CleanTaskManager.getInstance().onTaskComplete(TOOL, size);
                EventBus.getDefault().post(new WechatCleanCacheFinishEvent());
            });
        }, null);
        String taskId = getActivity().getIntent().getStringExtra("task_id");
        // Passes tool id 3, the junk size in bytes and the task id the screen was opened with,
        // then closes this screen.
        Router.build("qkan://app/remove_junk").with("from", TOOL).with("size", size).with("task_id", taskId).go(getActivity());
        getActivity().finish();
    }

    /** Back: the give-up dialog may ask first. */
    public void onBackClick(View view) {
        if (backHelp == null) {
            // Created on the first back press and reused after that.
            backHelp = new CleanToolsBackHelp(getActivity(), CleanToolsBackType.WECHAT_CLEAN);
        }
        backHelp.showIfNeeded();
    }
}
