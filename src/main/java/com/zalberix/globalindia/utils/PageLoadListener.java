/*
 * Receives a fetched page's body with its page number, or the request's error.
 */
package com.zalberix.globalindia.utils;

import com.android.volley.VolleyError;

public interface PageLoadListener {

    public void onPageLoaded(String response, int page);
    public void onError(VolleyError error);

}
