/*
 * Feeds FeedParser hand-built JSON in the feed's shape and checks titles, bodies, layout types,
 * slots, links and the null result for bad input. parse wraps each content string as one entry
 * with a fixed updated time.
 */
package com.zalberix.globalindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberix.globalindia.model.FeedEntry;
import com.zalberix.globalindia.network.FeedParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    private static List<FeedEntry> parse(boolean featured, String... contents) throws Exception {
        JSONArray entries = new JSONArray();
        for (String content : contents) {
            // Each entry carries only updated and content, each as an object whose $t holds the
            // text.
            entries.put(new JSONObject().put("updated", new JSONObject().put("$t", "2026-12-01T09:30:00.000+05:30"))
                    .put("content", new JSONObject().put("$t", content)));
        }
        String feed = new JSONObject().put("feed", new JSONObject().put("entry", entries)).toString();
        return FeedParser.parseFeed(feed, RuntimeEnvironment.getApplication(), featured);
    }

    @Test
    public void titleAndBodyAroundTheHeadingMarker() throws Exception {
        List<FeedEntry> entries = parse(false, "<h2>Plain</h2>Just text after heading.", "No heading here.");
        assertEquals("Plain", entries.get(0).getTitle());
        assertEquals("Just text after heading.", entries.get(0).getBody());
        // Without an h2 marker, neither the title nor the body is filled in.
        assertNull(entries.get(1).getTitle());
        assertNull(entries.get(1).getBody());
    }

    @Test
    public void layoutTypesAndSlotSevenDependOnFeatured() throws Exception {
        String[] contents = new String[22];
        Arrays.fill(contents, "<h2>T</h2>b");
        List<FeedEntry> featured = parse(true, contents), plain = parse(false, contents);
        for (int i = 0; i < contents.length; i++) {
            // Twenty-two entries reach past index 20: featured feeds give type 0 at index 0, type
            // 2 after index 20 and type 1 between; plain feeds give type 2 only at index 5.
            assertEquals("featured " + i, i == 0 ? 0 : i > 20 ? 2 : 1, featured.get(i).layoutType);
            assertEquals("plain " + i, i == 0 ? 0 : i == 5 ? 2 : 1, plain.get(i).layoutType);
            // Slot 7 is set only on the eighth featured entry; plain entries keep slot 0.
            assertEquals(i == 7 ? 7 : 0, featured.get(i).getSlot());
            assertEquals(0, plain.get(i).getSlot());
        }
    }

    @Test
    public void firstUrlBeforeSrcBecomesTheLink() throws Exception {
        List<FeedEntry> entries = parse(false,
                "<h2>A</h2>http://one.example/a http://two.example/b<img src=\"http://pics.example/p1.png\"/>",
                "<h2>B</h2><img src=\"http://pics.example/p2.png\"/>");
        assertEquals(1, entries.get(0).getLinks().size());
        // Only the first of the two URLs ahead of the img tag becomes a link, and the image src is
        // not one.
        assertEquals("http://one.example/a", entries.get(0).getLinks().get(0).getUrl());
        assertTrue(entries.get(1).getLinks().isEmpty());
    }

    @Test
    public void malformedJsonGivesNull() {
        assertNull(FeedParser.parseFeed("{\"feed\": [", RuntimeEnvironment.getApplication(), false));
        // Both broken JSON and a feed without an entry array give null rather than an empty list.
        assertNull(FeedParser.parseFeed("{\"feed\": {}}", RuntimeEnvironment.getApplication(), false));
    }
}
