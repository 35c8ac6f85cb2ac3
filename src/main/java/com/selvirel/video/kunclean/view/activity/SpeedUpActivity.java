/*
 * Routed page that hosts a single SpeedUpFragment, using the shared status-bar style and turning
 * off the page features of the base activity.
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.kunclean.view.fragment.SpeedUpFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/speed_up")
public class SpeedUpActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new SpeedUpFragment();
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
