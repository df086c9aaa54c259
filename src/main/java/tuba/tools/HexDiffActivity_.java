/*
 * Handles the threading for the diff screen. runDiff's work is handed to BackgroundExecutor, while
 * showError, showDiffResult, showProgress and dismissProgress are posted to the main looper before
 * reaching HexDiffActivity. Layout setup follows the same notifier pattern as the other activities
 * and calls setupViews once the toolbar is found.
 */
package tuba.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tuba.tools.hexfull.R;

public final class HexDiffActivity_ extends HexDiffActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so setupViews and the
        // first browse start here.
        setContentView(R.layout.hex_diff_activity);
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar must be assigned before setupViews, which uses it for the title and action
        // bar.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        setupViews();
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
     * Bound to the main looper, so posts from the background diff thread land where views may be
     * touched.
     */
    private android.os.Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void showError(final String message, final boolean finish) {
        // Posting rather than calling keeps view and fragment work on the main thread, whichever
        // thread makes the call.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HexDiffActivity_.super.showError(message, finish);
            }
        });
    }

    @Override
    public void showDiffResult(final ArrayList patchData) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HexDiffActivity_.super.showDiffResult(patchData);
            }
        });
    }

    @Override
    public void runDiff() {
        // Inside the superclass runDiff, showProgress, then showDiffResult or showError, then
        // dismissProgress are posted in that order. The main looper runs them in that same order,
        // so the dialog exists before it is dismissed and the results appear before it goes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HexDiffActivity_.super.runDiff();
                } catch (final Throwable exception) {
                }
            }
        });
    }

    @Override
    public void dismissProgress() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HexDiffActivity_.super.dismissProgress();
            }
        });
    }

    @Override
    public void showProgress() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HexDiffActivity_.super.showProgress();
            }
        });
    }

}
