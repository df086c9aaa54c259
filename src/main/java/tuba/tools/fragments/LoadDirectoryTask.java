/*
 * Reads one directory for the chooser: doInBackground lists, sorts and wraps the files, and
 * onPostExecute installs the list on the main thread. The fragment's entries, adapter,
 * currentPath, path label and saved lastPath are all set together in that step.
 */
package tuba.tools.fragments;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import tuba.tools.core.FileItem;
import tuba.tools.core.FileListAdapter;
import tuba.tools.hexfull.R;

/**
 * Lists a directory off the main thread. The fragment changes only once the listing is read, so a
 * directory that can't be read leaves the shown list as it was.
 */
class LoadDirectoryTask extends AsyncTask<String, Void, ArrayList<FileItem>> {
    private final FileChooserFragment fragment;
    private String path;

    LoadDirectoryTask(FileChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<FileItem> doInBackground(String... params) {
        File dir = new File(params[0]);
        // Kept in a field because onPostExecute gets only the items; AsyncTask runs it after this
        // method returns.
        path = dir.getAbsolutePath();
        File[] files = dir.listFiles();
        // listFiles gives null for a path that isn't a readable directory.
        if (files == null) {
            return null;
        }
        // Directories first, then by name.
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        ArrayList<FileItem> items = new ArrayList<>();
        // The root has no parent, so it gets no ".." row; otherwise that row comes first, above
        // the directories.
        if (dir.getParentFile() != null) {
            items.add(new FileItem(dir.getParentFile(), true));
        }
        for (File file : files) {
            items.add(new FileItem(file, false));
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<FileItem> items) {
        if (items == null) {
            Toast.makeText(fragment.getActivity(), R.string.cant_read_directory, Toast.LENGTH_LONG).show();
            return;
        }
        fragment.entries = items;
        fragment.setListAdapter(new FileListAdapter(fragment.getActivity(), items));
        fragment.currentPath = path;
        fragment.pathView.setText(" > " + path);
        fragment.preferences.lastPath().put(path);
    }
}
