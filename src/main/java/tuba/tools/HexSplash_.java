/*
 * Prepares the splash screen. init_ creates the SplashHelper before super.onCreate, the splash
 * layout is set afterwards, and the layout notification finds processText and starts loadData.
 * loadData runs on BackgroundExecutor, while dismissSplash, showError and showMessage are posted
 * to the main looper. Calls to them from the background work therefore reach HexSplash on the
 * thread that owns the views.
 */
package tuba.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tuba.tools.prefs.SplashHelper;
import tuba.tools.hexfull.R;

public final class HexSplash_
    extends HexSplash
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.splash);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate, so it already exists when the superclass's onCreate runs.
        splashHelper = new SplashHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        processText = (TextView) hasViews.findViewById(R.id.process_text);
        // The view lookup comes first, so processText is set before the background load begins.
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Main-looper handler; its posts run in order, so messages and errors posted during loading
     * appear in the order they were sent.
     */
    private android.os.Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dismissSplash() {
        // Deferred through the handler, so it runs after any message posted earlier from the load.
        handler.post(new Runnable() {

            @Override
            public void run() {
                HexSplash_.super.dismissSplash();
            }
        });
    }

    @Override
    public void showError(final String error) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                HexSplash_.super.showError(error);
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                HexSplash_.super.showMessage(message);
            }
        });
    }

    @Override
    public void loadData() {
        // Runs the superclass loadData on a background thread with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HexSplash_.super.loadData();
                } catch (final Throwable exception) {
                }
            }
        });
    }

}
