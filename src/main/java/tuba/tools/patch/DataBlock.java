/*
 * Base for the blocks whose new bytes DiffTableAdapter splices in.
 */
package tuba.tools.patch;

/**
 * A change that puts new bytes at its start; it ends where they end.
 */
public abstract class DataBlock extends ChangeBlock {
    protected final byte[] data;

    public DataBlock(long start, byte[] data, long unchangedStart) {
        // For example, start 10 with 3 bytes ends at 13.
        super(start, start + data.length, unchangedStart);
        this.data = data;
    }

    public int getDataLength() {
        return data.length;
    }
}
