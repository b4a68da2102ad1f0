/*
 * Displays one section image full screen in a zoomable TouchImageView, taking the entry at the
 * "PIC_NAME_POSITION" extra from the static HomeActivity.newsList.
 */
package com.zalberix.globalindia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.utils.TouchImageView;

public class FullScreenImageActivity extends Activity {

    private TouchImageView imageView;
    private int picPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_full_screen_image);
        imageView = (TouchImageView) findViewById(R.id.full_imageView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The image is loaded in onResume, not onCreate, so it is requested again each time the
        // activity returns to the foreground.
        Intent intent = getIntent();
        picPosition = intent.getIntExtra("PIC_NAME_POSITION", 0);

        // With a null or empty shared list nothing is loaded and the view stays blank; otherwise
        // the entry's first link URL is shown, with place_holder_image while it loads.
        if(HomeActivity.newsList!=null && HomeActivity.newsList.size()>0){
            Glide.with(this)
                    .load(HomeActivity.newsList.get(picPosition).getLinks().get(0).getUrl())
                    .placeholder(R.drawable.place_holder_image)
                    .into(imageView);
        }

    }
}
