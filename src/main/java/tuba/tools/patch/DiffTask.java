/*
 * Walks two files in step, recording each run of differing bytes and any tail of the first file as
 * change blocks; cancel, from another thread, stops the walk at the next byte.
 */
package tuba.tools.patch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import tuba.tools.core.DiffException;

/**
 * Compares two files byte by byte at the same offsets; no bytes are looked for elsewhere.
 */
public class DiffTask {
    private final File first;
    private final File second;
    /**
     * Set from the main thread while buildDiff runs on a background one.
     */
    private volatile boolean cancelled;

    public DiffTask(File first, File second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The blocks that turn the first file into the second: a ReplaceBlock for each run of
     * differing bytes (the second file's bytes past the end of the first end such a run), and a
     * RemoveBlock for the first file's bytes past the end of the second.
     */
    public ArrayList<ChangeBlock> buildDiff() throws DiffException {
        ArrayList<ChangeBlock> blocks = new ArrayList<>();
        try (InputStream in1 = new BufferedInputStream(new FileInputStream(first));
             InputStream in2 = new BufferedInputStream(new FileInputStream(second))) {
            ByteArrayOutputStream run = new ByteArrayOutputStream();
            long offset = 0;
            int b1 = in1.read();
            int b2 = in2.read();
            // Past the first file's end b1 is -1, unequal to any byte, so the second file's tail
            // joins a run.
            for (; b2 >= 0; offset++, b1 = in1.read(), b2 = in2.read()) {
                if (cancelled)
                    throw new DiffException("Cancelled");
                if (b1 != b2) {
                    run.write(b2);
                } else if (run.size() > 0) {
                    // For example, 01 02 03 04 against 01 09 08 04 collects 09 08 and, at offset
                    // 3, makes a block from 1 to 3.
                    blocks.add(replace(run, offset));
                }
            }
            if (run.size() > 0)
                blocks.add(replace(run, offset));
            // First file 01 02 03 against 01 stops at offset 1 with b1 still 02, so bytes 1 to 3
            // are removed.
            if (b1 >= 0)
                blocks.add(new RemoveBlock(offset, first.length(), first.length()));
        } catch (IOException e) {
            throw new DiffException(e.getMessage());
        }
        return blocks;
    }

    /**
     * The run of differing bytes that ends before end, as a block; the run is emptied.
     */
    private static ReplaceBlock replace(ByteArrayOutputStream run, long end) {
        // The run ends just before end, so it starts at end minus its size, and the first file
        // resumes at end.
        ReplaceBlock block = new ReplaceBlock(end - run.size(), run.toByteArray(), end);
        run.reset();
        return block;
    }

    public void cancel() {
        cancelled = true;
    }
}
