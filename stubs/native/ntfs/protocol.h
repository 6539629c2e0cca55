/*
 * Wire format shared by the NTFS stand-ins: libntfs (NtfsNativeController, in the app) and
 * libutils (the worker process). Both ends run on the same machine, so numbers travel in host
 * order.
 *
 * Control socket, app -> worker: u32 op, u32 length, payload; worker -> app: u32 length, payload.
 * Data-plane socket, worker -> app: u32 op (DP_READ/DP_WRITE/DP_SYNC), u32 length, i64 offset,
 * then the bytes of a write; app -> worker: i32 result, then the bytes of a read.
 */
#ifndef NTFS_STANDIN_PROTOCOL_H
#define NTFS_STANDIN_PROTOCOL_H

#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <sys/socket.h>

enum {
    OP_PING = 1, OP_GEOMETRY, OP_FORMAT, OP_MOUNT, OP_UNMOUNT, OP_SET_LABEL, OP_GET_LABEL,
    OP_MKDIR, OP_RMDIR, OP_LIST, OP_STAT, OP_CREATE, OP_DELETE, OP_RENAME, OP_OPEN, OP_READ,
    OP_WRITE, OP_CLOSE, OP_CLEAR_REF, OP_SET_LENGTH, OP_VOLUME_SIZE, OP_AVAILABLE
};

enum { DP_READ = 1, DP_WRITE, DP_SYNC };

/* Full-length transfers over a stream socket; raw syscalls keep clear of any interposed read/write. */
#include <sys/syscall.h>
#include <unistd.h>

static int io_all(int fd, void *buf, size_t len, int out) {
    char *p = buf;
    while (len > 0) {
        long n = out ? syscall(SYS_sendto, fd, p, len, MSG_NOSIGNAL, NULL, 0) : syscall(SYS_recvfrom, fd, p, len, 0, NULL, NULL);
        if (n < 0 && errno == EINTR) continue;
        if (n <= 0) return -1;
        p += n;
        len -= n;
    }
    return 0;
}

/* A growing message buffer with a read cursor. */
typedef struct { char *data; size_t len, cap, pos; int bad; } msg_t;

static void msg_put(msg_t *m, const void *p, size_t n) {
    if (m->len + n > m->cap) {
        m->cap = (m->len + n) * 2 + 64;
        m->data = realloc(m->data, m->cap);
    }
    memcpy(m->data + m->len, p, n);
    m->len += n;
}

static void put_i32(msg_t *m, int32_t v) { msg_put(m, &v, 4); }
static void put_i64(msg_t *m, int64_t v) { msg_put(m, &v, 8); }
static void put_bytes(msg_t *m, const void *p, uint32_t n) { put_i32(m, n); msg_put(m, p, n); }
static void put_str(msg_t *m, const char *s) { put_bytes(m, s, strlen(s)); }

static void msg_get(msg_t *m, void *p, size_t n) {
    if (m->pos + n > m->len) { m->bad = 1; memset(p, 0, n); return; }
    memcpy(p, m->data + m->pos, n);
    m->pos += n;
}

static int32_t get_i32(msg_t *m) { int32_t v; msg_get(m, &v, 4); return v; }
static int64_t get_i64(msg_t *m) { int64_t v; msg_get(m, &v, 8); return v; }

/* Points into the message; *len gets the length. */
static const char *get_bytes(msg_t *m, uint32_t *len) {
    uint32_t n = get_i32(m);
    if (m->bad || m->pos + n > m->len) { m->bad = 1; *len = 0; return ""; }
    const char *p = m->data + m->pos;
    m->pos += n;
    *len = n;
    return p;
}

/* A NUL-terminated copy that the caller frees. */
static char *get_str(msg_t *m) {
    uint32_t n;
    const char *p = get_bytes(m, &n);
    char *s = malloc(n + 1);
    memcpy(s, p, n);
    s[n] = 0;
    return s;
}

#endif
