package com.facebook.drawee.drawable;

import android.widget.ImageView;

/**
 * Stand-in for Fresco's ScalingUtils (com.facebook.fresco:drawee), whose view this build does not
 * load (see SimpleDraweeView): the scale types, as the ImageView scale type they show as.
 */
public class ScalingUtils {

    public static class ScaleType {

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
