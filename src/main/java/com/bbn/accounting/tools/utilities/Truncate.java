package com.bbn.accounting.tools.utilities;

public final class Truncate {
	/** The longest name that is kept. */
	public static final int MAX_LENGTH = 64;

	/**
	 * @return the string, cut to MAX_LENGTH characters.
	 */
	public static String string(final String s) {
		return s.length() > MAX_LENGTH ? s.substring(0, MAX_LENGTH) : s;
	}

	private Truncate() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }
}
