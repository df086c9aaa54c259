/*
 * Steps the cursor one byte forward on a tap; at the last byte it stays put.
 */
package tuba.tools.fragments;

import android.view.View;

class ForwardByteClickListener implements View.OnClickListener {
    private final HexTableFragment fragment;

    ForwardByteClickListener(HexTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moveCursor(1);
    }
}
