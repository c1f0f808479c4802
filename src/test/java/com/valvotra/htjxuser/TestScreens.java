package com.valvotra.htjxuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.braravex.y.service.GeniusService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the host does not do by itself for the screens under test. */
public final class TestScreens {

    private TestScreens() {
    }

    /** The host runs no services: hands the IM service's binder to the screens that bind it. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GeniusService.class),
                Robolectric.setupService(GeniusService.class).onBind(new Intent()));
    }
}
