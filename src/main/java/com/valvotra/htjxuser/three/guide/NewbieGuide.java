package com.valvotra.htjxuser.three.guide;

import android.app.Activity;

import com.valvotra.htjxuser.three.guide.core.Builder;

/**
 * Entry of the newbie guide: NewbieGuide.with(activity).setLabel(..).addGuidePage(page).show()
 * lays a dimmed overlay over the activity with holes at the highlighted views.
 */
public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
