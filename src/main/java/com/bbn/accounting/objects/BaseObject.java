/*
 * Base for stored accounting objects that form a tree: each object keeps a set of children whose
 * exact classes must be on an allow list that subclass constructors fill in. An object persists
 * itself to one file whose name comes from a SHA-1 hash of its class name, object name, project
 * name and id, so the same identity maps to the same file. write creates or reuses that file,
 * truncates it and writes the bytes from BaseObjectMarshaller; read parses a file back into a
 * BaseObjectId and records where it came from. delete needs that recorded path, so it works only
 * after a write or read on the same object.
 */
package com.bbn.accounting.objects;

import com.bbn.accounting.exceptions.APIException;
import com.bbn.accounting.exceptions.FileStoreCorruptedException;
import com.bbn.accounting.exceptions.MarshallingException;
import com.bbn.accounting.i18n.Logging;
import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.tools.concurrent.ProtectedSeekableByteChannel;
import com.bbn.accounting.tools.concurrent.Semaphore;
import com.bbn.accounting.tools.concurrent.Semaphore.CannotLockException;
import com.bbn.accounting.tools.concurrent.Semaphore.CriticalSection;
import com.bbn.accounting.tools.utilities.Concat;
import com.bbn.accounting.tools.utilities.ExceptionUtilities;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.NonNull;

/**
 * compareTo orders by hashCode, so the children TreeSet iterates in hashCode order, and that is
 * the order in which child uuids are written.
 */
public abstract class BaseObject implements Comparable {

	// ----------------------------------------------------------------------------------
	// = Private Fields
	// ----------------------------------------------------------------------------------

	private static final long timeout = 5;
	/**
	 * Each object's semaphore waits at most 5 seconds for a lock.
	 */
	private static final TimeUnit timeUnit = TimeUnit.SECONDS;
	/**
	 * Null until open (during write) or read sets it; delete dereferences it.
	 */
	private Path path;
	
	// ----------------------------------------------------------------------------------
	// = Instance Fields
	// ----------------------------------------------------------------------------------

	@NonNull final HashSet<Class> ALLOWED_CLASSES = new HashSet<>();
	/**
	 * A TreeSet ordered by compareTo, so an added child that compares equal to an existing one is
	 * not stored again.
	 */
	@Getter @NonNull private final Set<BaseObject> children = new TreeSet<>();
	/**
	 * One semaphore per object, passed to the channel that write opens and entered by delete.
	 */
	@NonNull private final Semaphore semaphore = new Semaphore(timeout, timeUnit);

	// ----------------------------------------------------------------------------------
	// = Constructors
	// ----------------------------------------------------------------------------------

	BaseObject() {}

	// ----------------------------------------------------------------------------------
	// = Public Methods
	// ----------------------------------------------------------------------------------

	public final void add(BaseObject child) throws IncorrectObjectTypeException {
		// The check uses the exact runtime class, so a subclass of an allowed class is rejected; a
		// null child throws NullPointerException at getClass.
		if ( ! ALLOWED_CLASSES.contains(child.getClass()) ) throw new IncorrectObjectTypeException();
		children.add(child);
	}
	public abstract String getObjectName();
	/**
	 * These defaults feed uuid: a null project name becomes "" and the id becomes "0".
	 */
	public String getProjectName() { return null; }
	public Long getId() { return 0L; }
	final void remove(BaseObject child) {
		children.remove(child);
	}
	
	// ----------------------------------------------------------------------------------
	// = Private Methods
	// ----------------------------------------------------------------------------------

	private ProtectedSeekableByteChannel open(String rootPath) throws FileStoreCorruptedException {
		// The path is recomputed on every write from the current identity, under rootPath with
		// "_chunk" appended.
		this.path = Paths.get(rootPath, uuid() + "_chunk");
		try {
			// createNewFile returns false for an existing file, which is then reused; only a newly
			// created file is logged.
			if ( path.toFile().createNewFile() )
				Logger.getLogger().debug( BaseObject.class, Logging.DEBUG_CREATED_FILE_STORE_OBJECT, path.toFile().toString() );
			return new ProtectedSeekableByteChannel(path, semaphore);
		}
		catch (IOException e) {
			Logger.getLogger().error( BaseObject.class, Logging.PROTECTED_SEEKABLE_BYTE_CHANNEL_IO_EXCEPTION, path.toFile().toString(), ExceptionUtilities.toString(e) );
			throw new FileStoreCorruptedException(ExceptionUtilities.toString(e));
		}
	}
	public String uuid() {
		// The identity bytes are the class name, the object name, and the project name (or "")
		// joined directly with the id, e.g. null project and id 0 give "0" as the third part.
		final byte[] name = Concat.stringsToBytes(getClass().getName(), getObjectName(), (getProjectName()!=null?getProjectName():"") + getId().toString() );
		String uuid = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.reset();
			md.update(name);
			byte[] digest = md.digest();
			StringBuilder sb = new StringBuilder();
			for (int i=0; i < digest.length; ++i) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading "1",
				// e.g. byte 0x0a gives "10a", then "0a"; 20 SHA-1 bytes give the 40 characters
				// that read takes from file names.
				sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
			}
			uuid = sb.toString();
		} catch (NoSuchAlgorithmException e) {}
		Logger.getLogger().trace( BaseObject.class, Logging.UUID_CREATED, this, new String(name), uuid );
		return uuid;
	}
	
	// ----------------------------------------------------------------------------------
	// = Package Private Methods
	// ----------------------------------------------------------------------------------

	public final void delete() throws InterruptedException, FileStoreCorruptedException {
		// enter waits up to the 5-second timeout; failing to lock is reported as
		// FileStoreCorruptedException.
		try (CriticalSection cs = semaphore.enter()) {
			path.toFile().delete();
		} catch (CannotLockException cle) {
			throw new FileStoreCorruptedException(ExceptionUtilities.toString(cle));
		}
	}
	final void write(Path rootPath) throws APIException {
		try (ProtectedSeekableByteChannel chan = open(rootPath.toString())) {
			// Truncating first keeps a shorter new encoding from leaving the tail of the old bytes
			// in the file.
			chan.truncate(0);
			chan.write( ByteBuffer.wrap(BaseObjectMarshaller.toBytes(this, FileStoreCorruptedException.class)) );
		} catch (IOException e) {
			throw new FileStoreCorruptedException(ExceptionUtilities.toString(e));
		}
	}
	static BaseObjectId read(Path p) throws IOException, FileStoreCorruptedException, MarshallingException {
		// The id is the 40-character uuid that the file name starts with. Shorter file names throw
		// StringIndexOutOfBoundsException here.
		final String id = p.getFileName().toString().substring(0,40);
		try (ProtectedSeekableByteChannel chan = new ProtectedSeekableByteChannel(p,null)) {
			// The marshaller's result must be non-null or requireNonNull throws
			// NullPointerException.
			final BaseObjectId boid = Objects.requireNonNull(BaseObjectMarshaller.fromByteChannel(chan,id));
			// delete() removes the file that a loaded object was read from.
			if (boid.object != null) boid.object.path = p;
			return boid;
		}
	}

	// ----------------------------------------------------------------------------------
	// = Prototypes for Collections Framework
	// ----------------------------------------------------------------------------------

	@Override public int compareTo(Object o) { return Integer.compare( hashCode(), o.hashCode() ); }

	// ----------------------------------------------------------------------------------
	// = Nested Class
	// ----------------------------------------------------------------------------------

	static class IncorrectObjectTypeException extends Exception {
		private static final long serialVersionUID = -1212252014425327075L;
	}
}
