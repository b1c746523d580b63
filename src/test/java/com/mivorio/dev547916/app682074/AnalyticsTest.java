/*
 * Reads analytics events back from the Robolectric log under the Analytics tag and checks their
 * text form for the launch event and for page views.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static List<String> events() {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every log line of the test, so this also sees events logged while the
        // application started.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) messages.add(item.msg);
        return messages;
    }

    @Test
    public void appStartLogsTheLaunchEvent() {
        // Application start is expected to log this event without any activity being opened.
        assertTrue(events().toString(), events().contains(
                "event app_launch {package_name=com.mivorio.dev547916.app682074}"));
    }

    @Test
    public void pageViewCarriesTheActivityTypeAndLeavesAnEmptyOneOut() {
        Analytics.trackPageView("Photo");
        // An empty activity type must leave the key out of the event entirely rather than log it
        // as empty.
        Analytics.trackPageView("");
        List<String> events = events();
        assertTrue(events.toString(), events.contains(
                "event page_view {activity_type=Photo, package_name=com.mivorio.dev547916.app682074}"));
        assertTrue(events.toString(), events.contains(
                "event page_view {package_name=com.mivorio.dev547916.app682074}"));
    }
}
