/*
 * Stand-in for outside instrumentation code that no package registry serves: it only counts the
 * calls that the project makes to it.
 */
package edu.utexas.stac;

import java.util.concurrent.atomic.AtomicLong;

public final class Cost {
	private static final AtomicLong count = new AtomicLong();

	public static void inc() { count.incrementAndGet(); }

	private Cost() {}
}
