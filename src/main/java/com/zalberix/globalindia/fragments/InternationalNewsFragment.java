/*
 * Shows posts in a swipe-to-refresh list. onCreateView reads the saved language flag, builds the
 * list and a PageLoader, and, when the device is connected, requests one of two feed URLs chosen
 * by that flag, tagged with loader id 2. The loader answers through onPageLoaded or onError, and
 * both clear the spinner and the refreshing state. Only an id-2 response is parsed into FeedEntry
 * items and bound to a new HomeFeedAdapter. A pull-down repeats the same request, and taps on rows
 * or share buttons open the detail or share screen with the current list and the tapped position.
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

public class InternationalNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemClickListener, PageLoadListener {

    private Activity activity;
    private Context context;
    private PageLoader feedLoader;
    /**
     * Each accepted response replaces this list. openDetails and openShare send this exact list
     * with the tapped index, so it must stay the same list that showItems bound.
     */
    private List<FeedEntry> items = new ArrayList<>();
    private HomeFeedAdapter adapter;
    private RecyclerView recyclerView;
    private PreferencesHelper prefs;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set by a pull-down and cleared in hideProgress. While it is true, onCreateView skips its own
     * first request.
     */
    private boolean refreshing;
    /**
     * Chooses which of the two feed URLs is requested.
     */
    private boolean englishLanguage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity and context are cached here. The view setup, loader, adapter and toasts use
        // them later.
        activity = getActivity();
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = new PreferencesHelper(context);
        // Read again on every view build, so a changed preference takes effect the next time the
        // view is created; false is passed as the default.
        englishLanguage = prefs.getValue("languageStatus", false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.circular_progress1);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.home_swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_blue_dark);
        swipeRefresh.setOnRefreshListener(this);
        // The fragment is the loader's listener, so results come back through onPageLoaded or
        // onError below.
        feedLoader = new PageLoader(context, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With no connection, no request is made and the progress bar is never shown. The list
        // stays empty until a pull-down succeeds.
        if (ConnectivityChecker.isConnected(context)) {
            if (!refreshing) {
                showProgress();
                if (!englishLanguage) {
                    // The last argument, 2, is the loader id passed back to onPageLoaded. It must
                    // match the check there, or the response is dropped.
                    feedLoader.fetchPage("http://feed-alpha.example/feeds/posts/default?alt=json", 0, 2);
                } else {
                    feedLoader.fetchPage("http://feed-bravo.example/feeds/posts/default?alt=json", 0, 2);
                }
            }
        } else {
            Toast.makeText(context, "Something went wrong: " +
                    "Check your internet connection or try back later", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Each response gets a new adapter instead of an update to the old one. The list is then
     * scrolled back to its first row.
     */
    private void showItems(List<FeedEntry> entries) {
        adapter = new HomeFeedAdapter(activity, context, entries, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Called on success, on failure and on an offline refresh, so neither the spinner nor the
     * pull-down indicator stays on. Clearing refreshing lets a rebuilt view make its first request
     * again.
     */
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        swipeRefresh.setRefreshing(false);
        refreshing = false;
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void openShare(int position) {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        // The list is cast to Serializable so it can travel as an intent extra. The receiving
        // screen gets the whole list and picks the entry by position.
        intent.putExtra("listHome", (Serializable) items);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void openDetails(int position) {
        Intent intent = new Intent(getActivity(), ContentDetailsActivity.class);
        intent.putExtra("listHome", (Serializable) items);
        intent.putExtra("position", position);
        // Tells the detail screen which fragment opened it, using this class's fixed tag string.
        intent.putExtra("isFrom", "deshVideshFragment");
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The three row areas open details and the three share buttons open sharing. Any other
        // view id does nothing.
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
        // The progress state is cleared before the id check, so a response for any loader id ends
        // the spinner.
        hideProgress();
        // only responses for this fragment's feed request are shown
        if (2 == loaderId) {
            // items is replaced before binding, so later taps index into the newly parsed list.
            items = FeedParser.parseFeed(response, context, false);
            showItems(items);
        }
    }

    @Override
    public void onRefresh() {
        // Sets the indicator and the refreshing flag, then requests the same URL choice and id 2
        // as the first load. When offline, it shows a toast and calls hideProgress so the
        // pull-down indicator stops.
        if (ConnectivityChecker.isConnected(context)) {
            swipeRefresh.setRefreshing(true);
            refreshing = true;
            if (!englishLanguage) {
                feedLoader.fetchPage("http://feed-alpha.example/feeds/posts/default?alt=json", 0, 2);
            } else {
                feedLoader.fetchPage("http://feed-bravo.example/feeds/posts/default?alt=json", 0, 2);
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
