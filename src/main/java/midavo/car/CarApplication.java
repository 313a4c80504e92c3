/*
 * Keeps the one Application object in a static field, set in onCreate, so code without a Context
 * can reach the app context through getContext(). Activities add themselves with addActivity, and
 * exit() walks that list to finish each one, then empties it.
 */
package midavo.car;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives the app-wide context to the utilities and keeps the opened activities so
 * that exit() can close them all.
 */
public class CarApplication extends Application {
    private static CarApplication instance;
    private final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CarApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** Finishes every kept activity other than the caller, which finishes itself. */
    public void exit(Activity caller) {
        for (Activity activity : activityList) {
            if (activity != caller && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptying the list drops the finished activities, so a later exit() does not touch them
        // again.
        activityList.clear();
    }
}
