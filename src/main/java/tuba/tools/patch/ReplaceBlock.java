/*
 * Patch block that replaces bytes at a start offset with a stored data array. toBytes writes a
 * type marker, the start as a long, the data length as an int, the data bytes, then the
 * unchanged-data start as a long, giving 21 + n bytes for n data bytes. read parses the same
 * fields after the marker, which the caller must already have read. readData reads the payload in
 * chunks.
 */
package tuba.tools.patch;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import tuba.tools.core.DiffException;

public class ReplaceBlock extends DataBlock {
	public ReplaceBlock(long startChange, byte[] data, long unchangedStartData) {
		super(startChange, data, unchangedStartData);
	}

	public static ReplaceBlock read(InputStream inputStream) throws IOException {
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		long startChanged = dataInputStream.readLong();
		int dataSize = dataInputStream.readInt();
		byte[] data = readData(dataInputStream, dataSize);
		long startUnchangedForWriting = dataInputStream.readLong();

		return new ReplaceBlock(startChanged, data, startUnchangedForWriting);
	}

	/**
	 * Reads exactly size bytes in chunks of at most 8192, growing the output as data arrives so a
	 * large declared size does not allocate it all up front. For size 20000 with full reads the
	 * chunks are 8192, 8192 and 3616, and shorter reads just loop again. A negative size is
	 * rejected, zero gives an empty array, and an early end of stream throws EOFException.
	 */
	private static byte[] readData(DataInputStream in, int size)
			throws IOException {
		if (size < 0) {
			throw new IOException("Invalid data size: " + size);
		}
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size,
				buffer.length));
		int remaining = size;
		while (remaining > 0) {
			int count = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (count < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, count);
			remaining -= count;
		}
		return out.toByteArray();
	}

	@Override
	public byte[] toBytes() throws DiffException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(
				byteArrayOutputStream);

		try {
			// type marker of a replace block
			dataOutputStream.writeByte(-13);
			dataOutputStream.writeLong(getStart());
			// The length written here is what read passes to readData, so it must equal the number
			// of bytes written next.
			dataOutputStream.writeInt(data.length);
			dataOutputStream.write(data);
			dataOutputStream.writeLong(getUnchangedStart());
		} catch (IOException exc) {
			throw new DiffException(exc.getMessage());
		}
		return byteArrayOutputStream.toByteArray();
	}

	@Override
	public String toString() {
		// Only the data length is printed; the bytes and the unchanged-data start are left out.
		return ("Block type     : REPLACE\n" + "start position : " + getStart()
				+ "\n" + "data length    : " + getDataLength()
				+ "\n");
	}
}
