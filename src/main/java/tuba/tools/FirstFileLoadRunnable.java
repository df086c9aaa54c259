/*
 * Chains the two picks: once the first file is set, it reopens the chooser under the second
 * request code, offering that file's path.
 */
package tuba.tools;

/**
 * Runs after the first pick: asks for the second file, offering the first file's name.
 */
class FirstFileLoadRunnable implements Runnable {
    private final HexDiffActivity activity;

    FirstFileLoadRunnable(HexDiffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.browseFile(HexDiffActivity.ACTIVITY_REQ_ID_SECOND, activity.firstFile.getPath());
    }
}
