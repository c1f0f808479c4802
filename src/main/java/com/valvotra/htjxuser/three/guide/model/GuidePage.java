package com.valvotra.htjxuser.three.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: the highlighted views and the dim color laid around them.
 */
public class GuidePage {

    /**
     * Black at 70% opacity.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xb2000000;

    private final List<HighLight> highLights = new ArrayList<>();
    private final int backgroundColor = DEFAULT_BACKGROUND_COLOR;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Highlights the view as a rectangle with the given options (click listener, relative guide).
     */
    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        HighlightView highlight = new HighlightView(view, HighLight.Shape.RECTANGLE, 0, 0);
        highlight.setOptions(options);
        highLights.add(highlight);
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
