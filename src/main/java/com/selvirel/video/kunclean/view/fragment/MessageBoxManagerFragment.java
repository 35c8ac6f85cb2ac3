/*
 * Shows installed non-system apps as a checkable list and records unchecked apps in an
 * AppBlackList, which is saved when the view is destroyed. initView builds the adapter and the
 * empty view. initData then loads the blacklist, builds one MessageBoxGroup per app with its
 * checked state taken from the blacklist, sorts the groups and hands the list to the adapter. Each
 * checkbox toggle updates the group's flag and the blacklist in place, using the shared groups
 * list that the adapter shows. onDestroyView writes the blacklist back and cancels pending handler
 * work.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.adapter.MessageBoxManagerAdapter;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.model.AppBlackList;
import com.selvirel.video.qkdbase.model.MessageBoxGroup;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import statistic.report.ReportUtil;

/**
 * 消息盒子管理
 */
public class MessageBoxManagerFragment extends BaseFragment {

    /**
     * Filled by MessageBoxManagerFragment_ViewBinding, and setupAdapter reads it, so it must be
     * bound before initView runs.
     */
    @BindView(R.id.frl_message)
    FrescoRecyclerView mFrlMessage;
    private MessageBoxManagerAdapter adapter;
    private final int requestCode = 10001;
    Handler handler = new Handler();
    /**
     * The same list instance is given to the adapter in setNewData, so adapter positions index
     * straight into it in the checked-change listener.
     */
    private List<MultiItemEntity> groups = new ArrayList<>();
    /**
     * Assigned only inside the background load in initData; the checked listener and onDestroyView
     * use it afterward.
     */
    private AppBlackList blackList;

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_box_manager;
    }

    @Override
    protected void initView(View view) {
        setupAdapter();
    }

    /**
     * 初始化adapter
     */
    private void setupAdapter() {
        adapter = new MessageBoxManagerAdapter(new ArrayList<>());
        adapter.disableLoadMoreIfNotFullPage(mFrlMessage);
        setupEmptyView();
        mFrlMessage.setAdapter(adapter);
        mFrlMessage.setLayoutManager(new CrashCatchLinearManager(getContext()));
        // Checked means the app is allowed: unchecking adds its package name to the blacklist and
        // checking removes it again.
        adapter.setAdapterCheckedChangeListener((position, isChecked) -> {
            MessageBoxGroup groupEntity = (MessageBoxGroup) groups.get(position);
            groupEntity.setChecked(isChecked);
            if (!isChecked) {
                blackList.addToList(groupEntity.getPackageName());
            } else {
                blackList.removeFromList(groupEntity.getPackageName());
            }
        });
    }

    /**
     * 设置空视图
     */
    private void setupEmptyView() {
        // Inflated against the recycler's parent to get layout parameters, but not attached; the
        // adapter shows it when it has no items.
        View emptyView = LayoutInflater.from(getContext()).inflate(com.selvirel.video.qkduser.R.layout.view_empty_base, (ViewGroup) mFrlMessage.getParent(), false);
        TextView tvAction = (TextView) emptyView.findViewById(com.selvirel.video.qkduser.R.id.tv_action);
        // The shared empty layout's action button has no use on this screen, so it is hidden.
        tvAction.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        ReportUtil.reportMessageBox(ReportInfo.newInstance().setAction("0").setType("7").setResult(""));
        showLoading();
        // The first callback does the slow work of loading the blacklist and reading packages; the
        // second fills the adapter and removes the loading indicator shown just before.
        runTask(() -> HandleActionManager.getInstance().perform(() -> {
            blackList = AppBlackList.getInstance();
            blackList.init();
            PackageManager packageManager = activityRef.get().getPackageManager();
            try {
                // Flags 0 asks only for basic package info; an empty result returns early, which
                // skips the sort and leaves groups empty.
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                if (ListUtils.isEmpty(packages)) {
                    return;
                }
                for (PackageInfo packageInfo : packages) {
                    // Bitwise test: a zero result means the system-app bit is clear, so only
                    // user-installed apps are listed.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        MessageBoxGroup group = new MessageBoxGroup();
                        String appName = "";
                        Drawable appIcon = ResourcesUtils.getDrawable(com.selvirel.video.qkdbase.R.mipmap.qkd_ic_launcher);
                        if (packageInfo != null) {
                            appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
                            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        }
                        group.setPackageName(packageInfo.packageName);
                        group.setAppIcon(appIcon);
                        group.setAppName(appName);
                        // An app starts checked unless its package name is already in the saved
                        // blacklist.
                        group.setChecked(!blackList.isInBlackList(group.getPackageName()));
                        groups.add(group);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Puts blocked (unchecked) apps first, then orders each block by package name.
            Collections.sort(groups, new Comparator<MultiItemEntity>() {
                @Override
                public int compare(MultiItemEntity o1, MultiItemEntity o2) {
                    // A checked app counts as 1 and an unchecked one as 0. With o1 unchecked and
                    // o2 checked the result is 0 - 1 = -1, so o1 sorts first; equal flags fall
                    // through to the name comparison.
                    int result = (((MessageBoxGroup) o1).isChecked() ? 1 : 0) - (((MessageBoxGroup) o2).isChecked() ? 1 : 0);
                    if (result == 0) {
                        result = ((MessageBoxGroup) o1).getPackageName().compareTo(((MessageBoxGroup) o2).getPackageName());
                    }
                    return result;
                }
            });
        }, () -> {
            // Passes the shared groups list itself, which keeps it aligned with the positions the
            // checked listener reads.
            adapter.setNewData(groups);
            hideLoading();
        }));
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view) {
        // Does not try to finish when the host activity is no longer alive.
        if (!isActivityAlive()) {
            return;
        }
        activityRef.get().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any callbacks still queued on this handler so that none runs after the view is
        // gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // Persists every blacklist change that the checkbox toggles made while this screen was
        // open.
        blackList.saveList();
        ReportUtil.reportMessageBox(ReportInfo.newInstance().setAction("1").setType("10").setResult(""));
    }

}
