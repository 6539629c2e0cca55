/*
 * Stand-in for the app's native NTFS controller behind
 * com.torbera.filesystems.fs.ntfs.NtfsNativeController. Each call is a request to the worker
 * process (stubs/native/utils, Debian's libntfs-3g and mkntfs) over the control socket whose
 * descriptor the caller passes; the data-plane servicer answers the worker's reads and writes of
 * the drive with the BlockDevice given to startDataPlaneServicer (readDataForJava /
 * writeDataForJava). The wire format is protocol.h. Only the calls that the app makes are here:
 * expand, setFileTime, setFileMeta, link, symlink, getFileSectors, getAttributes, setAttributes
 * and setSecurity have no caller and no stand-in.
 */
#include <jni.h>
#include <pthread.h>
#include "protocol.h"

static JavaVM *jvm;
static pthread_mutex_t control_lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    jvm = vm;
    return JNI_VERSION_1_6;
}

/* ---- control requests ---- */

/* Sends one request and fills *reply; 0 on success. */
static int call(int fd, int op, msg_t *req, msg_t *reply) {
    uint32_t head[2] = { op, req ? req->len : 0 }, len;
    memset(reply, 0, sizeof(*reply));
    pthread_mutex_lock(&control_lock);
    int failed = fd < 0 || io_all(fd, head, sizeof(head), 1) || (head[1] && io_all(fd, req->data, head[1], 1)) ||
                 io_all(fd, &len, 4, 0);
    if (!failed && len) {
        reply->data = malloc(len);
        reply->len = len;
        failed = io_all(fd, reply->data, len, 0);
    }
    pthread_mutex_unlock(&control_lock);
    if (req) free(req->data);
    return failed;
}

static void put_jstr(JNIEnv *env, msg_t *m, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    put_str(m, c);
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* A request whose whole answer is one i32 (as jboolean) or one i64. */
static jboolean call_bool(int fd, int op, msg_t *req) {
    msg_t reply;
    if (call(fd, op, req, &reply)) return JNI_FALSE;
    jboolean ok = get_i32(&reply) != 0 && !reply.bad;
    free(reply.data);
    return ok;
}

static jlong call_long(int fd, int op, msg_t *req, jlong fallback) {
    msg_t reply;
    if (call(fd, op, req, &reply)) return fallback;
    jlong v = get_i64(&reply);
    if (reply.bad) v = fallback;
    free(reply.data);
    return v;
}

static jboolean path_bool(JNIEnv *env, int fd, int op, jstring path) {
    msg_t req = {0};
    put_jstr(env, &req, path);
    return call_bool(fd, op, &req);
}

#define NTFS_FN(ret, name) JNIEXPORT ret JNICALL Java_com_torbera_filesystems_fs_ntfs_NtfsNativeController_##name

NTFS_FN(jboolean, ping)(JNIEnv *env, jclass c, jint fd) { return call_bool(fd, OP_PING, NULL); }

NTFS_FN(jboolean, setGeometry)(JNIEnv *env, jclass c, jint fd, jint blockSize, jlong sectors) {
    msg_t req = {0};
    put_i32(&req, blockSize);
    put_i64(&req, sectors);
    return call_bool(fd, OP_GEOMETRY, &req);
}

NTFS_FN(jboolean, format)(JNIEnv *env, jclass c, jint fd, jstring label, jint cluster, jboolean quick) {
    msg_t req = {0};
    put_jstr(env, &req, label);
    put_i32(&req, cluster);
    put_i32(&req, quick);
    return call_bool(fd, OP_FORMAT, &req);
}

NTFS_FN(jboolean, mount)(JNIEnv *env, jclass c, jint fd) { return call_bool(fd, OP_MOUNT, NULL); }
NTFS_FN(jboolean, unmount)(JNIEnv *env, jclass c, jint fd) { return call_bool(fd, OP_UNMOUNT, NULL); }
NTFS_FN(jboolean, setVolumeName)(JNIEnv *env, jclass c, jint fd, jstring name) { return path_bool(env, fd, OP_SET_LABEL, name); }
NTFS_FN(jboolean, createDir)(JNIEnv *env, jclass c, jint fd, jstring path) { return path_bool(env, fd, OP_MKDIR, path); }
NTFS_FN(jboolean, deleteDir)(JNIEnv *env, jclass c, jint fd, jstring path) { return path_bool(env, fd, OP_RMDIR, path); }
NTFS_FN(jboolean, deleteFile)(JNIEnv *env, jclass c, jint fd, jstring path) { return path_bool(env, fd, OP_DELETE, path); }
NTFS_FN(jlong, volumeSize)(JNIEnv *env, jclass c, jint fd) { return call_long(fd, OP_VOLUME_SIZE, NULL, -1); }
NTFS_FN(jlong, availableSpace)(JNIEnv *env, jclass c, jint fd) { return call_long(fd, OP_AVAILABLE, NULL, -1); }

NTFS_FN(jint, getVolumeName)(JNIEnv *env, jclass c, jint fd, jbyteArray data) {
    msg_t reply;
    if (call(fd, OP_GET_LABEL, NULL, &reply)) return -1;
    uint32_t n;
    const char *name = get_bytes(&reply, &n);
    jsize cap = (*env)->GetArrayLength(env, data);
    if ((jsize) n > cap) n = cap;
    (*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *) name);
    free(reply.data);
    return n;
}

