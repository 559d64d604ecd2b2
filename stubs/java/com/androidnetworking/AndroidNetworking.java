// Stand-in for Fast Android Networking (not on Maven Central): the entry point the app calls,
// AndroidNetworking.initialize(Context, OkHttpClient) (AnalyticsApplication). It keeps the client
// that every request of this stand-in (the Rx2AndroidNetworking builders) runs on.
package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {

    private static volatile OkHttpClient client;
    private static volatile Context appContext;

    private AndroidNetworking() {
    }

    /** Keeps the application context and the client that later requests are executed with. */
    public static void initialize(Context context, OkHttpClient okHttpClient) {
        appContext = context == null ? null : context.getApplicationContext();
        client = okHttpClient;
    }

    /**
     * Not called by the app: the client the requests run on, the one given to initialize or, when
     * initialize has not run, a default one made once.
     */
    public static OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (AndroidNetworking.class) {
                if (client == null) client = new OkHttpClient();
                c = client;
            }
        }
        return c;
    }
}
