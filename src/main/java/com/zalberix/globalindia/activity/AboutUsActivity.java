package com.zalberix.globalindia.activity;

import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;

import com.zalberix.globalindia.R;

public class AboutUsActivity extends e {

    /**
     * The toolbar Up action behaves like the back button.
     */
    @Override
    public boolean h() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        a(myToolbar);
        // Shows the Up arrow in the toolbar set just above.
        g().b(true);
        g().a(true);
    }
}
