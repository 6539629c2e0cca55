/*
 * Stand-in for the app's native USB transport (the usbNative* JNI calls of
 * com.torbera.blockdevice.usb.UsbNativeCommunication and com.torbera.usb.LibusbCommunication).
 * Instead of a real drive behind libusb it answers as a USB bulk-only mass-storage device
 * (CBW / data / CSW) with one SCSI direct-access unit, backed by the disk-image file named by the
 * Java system property "usb.drive.image". Results follow libusb: byte counts, or negative
 * libusb error codes (-4 no device, -9 pipe/stall).
 * Tests can make a region of the drive fail with "usb.drive.fail" = "<firstLba>:<blockCount>:<mode>":
 * mode "error" ends every READ/WRITE that touches the region in a medium error; mode "drop" accepts
 * writes to it without storing them, so reads give back the old bytes (a drive that does not keep
 * what is written, or one smaller than it claims when the region is its tail); mode "wrap" stores and
 * reads each block of the region at its address modulo <firstLba> blocks (a fake-capacity drive that
 * wraps around to its start).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/stat.h>

#define ERR_INVALID_PARAM (-2)
#define ERR_NO_DEVICE (-4)
#define ERR_PIPE (-9)
#define BLOCK 512u

enum phase { EXPECT_CBW, DATA_IN, DATA_OUT, STATUS };

struct drive {
    int fd;
    uint64_t blocks;
    char path[1024];
    enum phase phase;
    uint32_t tag, expected, residue;
    uint8_t status;
    uint8_t *in; uint32_t in_len, in_pos;   /* data the host reads next */
    uint64_t out_off; uint32_t out_left;    /* where the host's data goes */
    int out_fail;
    uint8_t key, asc, ascq;                 /* sense of the last failed command */
    int last_error;
    uint64_t fail_lba, fail_count;          /* the failing region (usb.drive.fail) */
    int fail_mode;                          /* 0 none, 1 error, 2 drop, 3 wrap */
};

static void set_sense(struct drive *d, uint8_t key, uint8_t asc, uint8_t ascq) {
    d->key = key; d->asc = asc; d->ascq = ascq; d->status = 1;
}

static uint32_t be32(const uint8_t *p) { return (uint32_t)p[0] << 24 | (uint32_t)p[1] << 16 | (uint32_t)p[2] << 8 | p[3]; }
static uint64_t be64(const uint8_t *p) { return (uint64_t)be32(p) << 32 | be32(p + 4); }
static void put32(uint8_t *p, uint32_t v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; }
static void put64(uint8_t *p, uint64_t v) { put32(p, v >> 32); put32(p + 4, (uint32_t)v); }

/* Queues up to d->expected bytes for the host; a failed command still sends zeros so the
   host's data stage and the status stage stay in step. */
static void give(struct drive *d, uint32_t len) {
    free(d->in);
    d->in_len = len < d->expected ? len : d->expected;
    d->in = calloc(1, d->in_len ? d->in_len : 1);
    d->in_pos = 0;
    d->residue = d->expected - d->in_len;
}

static int range_ok(struct drive *d, uint64_t lba, uint32_t n) {
    if (lba + n > d->blocks || lba + n < lba) { set_sense(d, 5, 0x21, 0); return 0; }
    return 1;
}

static int touches_fail(struct drive *d, uint64_t lba, uint32_t n) {
    return d->fail_mode && lba < d->fail_lba + d->fail_count && d->fail_lba < lba + n;
}

/* Reads or writes n bytes at byte offset off block by block, each block of a "wrap" region at its
   address modulo the drive's real size (fail_lba blocks). */
static int wrap_io(struct drive *d, uint8_t *buf, uint32_t n, uint64_t off, int write) {
    uint64_t real = d->fail_lba * BLOCK, hi = (d->fail_lba + d->fail_count) * BLOCK;
    for (uint32_t k = 0, c; k < n; k += c) {
        uint64_t o = off + k;
        c = BLOCK - (uint32_t)(o % BLOCK);
        if (c > n - k) c = n - k;
        if (real && o >= real && o < hi) o %= real;
        if ((write ? pwrite(d->fd, buf + k, c, (off_t)o) : pread(d->fd, buf + k, c, (off_t)o)) != (ssize_t)c) return 0;
    }
    return 1;
}

