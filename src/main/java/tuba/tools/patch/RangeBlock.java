/*
 * ChangeBlock made from a start and a size with zero as its third value; toBytes returns null.
 */
package tuba.tools.patch;

public class RangeBlock extends ChangeBlock {
    public RangeBlock() {
    }

    public RangeBlock(long start, long size) {
        super(start, size, 0L);
    }

    @Override
    public byte[] toBytes() {
        return null;
    }
}
