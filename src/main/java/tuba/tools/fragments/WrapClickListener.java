/*
 * Toggles the edit block on each tap of the wrap button.
 */
package tuba.tools.fragments;

import android.view.View;

/**
 * Folds the edit block away, giving its room to the table, and brings it back.
 */
class WrapClickListener implements View.OnClickListener {
    private final HexTableFragment fragment;

    WrapClickListener(HexTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View block = fragment.editBlock;
        // GONE, unlike INVISIBLE, frees the block's space; any state but VISIBLE counts as hidden.
        block.setVisibility(block.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
