package com.torbera.sevenzipjbinding;

import java.io.Closeable;

/**
 * The seekable input the native library reads an archive through. read fills as much of data as
 * it can and returns the count (0 at the end); seek takes origin 0 (start), 1 (current) or 2 (end)
 * and returns the new position.
 */
public interface IInStream extends Closeable {
    int read(byte[] data) throws SevenZipException;

    long seek(long offset, int seekOrigin) throws SevenZipException;
}
