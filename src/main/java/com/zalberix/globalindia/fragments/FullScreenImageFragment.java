package com.zalberix.globalindia.fragments;

import android.os.Bundle;
import android.support.v4.app.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.e_2;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.model.ImageLink;

public class FullScreenImageFragment extends i {

    private int position;
    private String title;

    /**
     * The index i is stored under "someInt" and later used to pick an entry of
     * HomeActivity.newsList, so it must be a valid index into that list when the view is built.
     * The title goes under "someTitle" and is only kept in a field.
     */
    public static FullScreenImageFragment newInstance(String title, int i) {
        FullScreenImageFragment myFragment = new FullScreenImageFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", i);
        args.putString("someTitle", title);
        myFragment.g(args);

        return myFragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // A missing "someInt" falls back to 0, which shows the first news entry.
        position = h().getInt("someInt", 0);
        title = h().getString("someTitle");
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.full_imageView);
        // Only the first image of the entry is loaded. A null or empty image list leaves the view
        // without an image, and R.drawable.gin is shown until the load finishes.
        if (HomeActivity.newsList.get(position).getImages() != null) {
            if (HomeActivity.newsList.get(position).getImages().size() > 0) {
                e_2.b(j()).a(((ImageLink) HomeActivity.newsList.get(position).getImages().get(0)).getUrl())
                        .a(R.drawable.gin).a(imageView);
            }
        }
        return view;
    }
}
