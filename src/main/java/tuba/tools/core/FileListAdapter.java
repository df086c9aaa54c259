/*
 * Backs the chooser's list with FileItems, each row being the platform's one-line text layout
 * filled from toString.
 */
package tuba.tools.core;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each item's name; ArrayAdapter's filter keeps the items whose name starts with the text.
 */
public class FileListAdapter extends ArrayAdapter<FileItem> {

    public FileListAdapter(Context context, List<FileItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