/* Stores host data at byte offset off, leaving out the part inside a "drop" region (a "wrap" region wraps). */
static int store(struct drive *d, const uint8_t *buf, uint32_t n, uint64_t off) {
    uint64_t lo = d->fail_lba * BLOCK, hi = (d->fail_lba + d->fail_count) * BLOCK, end = off + n;
    if (d->fail_mode == 3) return wrap_io(d, (uint8_t *)buf, n, off, 1);
    if (d->fail_mode != 2 || end <= lo || off >= hi) return pwrite(d->fd, buf, n, (off_t)off) == (ssize_t)n;
    if (off < lo && pwrite(d->fd, buf, lo - off, (off_t)off) != (ssize_t)(lo - off)) return 0;
    if (end > hi && pwrite(d->fd, buf + (hi - off), end - hi, (off_t)hi) != (ssize_t)(end - hi)) return 0;
    return 1;
}

static void run_cdb(struct drive *d, const uint8_t *cdb, int out) {
    uint64_t lba; uint32_t n;
    d->status = 0; d->residue = 0;
    if (d->fd < 0 || d->blocks == 0) {
        if (cdb[0] != 0x03 && cdb[0] != 0x12) set_sense(d, 2, 0x3A, 0);
    }
    switch (cdb[0]) {
    case 0x00: /* TEST UNIT READY */
        break;
    case 0x03: { /* REQUEST SENSE */
        give(d, 18);
        d->in[0] = 0x70; d->in[2] = d->key; d->in[7] = 10; d->in[12] = d->asc; d->in[13] = d->ascq;
        d->key = d->asc = d->ascq = 0; d->status = 0;
        break;
    }
    case 0x12: /* INQUIRY */
        give(d, 36);
        d->in[1] = 0x80; d->in[2] = 4; d->in[3] = 2; d->in[4] = 31;
        memcpy(d->in + 8, "STANDIN Disk Image      1.0 ", 28);
        d->status = 0;
        break;
    case 0x1A: /* MODE SENSE(6) */
        give(d, 4); d->in[0] = 3;
        break;
    case 0x5A: /* MODE SENSE(10) */
        give(d, 8); d->in[1] = 6;
        break;
    case 0x1B: case 0x1E: case 0x2F: /* START STOP, PREVENT ALLOW, VERIFY */
        break;
    case 0x35: /* SYNCHRONIZE CACHE */
        if (d->fd >= 0) fsync(d->fd);
        break;
    case 0x25: /* READ CAPACITY(10) */
        give(d, 8);
        put32(d->in, d->blocks > 0xFFFFFFFFull ? 0xFFFFFFFFu : (uint32_t)(d->blocks - 1));
        put32(d->in + 4, BLOCK);
        break;
    case 0x9E: /* READ CAPACITY(16) */
        if ((cdb[1] & 0x1F) != 0x10) { give(d, 0); set_sense(d, 5, 0x24, 0); break; }
        give(d, 32);
        put64(d->in, d->blocks - 1);
        put32(d->in + 8, BLOCK);
        break;
    case 0x28: case 0x88: /* READ(10), READ(16) */
        lba = cdb[0] == 0x28 ? be32(cdb + 2) : be64(cdb + 2);
        n = cdb[0] == 0x28 ? (uint32_t)cdb[7] << 8 | cdb[8] : be32(cdb + 10);
        give(d, n * BLOCK);
        if (d->status == 0 && range_ok(d, lba, n) && d->fail_mode == 1 && touches_fail(d, lba, n))
            set_sense(d, 3, 0x11, 0);
        else if (d->status == 0 && d->fail_mode == 3) {
            if (!wrap_io(d, d->in, d->in_len, lba * BLOCK, 0)) set_sense(d, 3, 0x11, 0);
        } else if (d->status == 0
                && pread(d->fd, d->in, d->in_len, (off_t)(lba * BLOCK)) != (ssize_t)d->in_len)
            set_sense(d, 3, 0x11, 0);
        break;
    case 0x2A: case 0x8A: /* WRITE(10), WRITE(16) */
        lba = cdb[0] == 0x2A ? be32(cdb + 2) : be64(cdb + 2);
        n = cdb[0] == 0x2A ? (uint32_t)cdb[7] << 8 | cdb[8] : be32(cdb + 10);
        d->out_off = lba * BLOCK;
        d->out_left = d->expected;
        if (d->status == 0 && d->fail_mode == 1 && touches_fail(d, lba, n)) set_sense(d, 3, 0x0C, 0);
        d->out_fail = !(d->status == 0 && out && n * BLOCK == d->expected && range_ok(d, lba, n));
        break;
    default:
        give(d, 0);
        set_sense(d, 5, 0x20, 0);
    }
}

