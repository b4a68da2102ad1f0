/*
 * Shows a single feed entry's title, body and, when the entry has links, the image from its first
 * link, chosen from a list by index. newInstance puts the index, a title and the list into the
 * arguments bundle; onCreate reads them back, and onCreateView renders the entry at that index.
 */
package com.zalberix.globalindia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.model.FeedEntry;

import java.util.ArrayList;

public class ContentDetailsFragment  extends Fragment{
	
	    private String title;
	    private int position;
	    private ArrayList<FeedEntry> articles;
	    
	/**
	 * The list is stored as Serializable in the arguments, so a recreated fragment gets the same
	 * data back.
	 */
	public static ContentDetailsFragment newInstance(String title,int position,ArrayList<FeedEntry> articles) {
	    ContentDetailsFragment contentDetailsFragment = new ContentDetailsFragment();
	        Bundle bundle = new Bundle();
	        bundle.putInt("someInt", position);
	        bundle.putString("someTitle", title);
	        bundle.putSerializable("homeList", articles);
	        contentDetailsFragment.setArguments(bundle);
	        return contentDetailsFragment;
	    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A missing index defaults to 0, the first entry; a missing list would fail in
        // onCreateView.
        position = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        articles = (ArrayList<FeedEntry>) getArguments().getSerializable("homeList");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_content_details, container, false); 
		TextView title =  (TextView) v.findViewById(R.id.home_title);
		ImageView featureImage = (ImageView) v.findViewById(R.id.image_home);
        
		title.setText(articles.get(position).getTitle());
        TextView story = (TextView) v.findViewById(R.id.home_story);
		story.setText(articles.get(position).getBody());

        // With no links, the image view keeps its layout state; otherwise Glide shows the
        // placeholder until the first link's URL has loaded.
        if (articles.get(position).getLinks() != null && articles.get(position).getLinks().size() > 0){
			Glide.with(getContext())
           .load(articles.get(position).getLinks().get(0).getUrl()).placeholder(R.drawable.gin).into(featureImage);}

		return  v;
	}
}
