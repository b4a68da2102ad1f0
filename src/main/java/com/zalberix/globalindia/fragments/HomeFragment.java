/*
 * Shows the headline feed in a swipe-to-refresh list and opens the detail or share screen for a
 * tapped entry. onCreate caches the activity and context, and onCreateView sets up the views,
 * reads the language flag and starts the first fetch. A swipe calls onRefresh to fetch again. The
 * loader calls back onPageLoaded or onError, and both reset the indicators. A reply with page id 1
 * is parsed, with true as the parser's last argument, into the articles field that the click
 * handlers send along with the position.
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
 * Serves as refresh, click and page-load listener in one, so every callback works on the same
 * fields.
 */
public class HomeFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, ItemClickListener,
		PageLoadListener {

	private Context context;
	private Activity activity;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Raised only by onRefresh and cleared by hideLoading; onCreateView fetches only while it is
	 * false.
	 */
	private boolean loading;
	private HomeFeedAdapter adapter;
	private PageLoader feedLoader;
	/**
	 * Overwritten by each parsed response, so tapped positions refer to the most recent list.
	 */
	private List<FeedEntry> articles= new ArrayList<FeedEntry>();
	private PreferencesHelper prefs;
	/**
	 * Decides which headline URL is fetched; it is reloaded from preferences whenever the view is
	 * created.
	 */
	private  boolean isEnglish = false;
	@Override
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// Depends on the context set in onCreate(), which runs before this method.
		prefs = new PreferencesHelper(context);
		// Absent preference means false, which selects the first URL.
		isEnglish = prefs.getValue("languageStatus", false);
		recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
		//swipe layout
		swipeRefresh= (SwipeRefreshLayout)    rootView.findViewById(R.id.home_swipeRefreshLayout);
		swipeRefresh.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,android.R.color.holo_blue_dark);
    	swipeRefresh.setOnRefreshListener( this);
	    progressBar=(ProgressBar)rootView.findViewById(R.id.circular_progress1);
	    // The loader reports to this fragment through onPageLoaded or onError.
	    feedLoader=new PageLoader( context, this);
	    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);	
    	recyclerView.setLayoutManager( layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
	//load feed
        if(ConnectivityChecker.isConnected( context)){
        	if(!loading){
        		showLoading();
        		if(!isEnglish){
        	    // Page id 1 here must match the check in onPageLoaded, or the reply is dropped
        	    // after the spinner hides.
        	    feedLoader.fetchPage("http://headlines-a.example/feeds/posts/default?alt=json", 0, 1);
        		}else{
        			feedLoader.fetchPage("http://headlines-b.example/feeds/posts/default?alt=json",0, 1);
        		}
        	}
        }else{
        	// Without a connection no fetch or spinner starts, so the list stays empty until a
        	// refresh works.
        	Toast.makeText(context, "Something went wrong: Check your internet connection or try back later", Toast.LENGTH_LONG).show();
        	
        	}
		return rootView;

	}	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		activity=getActivity();
		context=getContext();
	}
	/**
	 * A new adapter is built per load and the list scrolls to position 0, so fresh headlines start
	 * at the top.
	 */
	private void showArticles(List<FeedEntry> articles) {		
		   adapter=new HomeFeedAdapter( activity, context, articles,this);
	        recyclerView. setAdapter(adapter);
	        adapter.notifyDataSetChanged();
	        recyclerView.scrollToPosition(0);
	}
	/**
	 * Reached from the success, error and offline-refresh paths; it needs swipeRefresh, so it must
	 * not run before onCreateView.
	 */
	private void hideLoading() {
		if(progressBar!=null){
		progressBar.setVisibility( View.INVISIBLE);
		}
		swipeRefresh.setRefreshing(false);
		loading=false;
		
	}
	private void showLoading() {
		if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
	
	}
	/**
	 * Fired by the swipe; loading is raised so that a rebuilt view mid-fetch does not fetch a
	 * second time.
	 */
	@Override	
	public void onRefresh() {
		
		if(ConnectivityChecker.isConnected( context)){
			
			swipeRefresh.setRefreshing(true);
		    loading=true;
		    if(!isEnglish){
		    	feedLoader.fetchPage("http://headlines-a.example/feeds/posts/default?alt=json", 0, 1);
		    }else{
		    	feedLoader.fetchPage("http://headlines-b.example/feeds/posts/default?alt=json", 0,  1);
		    }
	      
    	}else{
    		Toast.makeText(context, "Something went wrong: Check your internet connection or try back later", Toast.LENGTH_LONG).show();
    		// No callback follows on this path, so the spinner the swipe turned on is turned off
    		// here.
    		hideLoading();
    	}
		
	}
	
	@Override
	public void onPageLoaded(String response, int pageId) {
		   // Called before the id check, so a reply for any page ends the loading state.
		   hideLoading();	     	
		    
		    if(1 == pageId) {
		        // Unlike the category fragments, this passes true to the parser; the result
		        // becomes the list that taps index into.
		        articles=FeedParser.parseFeed(response,  context,true);		      
		    	showArticles(articles);
		    
		    }
		
	}
	@Override
	public void onError(com.android.volley.VolleyError error) {
		// Errors only stop the indicators, leaving any earlier list visible without a message.
		hideLoading();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(View view, int position) {
		
		// Each of the three row ids opens details and each share id opens sharing, for the same
		// position; other ids are ignored.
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
		Intent i=new Intent( getActivity(),ShareActivity.class);
		// The list travels whole with the index, so the share screen selects the entry itself.
		i.putExtra("listHome",(Serializable)articles);
		i.putExtra("position",position);
		startActivity(i);
	}
	
	private void openDetails(int position) {	
		Intent i=new Intent( getActivity(),ContentDetailsActivity.class);
		i.putExtra("listHome",(Serializable)articles);
		i.putExtra("position",position);
		// Only the details path tags its source, here as "homeFragment".
		i.putExtra("isFrom","homeFragment");
		startActivity(i);		
	}
	
}
