/*
 * Loads a file whole, replays a block list over it into patched bytes and a bit per changed
 * offset, and keeps the original or the patched bytes as asked.
 */
package tuba.tools.patch;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * The bytes that one table shows: the file itself, or the file with the blocks applied; and
 * which of them the blocks changed.
 */
public class DiffTableAdapter {
    private byte[] bytes;
    private final BitSet changed = new BitSet();

    public DiffTableAdapter(File file, ArrayList blocks, boolean original) throws IOException {
        bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        ByteArrayOutputStream patched = new ByteArrayOutputStream();
        int unchanged = 0;
        // Blocks must come in rising order, each starting at or past the previous one's
        // unchangedStart, as buildDiff makes them.
        for (Object o : blocks) {
            ChangeBlock block = (ChangeBlock) o;
            changed.set((int) block.getStart(), (int) block.getEnd());
            // The gap since the last block is copied, then a DataBlock's bytes; other blocks add
            // none, dropping their range.
            patched.write(bytes, unchanged, (int) block.getStart() - unchanged);
            if (block instanceof DataBlock)
                patched.write(((DataBlock) block).data, 0, ((DataBlock) block).data.length);
            unchanged = (int) block.getUnchangedStart();
        }
        // A block that ends past the file, as when the second file is longer, leaves unchanged
        // beyond the end; this guard then copies nothing.
        if (unchanged < bytes.length)
            patched.write(bytes, unchanged, bytes.length - unchanged);
        if (!original)
            bytes = patched.toByteArray();
    }

    public int length() {
        return bytes.length;
    }

    public byte byteAt(int offset) {
        return bytes[offset];
    }

    public boolean changedAt(int offset) {
        return changed.get(offset);
    }

    /**
     * Bytes past the end are dropped: an edit never makes the file longer.
     */
    public void write(int offset, byte[] data) {
        System.arraycopy(data, 0, bytes, offset, Math.max(0, Math.min(data.length, bytes.length - offset)));
    }
}
