/*
 * Stand-in for the native half of Android's android.net.LocalSocketImpl, which the JVM host
 * lacks: stream sockets in the abstract AF_UNIX namespace, as LocalServerSocket(name) and
 * LocalSocket use them. Called through standin.LocalSockets.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <stddef.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>
#include <sys/un.h>

static socklen_t address(JNIEnv *env, jstring name, struct sockaddr_un *addr) {
    memset(addr, 0, sizeof(*addr));
    addr->sun_family = AF_UNIX;
    const char *c = (*env)->GetStringUTFChars(env, name, NULL);
    size_t n = strlen(c);
    if (n > sizeof(addr->sun_path) - 1) n = sizeof(addr->sun_path) - 1;
    memcpy(addr->sun_path + 1, c, n);
    (*env)->ReleaseStringUTFChars(env, name, c);
    return offsetof(struct sockaddr_un, sun_path) + 1 + n;
}

#define LS_FN(ret, name) JNIEXPORT ret JNICALL Java_standin_LocalSockets_##name

LS_FN(jint, socket)(JNIEnv *env, jclass c) {
    int fd = socket(AF_UNIX, SOCK_STREAM | SOCK_CLOEXEC, 0);
    return fd < 0 ? -errno : fd;
}

LS_FN(jint, bind)(JNIEnv *env, jclass c, jint fd, jstring name) {
    struct sockaddr_un addr;
    socklen_t len = address(env, name, &addr);
    return bind(fd, (struct sockaddr *) &addr, len) ? -errno : 0;
}

LS_FN(jint, connect)(JNIEnv *env, jclass c, jint fd, jstring name) {
    struct sockaddr_un addr;
    socklen_t len = address(env, name, &addr);
    return connect(fd, (struct sockaddr *) &addr, len) ? -errno : 0;
}

LS_FN(jint, listen)(JNIEnv *env, jclass c, jint fd, jint backlog) { return listen(fd, backlog) ? -errno : 0; }

LS_FN(jint, accept)(JNIEnv *env, jclass c, jint fd) {
    int s = accept4(fd, NULL, NULL, SOCK_CLOEXEC);
    return s < 0 ? -errno : s;
}

LS_FN(jint, shutdown)(JNIEnv *env, jclass c, jint fd, jint how) { return shutdown(fd, how) ? -errno : 0; }

LS_FN(jint, close)(JNIEnv *env, jclass c, jint fd) { return close(fd) ? -errno : 0; }
