/*
 * Application subclass that holds process-wide statics: a context, the singleton instance, the
 * latest location fix and an image cache directory. attachBaseContext runs before onCreate; it
 * wraps the base context through LocaleHelper and starts ACRA. onCreate then records the instance,
 * sets up AppPreference and Sugar ORM, and registers an activity-lifecycle listener whose
 * callbacks are all empty. getInstance, getAppContext and getAppResources depend on instance,
 * which stays null until onCreate has run.
 */
package com.pk.gov.pitb.navttc.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;
import com.pk.gov.pitb.navttc.helper.LocaleHelper;
import com.pk.gov.pitb.navttc.network.RestClient;
import com.pk.gov.pitb.navttc.utility.AppFolders;
import com.pk.gov.pitb.navttc.utility.AppPreference;

import java.io.File;

import org.acra.ACRA;

public class Navttc extends Application {

    public static final String TAG = "Navttc";

    /**
     * Set first to the raw base context in attachBaseContext, then replaced by the application
     * context in onCreate.
     */
    public static Context context;
    private static Navttc instance;
    private static RestClient restClient;
    private static RestClient restClientHeader;

    public static Location mCurrentLocation;

    /**
     * Gives latitude and longitude joined by a comma, so a fix at 31.5 and 74.3 yields
     * "31.5,74.3"; with no fix yet it returns an empty string.
     */
    public static String getLocation() {
        if (mCurrentLocation != null) {
            return mCurrentLocation.getLatitude() + "," + mCurrentLocation.getLongitude();
        } else {
            return "";
        }
    }

    /**
     * Set in onCreate from AppFolders.getImageFilePath and replaced by initAqueryCacheLocation;
     * getAQCacheDir returns whichever value was written last.
     */
    private static File cacheDir;

    @Override
    public void onCreate() {
        super.onCreate();
        Navttc.context = getApplicationContext();

        cacheDir = AppFolders.getImageFilePath();


        AppPreference.setInstance(this);
        instance = this;

        SugarContext.init(this);

        setLanguage();

    }

    @Override
    protected void attachBaseContext(Context base) {
        Navttc.context = base;
        // The base context is wrapped by LocaleHelper before the superclass stores it, so
        // resources resolve through the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(base, ""));
        // The following line triggers the initialization of ACRA
        ACRA.init(this);
    }

    public static Navttc getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // The Application is itself a Context, so the instance is returned as is, and the result
        // is null before onCreate.
        return instance;
    }

    public static Resources getAppResources() {
        // Throws a NullPointerException if called before onCreate has set instance.
        return instance.getResources();
    }

    /**
     * Only registers the lifecycle listener and does not change the locale itself.
     */
    public void setLanguage() {
        setupActivityListener();
    }

    private void initializeRestClient() {
        restClient = new RestClient();
    }

    public static RestClient getRestClient() {
        return restClient;
    }

    private void initializeRestClientWithHeader() {
        restClientHeader = new RestClient(true);
    }


    private void initImageLoader() {
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB limit for both the memory cache and the
        // disc cache; cacheDir must already be set, or the disc cache gets a null directory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(52428800)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(52428800)
                .build();
        ImageLoader.getInstance().init(config);

        // mkdirs also creates missing parent folders, so after the first block the second folder
        // already exists.
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.punjab.election.monitoring.system/.files/.images/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.punjab.election.monitoring.system/.files/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

    }

    private void initAQuery() {
        // Caps concurrent AQuery network calls at 8 and limits cached bitmaps to 400 × 400 =
        // 160000 pixels each.
        AjaxCallback.setNetworkLimit(8);
        BitmapAjaxCallback.setIconCacheLimit(20);
        BitmapAjaxCallback.setCacheLimit(160);
        BitmapAjaxCallback.setPixelLimit(400 * 400);
        BitmapAjaxCallback.setMaxPixelLimit(8000000);// 8 megapixels
    }

    private void initAqueryCacheLocation() {
        cacheDir = new File(AppFolders.getRootPath());
        AQUtility.setCacheDir(cacheDir);
    }

    public static File getAQCacheDir() {
        return cacheDir;
    }

    private void createDirectory(String dirPath) {
        File dir = new File(dirPath);
        // The result of mkdirs is ignored, so a folder that could not be created goes unreported.
        dir.mkdirs();
    }


    private void setupActivityListener() {
        // Every callback is empty, so registering this listener has no effect on activity
        // behaviour.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

}
