/*
 * Exercises the category and home tabs against the shared stub server: row layouts and dates, the
 * language preference, pull-to-refresh, the photo strip, the offline path and a failed fetch. The
 * helpers fetch a tab's fragment from the pager adapter, wait for its list to fill, and scroll a
 * position into view before reading it. refresh drives the swipe layout the way a user pull would,
 * since setting the refreshing state alone does not notify the listener.
 */
package com.zalberix.globalindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalberix.globalindia.activity.ContentDetailsActivity;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.adapter.HomeFeedAdapter;
import com.zalberix.globalindia.adapter.TabPagerAdapter;
import com.zalberix.globalindia.fragments.FullScreenImageFragment;
import com.zalberix.globalindia.prefs.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {
    /**
     * The toast text expected when the device has no active network.
     */
    private static final String OFFLINE = "Something went wrong: Check your internet connection or try back later";

    @Before
    public void setUp() throws Exception {
        Feeds.serve();
    }

    private static Fragment tab(HomeActivity activity, int index) {
        return ((TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager_home)).getAdapter()).getItem(index);
    }

    private static RecyclerView rows(Fragment tab) throws InterruptedException {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
        Feeds.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the looper lays the row out; findViewHolderForAdapterPosition
        // returns null for a position that has no laid-out view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void refresh(Fragment tab) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.getView().findViewById(R.id.home_swipeRefreshLayout);
        // Shows the spinner as a pull would, then calls the listener taken from the layout by
        // reflection.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    private static boolean refreshing(Fragment tab) {
        return ((SwipeRefreshLayout) tab.getView().findViewById(R.id.home_swipeRefreshLayout)).isRefreshing();
    }

    @Test
    public void categoryTabListsItsFeedInThreeRowLayouts() throws Exception {
        RecyclerView list = rows(tab(Robolectric.setupActivity(HomeActivity.class), 1));
        // Tab 1's feed has six entries: type 0 at position 0, type 1 at positions 1 to 4 and type
        // 2 at position 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Summit ends with trade pact", text(list, 0, R.id.title_story_one));
        // Dates come out as dd MMM yyyy.
        assertEquals("05 Dec 2026", text(list, 0, R.id.publish_date_one));
        for (int position = 1; position < 5; position++) {
            assertEquals(1, list.getAdapter().getItemViewType(position));
        }
        assertEquals("Floods ease in southern Brazil", text(list, 1, R.id.titleHomeTwo));
        assertEquals("07 Dec 2026", text(list, 1, R.id.publishDateTwo));
        assertEquals("Canberra sets new water rules", text(list, 5, R.id.title_story_three));
        assertEquals("States agreed on shares for the river basin.", text(list, 5, R.id.content_story_three));
        assertEquals("19 Dec 2026", text(list, 5, R.id.publish_date_three));

        // With languageStatus set, a new activity lists the same entry under its
        // alternate-language title.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).putValue("languageStatus", true);
        list = rows(tab(Robolectric.setupActivity(HomeActivity.class), 1));
        assertEquals("Shikhar sammelan mein vyapar samjhauta", text(list, 0, R.id.title_story_one));
    }

    @Test
    public void nullEntryGetsAnEmptyRow() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // The list is not attached to a window, so it is measured and laid out by hand to create
        // its first row.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A single null entry must still bind, leaving the title text empty.
        list.setAdapter(new HomeFeedAdapter(activity, activity, Collections.singletonList(null), null));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.title_story_one)).getText().toString());
    }

    @Test
    public void pullToRefreshRefetchesAndReplacesTheRows() throws Exception {
        Fragment tab = tab(Robolectric.setupActivity(HomeActivity.class), 1);
        RecyclerView list = rows(tab);
        RecyclerView.Adapter before = list.getAdapter();
        refresh(tab);
        assertTrue(refreshing(tab));
        // A successful refresh installs a new adapter and clears the spinner; comparing instances
        // tells the refetched rows from the old ones.
        Feeds.waitFor(() -> list.getAdapter() != before && !refreshing(tab));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void homePhotoRowOpensTheSharedNewsImages() throws Exception {
        // newsList is static and persists across tests, so it is emptied first; otherwise the wait
        // below for four entries could pass on entries left from an earlier test.
        HomeActivity.newsList = new ArrayList<>();
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView list = rows(tab(activity, 0));
        Feeds.waitFor(() -> HomeActivity.newsList.size() == 4);
        // Position 7 is the row that holds the horizontal photo strip.
        View row = row(list, 7);
        assertEquals(View.VISIBLE, row.findViewById(R.id.horizontal_card).getVisibility());
        RecyclerView photos = (RecyclerView) row.findViewById(R.id.recycler_view_list_two);
        assertEquals(4, photos.getAdapter().getItemCount());
        row(photos, 1).findViewById(R.id.itemImage).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The photo tag makes the details screen page through full-screen images, opening at the
        // tapped photo's index.
        assertEquals("sectionListDataAdapter", intent.getStringExtra("isFrom"));
        assertEquals(1, intent.getIntExtra("position", -1));
        ContentDetailsActivity details = Robolectric.buildActivity(ContentDetailsActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) details.findViewById(R.id.vpPager)).getCurrentItem());
        // One full-screen fragment is expected for each of the four newsList entries.
        assertEquals(4, details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FullScreenImageFragment).count());
    }

    @Test
    public void offlineTabToastsAndNeitherFetchesNorRefreshes() throws Exception {
        // A null active network makes the connection check report offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Fragment tab = tab(Robolectric.setupActivity(HomeActivity.class), 1);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        long end = System.currentTimeMillis() + 1000;
        // The condition only becomes true after a second, which gives any fetch that was started
        // time to install an adapter.
        Feeds.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter());

        // Clearing the toasts makes the next assertion prove that the refresh showed its own
        // toast.
        ShadowToast.reset();
        refresh(tab);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // An offline refresh must stop the spinner that refresh turned on.
        assertFalse(refreshing(tab));
    }

    @Test
    public void failedFetchHidesTheSpinnerAndListsNothing() throws Exception {
        // Port 0 picks a free loopback port; the server answers every path with a 404 and no body.
        HttpServer notFound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notFound.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        notFound.start();
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy properties at this server sends the tab's plain-HTTP fetch
        // there, so the fetch receives the 404.
        System.setProperty("http.proxyHost", notFound.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(notFound.getAddress().getPort()));
        try {
            Fragment tab = tab(Robolectric.setupActivity(HomeActivity.class), 1);
            View spinner = tab.getView().findViewById(R.id.circular_progress1);
            // The spinner hiding marks the fetch as finished, even though no rows arrive.
            Feeds.waitFor(() -> spinner.getVisibility() != View.VISIBLE);
            assertNull(((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter());
        } finally {
            // The previous proxy settings are restored so that later tests reach the stub server.
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
            notFound.stop(0);
        }
    }
}
