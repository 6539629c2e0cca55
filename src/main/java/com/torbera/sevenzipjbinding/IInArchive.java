package com.torbera.sevenzipjbinding;

import java.io.Closeable;

/** An archive opened by {@link SevenZip#openInArchive}. */
public interface IInArchive extends Closeable {
    int getNumberOfItems() throws SevenZipException;

    Object getProperty(int index, PropID propID) throws SevenZipException;

    String getStringProperty(int index, PropID propID) throws SevenZipException;

    void extractSlow(int index, ISequentialOutStream out) throws SevenZipException;

    ArchiveFormat getArchiveFormat();

    ISimpleInArchive getSimpleInterface();

    @Override
    void close() throws SevenZipException;
}
