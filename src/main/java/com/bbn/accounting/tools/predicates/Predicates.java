/*
 * Holds a static helper that negates a Predicate, and blocks instantiation.
 */
package com.bbn.accounting.tools.predicates;

import java.util.function.Predicate;

public final class Predicates {

	public static <T> Predicate<T> not(final Predicate<T> predicate) {
		// Calls the wrapped predicate anew on each test.
		return t -> !predicate.test(t);
	}

	private Predicates() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }
}
