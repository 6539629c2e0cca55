package com.torbera.sevenzipjbinding;

/** Receives the bytes of an extracted item, chunk by chunk; returns how many it consumed. */
public interface ISequentialOutStream {
    int write(byte[] data) throws SevenZipException;
}
