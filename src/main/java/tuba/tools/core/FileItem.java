/*
 * Wraps a file for the chooser's list, flagging the one entry that leads up to the parent
 * directory.
 */
package tuba.tools.core;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * A row of the file list; the parent entry shows as "..".
 */
public class FileItem {
    private final File file;
    private final boolean parent;

    public FileItem(File file, boolean parent) {
        this.file = file;
        this.parent = parent;
    }

    public File getFile() {
        return file;
    }

    public boolean isParent() {
        return parent;
    }

    /**
     * The long-press popup's text.
     */
    public String getInfo() {
        // For a file that has gone, File reports length and time as 0, so this shows 0 bytes and
        // the epoch.
        return file.getName() + "\n" + file.length() + " bytes\n"
                + DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
    }

    /**
     * The list shows this, and the adapter's filter matches it.
     */
    @Override
    public String toString() {
        // Because the parent row's text is "..", a filter text that doesn't start with a dot hides
        // it.
        return parent ? ".." : file.getName();
    }
}
