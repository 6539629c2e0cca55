package com.torbera.sevenzipjbinding.impl;

/**
 * Base of the app's archive writers (ArchiveOutput, ArchiveWriter, ClosableOutArchive). The app
 * writes no archive through the native library, so it holds nothing.
 */
public abstract class OutArchiveImpl {
}
