/*
 * Subclass of the hex table fragment that injects preferences and the app instance, binds its
 * views through the AndroidAnnotations notifier, and moves applyCharset onto the main thread.
 * onCreate installs this instance's notifier while init_ registers the fragment on it, then
 * restores the previous one. onCreateView keeps the root view, inflating hex_table_fragment if the
 * base returns none. onViewCreated notifies, which runs onViewChanged to assign every view field,
 * attach listeners and call initViews. findViewById searches that kept root, so lookups return
 * null before the view exists and after onDestroyView.
 */
package tuba.tools.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tuba.tools.HexApp_;
import tuba.tools.hexfull.R;
import tuba.tools.prefs.SplashHelper;
import tuba.tools.ui.HexTable;
import tuba.tools.ui.HexView;

public final class HexTableFragment_
    extends HexTableFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy used by findViewById; null whenever no view exists.
     */
    private View contentView_;
    /**
     * Bound to the main looper so posted work runs on the UI thread whatever thread calls
     * applyCharset.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view; the default layout is only inflated when it
        // returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.hex_table_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown so lookups during and after destruction return null,
        // not detached views.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HexTableFragmentBuilder builder() {
        return new HexTableFragmentBuilder();
    }

    // runs the base implementation on the main thread
    @Override
    public void applyCharset(final String charset) {
        // The call returns before the charset is applied; even when called on the main thread the
        // work waits for a later pass of the loop.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Calls the base implementation directly so the work is not posted again through
                // this override.
                HexTableFragment_.super.applyCharset(charset);
            }
        });
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before the base onCreate runs, so the base class can use preferences and app
        // there.
        preferences = new SplashHelper(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = HexApp_.getInstance();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null for an id absent from the layout, and only the buttons below
        // are null-checked before use.
        editBlock = hasViews.findViewById(R.id.edit_block);
        shortButton = ((RadioButton) hasViews.findViewById(R.id.button_short));
        capacityModeSelector = ((RadioGroup) hasViews.findViewById(R.id.capacity_mode_selector));
        addressTextView = ((EditText) hasViews.findViewById(R.id.address_text_view));
        decButton = ((RadioButton) hasViews.findViewById(R.id.button_dec));
        asciiButton = ((RadioButton) hasViews.findViewById(R.id.button_ascii));
        backByteButton = ((ImageView) hasViews.findViewById(R.id.backByteButton));
        leButton = ((RadioButton) hasViews.findViewById(R.id.button_le));
        editField = ((EditText) hasViews.findViewById(R.id.edit_edit));
        beButton = ((RadioButton) hasViews.findViewById(R.id.button_be));
        endianModeSelector = ((RadioGroup) hasViews.findViewById(R.id.endian_mode_selector));
        hexTable = ((HexTable) hasViews.findViewById(R.id.hex_table));
        pager = ((ViewPager) hasViews.findViewById(R.id.pager));
        hexView = ((HexView) hasViews.findViewById(R.id.hex_view));
        selectionBasement = hasViews.findViewById(R.id.selection_basement);
        intButton = ((RadioButton) hasViews.findViewById(R.id.button_int));
        wrapButton = hasViews.findViewById(R.id.wrap_button);
        byteButton = ((RadioButton) hasViews.findViewById(R.id.button_byte));
        selectFrom = ((EditText) hasViews.findViewById(R.id.select_from));
        hexButton = ((RadioButton) hasViews.findViewById(R.id.button_hex));
        selectTo = ((EditText) hasViews.findViewById(R.id.select_to));
        forwardByteButton = ((ImageView) hasViews.findViewById(R.id.forwardByteButton));
        editModeSelector = ((RadioGroup) hasViews.findViewById(R.id.edit_mode_selector));
        if (wrapButton!= null) {
            wrapButton.setOnClickListener(new WrapClickListener(this));
        }
        if (backByteButton!= null) {
            backByteButton.setOnClickListener(new BackByteClickListener(this));
        }
        if (forwardByteButton!= null) {
            forwardByteButton.setOnClickListener(new ForwardByteClickListener(this));
        }
        // Same view as editField, looked up again as a TextView so the watcher receives it.
        TextView view_edit = ((TextView) hasViews.findViewById(R.id.edit_edit));
        if (view_edit!= null) {
            view_edit.addTextChangedListener(new EditTextWatcher(this, view_edit));
        }
        // Runs only after every field above has been assigned.
        initViews();
    }

}
