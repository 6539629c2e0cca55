package com.torbera.sevenzipjbinding;

import com.torbera.sevenzipjbinding.impl.InArchiveImpl;

/**
 * Entry point of the app's binding of its native archive library (lib7-Zip-JBinding): opens an
 * archive read through an {@link IInStream}. A null format lets the library detect it.
 */
public final class SevenZip {
    private SevenZip() {
    }

    static {
        System.loadLibrary("7-Zip-JBinding");
    }

    public static IInArchive openInArchive(ArchiveFormat format, IInStream stream) throws SevenZipException {
        long handle = nativeOpen(format == null ? -1 : format.ordinal(), stream);
        return new InArchiveImpl(handle, format, stream);
    }

    // The native side keeps the stream and the list of items of an open archive under a handle.
    static native long nativeOpen(int format, IInStream stream) throws SevenZipException;

    public static native int nativeItemCount(long handle);

    public static native String nativeItemPath(long handle, int index);

    public static native long nativeItemSize(long handle, int index);

    public static native boolean nativeItemIsFolder(long handle, int index);

    public static native void nativeExtract(long handle, int index, ISequentialOutStream out) throws SevenZipException;

    public static native void nativeClose(long handle);
}
