/*
 * The base of the diff's records, placing a change by three offsets into the first file;
 * DiffTableAdapter applies them in order.
 */
package tuba.tools.patch;

import tuba.tools.core.DiffException;

/**
 * A change to the first file: the bytes [start, end) change, and the first file's bytes go on
 * from unchangedStart after it.
 */
public abstract class ChangeBlock {
    private long start;
    private long end;
    private long unchangedStart;

    public ChangeBlock() {
    }

    /**
     * For example, start 4, end 6 and unchangedStart 6 change bytes 4 and 5, and copying resumes
     * at 6.
     */
    public ChangeBlock(long start, long end, long unchangedStart) {
        this.start = start;
        this.end = end;
        this.unchangedStart = unchangedStart;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getUnchangedStart() {
        return unchangedStart;
    }

    /**
     * The block's record: a type marker, then what the block's read() reads back.
     */
    public abstract byte[] toBytes() throws DiffException;
}
