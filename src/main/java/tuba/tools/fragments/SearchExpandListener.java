/*
 * Attaches the shared filter watcher to the search field while the search item is open, and
 * detaches it on close.
 */
package tuba.tools.fragments;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * The search field filters only while it is open; closing it shows the whole list again.
 */
class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    private final FileChooserFragment fragment;

    SearchExpandListener(FileChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        ((EditText) item.getActionView()).addTextChangedListener(fragment.textWatcher);
        // Returning true lets the item expand; false would keep it shut.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        EditText search = (EditText) item.getActionView();
        // Emptying the field while the watcher listens clears the filter.
        search.setText("");
        // Taking the watcher off means the next expand adds it once, not twice.
        search.removeTextChangedListener(fragment.textWatcher);
        return true;
    }
}
