/*
 * Routes to a page that SingleFragmentActivity fills with a new CleanFragment. The page uses a
 * transparent status bar, and setStatusBarDarkText(false) keeps the status bar text light.
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.kunclean.view.fragment.CleanFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/clean")
public class CleanActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new CleanFragment();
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
