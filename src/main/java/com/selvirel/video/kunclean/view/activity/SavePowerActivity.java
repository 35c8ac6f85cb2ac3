/*
 * Routed single-fragment page for power saving. It shows the save-power fragment only when a
 * stored guide flag is set and the app holds the floating-window permission. Otherwise it shows
 * the guide fragment.
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.util.SpUtil;
import com.selvirel.video.kunclean.view.fragment.SavePowerFragment;
import com.selvirel.video.kunclean.view.fragment.SavePowerGuideFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/save_power")
public class SavePowerActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        // A missing flag reads as false, so a fresh install always gets the guide, whatever the
        // permission state.
        return SpUtil.getBoolean("key_clean_save_power_guide", false)
                && FloatPermissionHelper.hasFloatPermission(this) ? new SavePowerFragment()
                : new SavePowerGuideFragment();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.applyStatusBarStyle(this);
    }

    @Override
    public void initPageFeatures() {
        setPageFeatureEnabled(false);
    }
}
