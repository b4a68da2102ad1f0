/*
 * Shows the food feed in a swipe-to-refresh list and opens the detail or share screen for a tapped
 * entry. onCreate caches the activity and context, and onCreateView builds the list, reads the
 * language flag and starts the first fetch. A swipe calls onRefresh to fetch again. Replies arrive
 * through onPageLoaded or onError, and both clear the indicators. A reply with page id 5 is parsed
 * into the articles field, which the click handlers pass on with the tapped position.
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
 * The fragment itself listens for swipes, row taps and loader results, so these callbacks share
 * one set of fields.
 */
public class FoodFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, ItemClickListener,
		PageLoadListener {

	private Context context;
	private Activity activity;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * True only while a swipe-started fetch is running; onCreateView checks it before its own
	 * first fetch.
	 */
	private boolean loading;
	private HomeFeedAdapter adapter;
	private PageLoader feedLoader;
	/**
	 * Swapped for each newly parsed list rather than extended, so the positions in taps refer to
	 * the latest load.
	 */
	private List<FeedEntry> articles = new ArrayList<FeedEntry>();
	private PreferencesHelper prefs;
	/**
	 * Selects which of the two cooking feed URLs is used; it is read again on every view creation.
	 */
	private boolean isEnglish = false;

	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// The context comes from onCreate(), which runs earlier in the lifecycle.
		prefs = new PreferencesHelper(context);
		// When the preference is absent this is false, which selects the first URL.
		isEnglish = prefs.getValue("languageStatus", false);
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		//swipe layout
		swipeRefresh= (SwipeRefreshLayout) rootView.findViewById(R.id.home_swipeRefreshLayout);
		swipeRefresh.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,android.R.color.holo_blue_dark);
    	swipeRefresh.setOnRefreshListener( this);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.circular_progress1);
		// The fragment registers itself, so the fetch results reach onPageLoaded or onError.
		feedLoader = new PageLoader(context, this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// load feed

		if (ConnectivityChecker.isConnected(context)) {
			if (!loading) {
				showLoading();
				if (!isEnglish) {
					// The trailing 5 is the page id that onPageLoaded accepts; the two must change
					// together.
					feedLoader.fetchPage("http://cooking-a.example/feeds/posts/default?alt=json", 0,
							5);
				} else {
					feedLoader.fetchPage("http://cooking-b.example/feeds/posts/default?alt=json", 0,
							5);
				}

			}
		} else {
			// Offline there is no fetch and no spinner, so the list stays empty until a refresh
			// succeeds.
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
	 * Each load gets a new adapter and a scroll back to the first item, so the newest feed is
	 * shown from its start.
	 */
	private void showArticles(List<FeedEntry> articles) {
		adapter = new HomeFeedAdapter(activity, context, articles, this);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		recyclerView.scrollToPosition(0);
	}

	/**
	 * Common to the success, error and offline-refresh paths; swipeRefresh must already exist,
	 * which only holds after onCreateView.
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
	 * Called on the swipe gesture; raising loading keeps a rebuilt view from issuing a duplicate
	 * fetch.
	 */
	@Override
	public void onRefresh() {
		if (ConnectivityChecker.isConnected(context)) {

			swipeRefresh.setRefreshing(true);
			loading = true;
            if(!isEnglish){
            	  feedLoader.fetchPage("http://cooking-a.example/feeds/posts/default?alt=json", 0, 5);
            }else{
            	feedLoader.fetchPage("http://cooking-b.example/feeds/posts/default?alt=json", 0, 5);
            }
          
		} else {
			Toast.makeText(
					context,
					"Something went wrong: Check your internet connection or try back later",
					Toast.LENGTH_LONG).show();
			// Nothing will call back on this path, so the spinner that the swipe turned on is
			// turned off here.
			hideLoading();
		}

	}

	@Override
	public void onPageLoaded(String response, int pageId) {
		// Clearing happens before the id test, so any reply ends the loading state.
		hideLoading();

		if (5 == pageId) {
			// Called with false as the last argument, unlike HomeFragment; the parsed list becomes
			// the source for later taps.
			articles = FeedParser.parseFeed(response, context, false);
			showArticles(articles);
		}
	}

	@Override
	public void onError(VolleyError error) {
		// An error leaves the old list in place and shows nothing; it only stops the indicators.
		hideLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(View view, int position) {
		// Row ids open details and share ids open sharing for the same position; unknown ids fall
		// through unhandled.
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
		// The receiver gets the full list plus an index, not a single entry.
		i.putExtra("listHome", (Serializable) articles);
		i.putExtra("position", position);
		startActivity(i);
	}

	private void openDetails(int position) {
		Intent i = new Intent(getActivity(), ContentDetailsActivity.class);
		i.putExtra("listHome", (Serializable) articles);
		i.putExtra("position", position);
		// "isFrom" names this fragment for the details screen; sharing omits it.
		i.putExtra("isFrom", "foodFragment");
		startActivity(i);
	}

}
