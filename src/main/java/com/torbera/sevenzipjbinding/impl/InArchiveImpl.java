package com.torbera.sevenzipjbinding.impl;

import com.torbera.sevenzipjbinding.ArchiveFormat;
import com.torbera.sevenzipjbinding.IInArchive;
import com.torbera.sevenzipjbinding.IInStream;
import com.torbera.sevenzipjbinding.ISequentialOutStream;
import com.torbera.sevenzipjbinding.ISimpleInArchive;
import com.torbera.sevenzipjbinding.ISimpleInArchiveItem;
import com.torbera.sevenzipjbinding.PropID;
import com.torbera.sevenzipjbinding.SevenZip;
import com.torbera.sevenzipjbinding.SevenZipException;

/** An archive open in the native library, under the handle it returned. */
public final class InArchiveImpl implements IInArchive {
    private long handle;
    private final ArchiveFormat archiveFormat;
    private final IInStream stream;

    public InArchiveImpl(long handle, ArchiveFormat archiveFormat, IInStream stream) {
        this.handle = handle;
        this.archiveFormat = archiveFormat;
        this.stream = stream;
    }

    private long handle() throws SevenZipException {
        if (handle == 0) throw new SevenZipException("Archive closed");
        return handle;
    }

    @Override
    public int getNumberOfItems() throws SevenZipException {
        return SevenZip.nativeItemCount(handle());
    }

    @Override
    public Object getProperty(int index, PropID propID) throws SevenZipException {
        long h = handle();
        switch (propID) {
            case PATH:
                return SevenZip.nativeItemPath(h, index);
            case SIZE:
            case PACKED_SIZE:
                return SevenZip.nativeItemSize(h, index);
            case IS_FOLDER:
                return SevenZip.nativeItemIsFolder(h, index);
            case ENCRYPTED:
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    @Override
    public String getStringProperty(int index, PropID propID) throws SevenZipException {
        Object value = getProperty(index, propID);
        return value == null ? null : value.toString();
    }

    @Override
    public void extractSlow(int index, ISequentialOutStream out) throws SevenZipException {
        SevenZip.nativeExtract(handle(), index, out);
    }

    @Override
    public ArchiveFormat getArchiveFormat() {
        return archiveFormat;
    }

    @Override
    public ISimpleInArchive getSimpleInterface() {
        return index -> new ISimpleInArchiveItem() {
            @Override
            public String getPath() throws SevenZipException {
                return getStringProperty(index, PropID.PATH);
            }

            @Override
            public boolean isFolder() throws SevenZipException {
                return (Boolean) getProperty(index, PropID.IS_FOLDER);
            }

            @Override
            public Long getSize() throws SevenZipException {
                return (Long) getProperty(index, PropID.SIZE);
            }

            @Override
            public void extractSlow(ISequentialOutStream out) throws SevenZipException {
                InArchiveImpl.this.extractSlow(index, out);
            }
        };
    }

    @Override
    public void close() throws SevenZipException {
        if (handle != 0) {
            SevenZip.nativeClose(handle);
            handle = 0;
        }
    }
}
