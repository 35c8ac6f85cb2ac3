/*
 * Lists installed apps in a RecyclerView and opens the system uninstall prompt for one on tap.
 * loadApps builds a filtered, size-sorted list in a first action and copies it into apps in a
 * second action, and the inner adapter reads apps directly. It runs on the first data load and
 * again after each app-removed event. Back goes through a CleanToolsBackHelp created on first use,
 * and the install-package tab is handed to the hosting activity.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.back.CleanToolsBackHelp;
import com.selvirel.video.kunclean.back.CleanToolsBackType;
import com.selvirel.video.kunclean.view.activity.AppManagementActivity;
import com.selvirel.video.qkdbase.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app management's app list: the installed apps (not the system's, not this one), largest
 * first, each with its uninstall button; the list is read again when an app has been removed.
 * "安装包" shows the install packages. Back may ask first with the give-up dialog.
 */
public class AppManagementFragment extends BaseFragment {

    /**
     * Shared by loadApps, which replaces its contents, and AppAdapter, which reads it for the
     * count and the rows.
     */
    private final List<ApplicationInfo> apps = new ArrayList<>();
    private AppAdapter adapter;
    private TextView summary;
    private CleanToolsBackHelp backHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_management;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        summary = view.findViewById(R.id.app_manage_summary);
        RecyclerView list = view.findViewById(R.id.app_manage_list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new AppAdapter();
        list.setAdapter(adapter);
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        view.findViewById(R.id.app_manage_apk_tab).setOnClickListener(v ->
                ((AppManagementActivity) getActivity()).showFragment(false));
    }

    @Override
    protected void initData() {
        loadApps();
    }

    private void loadApps() {
        // The package manager and this app's own package name are taken before the actions run, so
        // the first action uses no fragment state.
        PackageManager pm = getContext().getApplicationContext().getPackageManager();
        String self = getContext().getPackageName();
        List<ApplicationInfo> found = new ArrayList<>();
        HandleActionManager.getInstance().perform(() -> {
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(self)) {
                    found.add(info);
                }
            }
            // Sorts by apk size, largest first, because b is compared before a: with sizes of 20
            // MB and 5 MB, the 20 MB app comes first. Apps without a source path count as 0.
            Collections.sort(found, (a, b) -> Long.compare(sizeOf(b), sizeOf(a)));
        }, () -> {
            apps.clear();
            apps.addAll(found);
            // With no view yet, apps is still updated but neither the summary nor the list is
            // redrawn; a view created later reads the updated apps.
            if (summary != null) {
                summary.setText(String.format("共%d款应用", apps.size()));
                adapter.notifyDataSetChanged();
            }
        });
    }

    private static long sizeOf(ApplicationInfo info) {
        // File.length also gives 0 for a missing file, so an app whose path can't be read sorts
        // last as well.
        return info.sourceDir == null ? 0 : new File(info.sourceDir).length();
    }

    /** Back from the app list; the give-up dialog may ask first. */
    public void onBackClick(View view) {
        // Created on the first back and reused for later ones.
        if (backHelp == null) {
            backHelp = new CleanToolsBackHelp(getActivity(), CleanToolsBackType.APP_MANAGER);
        }
        backHelp.showIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUninstallEvent(LocalEvent event) {
        // Other local event types are ignored; a removal reloads the whole list rather than
        // dropping one entry.
        if (event.type == LocalEvent.TYPE_APP_REMOVED) {
            loadApps();
        }
    }

    /**
     * An inner class, not a static one, because it reads the fragment's apps list.
     */
    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {

        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_manage, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppHolder holder, int position) {
            ApplicationInfo info = apps.get(position);
            // The icon and label are loaded on every bind, using the row's own context.
            PackageManager pm = holder.itemView.getContext().getPackageManager();
            holder.icon.setImageDrawable(info.loadIcon(pm));
            holder.name.setText(info.loadLabel(pm));
            holder.size.setText(StringUtils.formatSize(sizeOf(info)));
            // ACTION_DELETE with a package: URI asks the system to uninstall that package; the
            // list refreshes only when the removal event arrives.
            holder.uninstall.setOnClickListener(v -> startActivity(
                    new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName))));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    private static class AppHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView name;
        final TextView size;
        final TextView uninstall;

        AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
            size = view.findViewById(R.id.app_manage_size);
            uninstall = view.findViewById(R.id.app_manage_uninstall);
        }
    }
}
