/*
 * Opens the banner's advertised target when its logo is tapped, as a title tap does.
 */
package tuba.tools.ads;

import android.view.View;

class LogoClickListener implements View.OnClickListener {
    private final FullScreenBanner banner;

    LogoClickListener(FullScreenBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        banner.openAdvertised();
    }
}
