/*
 * Ends the two-pick flow by diffing firstFile against secondFile.
 */
package tuba.tools;

import tuba.tools.patch.DiffTask;

/**
 * Runs after the second pick: compares the two files.
 */
class SecondFileLoadRunnable implements Runnable {
    private final HexDiffActivity activity;

    SecondFileLoadRunnable(HexDiffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // runDiff reads the task from this field, so it must be stored first.
        activity.diffTask = new DiffTask(activity.firstFile, activity.secondFile);
        activity.runDiff();
    }
}
