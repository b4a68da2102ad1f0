package com.zalberix.globalindia.utils;

import android.view.View;

/**
 * Rows share this one callback and are told apart by the view passed in.
 */
public interface ItemClickListener {

    /**
     * view is the tapped row area or share button; position is the row's adapter position.
     */
    public void onItemClick(View view, int position);

}