NTFS_FN(jint, listDir)(JNIEnv *env, jclass c, jint fd, jobject list, jstring path) {
    msg_t req = {0}, reply;
    put_jstr(env, &req, path);
    if (call(fd, OP_LIST, &req, &reply)) return -1;
    jclass file_class = (*env)->FindClass(env, "com/torbera/filesystems/fs/ntfs/NtfsFile");
    jmethodID ctor = file_class ? (*env)->GetMethodID(env, file_class, "<init>", "(Ljava/lang/String;ZJJ)V") : NULL;
    jclass list_class = (*env)->FindClass(env, "java/util/List");
    jmethodID add = (*env)->GetMethodID(env, list_class, "add", "(Ljava/lang/Object;)Z");
    int count = get_i32(&reply);
    for (int i = 0; ctor && i < count && !reply.bad; i++) {
        char *name = get_str(&reply);
        jboolean dir = get_i32(&reply) != 0;
        jlong size = get_i64(&reply), mtime = get_i64(&reply);
        jstring jname = (*env)->NewStringUTF(env, name);
        jobject file = (*env)->NewObject(env, file_class, ctor, jname, dir, size, mtime);
        (*env)->CallBooleanMethod(env, list, add, file);
        (*env)->DeleteLocalRef(env, file);
        (*env)->DeleteLocalRef(env, jname);
        free(name);
    }
    free(reply.data);
    return ctor && !reply.bad ? count : -1;
}

NTFS_FN(jint, getFileStat)(JNIEnv *env, jclass c, jint fd, jlongArray stat, jstring path) {
    msg_t req = {0}, reply;
    put_jstr(env, &req, path);
    if (call(fd, OP_STAT, &req, &reply)) return -1;
    int rc = get_i32(&reply);
    jlong values[3];
    for (int i = 0; i < 3; i++) values[i] = get_i64(&reply);
    free(reply.data);
    if (rc != 0 || reply.bad) return -1;
    jsize n = (*env)->GetArrayLength(env, stat);
    (*env)->SetLongArrayRegion(env, stat, 0, n < 3 ? n : 3, values);
    return 0;
}

NTFS_FN(jlong, createFile)(JNIEnv *env, jclass c, jint fd, jstring path, jlong size) {
    msg_t req = {0};
    put_jstr(env, &req, path);
    put_i64(&req, size);
    return call_long(fd, OP_CREATE, &req, 0);
}

NTFS_FN(jlong, openFile)(JNIEnv *env, jclass c, jint fd, jstring path) {
    msg_t req = {0};
    put_jstr(env, &req, path);
    return call_long(fd, OP_OPEN, &req, 0);
}

NTFS_FN(jboolean, rename)(JNIEnv *env, jclass c, jint fd, jstring from, jstring to) {
    msg_t req = {0};
    put_jstr(env, &req, from);
    put_jstr(env, &req, to);
    return call_bool(fd, OP_RENAME, &req);
}

NTFS_FN(jint, readFromFile)(JNIEnv *env, jclass c, jint fd, jbyteArray data, jstring path, jlong offset, jint size, jlong ref) {
    msg_t req = {0}, reply;
    put_i64(&req, ref);
    put_i64(&req, offset);
    put_i32(&req, size);
    if (call(fd, OP_READ, &req, &reply)) return -1;
    uint32_t n;
    const char *bytes = get_bytes(&reply, &n);
    jint result = get_i32(&reply);
    if (reply.bad) result = -1;
    if (result > 0) (*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *) bytes);
    free(reply.data);
    return result;
}

