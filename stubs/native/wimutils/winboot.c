/*
 * Stand-in for the boot-record side of the app's native "wimutils" library
 * (com.torbera.filesystems.windows.NativeWinBoot). The real library hands out the boot code of
 * Windows MBRs and FAT/NTFS boot records; this one hands out records of the same sizes and at the
 * same offsets whose code prints "No bootable system" through the BIOS and halts.
 * Only the members that the format chain reaches are here: mssysPayload, ntfsBr0x0, ntfsBr0x54.
 */
#include <jni.h>
#include <string.h>

static const char MESSAGE[] = "No bootable system\r\n";

/* Writes, at buf (which the BIOS loads at 0x7C00 + at), code that prints MESSAGE and halts. */
static int put_code(unsigned char *buf, int at) {
    int n = 0, msg;
    static const unsigned char head[] = {
        0xFA, 0x31, 0xC0, 0x8E, 0xD8, 0x8E, 0xD0, 0xBC, 0x00, 0x7C, 0xFB, /* cli; ds=ss=0; sp=7C00; sti */
    };
    memcpy(buf, head, sizeof head);
    n = sizeof head;
    static const unsigned char loop[] = {
        0xAC, 0x08, 0xC0, 0x74, 0x06, 0xB4, 0x0E, 0xCD, 0x10, 0xEB, 0xF5, /* lodsb; print until 0 */
        0xF4, 0xEB, 0xFD,                                                 /* hlt; jmp hlt */
    };
    msg = 0x7C00 + at + n + 3 + (int) sizeof loop;
    buf[n++] = 0xBE; buf[n++] = msg & 0xFF; buf[n++] = msg >> 8; /* mov si, msg */
    memcpy(buf + n, loop, sizeof loop);
    n += sizeof loop;
    memcpy(buf + n, MESSAGE, sizeof MESSAGE);
    return n + (int) sizeof MESSAGE;
}

static jbyteArray to_java(JNIEnv *env, const unsigned char *data, int size) {
    jbyteArray out = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, out, 0, size, (const jbyte *) data);
    return out;
}

/* A boot-sector tail from offset `at` to 0x200: `skip` bytes of `prefix`, code, and 55 AA last. */
static jbyteArray bootstrap(JNIEnv *env, int at, const char *prefix, int skip) {
    unsigned char buf[512];
    int size = 512 - at;
    memset(buf, 0, sizeof buf);
    memcpy(buf, prefix, skip);
    put_code(buf + skip, at + skip);
    buf[size - 2] = 0x55;
    buf[size - 1] = 0xAA;
    return to_java(env, buf, size);
}

JNIEXPORT jbyteArray JNICALL
Java_com_torbera_filesystems_windows_NativeWinBoot_mssysPayload(JNIEnv *env, jclass cls, jint id) {
    unsigned char buf[440];
    memset(buf, 0, sizeof buf);
    switch (id) {
    case 2: { unsigned char j[] = {0xEB, 0x3C, 0x90}; return to_java(env, j, 3); } /* FAT16 jump to 0x3E */
    case 3: return bootstrap(env, 0x3E, "", 0);                                          /* FAT16 code at 0x3E */
    case 7: { unsigned char j[] = {0xEB, 0x58, 0x90}; return to_java(env, j, 3); } /* FAT32 jump to 0x5A */
    case 8: return bootstrap(env, 0x52, "FAT32   ", 8);                            /* FAT32 type, code at 0x5A */
    case 9: { unsigned char t[16]; memset(t, 0, 16); t[14] = 0x55; t[15] = 0xAA;    /* FAT32 0x3F0 tail */
              return to_java(env, t, 16); }
    case 28: put_code(buf, 0); return to_java(env, buf, sizeof buf);             /* MBR code */
    case 33: return to_java(env, buf, sizeof buf);                                /* zeroed MBR code */
    default: {
        jclass iae = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        (*env)->ThrowNew(env, iae, "no such boot payload");
        return NULL;
    }
    }
}

JNIEXPORT jbyteArray JNICALL
Java_com_torbera_filesystems_windows_NativeWinBoot_ntfsBr0x0(JNIEnv *env, jclass cls) {
    static const unsigned char head[] = {0xEB, 0x52, 0x90, 'N', 'T', 'F', 'S', ' ', ' ', ' ', ' '};
    return to_java(env, head, sizeof head);
}

JNIEXPORT jbyteArray JNICALL
Java_com_torbera_filesystems_windows_NativeWinBoot_ntfsBr0x54(JNIEnv *env, jclass cls) {
    return bootstrap(env, 0x54, "", 0);
}
