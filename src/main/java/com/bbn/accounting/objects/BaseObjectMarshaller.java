/*
 * Converts stored objects to and from one byte layout: a serial id derived from the class name,
 * the object name, the annotated fields in index order, a child count and each child's uuid.
 * toBytes walks the object by reflection to produce that layout, while fromByteChannel reads the
 * serial id and name, picks the matching builder, fills it field by field through unmarshall and
 * set, and then reads the child uuids. Writer and reader both order fields by annotation index and
 * decode by field type, so both sides must see the same fields with the same indexes and types.
 * Failures in toBytes surface as an exception of the class the caller names.
 */
package com.bbn.accounting.objects;

import com.bbn.accounting.exceptions.APIException;
import com.bbn.accounting.exceptions.FileStoreCorruptedException;
import com.bbn.accounting.exceptions.MarshallingException;
import com.bbn.accounting.i18n.Logging;
import com.bbn.accounting.logging.Logger;
import com.bbn.accounting.tools.utilities.Concat;
import com.bbn.accounting.tools.utilities.ExceptionUtilities;
import com.bbn.accounting.tools.utilities.Marshalling;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.ByteChannel;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

final class BaseObjectMarshaller {

	// ----------------------------------------------------------------------------------
	// = Public Methods
	// ----------------------------------------------------------------------------------

