/*
 * Routes to the CPU cooling page. Each call to createFragment sends a flavor event through
 * AppFlavorHelper and then returns a new CpuCoolFragment for SingleFragmentActivity to host. The
 * page uses a transparent status bar with light status bar text.
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.kunclean.view.fragment.CpuCoolFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/cpu_cool")
public class CpuCoolActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        // notify the flavor handler that the CPU cool page is opened
        AppFlavorHelper.getInstance().getFlavor().onEvent(30, Integer.valueOf(4));
        // The event above runs before the fragment is built, once for each createFragment call.
        return new CpuCoolFragment();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentStatusBar(this);
    }

    @Override
    public void initStatusBarTextMode() {
        setStatusBarDarkText(false);
    }
}
