/*
 * Runs a short-video junk scan screen that shows the scanned size only once both a 4-second timer
 * and a non-zero scan callback have happened, whichever arrives last. initData starts the timer,
 * registers the junk listener and then starts the scan through ShortVideoManager. scanState is the
 * handshake between those two paths: the first to arrive records itself, the second moves the
 * state to 3 and calls showScanResult. A zero-size result skips the display and goes straight to
 * the remove-junk page, which this fragment opens before finishing its own activity. Report
 * actions "0", "1" and "2" mark scan start, size shown and the clean click.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.kunclean.widget.ScanVideoAnimaView;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.model.ShortVideoJunk;
import com.selvirel.video.qkdbase.util.ShortVideoManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import statistic.report.ReportUtil;

public class VideoCleanFragment extends BaseFragment {

    @BindView(R2.id.layout_cpu_cool_detail_top)
    View mLayoutCpuCoolDetailTop;

    @BindView(R2.id.layout_cpu_cool_detail)
    View mLayoutCpuCoolDetail;

    @BindView(R2.id.layout_cpu_cool_root)
    View mLayoutCpuCoolRoot;

    @BindView(R2.id.layout_cpu_cool_scan)
    ScanVideoAnimaView mLayoutCpuCoolScan;

    @BindView(R2.id.tv_cpu_cool_detail_count)
    TextView mTvCpuCoolDetailCount;

    @BindView(R2.id.tv_cpu_cool_detail_tip)
    TextView mTvCpuCoolDetailTip;

    @BindView(R2.id.tv_cpu_cool_detail_unit)
    TextView mTvCpuCoolDetailUnit;

    @BindView(R2.id.tv_cpu_cool_detail_start)
    TextView mTvCpuCoolDetailStart;

    /**
     * A no-argument Handler runs on the looper of the thread that built the fragment, normally the
     * main thread, so the timer's Runnable may touch views.
     */
    Handler handler = new Handler();

    AtomicInteger scanState = new AtomicInteger(0); // 扫描状态 0： 开始 1： 回调成功 2：超时， 3： 显示结果

    /**
     * Last size from the scan callback, passed on as "size" to the remove-junk page. If the clean
     * button is tapped before any callback arrives, 0 is sent.
     */
    long junkSize;

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_clean;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initData() {
        startScanTimer();
        ShortVideoManager.getInstance().setJunkListener(new ShortVideoManager.JunkListener() {
            @Override
            public void onJunkScanned(long size, List<ShortVideoJunk> junks) {
                junkSize = size;
                // Nothing to clean: the page is opened at once, without waiting for the timer or
                // changing scanState.
                if (size == 0) {
                    openRemoveJunkPage();
                } else {
                    showJunkSize(size);
                    // Example: the scan answers at 2 s, so the state goes 0 to 1, and at 4 s the
                    // timer sees 1 and shows the result. If the scan answers at 6 s instead, the
                    // timer has set 2 at 4 s, and this branch moves it to 3 and shows the result.
                    if(scanState.get() < 3) {
                        if (scanState.get() == 2) {
                            scanState.set(3);
                            showScanResult();
                        } else {
                            scanState.set(1);
                        }
                    }
                }
            }

            @Override
            public void onScanFailed() {

            }
        });
        ShortVideoManager.getInstance().startScan();
    }

    private void startScanTimer() {
        ReportUtil.reportVideoClean(ReportInfo.newInstance().setAction("0"));
        // 4000 ms is the minimum time the scanning view stays up before a result can replace it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A state of 3 means the result is already shown. Neither path acts again after
                // that.
                if (scanState.get() < 3) {
                    if (scanState.get() == 1) {
                        scanState.set(3);
                        showScanResult();
                    } else {
                        scanState.set(2);
                    }
                }
            }
        }, 4000);
    }

    private void showScanResult() {
       // Skips the view changes when the scan view field is null, for example when no view is
       // bound.
       if (mLayoutCpuCoolScan != null) {
           mLayoutCpuCoolScan.cancel();
           mLayoutCpuCoolDetail.setVisibility(View.VISIBLE);
           mLayoutCpuCoolScan.setVisibility(View.GONE);
       }
    }

    private void showJunkSize(long size) {
        if(size != 0 && mLayoutCpuCoolDetail != null) {
            // splitSize gives the number in index 0 and its unit in index 1, which fill the count
            // and unit text views.
            String[] junkSizeArray = StringUtils.splitSize(size);
            mTvCpuCoolDetailCount.setText(junkSizeArray[0]);
            mTvCpuCoolDetailUnit.setText(junkSizeArray[1]);
            ReportUtil.reportVideoClean(ReportInfo.newInstance().setAction("1"));
        }
    }

    @OnClick(R2.id.tv_cpu_cool_detail_start)
    public void onCpuCoolStartClick(View view) {
        ReportUtil.reportVideoClean(ReportInfo.newInstance().setAction("2"));
        // The clean runs when the junk flow fires action 1008, after this page has closed, so it is
        // observed until it fires rather than for this page's lifecycle. The page opens at once and
        // does not wait for the clean.
        HandleActionManager.getInstance().observe(1008, new Runnable() {
            @Override
            public void run() {
                ShortVideoManager.getInstance().cleanJunk();
            }
        }, null);
        openRemoveJunkPage();
    }

    private void openRemoveJunkPage() {
        // Does nothing when the root view field is null, so no navigation or finish happens in
        // that case.
        if (mLayoutCpuCoolRoot != null) {
            String taskId = "";
            // Any exception while reading the extra, such as one from a missing activity, is
            // printed and taskId stays "".
            try {
                taskId = getActivity().getIntent().getStringExtra("task_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Router.build("qkan://app/remove_junk").with("from", Integer.valueOf(6)).with("size", Long.valueOf(junkSize)).with("task_id", taskId).go(mContext);
            // The activity is finished only if activityRef still points to a live activity, so
            // back navigation does not return to this scan page.
            if(isActivityAlive()) {
                activityRef.get().finish();
            }
        }
    }

    @OnClick(R2.id.iv_back)
    public void onBackClick(View view) {
        if(isActivityAlive()){
            activityRef.get().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending 4-second timer so its Runnable cannot call showScanResult after the
        // view is destroyed.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
