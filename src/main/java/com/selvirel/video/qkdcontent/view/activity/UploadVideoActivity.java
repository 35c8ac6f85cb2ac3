package com.selvirel.video.qkdcontent.view.activity;

import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdcontent.view.fragment.UploadVideoFragment;

/**
 * Host of UploadVideoFragment; the back key goes to the page's step.
 */
@Route("qkan://app/upload_video")
public class UploadVideoActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new UploadVideoFragment();
    }

    @Override
    protected void initData() {
        setPageTitle("选择视频");
    }

    @Override
    public void onBackPressed() {
        // Looks up whatever fragment currently sits in fragmentContainer; only an
        // UploadVideoFragment takes over the key, and any other content gets the default back
        // behavior.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (page instanceof UploadVideoFragment) {
            ((UploadVideoFragment) page).handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
