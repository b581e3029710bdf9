/*
 * Sets up process-wide state once when the application starts, and exposes two static accessors
 * that other classes use. onCreate stores the application context, makes Turkish the default
 * locale, initialises the ActiveAndroid database, installs a shared Picasso instance with an
 * OkHttp disk cache, and subscribes to the messaging topic "fcm".
 */
package com.dormeno.semerkandkitaplik;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class App extends Application {
    /**
     * Set only in onCreate, so getContext returns null if called before the Application is
     * created.
     */
    private static Context mContext;
    private String DATABASE_NAME = "database.db";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Locale locale = new Locale("tr", "TR");
        // Locale-sensitive formatting follows this default, so DecimalFormat output uses a comma
        // separator: 37.5 formats as "37,5".
        Locale.setDefault(locale);
        Configuration configuration = new Configuration.Builder(this)
                .setDatabaseName(DATABASE_NAME)
                .create();
        ActiveAndroid.initialize(configuration);
        Picasso.Builder builder = new Picasso.Builder(this);
        // The second argument is the disk cache size limit in bytes.
        builder.downloader(new OkHttpDownloader(this, Integer.MAX_VALUE));
        Picasso built = builder.build();
        built.setIndicatorsEnabled(false);
        built.setLoggingEnabled(true);
        // Later Picasso.with or get calls return this configured instance.
        Picasso.setSingletonInstance(built);
        FirebaseMessaging.getInstance().subscribeToTopic("fcm");
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getWebServiceUrl() {
        // Reads the "webservice.url" system property and falls back to the default when it is
        // unset; callers prepend this to relative paths such as image URLs.
        return System.getProperty("webservice.url", "http://books.example");
    }
}
