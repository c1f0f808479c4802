/**
 * Stand-in for the app template's base module ActivityAction (com.hjq.base, never published):
 * gives the implementer's context, the activity behind it, and starting an activity by its class.
 */
package com.hjq.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public interface ActivityAction {

    Context getContext();

    default Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    default void startActivity(Class<? extends Activity> clazz) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, clazz));
            return;
        }
        Intent intent = new Intent(getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
