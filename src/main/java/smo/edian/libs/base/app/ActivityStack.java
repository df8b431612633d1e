/*
 * Tracks live activities in one shared list, in the order they were added, with every method
 * holding the instance lock. Callers add an activity on create and remove it on destroy. Lookups
 * skip activities that are already finishing, and clear finishes every activity before emptying
 * the list.
 */
package smo.edian.libs.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive between their onCreate and onDestroy, oldest first.
 */
public class ActivityStack {

    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) instance = new ActivityStack();
        return instance;
    }

    public synchronized void add(Activity activity) {
        // A null activity, or one already present, is ignored, so adding twice keeps a single
        // entry at its first position.
        if (activity != null && !activities.contains(activity)) activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest activity that is not finishing, or null.
     */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    public synchronized boolean contains(Class<?> cls) {
        for (Activity activity : activities) {
            // The class is compared with ==, so an instance of a subclass of cls does not match.
            if (activity.getClass() == cls && !activity.isFinishing()) return true;
        }
        return false;
    }

    /**
     * Finishes every activity and forgets them.
     */
    public synchronized void clear() {
        // Loops over a copy, so the loop is unaffected if the list changes while finish runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
