/*
 * ByteBuffer writes values in its default big-endian order, and the read methods parse them back
 * from a channel in the same layout. A children list is an int count followed by that many
 * length-led strings. Every read goes through readFully, so a short record raises
 * FileStoreCorruptedException instead of returning partial data.
 */
package com.bbn.accounting.tools.utilities;

import com.bbn.accounting.exceptions.FileStoreCorruptedException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian encodings of the store's records: longs, ints, and strings led by their int length.
 */
public final class Marshalling {

	public static byte[] longToBytes(final long l) {
		return ByteBuffer.allocate(Long.BYTES).putLong(l).array();
	}

	public static byte[] intToBytes(final int i) {
		return ByteBuffer.allocate(Integer.BYTES).putInt(i).array();
	}

	public static byte[] stringToIntBoundedBytes(final String s) {
		final byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		// The length counts UTF-8 bytes, not characters: "héllo" gives 00 00 00 06 followed by its
		// six bytes.
		return Concat.bytes(intToBytes(bytes.length), bytes);
	}

	public static long readLong(final ByteChannel chan) throws IOException, FileStoreCorruptedException {
		return readFully(chan, Long.BYTES).getLong();
	}

	public static int readInt(final ByteChannel chan) throws IOException, FileStoreCorruptedException {
		return readFully(chan, Integer.BYTES).getInt();
	}

	public static String readIntBoundedString(final ByteChannel chan) throws IOException, FileStoreCorruptedException {
		// The length is read before the bytes; a negative length makes ByteBuffer.allocate throw
		// IllegalArgumentException.
		return new String(readFully(chan, readInt(chan)).array(), StandardCharsets.UTF_8);
	}

	/**
	 * Reads an int count, then that many bounded strings.
	 */
	public static String[] readChildren(final ByteChannel chan) throws IOException, FileStoreCorruptedException {
		// The count is read first and sizes the array; each string is then read in order.
		final String[] children = new String[readInt(chan)];
		for (int i = 0; i < children.length; i++) children[i] = readIntBoundedString(chan);
		return children;
	}

	/**
	 * A record that ends before length bytes are read is a corrupted store.
	 */
	private static ByteBuffer readFully(final ByteChannel chan, final int length) throws IOException, FileStoreCorruptedException {
		final ByteBuffer buffer = ByteBuffer.allocate(length);
		// A single read may return fewer bytes than asked, so this loops; -1 means the stream
		// ended mid-record.
		while (buffer.hasRemaining()) {
			if (chan.read(buffer) < 0) throw new FileStoreCorruptedException("Record ends early");
		}
		// flip moves the position back to 0 so that getLong and getInt read from the first byte.
		buffer.flip();
		return buffer;
	}

	private Marshalling() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }
}
