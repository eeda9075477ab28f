/*
 * Checks that reading a damaged chunk file fails with FileStoreCorruptedException rather than
 * another error. Each test writes a file named with forty characters and a _chunk suffix into a
 * fresh temporary directory.
 */
package com.bbn.accounting.objects;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bbn.accounting.exceptions.FileStoreCorruptedException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BaseObjectTest {

    @Test void aRecordThatEndsEarlyIsACorruptedStore(@TempDir Path dir) throws Exception {
        // Four bytes end the record before it is complete.
        Path chunk = Files.write(dir.resolve("0123456789012345678901234567890123456789_chunk"), new byte[] {0, 0, 0, 1});
        assertThrows(FileStoreCorruptedException.class, () -> BaseObject.read(chunk));
    }

    @Test void aRecordOfAnUnknownClassIsACorruptedStore(@TempDir Path dir) throws Exception {
        Path chunk = Files.write(dir.resolve("0123456789012345678901234567890123456789_chunk"), new byte[16]);
        assertThrows(FileStoreCorruptedException.class, () -> BaseObject.read(chunk));
    }
}
