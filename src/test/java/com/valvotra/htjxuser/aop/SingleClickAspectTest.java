package com.valvotra.htjxuser.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.activity.FreeAssessActivity;
import com.valvotra.htjxuser.activity.JSWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A second tap on the same view within a second is dropped, and only that one: FreeAssessActivity holds code that
 * is already woven, and the build must not weave it again (a doubled check would drop the first tap too).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleClickAspectTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    @Test
    public void aQuickSecondTapIsDroppedAndALaterOneCounts() throws Exception {
        FreeAssessActivity assess = Robolectric.buildActivity(FreeAssessActivity.class).setup().get();
        View reports = assess.findViewById(R.id.ly_right);
        assess.onClick(reports);
        assess.onClick(reports);
        Intent opened = shadowOf(assess).getNextStartedActivity();
        assertEquals(JSWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(assess).getNextStartedActivity());

        Thread.sleep(1100);
        assess.onClick(reports);
        assertNotNull(shadowOf(assess).getNextStartedActivity());
    }
}
