/*
 * Each test writes a 4×4 PNG into a per-test temporary folder and launches the full-screen banner
 * with url, text, image path and package extras. It then clicks a view and inspects the view
 * intent the activity started. With a package, the click leads to the store page for that package
 * and the banner finishes. With no package, it leads to the url.
 */
package tuba.tools.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tuba.tools.hexfull.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, so creating "logo.png" in every
     * test never hits an existing file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FullScreenBanner_ open(String pack) throws IOException {
        File image = folder.newFile("logo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Encodes a real PNG so the image path points at a decodable file, which the non-null
            // logo drawable check relies on.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("url", "https://example.org/app").putExtra("text", "Try it")
                .putExtra("image", image.getPath()).putExtra("pack", pack);
        return Robolectric.buildActivity(FullScreenBanner_.class, intent).setup().get();
    }

    @Test
    public void showsTheAdAndOpensThePackagePage() throws IOException {
        FullScreenBanner_ banner = open("org.example.app");
        assertEquals("Try it", ((TextView) banner.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) banner.findViewById(R.id.logo)).getDrawable());

        // A click on the logo must start the view intent and finish the activity; the title click
        // in the other test must do the same without a package.
        banner.findViewById(R.id.logo).performClick();

        Intent opened = shadowOf(banner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=org.example.app", opened.getDataString());
        assertTrue(banner.isFinishing());
    }

    @Test
    public void withoutPackageOpensTheUrl() throws IOException {
        // A null pack is still stored as an extra and reads back as null, which selects the url
        // branch.
        FullScreenBanner_ banner = open(null);
        banner.findViewById(R.id.title).performClick();
        assertEquals("https://example.org/app", shadowOf(banner).getNextStartedActivity().getDataString());
    }
}
