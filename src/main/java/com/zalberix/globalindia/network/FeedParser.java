/*
 * Turns a JSON feed into FeedEntry objects. parseFeed walks feed.entry, strips each entry's HTML
 * content to plain text with Jsoup and splits it into a title and a body. It sets a layout code
 * and slot from the entry's index and whether the feed is featured. It attaches at most one link
 * found by extractUrls.
 */
package com.zalberix.globalindia.network;

import android.content.Context;
import android.util.Log;

import com.zalberix.globalindia.model.FeedEntry;
import com.zalberix.globalindia.model.ImageLink;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

public class FeedParser {
    /**
     * Returns a list with at most one URL, because it keeps only the first match. The list is
     * empty when nothing matches.
     */
    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        Pattern URL_REGEX = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE);

        Matcher m = URL_REGEX.matcher(input);
        if (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));

        }
        return result;
    }

    public static List<FeedEntry> parseFeed(String content, Context context, boolean isFeatured) {
        List<FeedEntry> feedEntries = null;
        try {
            feedEntries = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("feed");
            JSONArray jsonArray = jsonObject.getJSONArray("entry");
            for (int i = 0; i < jsonArray.length(); i++) {
                FeedEntry feedEntry = new FeedEntry();
                JSONObject childJsonObject = jsonArray.getJSONObject(i);
                String field = childJsonObject.getJSONObject("content").getString("$t");
                feedEntry.setPublished(childJsonObject.getJSONObject("updated").getString("$t"));
                Document doc = Jsoup.parse(field);
                Document.OutputSettings settings = new Document.OutputSettings();
                settings.prettyPrint(true);
                doc.outputSettings(settings);
                // Appends a literal two-character backslash-n marker after each h2 heading. It is
                // plain text, so it survives the cleaning below and later marks where the title
                // ends.
                doc.select("h2").append("\\n");

                // Removes all tags. Each &nbsp; becomes three spaces, and any run of three or more
                // spaces becomes a paragraph break.
                String plainText = Jsoup.clean(doc.html(), "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false)).replaceAll("&nbsp;","   ").trim().replaceAll("   +", "\n\n");
                // Text before the first marker is the title, and the body starts two characters
                // later to skip the marker. If there is no marker, both stay null.
                if(plainText.contains("\\n")) {
                    String title = plainText.substring(0, plainText.indexOf("\\n"));
                    String body = plainText.substring(plainText.indexOf("\\n") + 2);

                    feedEntry.setTitle(title);
                    feedEntry.setBody(body);
                }


                // Only the entry at index 7 of a featured feed gets a slot; the others keep the
                // default 0.
                if(i == 7 && isFeatured) {
                    feedEntry.setSlot(7);
                }

                // Index 0 always gets 0, even when featured. In featured feeds, indices above 20
                // get 2. In other feeds only index 5 gets 2. For example, index 21 gets 2 if
                // featured and 1 if not.
                if (i == 0) {
                    feedEntry.setLayoutType(0);
                }else if(i > 20 && isFeatured) {
                    feedEntry.setLayoutType(2);
                }else if(i == 5 && !isFeatured) {
                    feedEntry.setLayoutType(2);
                } else {
                    feedEntry.setLayoutType(1);
                }

                // Only the text before the first "src" is searched for a URL, so each entry gets
                // zero or one link. The length check guards the case where split returns no
                // pieces.
                String [] links = field.split("src");
                if(links != null && links.length > 0) {
                    List<String> urls = FeedParser.extractUrls(links[0]);
                    ArrayList<ImageLink> imageLinks = new ArrayList<>();
                    for(String url : urls) {
                        ImageLink imageLink = new ImageLink();
                        Log.e("Src", url);
                        imageLink.setUrl(url);
                        imageLinks.add(imageLink);
                    }
                    feedEntry.setLinks(imageLinks);
                }

                feedEntries.add(feedEntry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            feedEntries = null;
        }

        return feedEntries;

    }
}
