/*
 * Checks the store handoff: runIntent must start an ACTION_VIEW on the market details URI for this
 * package. getAppIdFromSublink turns only a details?id= sublink into an android?p= id.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Market142185Test {
    @Test
    public void opensTheStoreAppOnAnOrdinaryPhone() {
        Application app = RuntimeEnvironment.getApplication();
        new Market142185().runIntent(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.mivorio.dev547916.app682074", intent.getDataString());
    }

    @Test
    public void amazonAppIdComesFromADetailsSublinkOnly() {
        assertEquals("android?p=com.example", DeviceCapabilities.getAppIdFromSublink("details?id=com.example"));
        // Any other sublink, such as a developer page, gives an empty string rather than null.
        assertEquals("", DeviceCapabilities.getAppIdFromSublink("developer?id=Someone"));
    }
}
