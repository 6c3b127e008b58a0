package com.hp.systinet.persistence.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents the stream which can be read multiple times. If it is no longer used it has to be closed by
 * creator.
 * <br><br>
 * Internally it caches read content in memory and if memory is consumed it will use temporary file to keep the rest of
 * the content.
 */
public class CachedInputStream extends InputStream {

    /**
     * In-memory part of the cache in bytes, 32768.
     */
    public final static int DEFAULT_IN_MEMORY_CACHE_MAXIMUM = 32 * 1024;

    private byte[] inMemoryCache;

    private int inMemoryCacheFilled = 0;

    private File cacheFile;

    private InputStream inFileCache;

    private long length;

    private int position = 0;

    /**
     * It tries to cache stream inside.
     */
    public CachedInputStream(InputStream is) throws IOException {
        this (is, DEFAULT_IN_MEMORY_CACHE_MAXIMUM);
    }

    public CachedInputStream(InputStream is, int inMemoryCacheMaximum) throws IOException {
        try {
            /**
             * 1st step - read stream to memory in the amount of the first inMemoryCacheMaximum bytes
             */
            if (read2Memory(is, inMemoryCacheMaximum)) {
                /**
                 * 2nd step - if could not be copied to memory because of its high length then should be copied to the
                 * temporay file and keep in mind maximum part (computed during the memory caching) of the data to be saved
                 * into memory (for quick reading)
                 */
                read2TempFile(is);
            }
        } catch (IOException e) {
            // No instance reaches the caller, so the temporary file is removed here.
            close();
            throw e;
        } finally {
            is.close();
        }

        // Total length is the in-memory bytes plus the temporary file size.
        this.length =  this.inMemoryCacheFilled;
        if (this.cacheFile != null) {
            this.length += this.cacheFile.length();
        }
    }

    /**
     * Returns true only when the buffer filled without reaching end of stream, so the remainder
     * goes to a temporary file.
     */
    private boolean read2Memory(InputStream is, int cacheMaximum) throws IOException {
        this.inMemoryCache = new byte[cacheMaximum];

        int toFill = cacheMaximum;

        int count = is.read(inMemoryCache, this.inMemoryCacheFilled, toFill);
        while (count != -1) {
            this.inMemoryCacheFilled += count;
            toFill -= count;

            if (toFill == 0) {
                break;
            } else {
                count = is.read(inMemoryCache, this.inMemoryCacheFilled, toFill);
            }
        }

        return (count != -1);
    }

    private void read2TempFile(InputStream is) throws IOException {
        final int FILE_BUF_LENGTH = 2 * 1024;
        File tempDir = getTempDir();
        this.cacheFile = File.createTempFile("stream", null, tempDir);

        /**
         * Prepare for automatic delete of temporary file on shutdown of the running java virtual machine.
         */
        this.cacheFile.deleteOnExit();

        BufferedOutputStream output = null;

        try {
            output = new BufferedOutputStream(new FileOutputStream(cacheFile));

            byte[] buffer = new byte[FILE_BUF_LENGTH];

            int count = is.read(buffer);
            while (count != -1) {
                output.write(buffer, 0, count);

                count = is.read(buffer);
            }
        } finally {
            if (output != null) {
                output.close();
            }
        }

        this.inFileCache = new BufferedInputStream(new FileInputStream(cacheFile));
    }

    private File getTempDir() {
        String sysPropVal = System.getProperty("java.io.tmpdir");

        if ((sysPropVal != null) && (!sysPropVal.trim().equals(""))) {
            return new java.io.File(sysPropVal);
        } else {
            return null;
        }
    }

    /**
     * Note: first InMemoryCacheMaximum bytes are stored in own memory and remaining bytes are stored in temporary file.
     */
    public int read() throws IOException {
        int result;

        if (this.position < this.inMemoryCacheFilled) {
            result = this.inMemoryCache[this.position] & 0xFF;
            this.position++;
        } else {
            // Advanced here as well, so position greater than inMemoryCacheFilled marks that the
            // file part has been read; reset depends on that.
            this.position++;

            if (this.inFileCache == null) {
                result = -1;
            } else {
                result = this.inFileCache.read();
            }

            if (result == -1) {
                // The file stream is closed at end of data; reset reopens it from the start.
                closeFileCache();
            }
        }

        return result;
    }

    private void closeFileCache() throws IOException {
        if (this.inFileCache != null) {
            this.inFileCache.close();
            this.inFileCache = null;
        }
    }

    public void close() throws IOException {
        closeFileCache();
        if (cacheFile != null) {
            cacheFile.delete();
            cacheFile = null;
        }
    }

    public synchronized void reset() throws IOException {
        /**
         * The file cache only needs reopening when reading has already gone past the in-memory part.
         */
        if (this.position > this.inMemoryCacheFilled) {
            closeFileCache();
            
            /**
             * if file cache exists then have to reopen the stream
             */
            if (cacheFile != null) {
                this.inFileCache = new BufferedInputStream(new FileInputStream(cacheFile));
            }
        }

        // Rewinding applies in every case; bytes read from memory need no reopening.
        this.position = 0;
    }

    public long getLength() {
        return length;
    }
}
