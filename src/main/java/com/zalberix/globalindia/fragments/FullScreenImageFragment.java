/*
 * Shows the image of one news item full screen. newInstance stores a title and a list index in the
 * fragment arguments, and onCreate reads them back. onCreateView then uses Glide to load the first
 * link URL of the matching entry in HomeActivity's shared news list into the image view.
 */
package com.zalberix.globalindia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.activity.HomeActivity;

public class FullScreenImageFragment extends Fragment {

    private int position;
    private String title;

    /**
     * The index and title go into the arguments Bundle because the framework restores arguments
     * when it re-creates the fragment. A constructor parameter would be lost then.
     */
    public static FullScreenImageFragment newInstance(String title, int i) {
        FullScreenImageFragment myFragment = new FullScreenImageFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", i);
        args.putString("someTitle", title);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no "someInt" argument exists, position falls back to 0, the first entry of the shared
        // list.
        position = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.full_imageView);
        // When an entry has null or empty links, no Glide request is made and the image view keeps
        // what the layout gives it.
        if (HomeActivity.newsList.get(position).getLinks() != null) {
            if (HomeActivity.newsList.get(position).getLinks().size() > 0) {
                Glide.with(getContext()).load(HomeActivity.newsList.get(position).getLinks().get(0).getUrl())
                        .placeholder(R.drawable.gin).into(imageView);
            }
        }
        return view;
    }
}
