package com.torbera.sevenzipjbinding;

/** One item of an open archive. */
public interface ISimpleInArchiveItem {
    String getPath() throws SevenZipException;

    boolean isFolder() throws SevenZipException;

    Long getSize() throws SevenZipException;

    void extractSlow(ISequentialOutStream out) throws SevenZipException;
}
