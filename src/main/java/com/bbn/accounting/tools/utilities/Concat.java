package com.bbn.accounting.tools.utilities;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class Concat {

	/**
	 * @return the UTF-8 bytes of the strings, one after another.
	 */
	public static byte[] stringsToBytes(final String... strings) {
		final StringBuilder sb = new StringBuilder();
		for (final String s: strings) sb.append(s);
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * @return the arrays, one after another.
	 */
	public static byte[] bytes(final byte[]... arrays) {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (final byte[] array: arrays) bos.write(array, 0, array.length);
		return bos.toByteArray();
	}

	private Concat() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }
}
