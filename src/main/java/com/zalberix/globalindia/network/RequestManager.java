package com.zalberix.globalindia.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

/**
 * Process-wide singleton holding one request queue with a disk cache.
 */
public class RequestManager {

    private static RequestManager instance;
    public static final String TAG = RequestManager.class.getSimpleName();
    private RequestQueue requestQueue;
    private Context context;

    private RequestManager(Context context) {
        this.context = context;
        // Disk cache capped at 7 MiB: 1024 * 1024 * 7 = 7,340,032 bytes, kept under the app cache
        // directory.
        DiskBasedCache cache = new DiskBasedCache(getCacheDirectory(), 1024 * 1024 * 7);
        BasicNetwork network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(cache, network);
        // The queue is started here, so requests added later are processed without a further start
        // call.
        requestQueue.start();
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
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Adds the specified request to the global queue.
     *
     * @param request the request to be added to the queue.
     * @param <T>     the type of the request required.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        // Every request gets the same tag so all of them can be addressed as one group.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

}
