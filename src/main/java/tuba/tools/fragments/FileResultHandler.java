/*
 * Hops a file choice onto the main looper; msg.obj is the listener, arg1 the request code and
 * "file_name" the path.
 */
package tuba.tools.fragments;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a chosen file to the target fragment on the main thread, after the chooser has popped.
 */
class FileResultHandler extends Handler {

    FileResultHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        ((OnFileSelectedListener) msg.obj).onFileSelected(msg.getData().getString("file_name"), msg.arg1);
    }
}
