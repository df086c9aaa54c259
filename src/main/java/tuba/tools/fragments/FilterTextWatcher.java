/*
 * Connects the search field to the list: each edit passes the whole text to the adapter's filter.
 */
package tuba.tools.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import tuba.tools.core.FileListAdapter;

/**
 * Filters the shown list by the text typed into the search field.
 */
class FilterTextWatcher implements TextWatcher {
    private final FileChooserFragment fragment;

    FilterTextWatcher(FileChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // There is no list yet when the first directory could not be read.
        FileListAdapter adapter = (FileListAdapter) fragment.getListAdapter();
        if (adapter != null) {
            // ArrayAdapter filters on a worker thread and then redraws the list, and a newer
            // request cancels a pending one, so only the last text takes effect.
            adapter.getFilter().filter(s);
        }
    }
}
