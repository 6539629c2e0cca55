package com.torbera.sevenzipjbinding;

/** Item properties that the app reads from an open archive. */
public enum PropID {
    PATH,
    SIZE,
    PACKED_SIZE,
    IS_FOLDER,
    ENCRYPTED,
    TIME_TYPE,
    SYM_LINK
}
