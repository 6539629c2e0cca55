package com.torbera.sevenzipjbinding;

/** The archive formats the app asks the native library for (disc images). */
public enum ArchiveFormat {
    ISO,
    UDF,
    HFS,
    APM,
    APFS
}
