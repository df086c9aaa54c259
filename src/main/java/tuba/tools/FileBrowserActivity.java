/*
 * Hosts a file chooser screen: on creation it asks for external storage write permission if that
 * is missing. Once a subclass has set toolbar and called setupContent after the layout is in
 * place, it adds the browser fragment built from the code and fileName fields and titles the
 * action bar. Back presses go to that fragment first so it can climb to a parent directory, and
 * leave the screen only when the fragment declines.
 */
package tuba.tools;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import tuba.tools.fragments.FileBrowserFragmentBuilder;
import tuba.tools.fragments.FileChooserFragment;
import tuba.tools.hexfull.R;
import tuba.tools.ui.BaseActivity;
import tuba.tools.util.PermissionHelper;

public class FileBrowserActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Passed to the fragment builder; subclasses fill it and fileName from intent extras before
     * setupContent runs.
     */
    int code;
    String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PermissionHelper.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            PermissionHelper.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }

    }

    void setupContent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragment itself, so one is added only
        // while the container is empty; otherwise two browsers would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.main_layout) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The tag must match the lookup in onBackPressed, which casts whatever it finds to
            // FileChooserFragment.
            ft.add(R.id.main_layout, FileBrowserFragmentBuilder.builder().code(code).fileName(fileName).build(), FileChooserFragment.TAG);
            ft.commit();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("title") != null) {
            getSupportActionBar().setTitle(extras.getString("title"));
        } else {
            getSupportActionBar().setTitle(R.string.select_file);
        }

    }

    @Override
    public void onBackPressed() {
        FileChooserFragment fr = (FileChooserFragment) getSupportFragmentManager().findFragmentByTag(FileChooserFragment.TAG);
        // A true result from openParentDirectory means the fragment handled back and the activity
        // stays; with no fragment or a false result, the default back closes it.
        if (fr == null || !fr.openParentDirectory())
            super.onBackPressed();
    }

    protected boolean ready;

    public void setReady() {
        this.ready = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen through the static application instance, so this expects HexApp_ to
        // be the running application.
        HexApp_.getInstance().sendScreen("FileBrowserActivity");
    }
}
