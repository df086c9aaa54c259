/*
 * Draws a DiffTableAdapter's bytes as hex rows through the inner Rows adapter; the cursor, row
 * width and charset live here, and each change of them or of the bytes has Rows redraw. A pinch
 * sets the width through setZoomColumns, and scrolling reports the top offset, which another table
 * can follow with scrollToOffset; both paths share firstRow.
 */
package tuba.tools.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.Charset;

import tuba.tools.hexfull.R;
import tuba.tools.patch.DiffTableAdapter;

/**
 * A table of rows `offset  hex bytes  text`. The bytes the adapter marks as changed are drawn in
 * another colour, the cursor byte on another background. A pinch changes the bytes per row.
 */
public class HexView extends ListView {

    public interface ZoomListener {
        void onZoom(int columns);
    }

    public interface ScrollListener {
        void onScroll(long offset);
    }

    private DiffTableAdapter data;
    private int columns = 8;
    /**
     * Not clamped here; HexTableFragment.moveCursor keeps it within the file.
     */
    private int cursor;
    /**
     * Bytes are decoded one at a time in this charset for the text column; in US-ASCII any byte
     * from hex 80 up fails and shows as a dot.
     */
    private Charset charset = Charset.forName("US-ASCII");
    private ZoomListener zoomListener;
    private ScrollListener scrollListener;
    /**
     * The row last seen at the top, so that only a change of it is reported.
     */
    private int firstRow;
    private final Rows rows = new Rows();
    private final ScaleGestureDetector scaleDetector;

    public HexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list's adapter is always rows; setAdapter below takes a DiffTableAdapter and is an
        // overload, not a replacement.
        super.setAdapter(rows);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            private int startColumns;
            private float scale;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The width is scaled from its value at the gesture's start, not step by step, so
                // rounding doesn't add up.
                startColumns = columns;
                scale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers makes the bytes bigger: fewer of them to a row.
                scale *= detector.getScaleFactor();
                // For example, from 8 columns a scale of 2 gives 4 and 0.5 gives 16; at least one
                // column remains.
                setZoomColumns(Math.max(1, Math.round(startColumns / scale)));
                return true;
            }
        });
        // This is ListView's own listener; the ScrollListener overload below doesn't replace it.
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (first != firstRow) {
                    firstRow = first;
                    // For example, top row 5 at 8 columns reports offset 40.
                    if (scrollListener != null)
                        scrollListener.onScroll((long) first * columns);
                }
            }
        });
    }

    public void setAdapter(DiffTableAdapter data) {
        this.data = data;
        rows.notifyDataSetChanged();
    }

    /**
     * Keeps the offset at the top; the zoom listener hears of a change only.
     */
    public void setZoomColumns(int columns) {
        if (columns == this.columns)
            return;
        // The top offset must be taken with the old width before it changes.
        long top = (long) firstRow * this.columns;
        this.columns = columns;
        rows.notifyDataSetChanged();
        // Offset 40 at 16 columns lands on row 2, so the top byte stays on screen.
        scrollToOffset(top);
        if (zoomListener != null)
            zoomListener.onZoom(columns);
    }

    /**
     * Not reported to the scroll listener: it is how a table follows the other.
     */
    public void scrollToOffset(long offset) {
        // Setting firstRow before moving means the onScroll the move brings sees no change and
        // reports nothing.
        firstRow = (int) (offset / columns);
        setSelection(firstRow);
    }

    public void setOnZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
        rows.notifyDataSetChanged();
    }

    public int length() {
        return data == null ? 0 : data.length();
    }

    public void write(byte[] bytes) {
        if (data != null) {
            data.write(cursor, bytes);
            rows.notifyDataSetChanged();
        }
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
        rows.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event first; while a pinch is on, the list gets none, so it
        // doesn't scroll.
        scaleDetector.onTouchEvent(ev);
        return scaleDetector.isInProgress() || super.onTouchEvent(ev);
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            // Rounds up: 20 bytes at 8 columns make 3 rows, the last half full.
            return (length() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(getContext());
                view.setTypeface(Typeface.MONOSPACE);
                // Eight bytes to a row fit on one line of a 320dp screen.
                view.setTextSize(12);
            }
            int start = position * columns;
            // The offset column is 8 hex digits plus two spaces, 10 characters, so byte i's hex
            // starts at 10 + 3 * i.
            SpannableStringBuilder row = new SpannableStringBuilder(String.format("%08X  ", start));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < columns; i++) {
                if (start + i < length()) {
                    byte b = data.byteAt(start + i);
                    // Formatter prints a negative byte unsigned, -1 as FF, so every hex cell is
                    // three characters wide.
                    row.append(String.format("%02X ", b));
                    String c = new String(new byte[]{b}, charset);
                    // A byte that doesn't decode gives U+FFFD, and control bytes aren't printable;
                    // both show as a dot.
                    boolean shows = c.length() == 1 && !Character.isISOControl(c.charAt(0)) && c.charAt(0) != '\uFFFD';
                    text.append(shows ? c : ".");
                } else {
                    // Missing bytes in the last row pad with spaces so its text column lines up.
                    row.append("   ");
                }
            }
            row.append(' ').append(text);
            int textStart = row.length() - text.length();
            // The text holds one character per present byte, so the loop covers just the bytes
            // this row has.
            for (int i = 0; i < text.length(); i++) {
                if (data.changedAt(start + i))
                    mark(row, 10 + 3 * i, textStart + i, false);
                if (start + i == cursor)
                    mark(row, 10 + 3 * i, textStart + i, true);
            }
            view.setText(row);
            return view;
        }

        /**
         * Marks a byte's hex and text: the cursor on a background, a changed byte in a colour.
         */
        private void mark(SpannableStringBuilder row, int hex, int text, boolean cursor) {
            int color = ContextCompat.getColor(getContext(), cursor ? R.color.cursor_byte : R.color.changed_byte);
            row.setSpan(cursor ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color), hex, hex + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            row.setSpan(cursor ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color), text, text + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
