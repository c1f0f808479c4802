package com.valvotra.htjxuser.three.guide.core;

import android.app.Activity;
import android.text.TextUtils;

import com.valvotra.htjxuser.three.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the guide's label, how many times it may be shown and its pages.
 */
public class Builder {

    final Activity activity;
    String label;
    /**
     * How many times the guide with this label is shown in all, counted across app starts.
     */
    int showCounts = 1;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The label names this guide in the show count store; it is required.
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int count) {
        this.showCounts = count;
        return this;
    }

    /**
     * Pages are shown in the order they are added; a tap moves to the next one.
     */
    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Controller show() {
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the guide needs a label, call setLabel() first");
        }
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
