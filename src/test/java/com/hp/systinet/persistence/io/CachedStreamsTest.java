/*
 * Tests the re-readable input streams: content is copied from a source once, served from memory or
 * from a temporary file, and replayed from the start after reset. The system temp directory is
 * redirected to a JUnit folder before each test and restored after it, so tempFiles counts only
 * the spill files the streams create. The CRC variant also checksums the content and can build a
 * second stream over the same cached file.
 */
package com.hp.systinet.persistence.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CachedStreamsTest {

    /**
     * Nineteen bytes, more than the threshold of 4 that the spilling tests pass.
     */
    private static final byte[] CONTENT = "re-readable content".getBytes();

    /**
     * JUnit creates a new empty folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String tmpDir;

    @Before
    public void useOwnTempDir() {
        // Saved so the redirect does not leak into tests that run later in the same JVM.
        tmpDir = System.getProperty("java.io.tmpdir");
        // Must run before a stream is built, because the assertions show the spill file created
        // during construction.
        System.setProperty("java.io.tmpdir", folder.getRoot().getPath());
    }

    @After
    public void restoreTempDir() {
        System.setProperty("java.io.tmpdir", tmpDir);
    }

    @Test
    public void contentHeldInMemoryIsReadAgainAfterReset() throws IOException {
        // Without a threshold argument the content is kept in memory, so no file appears.
        CachedInputStream in = new CachedInputStream(new ByteArrayInputStream(CONTENT));
        assertEquals(0, tempFiles());
        assertEquals(CONTENT.length, in.getLength());
        assertEquals(new String(CONTENT), readAll(in));
        in.reset();
        assertEquals(new String(CONTENT), readAll(in));
        in.close();
    }

    @Test
    public void contentSpilledToFileIsReadAgainAndRemovedOnClose() throws IOException {
        // Content longer than the threshold of 4 is written to one temporary file as soon as the
        // stream is constructed.
        CachedInputStream in = new CachedInputStream(new ByteArrayInputStream(CONTENT), 4);
        assertEquals(1, tempFiles());
        assertEquals(CONTENT.length, in.getLength());
        // Reads only part of the content, so the reset that follows must start again from the
        // first byte, not from the current position.
        assertEquals("re-r", new String(new byte[] {(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()}));
        in.reset();
        assertEquals(new String(CONTENT), readAll(in));
        in.reset();
        assertEquals(new String(CONTENT), readAll(in));
        in.close();
        // Closing the stream deletes its file.
        assertEquals(0, tempFiles());
    }

    @Test
    public void crcStreamSumsContentAndSharesItsFileWithACopy() throws IOException {
        CachedCRC32InputStream in = new CachedCRC32InputStream(new ByteArrayInputStream(CONTENT), 4);
        CRC32 crc = new CRC32();
        crc.update(CONTENT);
        // The checksum is ready right after construction and matches java.util.zip.CRC32 over the
        // same bytes.
        assertEquals(crc.getValue(), in.getCrcValue());
        assertEquals(CONTENT.length, in.getLength());
        assertEquals(new String(CONTENT), readAll(in));
        in.reset();
        assertEquals(new String(CONTENT), readAll(in));

        // The copy reuses the cached file of the original, so closing the original leaves the file
        // in place and it is deleted only when the copy is closed too.
        CachedCRC32InputStream copy = new CachedCRC32InputStream(in, null);
        in.close();
        assertEquals(1, tempFiles());
        assertEquals(new String(CONTENT), readAll(copy));
        assertEquals(crc.getValue(), copy.getCrcValue());
        copy.close();
        assertEquals(0, tempFiles());
    }

    private int tempFiles() {
        // Counts every entry in the redirected temp directory, which holds only files these tests
        // create.
        return new File(System.getProperty("java.io.tmpdir")).list().length;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads byte by byte until end of stream, so it also checks that read returns -1 at the
        // end of the cache.
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        return out.toString();
    }
}
