package com.zalberix.globalindia.network;

import android.content.Context;

import com.a.a.a.a;
import com.a.a.a.c;
import com.a.a.a.g;
import com.a.a.a.j;
import com.a.a.m;
import com.a.a.n;

import java.io.File;

/**
 * Process-wide singleton holding one request queue with a disk cache.
 */
public class RequestManager {

    private static RequestManager instance;
    public static final String TAG = RequestManager.class.getSimpleName();
    private n requestQueue;
    private Context context;

    private RequestManager(Context context) {
        this.context = context;
        // Disk cache capped at 7 MiB: 1024 * 1024 * 7 = 7,340,032 bytes, kept under the app cache
        // directory.
        c cache = new c(getCacheDirectory(), 1024 * 1024 * 7);
        a network = new a(new g());
        requestQueue = new n(cache, network);
        // The queue is started here, so requests added later are processed without a further start
        // call.
        requestQueue.a();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the Context from the first
     * call is kept for the process lifetime.
     */
    public static synchronized RequestManager getInstance(Context context) {
        instance = instance == null ? new RequestManager(context) : instance;
        return instance;
    }

    private File getCacheDirectory() {
        return context.getCacheDir();
    }

    /**
     * Gets the request queue.
     *
     * @return the request queue.
     */
    public n getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = j.a(context);
        }
        return requestQueue;
    }

    /**
     * Adds the specified request to the global queue.
     *
     * @param request the request to be added to the queue.
     * @param <T>     the type of the request required.
     */
    public <T> void addToRequestQueue(m<T> request) {
        // Every request gets the same tag so all of them can be addressed as one group.
        request.a((Object) TAG);
        getRequestQueue().a(request);
    }

}
