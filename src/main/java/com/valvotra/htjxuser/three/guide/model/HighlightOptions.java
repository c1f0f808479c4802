package com.valvotra.htjxuser.three.guide.model;

import android.view.View;

/**
 * What a highlight does besides cutting its hole: a click listener for taps on it, and a guide
 * layout placed next to it.
 */
public class HighlightOptions {

    private View.OnClickListener onClickListener;
    private RelativeGuide relativeGuide;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public static class Builder {

        private final HighlightOptions options = new HighlightOptions();

        /**
         * Runs when the highlighted area is tapped, before the guide moves on.
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
