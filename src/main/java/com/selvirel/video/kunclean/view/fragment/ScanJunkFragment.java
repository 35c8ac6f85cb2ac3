/*
 * Runs a junk scan screen: it reads which junk kinds to include from its arguments and builds one
 * expandable group per kind in a RecyclerView. It then registers with the shared JunkManager
 * singleton, starts a scan, and runs a timed 5-second progress animation beside it. JunkManager
 * callbacks fill the groups and update the headline size, and once the total passes the threshold
 * they animate the background gradient toward a second color pair. When the scan finishes the
 * clean button appears; tapping it, or the autoClean flag, replaces this fragment with
 * RemoveJunkFragment carrying the selected size. onDestroy cancels both animators and the scan,
 * and unregisters the listener.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.kunclean.model.JunkGroup;
import com.selvirel.video.kunclean.model.JunkItem;
import com.selvirel.video.kunclean.view.adapter.RemoveJunkAdapter;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.manager.AppInfoManager;
import com.selvirel.video.qkdbase.model.ApkJunk;
import com.selvirel.video.qkdbase.model.AppInfoModel;
import com.selvirel.video.qkdbase.model.CacheJunk;
import com.selvirel.video.qkdbase.util.JunkManager;
import com.selvirel.video.qkdbase.view.ISwitchToDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import statistic.report.ReportUtil;

/**
 * 扫描垃圾 Fragment
 */
public class ScanJunkFragment extends BaseFragment implements JunkManager.JunkListener {

    private static final String TAG = "ScanJunkFragment";

    /**
     * Origin code read from the arguments and passed unchanged to RemoveJunkFragment.
     */
    private int fromSource;
    @BindView(R2.id.tip_junk_scan)
    TextView tipJunkScanTextView;
    @BindView(R2.id.tip_remove)
    TextView tipRemoveTextView;
    @BindView(R2.id.scan_junk_text)
    TextView scanJunkTextView;
    @BindView(R2.id.scan_junk_progress)
    ProgressBar scanJunkProgressBar;
    @BindView(R2.id.junk_size)
    TextView junkSizeTextView;
    @BindView(R2.id.junk_size_unit)
    TextView junkSizeUnitTextView;
    @BindView(R2.id.junk_size_background)
    View junkSizeBackground;
    @BindView(R2.id.junk_size_recycler_view)
    RecyclerView junkSizeRecyclerView;
    @BindView(R2.id.junk_remove)
    TextView removeJunkTextView;

    /**
     * The include flags decide which groups exist and which junk kinds scan() is asked for;
     * autoClean makes onScanFinished go straight to the removal screen without a tap.
     */
    private boolean includeCacheJunk;
    private boolean includeApkJunk;
    private boolean autoClean;
    private String taskId;
    private RemoveJunkAdapter junkAdapter;
    /**
     * A group stays null when its kind is not included, and every callback checks for null, so
     * callbacks for an excluded kind change nothing.
     */
    private JunkGroup cacheJunkGroup;
    private JunkGroup apkJunkGroup;
    /**
     * totalJunkSize drives the background threshold. selectedJunkSize is reset to the full total
     * by every scan callback, recomputed from checked items when a checkbox changes, and is the
     * size handed to the removal screen.
     */
    private long totalJunkSize;
    private long selectedJunkSize;
    private ValueAnimator backgroundAnimator;
    private ValueAnimator scanAnimator;

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes; animateBackground only starts when totalJunkSize is
     * strictly greater than this.
     */
    private final long largeJunkThreshold = 500 * 1024 * 1024;

    /**
     * RGB triples in 0..255: start and end are the bottom and top of the initial gradient, the
     * target arrays are where animateBackground moves them. The & 0xFF keeps the low byte of a
     * negative literal, so -63 & 0xFF is 193 and -3 & 0xFF is 253. final only fixes the
     * references; onCreate may overwrite the contents.
     */
    private final int[] startColors = {74, 207, 121};
    private final int[] endColors = {30, 198, 148};
    private final int[] targetStartColors = {176, -63 & 0xFF, -3 & 0xFF};
    private final int[] targetEndColors = {216, -127 & 0xFF, -78 & 0xFF};

