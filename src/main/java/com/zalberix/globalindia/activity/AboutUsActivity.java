/*
 * Shows a fixed about screen whose toolbar serves as the action bar with an up arrow; tapping that
 * arrow runs onBackPressed, so it behaves exactly like the back key.
 */
package com.zalberix.globalindia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zalberix.globalindia.R;

public class AboutUsActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // These calls rely on setSupportActionBar having run first, which makes
        // getSupportActionBar return the toolbar-backed bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
