/*
 * Makes the banner's title a link: a tap opens the advertised target and closes the banner.
 */
package tuba.tools.ads;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    private final FullScreenBanner banner;

    TitleClickListener(FullScreenBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        banner.openAdvertised();
    }
}
