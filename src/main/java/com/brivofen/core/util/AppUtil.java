package com.brivofen.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide helpers.
 */
public class AppUtil {
    private static final AppManager sAppManager = new AppManager();

    /**
     * The stack of open screens.
     */
    public static AppManager getAppManager() {
        return sAppManager;
    }

    /**
     * Open activities in the order they were created; the last one is the newest.
     */
    public static class AppManager {
        private final List<Activity> mActivities = new ArrayList<>();

        public synchronized void addActivity(Activity activity) {
            mActivities.add(activity);
        }

        public synchronized void removeActivity(Activity activity) {
            mActivities.remove(activity);
        }

        /**
         * Finishes every activity but the newest and drops them from the stack.
         */
        public synchronized void finishALLExceptLastActivity() {
            int size = mActivities.size();
            if (size <= 1) {
                return;
            }
            List<Activity> older = new ArrayList<>(mActivities.subList(0, size - 1));
            mActivities.removeAll(older);
            for (Activity activity : older) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
