/*
 * Application that keeps one analytics object in a static field, built lazily from
 * R.xml.global_tracker, and forwards screens, events, timings and exceptions to it.
 */
package tuba.tools;

import android.app.Application;

import tuba.tools.hexfull.R;

public class HexApp extends Application {

    private static com.google.android.gms.analytics.q tracker = null;

    /**
     * Builds the object at most once per process. onCreate calls this, and the send methods rely
     * on that call because they read the field directly and never call getTracker.
     */
    public com.google.android.gms.analytics.q getTracker() {
        if (tracker == null) {
            tracker = com.google.android.gms.analytics.f.a(this).a(R.xml.global_tracker);
        }
        return tracker;
    }

    public void sendException(Exception ex) {
        tracker.a(new com.google.android.gms.analytics.l()
                .a(new com.google.android.gms.analytics.p(this, null).a(Thread.currentThread().getName(), ex))
                .a(false).a());
    }

    public void sendScreen(String name) {
        tracker.a(name);
        tracker.a(new com.google.android.gms.analytics.j().a());
    }

    public void sendEvent(String category, String action, String label) {
        tracker.a((new com.google.android.gms.analytics.k())
                .a(category)
                .b(action)
                .c(label).a());
    }
    public void sendTiming(String category,String name, String label, long time) {
        com.google.android.gms.analytics.n timing = new com.google.android.gms.analytics.n().b(category)
                .a(time).a(name);
        // The label is optional; when it is null it is simply not set on the timing.
        if(null!=label)
            timing.c(label);
        tracker.a(timing.a());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a.a.a.a.f.a(this, new com.a.a.h());
        getTracker();
    }
}
