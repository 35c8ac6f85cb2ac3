/*
 * Routes to a page that SingleFragmentActivity fills with a new MessageBoxManagerFragment. The
 * page uses a transparent status bar with light status bar text, set through
 * setStatusBarDarkText(false).
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.kunclean.view.fragment.MessageBoxManagerFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/message_box_manager")
public class MessageBoxMangerActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new MessageBoxManagerFragment();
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
