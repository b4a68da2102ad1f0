/*
 * Launches HomeActivity against the shared stub server and checks the seven tab titles in order
 * and the home feed's first row.
 */
package com.zalberix.globalindia;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalberix.globalindia.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Feeds.serve();
    }

    @Test
    public void startsWithSevenTabsAndListsTheHomeFeed() throws Exception {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_home);
        String[] titles = {"Home", "International", "Science & Tech", "Entertainment", "Business", "Tourism", "Recipe"};
        // Tab order matters; titles are compared position by position.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        // The first recyclerView id found in the activity is expected to be the home tab's list.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        Feeds.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The home feed lists ten items, and position 0 shows the first entry's title in the type
        // 0 layout.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.title_story_one);
        assertEquals("Winter session opens in Delhi", title.getText().toString());
    }
}
