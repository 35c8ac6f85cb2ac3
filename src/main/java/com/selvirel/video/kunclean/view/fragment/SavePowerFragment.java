/*
 * Lists background apps from CpuCoolManager with check boxes, stops the checked ones and hands
 * over to the junk result route. initData goes straight to the result when no app is running;
 * otherwise it fills in the battery, count and estimate texts. savePower kills the picked
 * packages, reports the task with its minutes and opens the result. onBack is wired to both the
 * back icon and the activity's back key, and it asks with a dialog unless the page is optimized or
 * its list is empty.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.video.kunclean.CpuCoolManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.adapter.AppProcessAdapter;
import com.selvirel.video.kunclean.view.dialog.SavePowerBackDialog;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.model.AppInfoModel;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.List;

/**
 * Save power: the battery level and the apps draining it in the background, to pick from; one tap
 * stops the picked ones and the junk flow shows the minutes gained. Leaving first asks with the
 * save-power give-up dialog.
 */
public class SavePowerFragment extends BaseFragment {

    /** Tool id of the save power. */
    private static final int TOOL = 9;
    /** Minutes of use gained for each app stopped. */
    private static final int MINUTES_PER_APP = 2;

    private AppProcessAdapter adapter;
    private TextView minutesView;
    /**
     * Set once savePower runs; after that, back leaves without the dialog.
     */
    private boolean optimized;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_save_power;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected void initView(View view) {
        minutesView = view.findViewById(R.id.save_power_minutes);
        FrescoRecyclerView list = view.findViewById(R.id.save_power_list);
        list.setLayoutManager(new CrashCatchLinearManager(getContext()));
        adapter = new AppProcessAdapter(true);
        list.setAdapter(adapter);
        view.findViewById(R.id.save_power_start).setOnClickListener(v -> savePower());
        view.findViewById(R.id.iv_back).setOnClickListener(v -> onBack());
        ((SingleFragmentActivity) getActivity()).setOnBackPressedListener(() -> {
            onBack();
            return true;
        });
    }

    @Override
    protected void initData() {
        List<AppInfoModel> apps = CpuCoolManager.runningApps();
        if (apps.isEmpty()) {
            // Nothing drains the battery: the result says it is at its best.
            openResult(true);
            return;
        }
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // intent without subscribing; if there is none, the level shows as 0.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        ((TextView) getView().findViewById(R.id.save_power_battery)).setText(String.format("电量 %d%%", level));
        ((TextView) getView().findViewById(R.id.save_power_tip)).setText(String.format("%d款应用正在耗电", apps.size()));
        // The estimate counts every listed app, while the task and the dialog count only the
        // checked ones: 5 listed apps give 10 minutes here.
        minutesView.setText(String.format("优化后可多用%d分钟", minutes(apps.size())));
        adapter.setNewData(apps);
    }

    private static int minutes(int apps) {
        return apps * MINUTES_PER_APP;
    }

    private void savePower() {
        List<AppInfoModel> picked = adapter.getCheckedApps();
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (AppInfoModel app : picked) {
            am.killBackgroundProcesses(app.getPackageName());
        }
        optimized = true;
        // Reports the minutes for the picked apps, so 3 picked give 6. With none picked, it still
        // completes with 0 and opens the result.
        CleanTaskManager.getInstance().onTaskComplete(TOOL, minutes(picked.size()));
        openResult(false);
    }

    private void openResult(boolean hasJumped) {
        // Passes the task id from the intent that opened this page on to the result.
        String taskId = getActivity().getIntent().getStringExtra("task_id");
        Router.build("qkan://app/remove_junk").with("from", TOOL).with("extra_has_jump", hasJumped)
                .with("task_id", taskId).go(getActivity());
        // Finishing removes this page, so back from the result does not return here.
        getActivity().finish();
    }

    private void onBack() {
        // An empty list means there is nothing to lose, so no dialog is shown.
        if (optimized || adapter.getData().isEmpty()) {
            goBack();
            return;
        }
        SavePowerBackDialog dialog = new SavePowerBackDialog(getActivity());
        // The dialog's minutes count only the apps checked at this moment.
        dialog.setMinutes(minutes(adapter.getCheckedApps().size()));
        dialog.setType(1);
        dialog.setGiveUpListener(this::goBack);
        DialogManager.showDialog(getActivity(), dialog);
    }
}
