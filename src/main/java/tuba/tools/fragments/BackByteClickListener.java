/*
 * Steps the cursor one byte back on a tap; at offset 0 it stays put.
 */
package tuba.tools.fragments;

import android.view.View;

class BackByteClickListener implements View.OnClickListener {
    private final HexTableFragment fragment;

    BackByteClickListener(HexTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moveCursor(-1);
    }
}
