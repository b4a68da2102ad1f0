/*
 * Shows one category's article feed in a swipe-to-refresh list and opens the detail or share
 * screen for a tapped entry. onCreate caches the activity and context, and onCreateView builds the
 * views, reads the stored language flag and starts the first fetch. onRefresh repeats that fetch
 * on a swipe. The loader reports back through onPageLoaded or onError, and both clear the progress
 * indicators. A matching response is parsed into the articles field, which the click handlers
 * later send, whole, together with the tapped position.
 */
package com.zalberix.globalindia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zalberix.globalindia.network.ConnectivityChecker;
import com.zalberix.globalindia.network.FeedParser;
import com.zalberix.globalindia.prefs.PreferencesHelper;
import com.zalberix.globalindia.utils.ItemClickListener;
import com.zalberix.globalindia.utils.PageLoadListener;
import com.zalberix.globalindia.utils.PageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, click and page-load listener, so one instance receives the swipe, the
 * row taps and the loader's callbacks.
 */
public class BollywoodFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, ItemClickListener,
		PageLoadListener {

	private Context context;
	private Activity activity;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * True only from the moment onRefresh starts a fetch until hideLoading runs; onCreateView
	 * skips its first fetch while it is set.
	 */
	private boolean loading;
	private HomeFeedAdapter adapter;
	private PageLoader feedLoader;
	/**
	 * Starts empty and is replaced, not appended to, by each parsed response, so clicks always
	 * index into the latest list.
	 */
	private List<FeedEntry> articles = new ArrayList<FeedEntry>();
	private PreferencesHelper prefs;
	/**
	 * Picks which of the two feed URLs is fetched; it is re-read each time the view is built, so a
	 * changed setting applies on the next rebuild.
	 */
	private boolean isEnglish = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);

		// The context was set in onCreate(), which runs before onCreateView, so the helper gets a
		// non-null context here.
		prefs = new PreferencesHelper(context);
		// A missing preference defaults to false, which selects the first URL.
		isEnglish = prefs.getValue("languageStatus", false);

		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.recyclerView);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.circular_progress1);
		// The fragment passes itself as listener, so results come back through onPageLoaded or
		// onError.
		feedLoader = new PageLoader(context, this);
		//swipe layout
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.home_swipeRefreshLayout);
		swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
				android.R.color.holo_green_dark, android.R.color.holo_blue_dark);
		swipeRefresh.setOnRefreshListener(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// load feed

		if (ConnectivityChecker.isConnected(context)) {
			if (!loading) {
				showLoading();
				// onPageLoaded acts only on pageId 6, so the last argument here must match that
				// check.
				if(!isEnglish){
					feedLoader
					.fetchPage("http://film-news-a.example/feeds/posts/default?alt=json", 0, 6);
				}else{
					feedLoader
					.fetchPage("http://film-news-b.example/feeds/posts/default?alt=json", 0, 6);
				}
				
			}
		} else {
			// Offline, no fetch starts and showLoading is not called, so the list stays empty
			// until a later refresh succeeds.
			Toast.makeText(
					context,
					"Something went wrong: Check your internet connection or try back later",
					Toast.LENGTH_LONG).show();

		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		activity = getActivity();
		context = getContext();
	}

	/**
	 * Builds a new adapter over the given list on every load instead of updating the old one, then
	 * jumps to the top so a refreshed feed starts at its first entry.
	 */
	private void showArticles(List<FeedEntry> articles) {
		adapter = new HomeFeedAdapter(activity, context, articles, this);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		recyclerView.scrollToPosition(0);
	}

	/**
	 * Shared by the success, error and offline-refresh paths; INVISIBLE keeps the bar's layout
	 * space. swipeRefresh is used unchecked, so this must only run after onCreateView.
	 */
	private void hideLoading() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		swipeRefresh.setRefreshing(false);
		loading = false;
	}

	private void showLoading() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Triggered by the swipe gesture; setting loading here stops a view rebuild during the fetch
	 * from starting a second one.
	 */
	@Override
	public void onRefresh() {
		if (ConnectivityChecker.isConnected(context)) {

			swipeRefresh.setRefreshing(true);
			loading = true;
            if(!isEnglish){
            	feedLoader
				.fetchPage("http://film-news-a.example/feeds/posts/default?alt=json", 0, 6);
            }else{
            	feedLoader
				.fetchPage("http://film-news-b.example/feeds/posts/default?alt=json", 0, 6);
            }
			
		} else {
			Toast.makeText(
					context,
					"Something went wrong: Check your internet connection or try back later",
					Toast.LENGTH_LONG).show();
			// No callback will arrive on this path, so the spinner the swipe started is stopped
			// here.
			hideLoading();
		}
	}

	@Override
	public void onPageLoaded(String response, int pageId) {
		// The indicators are cleared before the id check, so a response for any page ends the
		// loading state.
		hideLoading();
		if (6 == pageId) {
			// The last argument is false here, while HomeFragment passes true; the result replaces
			// the field that the click handlers read.
			articles = FeedParser.parseFeed(response, context, false);
			showArticles(articles);
		}
	}

	@Override
	public void onError(VolleyError error) {
		hideLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The three row ids open details and the three share ids open sharing, all for the same
	 * position; any other view id is ignored.
	 */
	@Override
	public void onItemClick(View view, int position) {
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

	private void openShare(int position) {

		Intent i = new Intent(getActivity(), ShareActivity.class);
		// The cast selects the Serializable putExtra overload, so the receiver gets the whole list
		// plus an index rather than a single entry.
		i.putExtra("listHome", (Serializable) articles);
		i.putExtra("position", position);
		startActivity(i);
	}

	private void openDetails(int position) {
		Intent i = new Intent(getActivity(), ContentDetailsActivity.class);
		i.putExtra("listHome", (Serializable) articles);
		i.putExtra("position", position);
		// The "isFrom" tag tells the details screen which fragment opened it; the share path sends
		// no such tag.
		i.putExtra("isFrom", "bollywoodFragment");
		startActivity(i);
	}
}