static int bulk(struct drive *d, int endpoint, uint8_t *buf, int len) {
    if (!d) return ERR_NO_DEVICE;
    if (!(endpoint & 0x80)) { /* host to device */
        if (d->phase == EXPECT_CBW) {
            if (len != 31 || buf[0] != 'U' || buf[1] != 'S' || buf[2] != 'B' || buf[3] != 'C') return ERR_PIPE;
            d->tag = buf[4] | buf[5] << 8 | buf[6] << 16 | (uint32_t)buf[7] << 24;
            d->expected = buf[8] | buf[9] << 8 | buf[10] << 16 | (uint32_t)buf[11] << 24;
            free(d->in); d->in = NULL; d->in_len = d->in_pos = 0; d->out_left = 0;
            run_cdb(d, buf + 15, !(buf[12] & 0x80));
            if (d->out_left > 0) d->phase = DATA_OUT;
            else if (d->in_len > 0) d->phase = DATA_IN;
            else { d->residue = d->expected; d->phase = STATUS; }
            return len;
        }
        if (d->phase == DATA_OUT) {
            uint32_t n = (uint32_t)len < d->out_left ? (uint32_t)len : d->out_left;
            if (!d->out_fail && !store(d, buf, n, d->out_off)) {
                set_sense(d, 3, 0x0C, 0); d->out_fail = 1;
            }
            d->out_off += n; d->out_left -= n;
            if (d->out_left == 0) d->phase = STATUS;
            return (int)n;
        }
        return ERR_PIPE;
    }
    if (d->phase == DATA_IN) { /* device to host */
        uint32_t n = d->in_len - d->in_pos;
        if ((uint32_t)len < n) n = (uint32_t)len;
        memcpy(buf, d->in + d->in_pos, n);
        d->in_pos += n;
        if (d->in_pos == d->in_len) d->phase = STATUS;
        return (int)n;
    }
    if (d->phase == STATUS && len >= 13) {
        uint8_t *c = buf;
        c[0] = 'U'; c[1] = 'S'; c[2] = 'B'; c[3] = 'S';
        c[4] = d->tag; c[5] = d->tag >> 8; c[6] = d->tag >> 16; c[7] = d->tag >> 24;
        c[8] = d->residue; c[9] = d->residue >> 8; c[10] = d->residue >> 16; c[11] = d->residue >> 24;
        c[12] = d->status;
        d->phase = EXPECT_CBW;
        return 13;
    }
    return ERR_PIPE;
}

static jlong open_drive(JNIEnv *env) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "usb.drive.image");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, key);
    if (!value) return 0;
    struct drive *d = calloc(1, sizeof *d);
    const char *path = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(d->path, sizeof d->path, "%s", path);
    (*env)->ReleaseStringUTFChars(env, value, path);
    d->fd = open(d->path, O_RDWR);
    jstring failKey = (*env)->NewStringUTF(env, "usb.drive.fail");
    jstring failing = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, failKey);
    if (failing) {
        const char *spec = (*env)->GetStringUTFChars(env, failing, NULL);
        unsigned long long first, count; char mode[16] = "";
        if (sscanf(spec, "%llu:%llu:%15s", &first, &count, mode) == 3) {
            d->fail_lba = first; d->fail_count = count;
            d->fail_mode = strcmp(mode, "error") == 0 ? 1 : strcmp(mode, "drop") == 0 ? 2 : strcmp(mode, "wrap") == 0 ? 3 : 0;
        }
        (*env)->ReleaseStringUTFChars(env, failing, spec);
    }
    if (d->fd < 0) { free(d); return 0; }
    struct stat st;
    fstat(d->fd, &st);
    d->blocks = (uint64_t)st.st_size / BLOCK;
    return (jlong)(intptr_t)d;
}

