package com.zalberix.globalindia.utils;

import android.content.Context;
import android.widget.Toast;

import com.a.a.a.i;
import com.a.a.d;
import com.a.a.o;
import com.a.a.t;
import com.zalberix.globalindia.network.RequestManager;

public class PageLoader {

    Context context;
    PageLoadListener listener;

    public PageLoader(Context context, PageLoadListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call enqueues one independent request; the page number is captured per call rather than
     * stored.
     */
    public void fetchPage(String url, int method, final int page){
        i request = new i(method, url,
                new o.b<String>() {
                    @Override
                    public void a(String response) {
                        listener.onPageLoaded(response, page);
                    }
                },
                new o.a() {
                    @Override
                    public void a(t error) {
                        // The generic toast is shown before the listener runs, so callers should
                        // not toast again on failure.
                        Toast.makeText(context, "Server error..", Toast.LENGTH_LONG).show();
                        listener.onError(error);
                    }
                }
        );
        request.a(false);
        RequestManager.getInstance(context).
                addToRequestQueue(request);
        // This configuration is applied only after the request is already queued.
        request.a(new d(
                250000,
                0,
                0.0F));

    }

}
