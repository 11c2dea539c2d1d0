package com.base.util;

import android.app.Activity;

import com.base.util.compat.LifeCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that BaseActivity adds, and the last resumed one (App reports it).
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    /**
     * Strong references, in the order they were added. An activity stays here until removeActivity
     * or AppExit drops it.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * A weak reference, so the resumed activity is not kept alive by this field.
     */
    private WeakReference<Activity> resumed;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so adding an activity twice keeps its first position.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    public void setResumedActivity(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    /**
     * The activity in front: the last resumed one while it is alive, else the last added one
     * that is alive, else the last added one (null when none was added).
     */
    public Activity getTopActivity() {
        Activity activity = resumed == null ? null : resumed.get();
        if (LifeCompat.isAlive(activity)) {
            return activity;
        }
        // Searches newest first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (LifeCompat.isAlive(activities.get(i))) {
                return activities.get(i);
            }
        }
        // Every tracked activity is finishing or destroyed. The newest one is still returned
        // rather than null.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every tracked activity. The process is left running (no System.exit).
     */
    public void AppExit() {
        // Iterates over a copy, so removeActivity calls made while finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once. The later destroy callbacks then find nothing to remove.
        activities.clear();
    }
}
