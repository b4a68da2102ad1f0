/*
 * Shows posts in a swipe-to-refresh list. onCreateView reads a stored language flag, prepares the
 * list, the pull-down listener and a PageLoader, and, when connected, asks for one of two feed
 * URLs chosen by that flag under loader id 7. The loader calls back onPageLoaded or onError, and
 * both reset the spinner and the refreshing state. Only an id-7 response is parsed into FeedEntry
 * items and bound through a new HomeFeedAdapter. A pull-down repeats the fetch, and taps on rows
 * or share buttons start the detail or share screen with the current list and the tapped position.
 */
package com.zalberix.globalindia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.activity.ContentDetailsActivity;
import com.zalberix.globalindia.activity.ShareActivity;
import com.zalberix.globalindia.adapter.HomeFeedAdapter;
import com.zalberix.globalindia.model.FeedEntry;
import com.zalberix.globalindia.network.FeedParser;
import com.zalberix.globalindia.network.ConnectivityChecker;
import com.zalberix.globalindia.prefs.PreferencesHelper;
import com.zalberix.globalindia.utils.ItemClickListener;
import com.zalberix.globalindia.utils.PageLoadListener;
import com.zalberix.globalindia.utils.PageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TourismFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemClickListener, PageLoadListener {

    private Activity activity;
    private Context context;
    private PageLoader feedLoader;
    /**
     * Replaced in full by each accepted response. The detail and share intents pass this list with
     * an index, which assumes it matches what the adapter displays.
     */
    private List<FeedEntry> items = new ArrayList<>();
    private HomeFeedAdapter adapter;
    private RecyclerView recyclerView;
    private PreferencesHelper prefs;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Raised by a pull-down and lowered in hideProgress. onCreateView's own first fetch runs only
     * while it is false.
     */
    private boolean refreshing;
    /**
     * Decides which of the two feed URLs is fetched.
     */
    private boolean englishLanguage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and context are kept from onCreate for the view setup, loader, adapter and
        // toasts.
        activity = getActivity();
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = new PreferencesHelper(context);
        // Re-read on every view build with false as the default, so a language change shows once
        // the view is recreated.
        englishLanguage = prefs.getValue("languageStatus", false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.circular_progress1);
        // The fragment listens to its own loader, so the callbacks below receive the results.
        feedLoader = new PageLoader(context, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.home_swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_blue_dark);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With no connection, the user sees only a toast. No fetch starts, and the list stays
        // empty until a pull-down succeeds.
        if (ConnectivityChecker.isConnected(context)) {
            if (!refreshing) {
                showProgress();
                if (!englishLanguage) {
                    // The trailing 7 is the loader id echoed back to onPageLoaded. It must stay
                    // equal to the value checked there.
                    feedLoader.fetchPage("http://feed-echo.example/feeds/posts/default?alt=json", 0, 7);
                } else {
                    feedLoader.fetchPage("http://feed-foxtrot.example/feeds/posts/default?alt=json", 0, 7);
                }
            }
        } else {
            Toast.makeText(context, "Something went wrong: " +
                    "Check your internet connection or try back later", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * A new adapter is made for each response, and the list is scrolled back to its first row.
     */
    private void showItems(List<FeedEntry> entries) {
        adapter = new HomeFeedAdapter(activity, context, entries, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Runs on success, on error and on an offline pull-down, so neither indicator stays visible.
     * Clearing refreshing allows a rebuilt view to fetch again on creation.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        swipeRefresh.setRefreshing(false);
        refreshing = false;
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void openShare(int position) {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        // The cast lets the list go into the intent as a Serializable extra. The share screen
        // receives all entries and uses position to choose one.
        intent.putExtra("listHome", (Serializable) items);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void openDetails(int position) {
        Intent intent = new Intent(getActivity(), ContentDetailsActivity.class);
        intent.putExtra("listHome", (Serializable) items);
        intent.putExtra("position", position);
        // Tells the detail screen which fragment opened it, using this class's fixed tag.
        intent.putExtra("isFrom", "tourismFragment");
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row areas open details and share buttons open sharing. Other view ids fall through with
        // no action.
        switch (view.getId()) {
            case R.id.relate_home_one:
                openDetails(position);
                break;
            case R.id.relate_home_two:
                openDetails(position);
                break;
            case R.id.relate_home_three:
                openDetails(position);
                break;
            case R.id.share_one:
                openShare(position);
                break;
            case R.id.share_two:
                openShare(position);
                break;
            case R.id.share_three:
                openShare(position);
                break;
        }
    }

    @Override
    public void onError(VolleyError error) {
        hideProgress();
    }

    @Override
    public void onPageLoaded(String response, int loaderId) {
        // This runs before the id test, so a response for any loader id hides the spinner.
        hideProgress();
        // only responses for this fragment's feed request are shown
        if (7 == loaderId) {
            // items is updated before binding, so later taps index into the list now on screen.
            items = FeedParser.parseFeed(response, context, false);
            showItems(items);
        }
    }

    @Override
    public void onRefresh() {
        // Turns on the indicator and the refreshing flag, then fetches the same URL choice with id
        // 7. When offline, it shows a toast and calls hideProgress so the pull-down indicator
        // stops.
        if (ConnectivityChecker.isConnected(context)) {
            swipeRefresh.setRefreshing(true);
            refreshing = true;
            if (!englishLanguage) {
                feedLoader.fetchPage("http://feed-echo.example/feeds/posts/default?alt=json", 0, 7);
            } else {
                feedLoader.fetchPage("http://feed-foxtrot.example/feeds/posts/default?alt=json", 0, 7);
            }
        } else {
            Toast.makeText(context, "Something went wrong: " +
                    "Check your internet connection or try back later", Toast.LENGTH_LONG).show();
            hideProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
