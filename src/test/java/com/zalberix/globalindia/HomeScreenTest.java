/*
 * Robolectric tests that build HomeActivity and check its behaviour: feed fetching on resume
 * depending on connectivity, drawer items selecting pager tabs, the intents started by the options
 * menu, the web fallback for rating, the two-press back exit, and banner and interstitial ads. The
 * tests rely on the main looper only running posted work when they idle it, so ad callbacks and
 * drawer animations advance under test control. Helpers at the bottom fire menu items and return
 * the started intent, find the toolbar navigation button, step drawer animations, and read ad
 * state by reflection.
 */
package com.zalberix.globalindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.InterstitialAd;
import com.zalberix.globalindia.activity.AboutUsActivity;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.network.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String STORE = "play.google.com/store/apps/details?id=com.zalberix.globalindia";

    @Before
    public void setUp() throws Exception {
        Feeds.serve();
    }

    @Test
    public void resumeFetchesTheSharedFeedOnlyWhenOnline() throws Exception {
        // newsList is static and outlives each activity, so it is emptied first; waiting for four
        // items ensures the first resume's fetch has finished before the network goes away.
        HomeActivity.newsList = new ArrayList<>();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Feeds.waitFor(() -> HomeActivity.newsList.size() == 4);

        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> queued = new CopyOnWriteArrayList<>();
        // REQUEST_QUEUED fires once for each request added to the Volley queue, so this records
        // every URL the second resume tries to fetch.
        RequestQueue.RequestEventListener log = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request.getUrl());
            }
        };
        RequestQueue queue = RequestManager.getInstance(app).getRequestQueue();
        queue.addRequestEventListener(log);
        // Pausing and resuming re-runs onResume while offline, which must queue nothing.
        home.pause().resume();
        queue.removeRequestEventListener(log);
        assertEquals(new ArrayList<String>(), queued);
    }

    @Test
    public void drawerItemsCloseTheDrawerAndSelectTheirTab() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.navigation_view);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_home);
        assertTrue(nav.getMenu().getItem(0).isChecked());

        int[] ids = {R.id.home, R.id.desh_videsh, R.id.science, R.id.bollywood, R.id.business, R.id.tourism, R.id.recipe};
        // Runs from the last tab down so that each selection moves the pager; going upward, the
        // first item (home, index 0) would pass without any change.
        for (int tab = ids.length - 1; tab >= 0; tab--) {
            navButton(activity, R.id.toolbar_home).performClick();
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(nav));
            // Triggers the item as a tap would; its index in ids is the page expected.
            nav.getMenu().performIdentifierAction(ids[tab], 0);
            settle(drawer);
            // isDrawerVisible stays true while the drawer is still partly slid, so false here
            // means it has fully closed.
            assertFalse(drawer.isDrawerVisible(nav));
            assertEquals(tab, pager.getCurrentItem());
        }
    }

    @Test
    public void optionsMenuStartsRateShareAboutContactAndMoreApps() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent rate = click(activity, R.id.rating);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.zalberix.globalindia"), rate.getData());

        Intent share = click(activity, R.id.share_two);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(": https://" + STORE));

        Intent about = click(activity, R.id.about_us);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Starts AboutUsActivity from the intent the menu produced; its toolbar navigation button
        // must finish it.
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        navButton(aboutUs, R.id.toolbar).performClick();
        assertTrue(aboutUs.isFinishing());

        Intent chooser = click(activity, R.id.contact_us);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{activity.getString(R.string.email_id)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message so a mismatch shows the whole body.
        assertTrue(text, text.contains("Device model: " + Build.MODEL + "\nVersion release: " + Build.VERSION.RELEASE + "\nApp Version: 1.0"));

        Intent more = click(activity, R.id.more_apps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=examplestudio"), more.getData());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        Uri web = Uri.parse("http://" + STORE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(web, click(activity, R.id.rating).getData());
        // Exactly one intent was recorded: the web fallback read by click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenNeedsASecondPressWithinTwoSeconds() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        navButton(activity, R.id.toolbar_home).performClick();
        settle(drawer);
        // With the drawer open, the first back press only closes it and shows no toast.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(activity.findViewById(R.id.navigation_view)));
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onBackPressed();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow);
        assertEquals("Press again to exit", toast.getText().toString());
        assertFalse(activity.isFinishing());
        // 2001 ms is past the two-second window, so the next press counts as a first press again:
        // a second toast and no finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // 1900 ms is inside the window, so this press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerMakesRoomAndInterstitialShowsOnResumeThenReloads() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the ad-loaded callbacks that loadAd posted; the bottom margin of dp_50 on the pager
        // is what leaves room for the banner.
        shadowOf(Looper.getMainLooper()).idle();
        View pager = home.get().findViewById(R.id.viewpager_home);
        int dp50 = home.get().getResources().getDimensionPixelSize(R.dimen.dp_50);
        assertEquals(dp50, ((ViewGroup.MarginLayoutParams) pager.getLayoutParams()).bottomMargin);

        InterstitialAd ad = interstitial(home.get());
        assertTrue(ad.isLoaded());
        // The resume shows the loaded interstitial, which clears loaded, and a new load begins; it
        // stays loading until the looper is idled.
        home.pause().resume();
        assertFalse(ad.isLoaded());
        assertTrue(ad.isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void resumeBeforeTheInterstitialLoadsNeitherShowsNorRequestsAgain() throws Exception {
        // Only create has run, so the one queued load comes from creation.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create();
        assertEquals(1, queuedAdLoads());
        // Resuming before that load completes must neither show the ad nor queue a second load, so
        // the count stays at 1.
        home.start().postCreate(null).resume();
        assertEquals(1, queuedAdLoads());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial(home.get()).isLoaded());
    }

    private static Intent click(HomeActivity activity, int id) {
        // clickMenuItem invokes the options item as if selected; the intent is then taken from the
        // activity's record of started activities.
        shadowOf(activity).clickMenuItem(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The toolbar's navigation icon is its ImageButton child; the first one found is returned, and
     * a toolbar without one fails the test.
     */
    private static View navButton(android.app.Activity activity, int toolbarId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** Robolectric draws no frames: step the drawer's slide animation as frames would. */
    private static void settle(DrawerLayout drawer) {
        // 40 steps of 25 ms advance one second of simulated time; computeScroll after each step
        // moves the drawer's settle animation on, as a drawn frame would.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            drawer.computeScroll();
        }
    }

    private static InterstitialAd interstitial(HomeActivity activity) throws Exception {
        // Reads the activity's private field, so renaming it there breaks these tests.
        Field field = HomeActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    /** Interstitial loads waiting on the main looper (the stand-in posts one per request). */
    private static int queuedAdLoads() throws Exception {
        // Walks the main looper's pending messages through the framework's private head field and
        // each message's next link.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // Runnables posted by InterstitialAd.loadAd are anonymous inner classes whose names
            // start with InterstitialAd's name, which is how they are told apart.
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(InterstitialAd.class.getName())) {
                count++;
            }
        }
        return count;
    }
}
