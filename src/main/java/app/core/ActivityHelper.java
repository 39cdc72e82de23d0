package app.core;

/**
 * A deferred step of an activity, run from the main queue by TaskDispatcher kind 2.
 */
public interface ActivityHelper {
    void run();

    static void handle(ActivityHelper helper) {
        helper.run();
    }
}
