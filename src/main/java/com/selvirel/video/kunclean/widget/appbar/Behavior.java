package com.selvirel.video.kunclean.widget.appbar;

import android.support.design.widget.AppBarLayout;

/**
 * The scrolling behaviour of CustomAppBarLayout.
 */
public class Behavior extends AppBarLayout.Behavior {

    /** Decides whether the user may drag the bar now. */
    public abstract static class DragCallback {
        /**
         * Return false to stop the user from dragging the bar at this moment.
         */
        public abstract boolean canDrag(CustomAppBarLayout appBarLayout);
    }
}
