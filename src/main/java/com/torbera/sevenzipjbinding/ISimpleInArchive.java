package com.torbera.sevenzipjbinding;

/** Item-by-item view of an open archive. */
public interface ISimpleInArchive {
    ISimpleInArchiveItem getArchiveItem(int index) throws SevenZipException;
}
