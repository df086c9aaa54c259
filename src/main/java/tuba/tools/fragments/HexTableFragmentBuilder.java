/*
 * Builds the generated HexTableFragment_, the class that binds the views, with the builder's
 * arguments set.
 */
package tuba.tools.fragments;

import org.androidannotations.api.builder.FragmentBuilder;

public class HexTableFragmentBuilder extends FragmentBuilder<HexTableFragmentBuilder, HexTableFragment_> {

    @Override
    public HexTableFragment_ build() {
        HexTableFragment_ fragment = new HexTableFragment_();
        fragment.setArguments(args);
        return fragment;
    }
}
