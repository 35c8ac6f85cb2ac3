/*
 * Lists apps with their icons and labels and, when checkable, tracks the boxes the user clears in
 * a set of package names. So every app starts checked, and getCheckedApps returns the apps whose
 * names are not in that set.
 */
package com.selvirel.video.kunclean.view.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.model.AppInfoModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps running in the background, with icon and name; when checkable each has a check box
 * (all checked at first) and getCheckedApps gives the checked ones.
 */
public class AppProcessAdapter extends BaseMultiItemQuickAdapter<AppInfoModel, BaseViewHolder> {

    private final boolean checkable;
    /**
     * Holds package names, so two entries of one package share one check state.
     */
    private final Set<String> unchecked = new HashSet<>();

    public AppProcessAdapter(boolean checkable) {
        super(new ArrayList<>());
        this.checkable = checkable;
        addItemType(0, R.layout.item_app_process);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoModel item) {
        PackageManager pm = helper.itemView.getContext().getPackageManager();
        // Falls back to the package name, with no icon, when the package is no longer installed.
        String name = item.getPackageName();
        try {
            ApplicationInfo info = pm.getApplicationInfo(item.getPackageName(), 0);
            name = info.loadLabel(pm).toString();
            helper.setImageDrawable(R.id.app_icon, info.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            helper.setImageDrawable(R.id.app_icon, null);
        }
        // The old listener is removed before setChecked, so when a recycled box is reset, the
        // listener it had for another app does not change the set.
        helper.setText(R.id.app_name, name)
                .setVisible(R.id.app_check, checkable)
                .setOnCheckedChangeListener(R.id.app_check, null)
                .setChecked(R.id.app_check, !unchecked.contains(item.getPackageName()))
                .setOnCheckedChangeListener(R.id.app_check, (button, checked) -> {
                    if (checked) {
                        unchecked.remove(item.getPackageName());
                    } else {
                        unchecked.add(item.getPackageName());
                    }
                });
    }

    /**
     * Builds a new list in the current order of the data.
     */
    public List<AppInfoModel> getCheckedApps() {
        List<AppInfoModel> checked = new ArrayList<>();
        for (AppInfoModel app : getData()) {
            if (!unchecked.contains(app.getPackageName())) {
                checked.add(app);
            }
        }
        return checked;
    }
}