static void close_drive(jlong h) {
    struct drive *d = (struct drive *)(intptr_t)h;
    if (!d) return;
    if (d->fd >= 0) close(d->fd);
    free(d->in);
    free(d);
}

static int control(jlong h, jint type, jint request, uint8_t *buf, jint len) {
    struct drive *d = (struct drive *)(intptr_t)h;
    if (!d) return ERR_NO_DEVICE;
    if ((type & 0xFF) == 0xA1 && (request & 0xFF) == 0xFE) { /* GET MAX LUN */
        if (!buf || len < 1) return ERR_INVALID_PARAM;
        buf[0] = 0;
        return 1;
    }
    if ((type & 0xFF) == 0x21 && (request & 0xFF) == 0xFF) { /* bulk-only mass storage reset */
        d->phase = EXPECT_CBW;
        return 0;
    }
    return ERR_PIPE;
}

static jstring info(JNIEnv *env, jlong h) {
    struct drive *d = (struct drive *)(intptr_t)h;
    char text[1200];
    snprintf(text, sizeof text, "Stand-in drive: %s\nBlocks: %llu x %u bytes", d ? d->path : "-",
             d ? (unsigned long long)d->blocks : 0ull, BLOCK);
    return (*env)->NewStringUTF(env, text);
}

/* com.torbera.blockdevice.usb.UsbNativeCommunication: direct ByteBuffers */
#define N(name) Java_com_torbera_blockdevice_usb_UsbNativeCommunication_##name
JNIEXPORT jlong JNICALL N(usbNativeInit)(JNIEnv *env, jobject self, jint fd) { return open_drive(env); }
JNIEXPORT void JNICALL N(usbNativeClose)(JNIEnv *env, jobject self, jlong h) { close_drive(h); }
JNIEXPORT jint JNICALL N(usbNativeBulkTransfer)(JNIEnv *env, jobject self, jlong h, jint ep, jobject buffer,
                                                 jint offset, jint length, jint timeout) {
    uint8_t *base = (*env)->GetDirectBufferAddress(env, buffer);
    if (!base || offset < 0 || length < 0 || offset + length > (*env)->GetDirectBufferCapacity(env, buffer))
        return ERR_INVALID_PARAM;
    int r = bulk((struct drive *)(intptr_t)h, ep, base + offset, length);
    if (h) ((struct drive *)(intptr_t)h)->last_error = r < 0 ? r : 0;
    return r;
}
JNIEXPORT jint JNICALL N(usbNativeControlTransfer)(JNIEnv *env, jobject self, jlong h, jint type, jint request,
                                                    jint value, jint index, jobject buffer, jint length, jint timeout) {
    uint8_t *base = buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
    return control(h, type, request, base, length);
}
JNIEXPORT jint JNICALL N(usbNativeClaimInterface)(JNIEnv *env, jobject self, jlong h, jint i) { return h ? 0 : ERR_NO_DEVICE; }
JNIEXPORT jint JNICALL N(usbNativeReleaseInterface)(JNIEnv *env, jobject self, jlong h, jint i) { return 0; }
JNIEXPORT jint JNICALL N(usbNativeAttachKernelDriver)(JNIEnv *env, jobject self, jlong h, jint i) { return 0; }
JNIEXPORT jint JNICALL N(usbNativeDetachKernelDriver)(JNIEnv *env, jobject self, jlong h, jint i) { return 0; }
JNIEXPORT jint JNICALL N(usbNativeClearHalt)(JNIEnv *env, jobject self, jlong h, jint ep) { return h ? 0 : ERR_NO_DEVICE; }
JNIEXPORT jint JNICALL N(usbNativeResetEndpoint)(JNIEnv *env, jobject self, jlong h, jint ep) { return h ? 0 : ERR_NO_DEVICE; }
JNIEXPORT jint JNICALL N(usbNativeResetDevice)(JNIEnv *env, jobject self, jlong h) {
    if (!h) return ERR_NO_DEVICE;
    ((struct drive *)(intptr_t)h)->phase = EXPECT_CBW;
    return 0;
}
JNIEXPORT jint JNICALL N(usbNativeGetCapabilities)(JNIEnv *env, jobject self, jlong h) { return 0; }
JNIEXPORT jint JNICALL N(usbNativeSetSuspend)(JNIEnv *env, jobject self, jlong h, jboolean forbid) { return 0; }
JNIEXPORT jint JNICALL N(usbNativeLastTransferError)(JNIEnv *env, jobject self, jlong h) {
    return h ? ((struct drive *)(intptr_t)h)->last_error : 0;
}
JNIEXPORT jstring JNICALL N(usbNativeGetDeviceInfo)(JNIEnv *env, jobject self, jlong h) { return info(env, h); }
#undef N