    /**
     * The same list instance backs the adapter; each group entry holds its JunkItem children as
     * sub-items.
     */
    private List<MultiItemEntity> junkItems = new ArrayList<>();
    /**
     * Makes the background animation run at most once per fragment instance.
     */
    private boolean backgroundAnimated = false;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static ScanJunkFragment newInstance(int from, boolean includeCacheJunk, boolean includeApkJunk, boolean autoClean, String taskId) {
        ScanJunkFragment fragment = new ScanJunkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putBoolean("include_cache_junk", includeCacheJunk);
        bundle.putBoolean("include_apk_junk", includeApkJunk);
        bundle.putBoolean("auto_clean", autoClean);
        bundle.putString("task_id", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        fromSource = bundle.getInt("from");
        includeCacheJunk = bundle.getBoolean("include_cache_junk");
        includeApkJunk = bundle.getBoolean("include_apk_junk");
        autoClean = bundle.getBoolean("auto_clean");
        taskId = bundle.getString("task_id");
        // Overwrites all twelve channel values in place with a different palette, before initView
        // builds the gradient from them.
        if (ProductUtil.isInSpecialToolsGroup()) {
            startColors[0] = 76;
            startColors[1] = 191;
            startColors[2] = 251;
            endColors[0] = 7;
            endColors[1] = 145;
            endColors[2] = 253;
            targetStartColors[0] = 250;
            targetStartColors[1] = 144;
            targetStartColors[2] = 118;
            targetEndColors[0] = 246;
            targetEndColors[1] = 71;
            targetEndColors[2] = 70;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_junk;
    }

    @Override
    protected void initView(View rootView) {
        junkSizeRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // When both flags are set the cache group comes first; both groups start at size 0 and
        // fill in from the scan callbacks.
        if (includeCacheJunk) {
            cacheJunkGroup = new JunkGroup("缓存垃圾", R.drawable.cache_junk_icon, 0L);
            junkItems.add(cacheJunkGroup);
        }
        if (includeApkJunk) {
            apkJunkGroup = new JunkGroup("多余安装包", R.drawable.apk_junk_icon, 0L);
            junkItems.add(apkJunkGroup);
        }
        junkAdapter = new RemoveJunkAdapter(junkItems);
        junkSizeRecyclerView.setAdapter(junkAdapter);
        junkAdapter.setOnCheckedChangeListener(new RemoveJunkAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged() {
                // 重新累计各分组中已勾选的垃圾大小
                selectedJunkSize = 0;
                for (MultiItemEntity item : junkItems) {
                    if (item instanceof JunkGroup) {
                        selectedJunkSize += ((JunkGroup) item).getCheckedSize();
                    }
                }
                if (removeJunkTextView != null) {
                    removeJunkTextView.setText("一键清理" + StringUtils.formatSize(selectedJunkSize));
                }
            }
        });
        // With BOTTOM_TOP the start color sits at the bottom and the end color at the top.
        // animateBackground only animates if this background is still a GradientDrawable.
        junkSizeBackground.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.rgb(startColors[0], startColors[1], startColors[2]), Color.rgb(endColors[0], endColors[1], endColors[2])}));
    }

    @Override
    protected void initData() {
        // 扫描已在进行中（状态 1）时，先回填已扫描到的结果
        if (JunkManager.getInstance().getScanState() == 1) {
            List<CacheJunk> cacheJunks = JunkManager.getInstance().getCacheJunkList();
            // Replays results already held by JunkManager before the listener is added. Cache
            // results are replayed only when the list is non-empty, while APK results are replayed
            // whenever APK junk is included.
            if (includeCacheJunk && cacheJunks.size() != 0) {
                onCacheJunkFinished(JunkManager.getInstance().getCacheJunkSize(), JunkManager.getInstance().getTotalJunkSize(), cacheJunks);
            }
            if (includeApkJunk) {
                onApkJunkFinished(JunkManager.getInstance().getApkJunkSize(), JunkManager.getInstance().getTotalJunkSize(), JunkManager.getInstance().getApkJunkList());
            }
        }
        JunkManager.getInstance().addListener(this);
        JunkManager.getInstance().scan(includeCacheJunk, includeApkJunk);
        // The percentage is timed, not tied to real scan progress: it runs 0 to 99 over 5000 ms
        // and is cancelled in onScanFinished, so 100 is never shown.
        scanAnimator = ValueAnimator.ofInt(0, 99);
        scanAnimator.setDuration(5000);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Kept per listener so the scanned-package label changes only when value / 10 changes,
            // e.g. 37 gives step 3, which is at most ten times over 0..99.
            private int lastStep = -1;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                scanJunkTextView.setText("扫描中：" + value + "%");
                scanJunkProgressBar.setProgress(value);
                // 每前进 10% 换一个随机包名显示
                int step = value / 10;
                if (step == lastStep) {
                    return;
                }
                lastStep = step;
                CopyOnWriteArrayList<AppInfoModel> appInfos = AppInfoManager.getInstance().getAppInfoList();
                // Picks a random installed package from AppInfoManager, falling back to a fixed
                // package name when the list is null or empty.
                String packageName = (appInfos != null && appInfos.size() > 0) ? appInfos.get(new Random().nextInt(appInfos.size())).getPackageName() : "com.tencent.mm";
                tipJunkScanTextView.setText("正在扫描：" + packageName);
            }
        });
        scanAnimator.start();
        // Report action "0" marks scan start; later calls send "1" and "2" when each group
        // finishes, "3" when the scan finishes, and "4" or "5" on removal, with sizes divided by
        // 1024.
        ReportUtil.reportJunkClean(ReportInfo.newInstance().setAction("0"));
        // Only activities implementing ISwitchToDetail get the callback; it routes back presses to
        // handleBack and returns true.
        if (getActivity() instanceof ISwitchToDetail) {
            ((ISwitchToDetail) getActivity()).setBackPressedCallback(() -> {
                handleBack();
                return true;
            });
        }
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either animator may still be null if it was never created, hence the checks.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        JunkManager.getInstance().cancelScan();
        JunkManager.getInstance().removeListener(this);
    }

    private void handleBack() {
        // Only a Boolean true from the flavor call suppresses goBack; null, false or any other
        // result type leads to goBack.
        Object result = AppFlavorHelper.getInstance().getFlavor().execute(11, getActivity());
        if (!(result instanceof Boolean) || !((Boolean) result)) {
            goBack();
        }
    }

    @OnClick(R2.id.back)
    public void onBackClick(View view) {
        handleBack();
    }

    @Override
    public void onCacheJunkChanged(String packageName, List<CacheJunk> items, long total, int totalTodo) {
    }

    @Override
    public void onCacheJunkProgress(String packageName, CacheJunk currentItem, List<CacheJunk> items, long total, long totalJunk, int totalTodo) {
        // Shows this group's own total in the headline, while both size fields take the overall
        // totalJunk, so a large total can trigger the background animation mid-scan.
        if (cacheJunkGroup != null) {
            cacheJunkGroup.size = total;
            String[] size = StringUtils.splitSize(total);
            junkSizeTextView.setText(size[0]);
            junkSizeUnitTextView.setText(size[1]);
            this.totalJunkSize = totalJunk;
            selectedJunkSize = totalJunk;
            animateBackground();
        }
    }

    @Override
    public void onCacheJunkFinished(long total, long totalJunk, List<CacheJunk> items) {
        if (cacheJunkGroup != null) {
            if (items != null) {
                // Clearing the sub-items first means a replay from initData followed by the real
                // finish callback does not list items twice; a null list keeps the existing
                // children.
                cacheJunkGroup.setSubItems(null);
                for (CacheJunk cacheJunk : items) {
                    cacheJunkGroup.addSubItem(new JunkItem(cacheJunk, cacheJunkGroup));
                }
            }
            cacheJunkGroup.scanning = false;
            junkAdapter.notifyDataSetChanged();
            cacheJunkGroup.size = total;
            String[] size = StringUtils.splitSize(total);
            junkSizeTextView.setText(size[0]);
            junkSizeUnitTextView.setText(size[1]);
            this.totalJunkSize = totalJunk;
            selectedJunkSize = totalJunk;
            animateBackground();
            ReportUtil.reportJunkClean(ReportInfo.newInstance().setAction("1").setSize(String.valueOf(total / 1024)));
        }
    }

    @Override
    public void onApkJunkChanged(String packageName, List<ApkJunk> items, long total, int totalTodo) {
    }

    @Override
    public void onApkJunkProgress(String packageName, ApkJunk currentItem, List<ApkJunk> items, long total, long totalJunk, int totalTodo) {
        // Unlike the cache path, the headline here shows the overall totalJunk rather than this
        // group's total.
        if (apkJunkGroup != null) {
            apkJunkGroup.size = total;
            String[] size = StringUtils.splitSize(totalJunk);
            junkSizeTextView.setText(size[0]);
            junkSizeUnitTextView.setText(size[1]);
            this.totalJunkSize = totalJunk;
            selectedJunkSize = totalJunk;
            animateBackground();
        }
    }

    @Override
    public void onApkJunkFinished(long total, long totalJunk, List<ApkJunk> items) {
        if (apkJunkGroup != null) {
            if (items != null) {
                // Same clear-then-refill step as the cache group, so repeated finish callbacks
                // replace rather than append.
                apkJunkGroup.setSubItems(null);
                for (ApkJunk apkJunk : items) {
                    apkJunkGroup.addSubItem(new JunkItem(apkJunk, apkJunkGroup));
                }
            }
            apkJunkGroup.scanning = false;
            junkAdapter.notifyDataSetChanged();
            apkJunkGroup.size = total;
            String[] size = StringUtils.splitSize(totalJunk);
            junkSizeTextView.setText(size[0]);
            junkSizeUnitTextView.setText(size[1]);
            this.totalJunkSize = totalJunk;
            selectedJunkSize = totalJunk;
            animateBackground();
            ReportUtil.reportJunkClean(ReportInfo.newInstance().setAction("2").setSize(String.valueOf(total / 1024)));
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanFinished(long total) {
        // Stops the timed progress at whatever value it reached, even if below 99.
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // Clears scanning on any group whose finish callback never arrived.
        if (cacheJunkGroup != null && cacheJunkGroup.scanning) {
            cacheJunkGroup.scanning = false;
        }
        if (apkJunkGroup != null && apkJunkGroup.scanning) {
            apkJunkGroup.scanning = false;
        }
        collapseAll();
        tipJunkScanTextView.setVisibility(View.GONE);
        scanJunkProgressBar.setVisibility(View.GONE);
        scanJunkTextView.setVisibility(View.GONE);
        tipJunkScanTextView.setVisibility(View.GONE);
        tipRemoveTextView.setVisibility(View.VISIBLE);
        removeJunkTextView.setVisibility(View.VISIBLE);
        // The manager's final total replaces any selection the user made while scanning.
        this.totalJunkSize = total;
        selectedJunkSize = total;
        removeJunkTextView.setText("一键清理" + StringUtils.formatSize(total));
        // With autoClean the removal screen opens at once with the full total selected.
        if (autoClean) {
            openRemoveJunk();
        }
        ReportUtil.reportJunkClean(ReportInfo.newInstance().setAction("3").setSize(String.valueOf(total / 1024)));
    }

    @Override
    public void onScanReset() {
    }

    @Override
    public void onJunkTypesChanged(boolean includeCacheJunk, boolean includeApkJunk) {
    }

    @OnClick(R2.id.junk_remove)
    public void onJunkRemoveClick(View view) {
        // Checks run in order: nothing selected, then scan still in state 1, and only then the
        // removal screen opens.
        if (selectedJunkSize <= 0) {
            ToastUtil.show("请选择要清理的项目");
        } else if (JunkManager.getInstance().getScanState() == 1) {
            ToastUtil.show("等待扫描完成");
        } else {
            openRemoveJunk();
        }
    }

    private void openRemoveJunk() {
        // The back callback is cleared so the activity stops routing back presses to this fragment
        // once it is removed.
        if (getActivity() instanceof ISwitchToDetail) {
            ((ISwitchToDetail) getActivity()).setBackPressedCallback((MainActivity.BackPressedCallback) null);
        }
        // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
        // state, such as an autoClean call from a scan callback; the swap can then be lost on
        // restore.
        getActivity().getSupportFragmentManager().beginTransaction().remove(ScanJunkFragment.this).add(R.id.fragmentContainer, RemoveJunkFragment.newInstance(fromSource, selectedJunkSize, includeCacheJunk, includeApkJunk, taskId)).commitAllowingStateLoss();
        ReportUtil.reportJunkClean(ReportInfo.newInstance().setAction(autoClean ? "5" : "4").setSize(String.valueOf(selectedJunkSize / 1024)));

    }

    private void animateBackground() {
        // Returns early if the animation already ran, or while the total is at or below the
        // threshold, so later callbacks can still start it.
        if (backgroundAnimated) {
            return;
        }
        if (totalJunkSize <= largeJunkThreshold) {
            return;
        }
        backgroundAnimated = true;
        // Each frame mutates this same drawable's colors over 1000 ms at a linear pace, then sets
        // it again as the background.
        final Drawable background = junkSizeBackground.getBackground();
        if (background instanceof GradientDrawable) {
            backgroundAnimator = ValueAnimator.ofFloat(0, 1.0f);
            backgroundAnimator.setDuration(1000);
            backgroundAnimator.setInterpolator(new LinearInterpolator());
            backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 背景渐变色从初始色过渡到目标色
                    float percent = (float) animation.getAnimatedValue();
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    // Each channel is interpolated linearly as (1 - percent) * start + percent *
                    // target, truncating both halves to int separately. For example, at percent
                    // 0.5 a start of 74 and a target of 176 give 37 + 88 = 125.
                    gradientDrawable.setColors(new int[]{Color.rgb((int) ((1 - percent) * startColors[0]) + (int) (percent * targetStartColors[0]), (int) ((1 - percent) * startColors[1]) + (int) (percent * targetStartColors[1]), (int) ((1 - percent) * startColors[2]) + (int) (percent * targetStartColors[2])), Color.rgb((int) ((1 - percent) * endColors[0]) + (int) (percent * targetEndColors[0]), (int) ((1 - percent) * endColors[1]) + (int) (percent * targetEndColors[1]), (int) ((1 - percent) * endColors[2]) + (int) (percent * targetEndColors[2]))});
                    junkSizeBackground.setBackground(background);
                }
            });
            backgroundAnimator.start();
            // The clean button switches to another background as soon as the color animation
            // starts.
            removeJunkTextView.setBackgroundResource(R.drawable.selector_button_cpu_cool_large);
        }
    }

    private void collapseAll() {
        // Collapses each top-level position without animation or notification, then calls
        // expandAll and issues a single full refresh.
        for (int i = 0; i < junkAdapter.getData().size(); i++) {
            junkAdapter.collapse(i, false, false);
        }
        junkAdapter.expandAll();
        junkAdapter.notifyDataSetChanged();
    }
}
