/*
 * Sends one uncached Volley string request per fetchPage call through the shared RequestManager
 * queue, then calls back the listener given at construction. On success the body arrives tagged
 * with the caller's page number; on failure a toast is shown before the error is passed on.
 */
package com.zalberix.globalindia.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalberix.globalindia.network.RequestManager;

public class PageLoader {

    Context context;
    PageLoadListener listener;

    public PageLoader(Context context, PageLoadListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * The page value is never sent to the server; it is only echoed back to onPageLoaded so the
     * listener can tell which request answered.
     */
    public void fetchPage(String url, int method, final int page){
        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onPageLoaded(response, page);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Server error..", Toast.LENGTH_LONG).show();
                        listener.onError(error);
                    }
                }
        );
        request.setShouldCache(false);
        // A 250000 ms timeout with zero retries and no backoff allows a single attempt that may
        // wait about four minutes before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                250000,
                0,
                0.0F));
        RequestManager.getInstance(context).
                addToRequestQueue(request);

    }

}