NTFS_FN(jint, writeToFile)(JNIEnv *env, jclass c, jint fd, jbyteArray data, jstring path, jlong offset, jint size, jlong ref) {
    msg_t req = {0};
    put_i64(&req, ref);
    put_i64(&req, offset);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    put_bytes(&req, bytes, size);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    msg_t reply;
    if (call(fd, OP_WRITE, &req, &reply)) return -1;
    jint n = get_i32(&reply);
    free(reply.data);
    return n;
}

NTFS_FN(jboolean, setFileLength)(JNIEnv *env, jclass c, jint fd, jlong ref, jstring path, jlong length) {
    msg_t req = {0};
    put_i64(&req, ref);
    put_i64(&req, length);
    return call_bool(fd, OP_SET_LENGTH, &req);
}

NTFS_FN(jboolean, closeFile)(JNIEnv *env, jclass c, jint fd, jstring path, jlong ref) {
    msg_t req = {0};
    put_i64(&req, ref);
    return call_bool(fd, OP_CLOSE, &req);
}

NTFS_FN(void, clearFileReference)(JNIEnv *env, jclass c, jint fd, jlong ref) {
    msg_t req = {0};
    put_i64(&req, ref);
    call_bool(fd, OP_CLEAR_REF, &req);
}

/* ---- data-plane servicer ---- */

static pthread_t servicer;
static volatile int servicer_alive, servicer_started;
static int servicer_fd = -1;
static jobject servicer_device;

static void *serve(void *arg) {
    JNIEnv *env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
    jclass cls = (*env)->GetObjectClass(env, servicer_device);
    jmethodID read = (*env)->GetMethodID(env, cls, "readDataForJava", "(J[BII)I");
    jmethodID write = (*env)->GetMethodID(env, cls, "writeDataForJava", "(J[BIIZ)I");
    char *buf = NULL;
    uint32_t cap = 0;
    for (;;) {
        struct { uint32_t op, len; int64_t offset; } req;
        if (io_all(servicer_fd, &req, sizeof(req), 0)) break;
        if (req.len > cap) { cap = req.len; buf = realloc(buf, cap); }
        int32_t result = 0;
        if (req.op == DP_WRITE && req.len && io_all(servicer_fd, buf, req.len, 0)) break;
        if (req.op == DP_READ || req.op == DP_WRITE) {
            jbyteArray array = (*env)->NewByteArray(env, req.len);
            if (req.op == DP_WRITE) {
                (*env)->SetByteArrayRegion(env, array, 0, req.len, (const jbyte *) buf);
                result = (*env)->CallIntMethod(env, servicer_device, write, (jlong) req.offset, array, 0, (jint) req.len, JNI_FALSE);
            } else {
                result = (*env)->CallIntMethod(env, servicer_device, read, (jlong) req.offset, array, 0, (jint) req.len);
            }
            if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); result = -1; }
            if (result > (int32_t) req.len) result = req.len;
            if (req.op == DP_READ && result > 0) (*env)->GetByteArrayRegion(env, array, 0, result, (jbyte *) buf);
            (*env)->DeleteLocalRef(env, array);
        }
        if (io_all(servicer_fd, &result, 4, 1)) break;
        if (req.op == DP_READ && result > 0 && io_all(servicer_fd, buf, result, 1)) break;
    }
    free(buf);
    servicer_alive = 0;
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

NTFS_FN(void, stopDataPlaneServicer)(JNIEnv *env, jclass c) {
    if (!servicer_started) return;
    shutdown(servicer_fd, SHUT_RDWR);
    pthread_join(servicer, NULL);
    servicer_started = 0;
    servicer_alive = 0;
    (*env)->DeleteGlobalRef(env, servicer_device);
    servicer_device = NULL;
}

NTFS_FN(jboolean, startDataPlaneServicer)(JNIEnv *env, jclass c, jint fd, jobject device) {
    Java_com_torbera_filesystems_fs_ntfs_NtfsNativeController_stopDataPlaneServicer(env, c);
    if (fd < 0 || device == NULL) return JNI_FALSE;
    servicer_fd = fd;
    servicer_device = (*env)->NewGlobalRef(env, device);
    servicer_alive = 1;
    if (pthread_create(&servicer, NULL, serve, NULL)) {
        servicer_alive = 0;
        (*env)->DeleteGlobalRef(env, servicer_device);
        servicer_device = NULL;
        return JNI_FALSE;
    }
    servicer_started = 1;
    return JNI_TRUE;
}

NTFS_FN(jboolean, isDataPlaneServicerAlive)(JNIEnv *env, jclass c) { return servicer_alive; }
