/*
 * Wraps a FileChannel opened for reading and writing so that the semaphore's critical section
 * lasts as long as the channel. The constructor enters the critical section before opening the
 * file, and each SeekableByteChannel method delegates to the channel. close shuts the channel and
 * then releases the lock.
 */
package com.bbn.accounting.tools.concurrent;

import com.bbn.accounting.tools.concurrent.Semaphore.CannotLockException;
import com.bbn.accounting.tools.concurrent.Semaphore.CriticalSection;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * A read and write channel over a file that holds the semaphore from open to close. A null
 * semaphore means no lock.
 */
public class ProtectedSeekableByteChannel implements SeekableByteChannel {
	private final CriticalSection criticalSection;
	private final FileChannel channel;

	public ProtectedSeekableByteChannel(final Path path, final Semaphore semaphore) throws IOException {
		try {
			// Lock first, then open; a timeout or an interrupt while waiting is rethrown as
			// InterruptedIOException with the cause attached, so callers see only IOException.
			criticalSection = (semaphore != null) ? semaphore.enter() : null;
		} catch (InterruptedException | CannotLockException e) {
			throw (IOException) new InterruptedIOException(path.toString()).initCause(e);
		}
		try {
			channel = FileChannel.open(path, StandardOpenOption.READ, StandardOpenOption.WRITE);
		} catch (IOException e) {
			// If the open fails, the lock is released before rethrowing, because no channel exists
			// whose close could release it later.
			if (criticalSection != null) criticalSection.close();
			throw e;
		}
	}

	@Override public int read(final ByteBuffer dst) throws IOException { return channel.read(dst); }
	@Override public int write(final ByteBuffer src) throws IOException { return channel.write(src); }
	@Override public long position() throws IOException { return channel.position(); }
	@Override public SeekableByteChannel position(final long newPosition) throws IOException { channel.position(newPosition); return this; }
	@Override public long size() throws IOException { return channel.size(); }
	@Override public SeekableByteChannel truncate(final long size) throws IOException { channel.truncate(size); return this; }
	@Override public boolean isOpen() { return channel.isOpen(); }

	/**
	 * Must run on the thread that built the channel, since the ReentrantLock behind Semaphore can
	 * only be unlocked by the thread that holds it.
	 */
	@Override public void close() throws IOException {
		try {
			// The finally block releases the lock even when channel.close throws.
			channel.close();
		} finally {
			if (criticalSection != null) criticalSection.close();
		}
	}
}
