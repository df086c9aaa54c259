/*
 * A FrameLayout with only the layout-inflation constructor, so it is made from XML.
 */
package tuba.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the HexView of a table.
 */
public class HexTable extends FrameLayout {
    public HexTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
