/*
 * Builds the file chooser fragment, packing the request code and the suggested name into its
 * argument bundle under "code" and "fileName".
 */
package tuba.tools.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Carries the host's result code and the name offered for a new file to the chooser as arguments.
 */
public class FileBrowserFragmentBuilder extends FragmentBuilder<FileBrowserFragmentBuilder, FileChooserFragment> {

    public static FileBrowserFragmentBuilder builder() {
        return new FileBrowserFragmentBuilder();
    }

    public FileBrowserFragmentBuilder code(int code) {
        return arg("code", code);
    }

    public FileBrowserFragmentBuilder fileName(String fileName) {
        return arg("fileName", fileName);
    }

    @Override
    public FileChooserFragment build() {
        // The plain FileChooserFragment is made here, not a generated subclass, and the bundle
        // goes on before the fragment is attached.
        FileChooserFragment fragment = new FileChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