/* com.torbera.usb.LibusbCommunication: byte arrays */
#define L(name) Java_com_torbera_usb_LibusbCommunication_##name
JNIEXPORT jlong JNICALL L(usbNativeInit)(JNIEnv *env, jobject self, jint fd) { return open_drive(env); }
JNIEXPORT void JNICALL L(usbNativeClose)(JNIEnv *env, jobject self, jlong h) { close_drive(h); }
JNIEXPORT jint JNICALL L(usbNativeReset)(JNIEnv *env, jobject self, jlong h) {
    if (!h) return ERR_NO_DEVICE;
    ((struct drive *)(intptr_t)h)->phase = EXPECT_CBW;
    return 0;
}
JNIEXPORT jint JNICALL L(usbNativeBulkTransfer)(JNIEnv *env, jobject self, jlong h, jint ep, jbyteArray array,
                                                 jint offset, jint length, jint timeout) {
    if (offset < 0 || length < 0 || offset + length > (*env)->GetArrayLength(env, array)) return ERR_INVALID_PARAM;
    jbyte *bytes = (*env)->GetByteArrayElements(env, array, NULL);
    int r = bulk((struct drive *)(intptr_t)h, ep, (uint8_t *)bytes + offset, length);
    (*env)->ReleaseByteArrayElements(env, array, bytes, 0);
    return r;
}
JNIEXPORT jint JNICALL L(usbNativeControlTransfer)(JNIEnv *env, jobject self, jlong h, jint type, jint request,
                                                    jint value, jint index, jbyteArray array, jint length, jint timeout) {
    jbyte *bytes = array ? (*env)->GetByteArrayElements(env, array, NULL) : NULL;
    int r = control(h, type, request, (uint8_t *)bytes, length);
    if (bytes) (*env)->ReleaseByteArrayElements(env, array, bytes, 0);
    return r;
}
JNIEXPORT jint JNICALL L(usbNativeClearHalt)(JNIEnv *env, jobject self, jlong h, jint ep) { return h ? 0 : ERR_NO_DEVICE; }
JNIEXPORT jint JNICALL L(usbNativeReleaseInterface)(JNIEnv *env, jobject self, jlong h, jint i) { return 0; }
JNIEXPORT jint JNICALL L(usbNativeDetachKernelDriver)(JNIEnv *env, jobject self, jlong h, jint i) { return 0; }
JNIEXPORT jint JNICALL L(usbNativeClaimInterface)(JNIEnv *env, jobject self, jlong h, jint i) { return h ? 0 : ERR_NO_DEVICE; }
JNIEXPORT jstring JNICALL L(usbNativeGetDeviceInfo)(JNIEnv *env, jobject self, jlong h) { return info(env, h); }
