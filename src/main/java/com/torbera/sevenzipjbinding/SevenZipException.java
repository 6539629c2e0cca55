package com.torbera.sevenzipjbinding;

import java.io.IOException;

/** Raised by the native library and by the streams it reads through. */
public class SevenZipException extends IOException {
    public SevenZipException(String message) {
        super(message);
    }

    public SevenZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
