/*
 * A full-screen promotion: the fields hold what to show and where a tap leads, and the click
 * listeners call openAdvertised or finish.
 */
package tuba.tools.ads;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import tuba.tools.ui.BaseActivity;

/**
 * Shows an advertised app or page full screen. The extras are read into the fields by
 * FullScreenBanner_ before the views are bound.
 */
public class FullScreenBanner extends BaseActivity {
    String url;
    String text;
    String imageUrl;
    String packageName;
    TextView titleView;
    ImageView logoView;

    /**
     * The image is a local file or a content address; nothing is fetched.
     */
    void initViews() {
        titleView.setText(text);
        logoView.setImageURI(Uri.parse(imageUrl));
    }

    /**
     * Opens the store page of the package when one is given, else the url, and closes the banner.
     */
    void openAdvertised() {
        // A package name wins and is turned into a store address; the url is used only when the
        // name is null.
        Uri target = packageName != null ? Uri.parse("market://details?id=" + packageName) : Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, target));
        // Finishing once the target is opened keeps the banner from showing again on Back.
        finish();
    }
}
