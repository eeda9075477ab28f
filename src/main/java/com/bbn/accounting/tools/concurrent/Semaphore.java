package com.bbn.accounting.tools.concurrent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock that is waited for at most the given time. enter() holds it until the returned critical
 * section is closed.
 */
public class Semaphore {
	private final ReentrantLock lock = new ReentrantLock();
	private final long timeout;
	private final TimeUnit timeUnit;

	public Semaphore(final long timeout, final TimeUnit timeUnit) {
		this.timeout = timeout;
		this.timeUnit = timeUnit;
	}

	public CriticalSection enter() throws InterruptedException, CannotLockException {
		if (!lock.tryLock(timeout, timeUnit)) throw new CannotLockException();
		return new CriticalSection();
	}

	public final class CriticalSection implements AutoCloseable {
		private CriticalSection() {}

		@Override public void close() { lock.unlock(); }
	}

	public static class CannotLockException extends Exception {
		private static final long serialVersionUID = 3061841502950474017L;
	}
}
