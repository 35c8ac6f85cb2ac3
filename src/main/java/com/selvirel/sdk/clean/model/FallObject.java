/*
 * Holds the immutable settings of one kind of falling piece, made through the nested Builder. The
 * Builder starts from a speed of 10, a 50 by 50 size and no wind. Each setter stores its values
 * with their random flag and returns the builder so calls chain. build copies the builder's fields
 * into a new object, so later setter calls on the builder do not change objects already built.
 */
package com.selvirel.sdk.clean.model;

import android.graphics.drawable.Drawable;

/**
 * What falls in a FallingView: its picture, speed (px a frame), size (px) and the side wind, each
 * optionally varied per piece.
 */
public class FallObject {

    public final Drawable drawable;
    public final int speed;
    public final boolean randomSpeed;
    public final int width;
    public final int height;
    public final boolean randomSize;
    public final int wind;
    public final boolean randomWind;
    public final boolean windChange;

    /**
     * Private, so instances come only from Builder.build.
     */
    private FallObject(Builder builder) {
        drawable = builder.drawable;
        speed = builder.speed;
        randomSpeed = builder.randomSpeed;
        width = builder.width;
        height = builder.height;
        randomSize = builder.randomSize;
        wind = builder.wind;
        randomWind = builder.randomWind;
        windChange = builder.windChange;
    }

    public static class Builder {

        private final Drawable drawable;
        private int speed = 10;
        private boolean randomSpeed;
        private int width = 50;
        private int height = 50;
        private boolean randomSize;
        private int wind;
        private boolean randomWind;
        private boolean windChange;

        /**
         * The drawable has no default and is fixed here; speed and size keep their defaults if
         * their setters are never called.
         */
        public Builder(Drawable drawable) {
            this.drawable = drawable;
        }

        public Builder setSpeed(int speed, boolean random) {
            this.speed = speed;
            this.randomSpeed = random;
            return this;
        }

        public Builder setSize(int width, int height, boolean random) {
            this.width = width;
            this.height = height;
            this.randomSize = random;
            return this;
        }

        /** level: the sideways drift, 0 to 100. */
        public Builder setWind(int level, boolean random, boolean change) {
            // The level is stored as given; nothing here holds it within 0 to 100.
            this.wind = level;
            this.randomWind = random;
            this.windChange = change;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
