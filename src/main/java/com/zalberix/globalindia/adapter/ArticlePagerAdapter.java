/*
 * Supplies the pages for ContentDetailsActivity's pager, one per article. The sectionSource string
 * picks the fragment type: "sectionListDataAdapter" yields full-screen image pages, and anything
 * else, including null, yields article detail pages.
 */
package com.zalberix.globalindia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalberix.globalindia.fragments.ContentDetailsFragment;
import com.zalberix.globalindia.fragments.FullScreenImageFragment;
import com.zalberix.globalindia.model.FeedEntry;

import java.util.ArrayList;

public class ArticlePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<FeedEntry> articles;
    private String sectionSource;

    public ArticlePagerAdapter(FragmentManager fm, ArrayList<FeedEntry> articles, String sectionSource) {
        super(fm);

        this.articles = articles;
        this.sectionSource = sectionSource;
    }

    @Override
    public Fragment getItem(int position) {

        if(sectionSource!=null && sectionSource.equals("sectionListDataAdapter")){
            // Only the index is passed here, not the articles list.
            return FullScreenImageFragment.newInstance("page" + position, position);
        }

        // Each page gets the whole list plus its index; position 3, for example, builds "page3"
        // for the fourth article.
        return ContentDetailsFragment.newInstance("page" + position, position, articles);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) articles.get(position);
    }
}
