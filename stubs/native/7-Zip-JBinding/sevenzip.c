/*
 * Stand-in for the native side of the app's 7-Zip binding (lib7-Zip-JBinding.so, behind
 * com.torbera.sevenzipjbinding.SevenZip): opens disc images read through the app's IInStream
 * and lists and extracts their items, handing the work to Debian's libarchive (ISO 9660 with
 * Joliet and Rock Ridge). Left out: UDF (libarchive does not read it; opening as UDF fails, as
 * for any image the library cannot read), writing archives.
 */
#include <jni.h>
#include <archive.h>
#include <archive_entry.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    JNIEnv *env;
    jobject stream;      /* global ref to the IInStream */
    jbyteArray buffer;   /* global ref, the read buffer handed to IInStream.read */
    int format;          /* ordinal of ArchiveFormat, -1 for detection */
    int count;
    char **paths;
    long long *sizes;
    int *dirs;
} Handle;

#define BUF_SIZE 65536

static void throw_sz(JNIEnv *env, const char *msg) {
    jclass cls = (*env)->FindClass(env, "com/torbera/sevenzipjbinding/SevenZipException");
    if (cls != NULL) (*env)->ThrowNew(env, cls, msg);
}

static la_ssize_t read_cb(struct archive *a, void *data, const void **out) {
    Handle *h = (Handle *) data;
    JNIEnv *env = h->env;
    jclass cls = (*env)->GetObjectClass(env, h->stream);
    jmethodID mid = (*env)->GetMethodID(env, cls, "read", "([B)I");
    jint n = (*env)->CallIntMethod(env, h->stream, mid, h->buffer);
    if ((*env)->ExceptionCheck(env)) {
        archive_set_error(a, ARCHIVE_FATAL, "read failed");
        return -1;
    }
    if (n <= 0) return 0;
    static __thread jbyte local[BUF_SIZE];
    (*env)->GetByteArrayRegion(env, h->buffer, 0, n, local);
    *out = local;
    return n;
}

static la_int64_t seek_cb(struct archive *a, void *data, la_int64_t offset, int whence) {
    Handle *h = (Handle *) data;
    JNIEnv *env = h->env;
    jclass cls = (*env)->GetObjectClass(env, h->stream);
    jmethodID mid = (*env)->GetMethodID(env, cls, "seek", "(JI)J");
    jlong pos = (*env)->CallLongMethod(env, h->stream, mid, (jlong) offset, (jint) whence);
    if ((*env)->ExceptionCheck(env)) {
        if (a != NULL) archive_set_error(a, ARCHIVE_FATAL, "seek failed");
        return ARCHIVE_FATAL;
    }
    return pos;
}

static la_int64_t skip_cb(struct archive *a, void *data, la_int64_t request) {
    la_int64_t cur = seek_cb(a, data, 0, SEEK_CUR);
    if (cur < 0) return 0;
    la_int64_t end = seek_cb(a, data, request, SEEK_CUR);
    if (end < 0) return 0;
    return end - cur;
}

/* Opens a libarchive reader over the stream, from its start. */
static struct archive *open_reader(Handle *h) {
    if (seek_cb(NULL, h, 0, SEEK_SET) < 0) {
        (*h->env)->ExceptionClear(h->env);
        return NULL;
    }
    struct archive *a = archive_read_new();
    if (h->format == 0) {
        archive_read_support_format_iso9660(a);
    } else if (h->format == -1) {
        archive_read_support_format_all(a);
    } else {
        archive_read_free(a);
        return NULL;
    }
    archive_read_set_read_callback(a, read_cb);
    archive_read_set_seek_callback(a, seek_cb);
    archive_read_set_skip_callback(a, skip_cb);
    archive_read_set_callback_data(a, h);
    if (archive_read_open1(a) != ARCHIVE_OK) {
        archive_read_free(a);
        return NULL;
    }
    return a;
}

static void free_handle(JNIEnv *env, Handle *h) {
    for (int i = 0; i < h->count; i++) free(h->paths[i]);
    free(h->paths);
    free(h->sizes);
    free(h->dirs);
    if (h->stream) (*env)->DeleteGlobalRef(env, h->stream);
    if (h->buffer) (*env)->DeleteGlobalRef(env, h->buffer);
    free(h);
}

