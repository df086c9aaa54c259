/*
 * Called on the main thread by FileResultHandler after a pick.
 */
package tuba.tools.fragments;

/**
 * A target fragment of the chooser that takes the chosen path and its request code.
 */
public interface OnFileSelectedListener {
    void onFileSelected(String fileName, int requestCode);
}
