/*
 * Compares two files as side-by-side hex tables. Setup launches the file browser for the first
 * file. Each browser result either ends the activity when no file name comes back, or stores the
 * file and posts a load runnable for it. runDiff shows a progress dialog, asks diffTask for the
 * patch data and hands it to showDiffResult, which gives both tables an adapter and cross-links
 * their zoom and scroll. The subclass moves runDiff onto a background thread and the UI methods
 * back onto the main thread.
 */
package tuba.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import tuba.tools.fragments.HexTableFragment;
import tuba.tools.fragments.ProgressDialogFragment;
import tuba.tools.hexfull.R;
import tuba.tools.ui.BaseActivity;
import tuba.tools.core.DiffException;
import tuba.tools.patch.DiffTableAdapter;
import tuba.tools.patch.DiffTask;

@SuppressWarnings("deprecation")
public class HexDiffActivity extends BaseActivity {
    /**
     * Each value serves as both the activity request code and the "code" extra.
     */
    private static final int ACTIVITY_REQ_ID_FIRST = 1;
    static final int ACTIVITY_REQ_ID_SECOND = 2;


    File firstFile;

    File secondFile;
    HexTableFragment originalTable;
    HexTableFragment modifiedTable;

    /**
     * Created on the thread that builds the activity, so posted file loads run there only after
     * onActivityResult has returned.
     */
    private Handler handler = new Handler();
    /**
     * Not assigned here; runDiff clears it when done, so onDestroy cancels only a diff still in
     * progress.
     */
    DiffTask diffTask;

    void setupViews() {
        toolbar.setTitle(R.string.title_file_diff);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        originalTable = (HexTableFragment) getSupportFragmentManager().findFragmentById(R.id.original_table);
        modifiedTable = (HexTableFragment) getSupportFragmentManager().findFragmentById(R.id.modified_table);

        // Browsing for the first file starts as soon as the views exist.
        browseFile(ACTIVITY_REQ_ID_FIRST, null);
    }

    protected void browseFile(int reqId, String currentFileName) {
        FileBrowseIntentBuilder intentBuilder = HexFileBrowseActivity_.createIntentBuilder(this)
                .extra("code", reqId);

        switch (reqId) {
            case ACTIVITY_REQ_ID_FIRST:
                intentBuilder.extra("title", getString(R.string.select_first_file));
                break;

            case ACTIVITY_REQ_ID_SECOND:
                intentBuilder.extra("title", getString(R.string.select_second_file));
                break;

            default:
                break;
        }
        intentBuilder.extra("show_exit_ad", false);

        if (currentFileName != null) {
            // Only the last path segment is passed; for example, "/sdcard/data/a.bin" becomes
            // "a.bin".
            intentBuilder.extra("fileName", new File(currentFileName).getName());
        }
        intentBuilder.startForResult(reqId);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing result intent, missing extras or no "file_name" entry all end the comparison.
        String fileName = data != null && data.getExtras() != null ? data.getExtras().getString("file_name") : null;
        if (fileName == null)
            finish();
        else {
            switch (requestCode) {
                case ACTIVITY_REQ_ID_FIRST:
                    firstFile = new File(fileName);
                    // Posted rather than run inline, so the load happens after this callback
                    // returns.
                    handler.post(new FirstFileLoadRunnable(this));
                    break;

                case ACTIVITY_REQ_ID_SECOND:
                    secondFile = new File(fileName);
                    handler.post(new SecondFileLoadRunnable(this));
                    break;

                default:
                    break;
            }
        }
    }

    void showError(String message, boolean finish) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // The finish flag lets callers choose between a message the user can recover from and
        // ending the screen; runDiff passes true for a DiffException.
        if (finish)
            finish();
    }

    void showDiffResult(ArrayList patchData) {
        // runDiff passes null for unexpected failures. Both that case and any failure while
        // building the adapters end the activity with the same message.
        if (patchData == null) {
            Toast.makeText(this, getString(R.string.error_build_diff), Toast.LENGTH_LONG).show();
            finish();
        } else {
            try {
                // zoom and scroll position of both tables follow each other
                originalTable.getHexView().setAdapter(new DiffTableAdapter(firstFile, patchData, true));
                // Each table's listeners drive the other one; for example, zooming the original
                // table sets the same column count on the modified one.
                originalTable.getHexView().setOnZoomListener(this::setModifiedZoom);
                originalTable.getHexView().setOnScrollListener(this::scrollModifiedTo);

                modifiedTable.getHexView().setAdapter(new DiffTableAdapter(firstFile, patchData, false));
                modifiedTable.getHexView().setOnZoomListener(this::setOriginalZoom);
                modifiedTable.getHexView().setOnScrollListener(this::scrollOriginalTo);
            } catch (Throwable th) {
                Toast.makeText(this, getString(R.string.error_build_diff), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private void setOriginalZoom(int zoom) {
        originalTable.getHexView().setZoomColumns(zoom);
    }

    private void scrollOriginalTo(long offs) {
        originalTable.getHexView().scrollToOffset(offs);
    }

    private void setModifiedZoom(int zoom) {
        modifiedTable.getHexView().setZoomColumns(zoom);
    }

    private void scrollModifiedTo(long offs) {
        modifiedTable.getHexView().scrollToOffset(offs);
    }
    void runDiff() {
        showProgress();
        try {
            // diffTask must be set before this runs; a null task throws here and falls to the
            // Throwable branch below.
            showDiffResult(diffTask.buildDiff());
        } catch (DiffException dEx) {
            showError(dEx.getMessage(), true);
        } catch (Throwable th) {
            th.printStackTrace();
            showDiffResult(null);
        } finally {
            diffTask = null;
            dismissProgress();
        }
    }

    void showProgress() {
        // The tag check keeps at most one progress dialog on screen.
        if (getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) == null) {
            ProgressDialogFragment dialog;
            dialog = ProgressDialogFragment.newInstance(getString(R.string.processing), false);
            // The user's closing of the dialog finishes the activity; showNow adds it at once, so
            // a dismissProgress posted after this finds it.
            dialog.setOnDismissListener(this::finishOnDismiss);
            dialog.showNow(getSupportFragmentManager(), ProgressDialogFragment.TAG);
        }
    }

    void dismissProgress() {
        ProgressDialogFragment dialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment
                .TAG);
        if (dialog != null) {
            // Only the user's closing of the dialog finishes the activity, not this one.
            dialog.setOnDismissListener(null);
            // Allowing state loss lets the dialog go even if the activity's state was already
            // saved while the diff ran.
            dialog.dismissAllowingStateLoss();
        }
    }

    private void finishOnDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a diff still running when the screen goes away.
        if (diffTask != null)
            diffTask.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow closes the comparison.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


}
