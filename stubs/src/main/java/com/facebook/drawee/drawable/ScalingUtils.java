package com.facebook.drawee.drawable;

import android.widget.ImageView;

/**
 * Stand-in for Fresco's scale types (Fresco cannot start under Robolectric; see SimpleDraweeView),
 * each naming the ImageView scale type the stand-in view uses.
 */
public class ScalingUtils {

    /**
     * Fresco's ScaleType is an interface with more constants.
     */
    public static class ScaleType {

        public static final ScaleType CENTER_CROP = new ScaleType(ImageView.ScaleType.CENTER_CROP);
        public static final ScaleType FIT_CENTER = new ScaleType(ImageView.ScaleType.FIT_CENTER);
        public static final ScaleType CENTER_INSIDE = new ScaleType(ImageView.ScaleType.CENTER_INSIDE);

        private final ImageView.ScaleType imageScaleType;

        private ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }

        public ImageView.ScaleType toImageScaleType() {
            return imageScaleType;
        }
    }
}