JNIEXPORT jlong JNICALL Java_com_torbera_sevenzipjbinding_SevenZip_nativeOpen(JNIEnv *env, jclass cls, jint format, jobject stream) {
    Handle *h = calloc(1, sizeof(Handle));
    h->env = env;
    h->format = format;
    h->stream = (*env)->NewGlobalRef(env, stream);
    jbyteArray buffer = (*env)->NewByteArray(env, BUF_SIZE);
    h->buffer = (*env)->NewGlobalRef(env, buffer);
    struct archive *a = open_reader(h);
    if (a == NULL) {
        free_handle(env, h);
        if (!(*env)->ExceptionCheck(env)) throw_sz(env, "Archive open error");
        return 0;
    }
    struct archive_entry *entry;
    int capacity = 0;
    int r;
    while ((r = archive_read_next_header(a, &entry)) == ARCHIVE_OK) {
        if (h->count == capacity) {
            capacity = capacity ? capacity * 2 : 64;
            h->paths = realloc(h->paths, capacity * sizeof(char *));
            h->sizes = realloc(h->sizes, capacity * sizeof(long long));
            h->dirs = realloc(h->dirs, capacity * sizeof(int));
        }
        const char *path = archive_entry_pathname(entry);
        h->paths[h->count] = strdup(path ? path : "");
        h->sizes[h->count] = archive_entry_size(entry);
        h->dirs[h->count] = archive_entry_filetype(entry) == AE_IFDIR;
        h->count++;
        archive_read_data_skip(a);
    }
    archive_read_free(a);
    if (r != ARCHIVE_EOF || h->count == 0) {
        (*env)->ExceptionClear(env);
        free_handle(env, h);
        throw_sz(env, "Archive open error");
        return 0;
    }
    return (jlong) (intptr_t) h;
}

JNIEXPORT jint JNICALL Java_com_torbera_sevenzipjbinding_SevenZip_nativeItemCount(JNIEnv *env, jclass cls, jlong handle) {
    return ((Handle *) (intptr_t) handle)->count;
}

JNIEXPORT jstring JNICALL Java_com_torbera_sevenzipjbinding_SevenZip_nativeItemPath(JNIEnv *env, jclass cls, jlong handle, jint index) {
    Handle *h = (Handle *) (intptr_t) handle;
    if (index < 0 || index >= h->count) return NULL;
    return (*env)->NewStringUTF(env, h->paths[index]);
}

JNIEXPORT jlong JNICALL Java_com_torbera_sevenzipjbinding_SevenZip_nativeItemSize(JNIEnv *env, jclass cls, jlong handle, jint index) {
    Handle *h = (Handle *) (intptr_t) handle;
    if (index < 0 || index >= h->count) return -1;
    return h->sizes[index];
}

JNIEXPORT jboolean JNICALL Java_com_torbera_sevenzipjbinding_SevenZip_nativeItemIsFolder(JNIEnv *env, jclass cls, jlong handle, jint index) {
    Handle *h = (Handle *) (intptr_t) handle;
    if (index < 0 || index >= h->count) return JNI_FALSE;
    return h->dirs[index] ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_torbera_sevenzipjbinding_SevenZip_nativeExtract(JNIEnv *env, jclass cls, jlong handle, jint index, jobject out) {
    Handle *h = (Handle *) (intptr_t) handle;
    h->env = env;
    if (index < 0 || index >= h->count) {
        throw_sz(env, "Item index out of range");
        return;
    }
    struct archive *a = open_reader(h);
    if (a == NULL) {
        if (!(*env)->ExceptionCheck(env)) throw_sz(env, "Archive open error");
        return;
    }
    struct archive_entry *entry;
    int i = 0;
    int failed = 1;
    while (archive_read_next_header(a, &entry) == ARCHIVE_OK) {
        if (i++ != index) {
            archive_read_data_skip(a);
            continue;
        }
        jclass ocls = (*env)->GetObjectClass(env, out);
        jmethodID write = (*env)->GetMethodID(env, ocls, "write", "([B)I");
        char buf[BUF_SIZE];
        la_ssize_t n;
        failed = 0;
        while ((n = archive_read_data(a, buf, sizeof(buf))) > 0) {
            jbyteArray chunk = (*env)->NewByteArray(env, (jsize) n);
            (*env)->SetByteArrayRegion(env, chunk, 0, (jsize) n, (const jbyte *) buf);
            (*env)->CallIntMethod(env, out, write, chunk);
            (*env)->DeleteLocalRef(env, chunk);
            if ((*env)->ExceptionCheck(env)) break;
        }
        if (n < 0 && !(*env)->ExceptionCheck(env)) failed = 1;
        break;
    }
    archive_read_free(a);
    if (failed && !(*env)->ExceptionCheck(env)) throw_sz(env, "Extract error");
}

JNIEXPORT void JNICALL Java_com_torbera_sevenzipjbinding_SevenZip_nativeClose(JNIEnv *env, jclass cls, jlong handle) {
    free_handle(env, (Handle *) (intptr_t) handle);
}
