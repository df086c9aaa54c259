/*
 * Builds the intent that opens the hex file chooser and starts it for a result, so the chosen file
 * comes back to the calling activity's onActivityResult under the request code.
 */
package tuba.tools;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Starts HexFileBrowseActivity_. The context is the calling activity, which gets the result.
 */
public class FileBrowseIntentBuilder extends ActivityIntentBuilder<FileBrowseIntentBuilder> {

    public FileBrowseIntentBuilder(Context context) {
        super(context, HexFileBrowseActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
