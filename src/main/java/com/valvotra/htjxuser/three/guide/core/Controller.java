package com.valvotra.htjxuser.three.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.valvotra.htjxuser.three.guide.model.GuidePage;

import java.util.List;

/**
 * Shows one guide: checks the show count of its label, then lays its pages one after another
 * over the activity's content frame.
 */
public class Controller {

    /**
     * SharedPreferences file holding, per label, how often that guide has been shown.
     */
    private static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final List<GuidePage> guidePages;
    private final SharedPreferences sp;
    private final FrameLayout parentView;

    private GuideLayout currentLayout;
    private int current = -1;

    Controller(Builder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.showCounts = builder.showCounts;
        this.guidePages = builder.guidePages;
        this.sp = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.parentView = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Does nothing once the label has been shown showCounts times, or while the guide is up.
     * The overlay is added after the content has been laid out, so the highlighted views have
     * their final bounds.
     */
    public void show() {
        if (guidePages.isEmpty() || currentLayout != null) {
            return;
        }
        parentView.post(new Runnable() {
            @Override
            public void run() {
                // Read when it runs, so two shows posted together count (and show) once.
                int showed = sp.getInt(label, 0);
                if (showed >= showCounts || activity.isFinishing() || currentLayout != null) {
                    return;
                }
                sp.edit().putInt(label, showed + 1).apply();
                showGuidePage(0);
            }
        });
    }

    /**
     * Shows the next page, or removes the guide after the last one.
     */
    public void showNextPage() {
        if (current + 1 < guidePages.size()) {
            showGuidePage(current + 1);
        } else {
            remove();
        }
    }

    private void showGuidePage(int index) {
        removeCurrentLayout();
        current = index;
        currentLayout = new GuideLayout(activity, guidePages.get(index), this);
        parentView.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout.addRelativeGuides(parentView);
    }

    /**
     * Takes the overlay away; the show count stays as it is.
     */
    public void remove() {
        removeCurrentLayout();
        current = -1;
    }

    private void removeCurrentLayout() {
        if (currentLayout != null) {
            ViewGroup parent = (ViewGroup) currentLayout.getParent();
            if (parent != null) {
                parent.removeView(currentLayout);
            }
            currentLayout = null;
        }
    }
}
