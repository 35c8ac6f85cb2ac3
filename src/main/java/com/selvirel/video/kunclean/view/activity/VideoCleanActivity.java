/*
 * Routed page that hosts a single VideoCleanFragment, with the shared status-bar style and the
 * page features of the base activity turned off.
 */
package com.selvirel.video.kunclean.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.kunclean.view.fragment.VideoCleanFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

@Route("qkan://app/video_clean")
public class VideoCleanActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new VideoCleanFragment();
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
