/*
 * Common superclass of the app's screens, holding the toolbar field that the generated subclasses
 * fill and the plain findViewById they call.
 */
package tuba.tools.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The base of the app's activities. The toolbar is bound by the generated subclasses once the
 * layout is set.
 */
public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    /**
     * The framework's findViewById is generic; the generated subclasses implement HasViews, which
     * needs this plain form.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
