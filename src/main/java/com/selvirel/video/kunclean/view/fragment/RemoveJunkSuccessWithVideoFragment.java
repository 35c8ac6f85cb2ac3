package com.selvirel.video.kunclean.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.norvarel.framework.router.Router;
import com.selvirel.video.kunclean.R;

/**
 * The success page with the short-video feed under the result, when the content module gives
 * the feed; without it the result shows alone.
 */
public class RemoveJunkSuccessWithVideoFragment extends RemoveJunkSuccessFragment {

    private static final String VIDEO_ROUTE = "qkan://app/fragment/small_video_fragment_ks";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remove_junk_success_video;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // The route gives null when the feed's module is absent; then the container is hidden.
        Fragment video = (Fragment) Router.build(VIDEO_ROUTE).getFragment(getContext());
        // With no view yet, nothing is added and nothing is hidden.
        View container = getView() != null ? getView().findViewById(R.id.video_container) : null;
        if (video != null && container != null) {
            // Added at once, and allowed even after state is saved, where commit would throw.
            getChildFragmentManager().beginTransaction().add(R.id.video_container, video).commitNowAllowingStateLoss();
        } else if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
