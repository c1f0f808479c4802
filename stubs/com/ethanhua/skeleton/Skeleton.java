/**
 * Stand-in for Skeleton's Skeleton entry point (Skeleton 1.1 is not served on Maven Central):
 * bind(view) starts a builder for a placeholder layout that, once shown, takes the view's place
 * in its parent with a shimmer sweeping over it, until hide() puts the view back.
 */
package com.ethanhua.skeleton;

import android.view.View;

public final class Skeleton {

    private Skeleton() {
    }

    public static Builder bind(View view) {
        return new Builder(view);
    }

    public static class Builder {
        final View target;
        int layoutRes;
        int durationMs = 1000;
        int colorRes;
        int angle = 20;

        Builder(View target) {
            this.target = target;
        }

        /** The placeholder layout. */
        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Milliseconds for one shimmer sweep. */
        public Builder duration(int durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        /** A color resource for the shimmer highlight. */
        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** The tilt of the shimmer band, in degrees. */
        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public SkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
