/*
 * Checks the home screen under Robolectric. The list shows one row per class entry, and each tap
 * starts that entry, with the last one opening a store link. The home screen offers no Up and logs
 * a Home page view.
 */
package com.mivorio.dev547916.app682074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity000Test {
    @Test
    public void listsEveryEntryAndOpensTheOneTapped() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        ListView list = (ListView) home.findViewById(R.id.list);
        String[] classes = home.getParentClassNamesArray();
        // Twenty entries: rows 0 to 18 are activities and row 19 is the store entry.
        assertEquals(20, classes.length);
        assertEquals(classes.length, list.getAdapter().getCount());
        assertEquals("Red Gallery", list.getAdapter().getItem(0));
        assertEquals("More Apps", list.getAdapter().getItem(19));

        // With activity checking on, a start that no component resolves fails, so each recorded
        // start shows that the entry is a declared activity.
        shadowOf(home.getApplication()).checkActivities(true);
        for (int i = 0; i < 19; i++) {
            shadowOf(list).performItemClick(i);
            assertEquals(classes[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(home.getApplication()).checkActivities(false);
        shadowOf(list).performItemClick(19);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.mivorio.dev547916.app682074", intent.getDataString());
    }

    @Test
    public void theHomeScreenIsNotItsOwnParentAndLogsItsPageView() {
        Activity000 home = Robolectric.setupActivity(Activity000.class);
        assertFalse(new MivorioActivity.ParentChecker().isReachable(home, "material"));
        // False because the home screen's own class is not among its entries; the protected method
        // is reachable here through the shared package.
        assertFalse(home.isParentReachable());
        assertTrue(AnalyticsTest.events().contains(
                "event page_view {activity_type=Home, package_name=com.mivorio.dev547916.app682074}"));
    }
}
