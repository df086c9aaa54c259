/*
 * Closes the full-screen banner on a tap, leaving the advertised target unopened.
 */
package tuba.tools.ads;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final FullScreenBanner banner;

    CloseClickListener(FullScreenBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        banner.finish();
    }
}
