/*
 * Launches HomeActivity under Robolectric against the stub feed server, walks every tab, binds
 * each adapter position into a fresh view holder and prints its title and date, then draws the
 * home screen into a PNG. waitForRows drives the main looper until a tab's list is filled, and
 * ROW_VIEWS maps each row view type to the text views to read. The server is started before the
 * activity so that its first fetch has something to answer.
 */
package com.zalberix.globalindia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalberix.globalindia.activity.HomeActivity;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): runs HomeActivity under Robolectric with the stubs/ feed server,
 * prints each tab's rows (title and date) and saves a picture of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Indexed by adapter view type 0, 1 or 2; each pair is the title and date view ids of that row
     * layout.
     */
    private static final int[][] ROW_VIEWS = {
            {R.id.title_story_one, R.id.publish_date_one},
            {R.id.titleHomeTwo, R.id.publishDateTwo},
            {R.id.title_story_three, R.id.publish_date_three}};

    @Test
    public void start() throws Exception {
        FeedServer server = FeedServer.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_home);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_home);
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            pager.setCurrentItem(tab);
            RecyclerView.Adapter rows = waitForRows(activity, pager, tab);
            System.out.println("== " + tabs.getTabAt(tab).getText());
            for (int position = 0; position < rows.getItemCount(); position++) {
                int type = rows.getItemViewType(position);
                // Creating and binding a holder for each position also reaches rows that the list
                // never laid out because they are off screen.
                RecyclerView.ViewHolder holder = rows.onCreateViewHolder(pager, type);
                rows.onBindViewHolder(holder, position);
                System.out.println("   " + text(holder.itemView, ROW_VIEWS[type][0])
                        + "  |  " + text(holder.itemView, ROW_VIEWS[type][1]));
            }
        }
        // Returning to the first tab and waiting for its rows makes the picture show the home
        // list.
        pager.setCurrentItem(0);
        waitForRows(activity, pager, 0);
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes the drawn bitmap hold real pixels; the decor view has a size
        // because the activity was made visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File picture = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + picture.getAbsolutePath());
        server.close();
    }

    private static RecyclerView.Adapter waitForRows(HomeActivity activity, ViewPager pager, int tab) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Running queued main-thread work lets the tab's fetch result reach its adapter; the
            // short sleep gives the background fetch time between passes, up to 20 seconds in all.
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerView);
            if (list != null && list.getAdapter() != null && list.getChildCount() > 0) {
                return list.getAdapter();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("tab " + tab + " listed no rows");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
