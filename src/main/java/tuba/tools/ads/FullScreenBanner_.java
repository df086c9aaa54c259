/*
 * Subclass of the banner activity that fills its fields from intent extras and binds its views
 * through the AndroidAnnotations view-change notifier. onCreate swaps in this instance's notifier
 * so init_ registers this activity on it and copies extras into fields, then runs the base
 * onCreate and restores the previous notifier. The later setContentView call fires
 * notifyViewChanged, which reaches onViewChanged; that looks up the views, attaches click
 * listeners and finally calls initViews. setIntent re-reads the extras so a new intent updates the
 * fields.
 */
package tuba.tools.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tuba.tools.hexfull.R;

public final class FullScreenBanner_
    extends FullScreenBanner
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this one must be
        // installed first and the previous one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the setContentView override below still notifies
        // this instance's own notifier, which triggers onViewChanged.
        setContentView(R.layout.ad_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each field is only overwritten when its key is present, so an intent without "text"
            // keeps the previously injected text.
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("text")) {
                text = extras_.getString("text");
            }
            if (extras_.containsKey("image")) {
                imageUrl = extras_.getString("image");
            }
            if (extras_.containsKey("pack")) {
                packageName = extras_.getString("pack");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        logoView = ((ImageView) hasViews.findViewById(R.id.logo));
        // The close view is not kept in a field; it only receives a listener.
        View view_close = hasViews.findViewById(R.id.close);
        if (view_close != null) {
            view_close.setOnClickListener(new CloseClickListener(this));
        }
        if (logoView!= null) {
            logoView.setOnClickListener(new LogoClickListener(this));
        }
        if (titleView!= null) {
            titleView.setOnClickListener(new TitleClickListener(this));
        }
        // Called after every lookup, with views missing from the layout left null and given no
        // listener.
        initViews();
    }

}
