/*
 * Final subclass of the base settings fragment that supplies preferences and exposes view lookup
 * over its root view. onCreate installs this instance's notifier around init_ and the base
 * onCreate, then restores the previous one. onCreateView keeps the base class's view for
 * findViewById and onDestroyView clears it. onViewCreated then notifies this instance's notifier.
 */
package tuba.tools.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tuba.tools.prefs.SplashHelper;

public final class SettingsFragment
    extends BaseSettingsFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Returns a fresh builder on each call.
     */
    public static SettingsFragmentBuilder newBuilder() {
        return new SettingsFragmentBuilder();
    }

    @Override
    public View findViewById(int id) {
        // Null before the view is created or after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Set before the base onCreate, so the base class can read preferences there.
        preferences = new SplashHelper(getActivity());
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