	static <T extends BaseObject> byte [] toBytes(T object, Class<? extends APIException> clazz) throws APIException {
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
			// The serial id comes first so the reader can pick the class before reading anything
			// else.
			bos.write( Marshalling.longToBytes( getSerialId(object) ) );
			// A null name is stored as the text "null"; the Project, Hours and Item readers pass
			// that text back into the builder.
			bos.write( Marshalling.stringToIntBoundedBytes( (object.getObjectName() != null) ? object.getObjectName() : "null" ) );
			// Field encodings are concatenated with no separators; the reader relies on each
			// field's type to know where the next one starts.
			bos.write( Concat.bytes( marshallAnnotatedFields(object) ) );
			final int nChildren = object.getChildren().size();
			bos.write( Marshalling.intToBytes(nChildren) );
			for (BaseObject child: object.getChildren()) {
				bos.write( Marshalling.stringToIntBoundedBytes( child.uuid() ) );
			}
			return bos.toByteArray();
		} catch (IOException | ReflectiveOperationException cause) {
			try {
				// The exception class needs a public constructor taking Object[]; the cast to
				// Object makes newInstance pass the array as that single argument instead of
				// spreading it as varargs.
				final Constructor<? extends APIException> constructor = clazz.getConstructor(Object[].class);
				final APIException exception = Objects.requireNonNull( constructor.newInstance( (Object) new Object[] { ExceptionUtilities.toString(cause) } ) );
				Logger.getLogger().error( BaseObjectMarshaller.class, Logging.MARSHALLING_FAILURE, ExceptionUtilities.toString(cause), "" );
				assert exception!=null;
				throw exception;
			} catch (ReflectiveOperationException | NullPointerException e) {
				Logger.getLogger().error( BaseObjectMarshaller.class, Logging.MARSHALLING_FAILURE, ExceptionUtilities.toString(cause), ExceptionUtilities.toString(e) );
				throw new RuntimeException(e);
			}
		}
	}
	static BaseObjectId fromByteChannel(ByteChannel chan, String id) throws IOException, FileStoreCorruptedException, MarshallingException {
		BaseObject baseObject = null;
		final long   serialId = Marshalling.readLong(chan);
		// The name is read before branching because it precedes the fields for every class.
		final String name     = Marshalling.readIntBoundedString(chan);
		Logging msg = null;
		// The serial id selects the builder. An unknown id is a corrupted store.
		if ( serialId == getSerialId(Budget.class) ) {
			// Budget's builder is not given the name that was read.
			baseObject = unmarshall(chan, Budget.builder()).build();
			msg = Logging.BUDGET_LOADING;
		} else if (serialId == getSerialId(Project.class) ) {
			Logger.getLogger().debug( BaseObjectMarshaller.class, Logging.DEBUG_STRING, "Project objectName: " + name );
			baseObject = unmarshall(chan, Project.builder().objectName(name)).build();
			msg = Logging.PROJECT_LOADING;
		} else if (serialId == getSerialId(Hours.class) ) {
			baseObject = unmarshall(chan, Hours.builder().objectName(name)).build();
			msg = Logging.HOURS_LOADING;
		} else if (serialId == getSerialId(Item.class) ) {
			baseObject = unmarshall(chan, Item.builder().objectName(name)).build();
			msg = Logging.ITEM_LOADING;
		} else {
			throw new FileStoreCorruptedException(id);
		}
		// Child uuids follow the fields, matching the count-then-uuids order toBytes writes.
		final BaseObjectId boid = BaseObjectId.builder().id(id).object(baseObject).children(Marshalling.readChildren(chan)).build();
		if (boid==null) throw new FileStoreCorruptedException();
		Logger.getLogger().debug( BaseObjectMarshaller.class, msg, boid);
		return boid;
	}

	// ----------------------------------------------------------------------------------
	// = Private Methods
	// ----------------------------------------------------------------------------------

	// Reads the annotated fields of the enclosing class in index order and passes each value
	// to the builder method of the same name.
	private static <T> T unmarshall(ByteChannel chan, T builder) throws IOException, FileStoreCorruptedException, MarshallingException {
		// Fields are keyed by annotation index, and the lookup runs from 0 to size-1. Indexes must
		// therefore be 0..n-1 with no gaps, and a duplicate index replaces the earlier field. A
		// negative index takes the first free slot, as guessIndex gives it when writing.
		HashMap<Integer,Field> indexFieldMap = new HashMap<>();
		// The builder's enclosing class is the object class whose fields are decoded.
		for (Field field: builder.getClass().getEnclosingClass().getDeclaredFields()) {
			// Only fields carrying the com.bbn.annotations.Field annotation take part, the same
			// filter the writer applies.
			if (field.isAnnotationPresent(com.bbn.annotations.Field.class)) {
				int index = field.getAnnotation(com.bbn.annotations.Field.class).index();
				if (index < 0) {
					index = 0;
					while (indexFieldMap.containsKey(index)) index++;
				}
				indexFieldMap.put(index, field);
			}
		}
		// The loop runs over indexes 0 to size-1, the order marshallAnnotatedFields writes them
		// in.
		for (int i=0; i<indexFieldMap.size(); i++) {
			final Field field = indexFieldMap.get(i);
			final Class<?> clazz = field.getType();
			final Object read;
			// Only int, Integer, long, Long and String can be decoded; any other type throws
			// MarshallingException.
			if      (clazz == int.class    || clazz == Integer.class) read = Marshalling.readInt(chan);
			else if (clazz == long.class   || clazz == Long.class   ) read = Marshalling.readLong(chan);
			else if (clazz == String.class                           ) read = Marshalling.readIntBoundedString(chan);
			else                                                       throw new MarshallingException();
			set(field, builder, read);
		}
		return builder;
	}
	private static <S,T> void set(Field field, S builder, T value) {
		try {
			// The builder method is found by field name and by the field's declared type, e.g. int
			// or Integer.
			final Method method = builder.getClass().getDeclaredMethod(field.getName(), field.getType());
			// The value arrives boxed; reflection unboxes it when the builder method takes int or
			// long.
			method.invoke(builder, value);
		} catch (ReflectiveOperationException e) {
			Logger.getLogger().error( BaseObjectMarshaller.class, Logging.UNMARSHALLING_FAILED, ExceptionUtilities.toString(e) );
			throw new RuntimeException(e);
		}
	}
	private static <T extends BaseObject> byte [][] marshallAnnotatedFields(T object) throws IllegalAccessException, FileStoreCorruptedException {
		Vector<byte []> indexedOutputFields = new Vector<>();
		for (Field field: object.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(com.bbn.annotations.Field.class)) {
				final int index = guessIndex( indexedOutputFields, field.getAnnotation(com.bbn.annotations.Field.class) );
				// The vector is padded with nulls up to the index so set can place it, e.g. size 1
				// and index 3 adds slots 1, 2 and 3.
				for (int i=indexedOutputFields.size(); i<=index; i++) indexedOutputFields.add(null);
				// A slot that is already filled means two fields share an index, which throws
				// FileStoreCorruptedException.
				if (indexedOutputFields.elementAt(index) != null) throw new FileStoreCorruptedException();
				// Needed to read private fields of the object's class.
				field.setAccessible(true);
				final Class<?> clazz = field.getType();
				final Object o = field.get(object);
				Logger.getLogger().debug( BaseObjectMarshaller.class, Logging.DEBUG_STRING, "" + field.toString() + " = " + o);
				final byte [] bytes;
				if      ( clazz == Long.class    || clazz == long.class    ) bytes = Marshalling.longToBytes( (Long) o );
				else if ( clazz == Integer.class || clazz == int.class     ) bytes = Marshalling.intToBytes( (Integer) o );
				else if ( clazz == String.class                            ) bytes = Marshalling.stringToIntBoundedBytes( (String) o );
				else                                                         bytes = Marshalling.stringToIntBoundedBytes( o.toString() );
				indexedOutputFields.set(index, bytes);
			}
		}
		return indexedOutputFields.toArray(new byte[0][]);
	}
	private static int guessIndex( Vector<byte[]> list, com.bbn.annotations.Field field ) {
		// A non-negative annotated index is used as given; otherwise the first empty slot or the
		// end is taken, e.g. slots [a, null] give 1.
		if ( field.index() >= 0 ) return field.index();
		for (int i = 0; i< list.size(); i++) {
			if ( Objects.isNull( list.get(i) ) ) return i;
		}
		return list.size();
	}
	private static <T extends BaseObject> long getSerialId(T object) {
		return getSerialId( object.getClass() );
	}
	private static long getSerialId(Class<? extends BaseObject> clazz) {
		// The fully qualified class name's String.hashCode widened to long; renaming or moving a
		// class changes it, and its stored files then hit FileStoreCorruptedException on read.
		return clazz.getName().hashCode();
	}
	private BaseObjectMarshaller() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");  }
}
