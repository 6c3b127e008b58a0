package com.hp.systinet.persistence.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * This class represents the stream which can be read multiple times. If it is no longer used it has to be closed by
 * creator.
 * <br><br>
 * Internally it caches read content in memory and if memory is consumed it will use temporary file to keep the rest of
 * the content.
 */
public class CachedCRC32InputStream extends InputStream {

    public final static int DEFAULT_IN_MEMORY_CACHE_MAXIMUM = 32768;

    private byte[] inMemoryCache;

    private int inMemoryCacheFilled = 0;

    private File cacheFile;

    private InputStream inFileCache;

    private long length;

    private int position = 0;

    /**
     * Whether close() deletes the cache file; cleared on the source stream when a copy shares its cache file.
     */
    private boolean deleteResponsible = true;

    /**
     *  CRC value of stream. <br>
     *  Value is cumulated during caching of stream.
     */
    private CRC32 crc;

    /**
     * It tries to cache stream inside.
     */
    public CachedCRC32InputStream(InputStream is) throws IOException {
        this (is, DEFAULT_IN_MEMORY_CACHE_MAXIMUM);
    }
    
    /**
     * Returns CRC value of stream. <br>
     * Value is cumulated during caching of stream.
     */
    public long getCrcValue(){
    	return this.crc.getValue();
    }
    

    public CachedCRC32InputStream(InputStream is, int inMemoryCacheMaximum) throws IOException {
    	
    	// Only the CRC must exist before read2Memory and read2TempFile, which update it as bytes
    	// arrive.
    	this.crc = new CRC32();
    	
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
            // The source stream is always closed, even on failure; afterwards this object is the
            // only holder of the content.
            is.close();
        }

        // Total length is the in-memory part plus the file size; for example 32768 bytes in memory
        // plus a 10000 byte file gives 42768.
        this.length =  this.inMemoryCacheFilled;
        if (this.cacheFile != null) {
            this.length += this.cacheFile.length();
        }
    }

    /**
     * Only for internal usage.
     */
    public CachedCRC32InputStream(CachedCRC32InputStream ccis, Void constrDiscriminator) {
        try {
            // Cleared first so the shared file survives when the source stream is closed.
            ccis.deleteResponsible = false;
            this.crc = ccis.crc;
            this.inMemoryCache = ccis.inMemoryCache;
            this.inMemoryCacheFilled = ccis.inMemoryCacheFilled;
            this.length = ccis.length;
            if (ccis.cacheFile != null) {
                this.cacheFile = ccis.cacheFile;
                this.inFileCache = new BufferedInputStream(new FileInputStream(cacheFile));
            }
        } catch (FileNotFoundException fex) {
            /**
             * here should be a kind of internal error
             */
        } catch (IOException ioex) {
            /**
             * here should be a kind of internal error
             */
        }
    }

    /**
     * Fills the buffer until it is full or the stream ends; returns true only when the buffer
     * filled without reaching end of stream, meaning more bytes may follow.
     */
    private boolean read2Memory(InputStream is, int cacheMaximum) throws IOException {
        this.inMemoryCache = new byte[cacheMaximum];

        int toFill = cacheMaximum;

        int count = is.read(inMemoryCache, this.inMemoryCacheFilled, toFill);
        // The CRC covers just the bytes read, starting at the current fill offset.
        if (count > -1) crc.update(this.inMemoryCache, this.inMemoryCacheFilled, count);
        while (count != -1) {
            this.inMemoryCacheFilled += count;
            toFill -= count;

            if (toFill == 0) {
                break;
            } else {
                count = is.read(inMemoryCache, this.inMemoryCacheFilled, toFill);
                if (count > -1)  crc.update(this.inMemoryCache, this.inMemoryCacheFilled, count);
            }
        }

        // A full buffer exits with count not -1 even if the stream happens to be exactly
        // cacheMaximum long; that case then creates an empty temporary file.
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
            if (count > -1) crc.update(buffer, 0, count);
            while (count != -1) {
                output.write(buffer, 0, count);

                count = is.read(buffer);
                if (count > -1) crc.update(buffer, 0, count);
            }
        } finally {
            if (output != null) {
                output.close();
            }
        }

        this.inFileCache = new BufferedInputStream(new FileInputStream(cacheFile));
    }

    /**
     * Returning null makes File.createTempFile use the default temporary directory.
     */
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

        // Bytes come from memory first and then from the file; position never moves past
        // inMemoryCacheFilled, so file reads are tracked only by the file stream.
        if (this.position < this.inMemoryCacheFilled) {
            result = this.inMemoryCache[this.position] & 0xFF;
            this.position++;
        } else {
            if (this.inFileCache == null) {
                result = -1;
            } else {
                result = this.inFileCache.read();
            }
        }

        return result;
    }

    public void close() throws IOException {
        if (this.inFileCache != null) {
            this.inFileCache.close();
            this.inFileCache = null;
        }

        // A stream whose cache file has been handed to a copy leaves the file in place for that
        // copy.
        if ((this.cacheFile != null) && (this.deleteResponsible)) {
            this.cacheFile.delete();
            this.cacheFile = null;
        }
    }

    public long getLength() {
        return length;
    }

    private void closeFileCache() throws IOException {
        if (this.inFileCache != null) {
            this.inFileCache.close();
            this.inFileCache = null;
        }
    }

    /**
     * The file stream is reopened whenever reading reached the end of the memory part; before
     * that, only the position is rewound.
     */
    public synchronized void reset() throws IOException {
        if (this.position < this.inMemoryCacheFilled) {
            this.position = 0;
        } else {
            closeFileCache();

            this.position = 0;

            /**
             * if file cache exists then have to reopen the stream
             */
            if (cacheFile != null) {
                this.inFileCache = new BufferedInputStream(new FileInputStream(cacheFile));
            }
        }
    }
}
