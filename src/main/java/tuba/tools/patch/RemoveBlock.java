/*
 * Patch block that records a removed range as start, end and unchanged-data start. toBytes writes
 * a one-byte type marker followed by three big-endian longs, 25 bytes in all. read parses only the
 * three longs, so the caller must already have consumed the marker.
 */
package tuba.tools.patch;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tuba.tools.core.DiffException;

public class RemoveBlock extends ChangeBlock {
	public RemoveBlock(long startChange, long endChange,
			long startUnchangedBytes) {
		super(startChange, endChange, startUnchangedBytes);
	}

	public static RemoveBlock read(InputStream inputStream) throws IOException {
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		long startChanged = dataInputStream.readLong();
		long endChanged = dataInputStream.readLong();
		long startUnchangedData = dataInputStream.readLong();

		return new RemoveBlock(startChanged, endChanged, startUnchangedData);
	}

	@Override
	public byte[] toBytes() throws DiffException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(
				byteArrayOutputStream);

		try {
			// type marker of a remove block
			dataOutputStream.writeByte(-14);
			dataOutputStream.writeLong(getStart());
			dataOutputStream.writeLong(getEnd());
			dataOutputStream.writeLong(getUnchangedStart());
		} catch (IOException exc) {
			// Writes go to an in-memory stream; any IOException is rethrown as DiffException with
			// the same message.
			throw new DiffException(exc.getMessage());
		}
		return byteArrayOutputStream.toByteArray();
	}

	@Override
	public String toString() {
		// The unchanged-data start is not included in the text.
		return ("Block type     : REMOVE\n" + "start position : " + getStart()
				+ "\n" + "end position   : " + getEnd() + "\n");
	}
}
