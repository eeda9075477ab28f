/*
 * Turns a throwable into the text printStackTrace prints, for use as an exception message.
 */
package com.bbn.accounting.tools.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtilities {

	/**
	 * @return the throwable with its stack trace, as printed.
	 */
	public static String toString(final Throwable t) {
		final StringWriter sw = new StringWriter();
		// The printed trace also covers the causes and suppressed exceptions.
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	private ExceptionUtilities() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }
}
