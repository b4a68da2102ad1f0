/*
 * Shows a swipeable pager of articles, one page per entry, starting at the page given by the
 * "position" extra. The "isFrom" extra picks the toolbar title and where the list comes from: for
 * "sectionListDataAdapter" it is the static HomeActivity.newsList, otherwise the serializable
 * "listHome" extra. The same isFrom value is handed to ArticlePagerAdapter, which chooses the page
 * fragment type from it. A hint toast is shown once the pager is set up.
 */
package com.zalberix.globalindia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalberix.globalindia.R;
import com.zalberix.globalindia.adapter.ArticlePagerAdapter;
import com.zalberix.globalindia.model.FeedEntry;
import com.zalberix.globalindia.utils2.AppUtils;

import java.util.ArrayList;

public class ContentDetailsActivity extends AppCompatActivity {

    /**
     * Entries backing the pager; in the section case this is the same list object HomeActivity
     * holds, since the cast copies nothing.
     */
    private ArrayList<FeedEntry> articles;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_details);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_content);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Compared case-insensitively for the title below, but case-sensitively when choosing the
        // list source.
        String isFrom = getIntent().getStringExtra("isFrom");

        // Only the eight listed values set a title; any other value keeps the action bar's
        // existing title.
        if (isFrom.equalsIgnoreCase("homeFragment")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.home));
        } else if(isFrom.equalsIgnoreCase("deshVideshFragment")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.international));
        }  else if(isFrom.equalsIgnoreCase("businessFragment")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.business));
        }  else if(isFrom.equalsIgnoreCase("scienceFragment")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.sciencetech));
        }  else if(isFrom.equalsIgnoreCase("foodFragment")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.recipe));
        }  else if(isFrom.equalsIgnoreCase("bollywoodFragment")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.intertainment));
        }  else if(isFrom.equalsIgnoreCase("tourismFragment")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.tourism));
        } else if(isFrom.equalsIgnoreCase("sectionListDataAdapter")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.khas_photo));
        }

        // Defaults to page 0 when no position extra was sent.
        int position = getIntent().getIntExtra("position",0);

        // SectionAdapter sends only a position and no list, so the list is read from
        // HomeActivity.newsList, the same list its tile positions index.
        if(isFrom!=null && isFrom.equals("sectionListDataAdapter")){
            articles = (ArrayList<FeedEntry>) HomeActivity.newsList;
        }else{
            articles = (ArrayList<FeedEntry>) getIntent().getSerializableExtra("listHome");
        }

        final ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        // isFrom is passed on so the adapter builds full-screen image pages for the section strip
        // and article pages otherwise.
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), articles,isFrom);
        vpPager.setAdapter(pagerAdapter);
        vpPager.setCurrentItem(position);
        // Keeps every page's fragment alive rather than only the neighbours: with 12 articles, up
        // to 12 pages on each side of the current one stay created, so swiping back never rebuilds
        // a page.
        vpPager.setOffscreenPageLimit(articles.size());
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));

        TextView text = (TextView) layout.findViewById(R.id.textToShow);
        text.setText("Swipe to Next");
        text.setTextColor(Color.RED);

        // Shown on every onCreate, including re-creation after a configuration change.
        Toast toast = AppUtils.createBottomToast(this);
        toast.setView(layout);
        toast.show();


    }
}
