/*
 * Builds the plain SettingsFragment with the builder's argument bundle; SettingsActivity adds the
 * result when first created.
 */
package tuba.tools.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class SettingsFragmentBuilder extends FragmentBuilder<SettingsFragmentBuilder, SettingsFragment> {

    @Override
    public SettingsFragment build() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
