/*
 * Holds back save power until the app may draw over other apps. The open button stores the seen
 * flag under KEY_GUIDE. It then either swaps in SavePowerFragment at once or sends the user to the
 * permission request. onResume checks the flag and the permission together, so coming back with
 * the permission granted also swaps in SavePowerFragment.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.view.View;

import com.selvirel.util.SpUtil;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;

/**
 * The guide before save power: it needs the permission to show over other apps. Opening it marks
 * the guide as seen (key_clean_save_power_guide); back here with the permission, save power opens.
 */
public class SavePowerGuideFragment extends BaseFragment {

    static final String KEY_GUIDE = "key_clean_save_power_guide";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_save_power_guide;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(v -> goBack());
        view.findViewById(R.id.save_power_guide_open).setOnClickListener(v -> {
            // The flag is written before the permission check, so onResume can tell a return from
            // the permission request apart from a first visit.
            SpUtil.putBoolean(KEY_GUIDE, true);
            if (FloatPermissionHelper.hasFloatPermission(getContext())) {
                showSavePower();
            } else {
                FloatPermissionHelper.requestFloatPermission(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed: with the permission already granted but the button never
        // tapped, the guide still shows.
        if (SpUtil.getBoolean(KEY_GUIDE, false) && FloatPermissionHelper.hasFloatPermission(getContext())) {
            showSavePower();
        }
    }

    private void showSavePower() {
        // The guide is replaced in the activity's fragmentContainer, not stacked, so back does not
        // return to it; commitAllowingStateLoss keeps the commit from throwing if onResume runs
        // after the state was saved.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new SavePowerFragment()).commitAllowingStateLoss();
    }
}
