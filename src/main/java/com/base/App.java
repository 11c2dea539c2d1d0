package com.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.base.util.AppManager;

/**
 * The application. Tells AppManager which activity is in front and which are gone.
 */
public class App extends Application {
    private static App instance;

    public static App instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so App.instance() is non-null for code that runs later. It stays null until
        // onCreate has run.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes AppManager's first choice in getTopActivity.
                AppManager.getInstance().setResumedActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the activity from the list and clears the resumed reference if it
                // pointed here.
                AppManager.getInstance().removeActivity(activity);
            }
        });
    }
}
