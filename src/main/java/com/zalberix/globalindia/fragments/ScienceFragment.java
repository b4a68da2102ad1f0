/*
 * Shows posts in a swipe-to-refresh list. onCreateView reads a saved language flag, sets up the
 * list and a PageLoader, and, if the device is connected, requests one of two feed URLs picked by
 * that flag under loader id 4. Results return through onPageLoaded or onError, and either one
 * clears the spinner and the refreshing state. Only an id-4 response is parsed into FeedEntry
 * items and shown through a new HomeFeedAdapter. Pulling down repeats the request, and taps on
 * rows or share buttons open the detail or share screen with the current list and the tapped
 * index.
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

public class ScienceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemClickListener, PageLoadListener {

    private Activity activity;
    private Context context;
    private PageLoader feedLoader;
    /**
     * Each accepted response replaces this list in full. The detail and share intents carry this
     * list plus an index, so it must match the adapter's data.
     */
    private List<FeedEntry> items = new ArrayList<>();
    private HomeFeedAdapter adapter;
    private RecyclerView recyclerView;
    private PreferencesHelper prefs;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True from a pull-down until hideProgress runs. onCreateView does not start its initial
     * request while it is set.
     */
    private boolean refreshing;
    /**
     * Selects which of the two feed URLs is fetched.
     */
    private boolean englishLanguage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and context are cached once here. The view setup, PageLoader, adapter and
        // toasts reuse them.
        activity = getActivity();
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = new PreferencesHelper(context);
        // Read on each view creation with false as the default, so a changed language applies when
        // the view is next built.
        englishLanguage = prefs.getValue("languageStatus", false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.home_swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_blue_dark);
        swipeRefresh.setOnRefreshListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.circular_progress1);
        // Passing this fragment as the listener routes loader results to onPageLoaded and onError.
        feedLoader = new PageLoader(context, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When offline, only a toast appears. There is no request and no progress bar, and the
        // list stays empty until a pull-down works.
        if (ConnectivityChecker.isConnected(context)) {
            if (!refreshing) {
                showProgress();
                if (!englishLanguage) {
                    // The final argument, 4, comes back as loaderId in onPageLoaded. Changing it
                    // here without changing the check there would drop every response.
                    feedLoader.fetchPage("http://feed-charlie.example/feeds/posts/default?alt=json", 0, 4);
                } else {
                    feedLoader.fetchPage("http://feed-delta.example/feeds/posts/default?alt=json", 0, 4);
                }
            }
        } else {
            Toast.makeText(context, "Something went wrong: " +
                    "Check your internet connection or try back later", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Rebuilds the adapter for each response, then scrolls to the first row so the list starts at
     * its top.
     */
    private void showItems(List<FeedEntry> entries) {
        adapter = new HomeFeedAdapter(activity, context, entries, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Shared by the success, error and offline-refresh paths, so no indicator is left running.
     * Resetting refreshing also lets a recreated view make its first request.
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
        // Cast to Serializable so the list can be an intent extra. The share screen receives the
        // full list and selects the entry by position.
        intent.putExtra("listHome", (Serializable) items);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void openDetails(int position) {
        Intent intent = new Intent(getActivity(), ContentDetailsActivity.class);
        intent.putExtra("listHome", (Serializable) items);
        intent.putExtra("position", position);
        // Identifies this fragment to the detail screen through a fixed tag string.
        intent.putExtra("isFrom", "scienceFragment");
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row areas lead to details and share buttons lead to sharing. Clicks on any other view id
        // are ignored.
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
        // The progress state is cleared before the id test, so responses for other ids also end
        // the spinner.
        hideProgress();
        // only responses for this fragment's feed request are shown
        if (4 == loaderId) {
            // Replacing items here keeps later taps pointing into the list that showItems binds
            // next.
            items = FeedParser.parseFeed(response, context, false);
            showItems(items);
        }
    }

    @Override
    public void onRefresh() {
        // Shows the indicator and marks refreshing, then requests the same URL choice and id 4 as
        // the first load. Without a connection, it shows a toast and stops the indicator through
        // hideProgress.
        if (ConnectivityChecker.isConnected(context)) {
            swipeRefresh.setRefreshing(true);
            refreshing = true;
            if (!englishLanguage) {
                feedLoader.fetchPage("http://feed-charlie.example/feeds/posts/default?alt=json", 0, 4);
            } else {
                feedLoader.fetchPage("http://feed-delta.example/feeds/posts/default?alt=json", 0, 4);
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
