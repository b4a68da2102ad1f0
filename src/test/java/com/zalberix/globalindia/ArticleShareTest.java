/*
 * Drives the home tab's rows into the article pager and the share screen, then checks the intents
 * they send and what those screens show. setUp starts the shared stub server and waits for at
 * least two home rows, so positions 0 and 1 have view holders; tap clicks a view inside one of
 * them and returns the intent Robolectric recorded. Each test then builds the target activity from
 * that intent itself, since Robolectric only records a started activity and does not launch it.
 */
package com.zalberix.globalindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalberix.globalindia.activity.ContentDetailsActivity;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.activity.ShareActivity;
import com.zalberix.globalindia.adapter.TabPagerAdapter;
import com.zalberix.globalindia.fragments.ContentDetailsFragment;
import com.zalberix.globalindia.fragments.FullScreenImageFragment;
import com.zalberix.globalindia.model.FeedEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {
    private HomeActivity home;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        Feeds.serve();
        home = Robolectric.setupActivity(HomeActivity.class);
        ViewPager tabs = (ViewPager) home.findViewById(R.id.viewpager_home);
        Fragment homeTab = ((TabPagerAdapter) tabs.getAdapter()).getItem(0);
        // More than one child is needed because the tests tap positions 0 and 1.
        Feeds.waitFor(() -> homeTab.getView() != null
                && ((RecyclerView) homeTab.getView().findViewById(R.id.recyclerView)).getChildCount() > 1);
        rows = (RecyclerView) homeTab.getView().findViewById(R.id.recyclerView);
    }

    private Intent tap(int position, int viewId) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Null if the click started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Fragment page(ContentDetailsActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpPager);
        // instantiateItem returns the pager's fragment for that position, so its view can be read.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void rowOpensArticlePagesAtThatPosition() throws Exception {
        Intent intent = tap(1, R.id.relate_home_two);
        assertEquals(ContentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // isFrom names the screen the tap came from; ContentDetailsActivity picks its title and
        // page kind from it, as sourceTagPicksToolbarTitleAndPageKind checks.
        assertEquals("homeFragment", intent.getStringExtra("isFrom"));
        assertEquals(1, intent.getIntExtra("position", -1));

        ContentDetailsActivity activity = Robolectric.buildActivity(ContentDetailsActivity.class, intent).setup().get();
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpPager)).getCurrentItem());
        View page = page(activity, 1).getView();
        assertEquals("Rupee steadies against dollar", text(page, R.id.home_title));
        assertEquals("The currency closed flat after a week of swings.", text(page, R.id.home_story));
        ImageView image = (ImageView) page.findViewById(R.id.image_home);
        // The drawable becomes a TransitionDrawable once the picture has loaded and cross-fades
        // in.
        Feeds.waitFor(() -> image.getDrawable() instanceof TransitionDrawable);
        // The hint toast uses a custom view, so its text is read from textToShow rather than from
        // the toast text.
        assertEquals("Swipe to Next", text(ShadowToast.getLatestToast().getView(), R.id.textToShow));

        // Up navigation reports that it handled the event and finishes the screen.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    /**
     * Native graphics lets the share screen draw a real bitmap of the card, which the PNG header
     * check below depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareIconSharesThePictureOfTheCard() throws Exception {
        Intent intent = tap(0, R.id.share_one);
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible();
        ShareActivity activity = controller.get();
        // The card must be laid out with a width before it can be drawn into the shared picture.
        Feeds.waitFor(() -> activity.findViewById(R.id.share_card).getWidth() > 0);
        assertEquals("Winter session opens in Delhi", text(activity.getWindow().getDecorView(), R.id.share_txt_title));
        assertEquals("Parliament met for the first day of the winter sitting.", text(activity.getWindow().getDecorView(), R.id.share_content));

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared text must contain a details link carrying the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.zalberix.globalindia"));
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(8, in.read(head));
        }
        // These eight bytes are the fixed PNG file signature, which shows that the stream holds an
        // encoded picture and is not empty.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);

        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
        // Tearing the activity down is expected to delete the shared picture file.
        controller.pause().stop().destroy();
        assertFalse(file.exists());
    }

    @Test
    public void shareScreenShowsThePlaceholderForAnEntryWithoutImage() {
        // The empty link list gives the entry no image, so the share screen has to fall back to
        // its placeholder.
        FeedEntry entry = new FeedEntry();
        entry.setTitle("Text only");
        entry.setLinks(new ArrayList<>());
        ArrayList<FeedEntry> list = new ArrayList<>();
        list.add(entry);
        // The intent is built directly, carrying the list under listHome, so no feed fetch is
        // involved.
        Intent intent = new Intent(home, ShareActivity.class).putExtra("listHome", list).putExtra("position", 0);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Text only", text(activity.getWindow().getDecorView(), R.id.share_txt_title));
        assertNotNull(((ImageView) activity.findViewById(R.id.share_image)).getDrawable());
    }

    @Test
    public void sourceTagPicksToolbarTitleAndPageKind() throws Exception {
        // Waiting on the static newsList makes sure the home feed has loaded before the pages are
        // built.
        Feeds.waitFor(() -> HomeActivity.newsList.size() > 1);
        Intent intent = tap(1, R.id.relate_home_two);
        String[][] titles = {{"homeFragment", "Home"}, {"deshVideshFragment", "International"},
                {"businessFragment", "Business"}, {"scienceFragment", "Science & Tech"},
                {"foodFragment", "Recipe"}, {"bollywoodFragment", "Entertainment"},
                {"tourismFragment", "Tourism"}, {"sectionListDataAdapter", "Photos"},
                {"otherTag", "Global India"}};
        for (String[] tagTitle : titles) {
            // The same intent is reused, and only isFrom changes between launches.
            intent.putExtra("isFrom", tagTitle[0]);
            ContentDetailsActivity activity = Robolectric.buildActivity(ContentDetailsActivity.class, intent).setup().get();
            // The tag is the failure message, naming which row of the table broke.
            assertEquals(tagTitle[0], tagTitle[1], activity.getSupportActionBar().getTitle().toString());
            // Only the photo strip's tag switches the pages to full-screen images; every other
            // tag, including the unknown one, gives article pages.
            Class<?> kind = tagTitle[0].equals("sectionListDataAdapter") ? FullScreenImageFragment.class : ContentDetailsFragment.class;
            assertEquals(tagTitle[0], kind, page(activity, 1).getClass());
        }
    }
}
