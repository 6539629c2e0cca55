/*
 * Stand-in for the app's NTFS worker process (nativeLibraryDir/libutils.so, started by
 * NtfsWorkerConnection with the names of its control and data-plane local sockets). It is a
 * shared object that also runs as a program: the worker connects to both abstract sockets,
 * answers NtfsNativeController's requests (stubs/native/ntfs/protocol.h) with Debian's libntfs-3g,
 * and formats by running ntfs-3g's mkntfs with this same file preloaded.
 *
 * The drive is the path DEVICE_PATH: this file's open/read/write/lseek/pread/pwrite/fstat/stat/
 * ioctl/fsync/fcntl/close stand in front of libc's, and for that path alone they move the bytes
 * over the data-plane socket, where the app answers through its BlockDevice. Every other path and
 * descriptor goes on to libc.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <fcntl.h>
#include <limits.h>
#include <stdarg.h>
#include <stdio.h>
#include <signal.h>
#include <sys/ioctl.h>
#include <sys/stat.h>
#include <sys/un.h>
#include <sys/wait.h>
#include <time.h>
#include "../ntfs/protocol.h"

#include <ntfs-3g/types.h>
#include <ntfs-3g/attrib.h>
#include <ntfs-3g/dir.h>
#include <ntfs-3g/inode.h>
#include <ntfs-3g/unistr.h>
#include <ntfs-3g/volume.h>
#include <ntfs-3g/ntfstime.h>

#define DEVICE_PATH "/dev/ntfs-standin-drive"

/* ---- the drive behind DEVICE_PATH ---- */

static int dp_fd = -1;
static int dev_fd = -1;
static int64_t dev_pos, dev_size;
static int dev_block = 512;

static void dp_setup(void) {
    if (dp_fd >= 0) return;
    const char *fd = getenv("NTFSIO_FD"), *size = getenv("NTFSIO_SIZE");
    if (fd && size) {
        dp_fd = atoi(fd);
        dev_size = atoll(size);
    }
}

static long dp_io(int op, int64_t offset, void *buf, uint32_t len) {
    struct { uint32_t op, len; int64_t offset; } req = { op, len, offset };
    int32_t result;
    if (io_all(dp_fd, &req, sizeof(req), 1)) return -1;
    if (op == DP_WRITE && len && io_all(dp_fd, buf, len, 1)) return -1;
    if (io_all(dp_fd, &result, 4, 0)) return -1;
    if (op == DP_READ && result > 0 && io_all(dp_fd, buf, result, 0)) return -1;
    return result;
}

/* Moves [count] bytes at [offset]; the drive itself only ever sees whole sectors. */
static long dev_rw(int op, int64_t offset, void *buf, size_t count) {
    if (offset < 0) { errno = EINVAL; return -1; }
    if (offset >= dev_size) return op == DP_READ ? 0 : (errno = ENOSPC, -1);
    if ((int64_t) count > dev_size - offset) count = dev_size - offset;
    int64_t start = offset - offset % dev_block, end = offset + count;
    end += (dev_block - end % dev_block) % dev_block;
    int aligned = start == offset && end == offset + (int64_t) count;
    char *tmp = aligned ? buf : malloc(end - start);
    if (!aligned && (op == DP_READ || (start != offset || end != offset + (int64_t) count))) {
        for (int64_t done = 0; done < end - start;) {
            long n = dp_io(DP_READ, start + done, tmp + done, (end - start - done) > (8 << 20) ? (8 << 20) : end - start - done);
            if (n <= 0) { free(tmp); errno = EIO; return -1; }
            done += n;
        }
    }
    if (op == DP_READ) {
        if (aligned) {
            for (int64_t done = 0; done < (int64_t) count;) {
                long n = dp_io(DP_READ, offset + done, (char *) buf + done, count - done > (8u << 20) ? (8u << 20) : count - done);
                if (n <= 0) { errno = EIO; return done ? done : -1; }
                done += n;
            }
        } else {
            memcpy(buf, tmp + (offset - start), count);
        }
    } else {
        if (!aligned) memcpy(tmp + (offset - start), buf, count);
        for (int64_t done = 0; done < end - start;) {
            long n = dp_io(DP_WRITE, start + done, tmp + done, (end - start - done) > (8 << 20) ? (8 << 20) : end - start - done);
            if (n <= 0) { if (!aligned) free(tmp); errno = EIO; return -1; }
            done += n;
        }
    }
    if (!aligned) free(tmp);
    return count;
}

#define REAL(ret, name, ...) \
    static ret (*real)(__VA_ARGS__); \
    if (!real) real = dlsym(RTLD_NEXT, #name)

static int is_device(const char *path) { return path && strcmp(path, DEVICE_PATH) == 0; }

static int open_common(const char *path, int flags, mode_t mode, int (*real)(const char *, int, ...)) {
    if (!is_device(path)) return real(path, flags, mode);
    dp_setup();
    if (dp_fd < 0) { errno = ENODEV; return -1; }
    dev_fd = real("/dev/null", O_RDWR, 0);
    dev_pos = 0;
    return dev_fd;
}

int open(const char *path, int flags, ...) {
    REAL(int, open, const char *, int, ...);
    va_list ap;
    va_start(ap, flags);
    mode_t mode = (flags & (O_CREAT | O_TMPFILE)) ? va_arg(ap, int) : 0;
    va_end(ap);
    return open_common(path, flags, mode, real);
}

int open64(const char *path, int flags, ...) {
    REAL(int, open64, const char *, int, ...);
    va_list ap;
    va_start(ap, flags);
    mode_t mode = (flags & (O_CREAT | O_TMPFILE)) ? va_arg(ap, int) : 0;
    va_end(ap);
    return open_common(path, flags, mode, real);
}

/* The fortified form that libraries built with _FORTIFY_SOURCE call. */
int __open_2(const char *path, int flags) {
    REAL(int, __open_2, const char *, int);
    if (!is_device(path)) return real(path, flags);
    return open(path, flags);
}

int __open64_2(const char *path, int flags) {
    REAL(int, __open64_2, const char *, int);
    if (!is_device(path)) return real(path, flags);
    return open(path, flags);
}

int close(int fd) {
    REAL(int, close, int);
    if (fd >= 0 && fd == dev_fd) dev_fd = -1;
    return real(fd);
}

ssize_t read(int fd, void *buf, size_t count) {
    REAL(ssize_t, read, int, void *, size_t);
    if (fd < 0 || fd != dev_fd) return real(fd, buf, count);
    long n = dev_rw(DP_READ, dev_pos, buf, count);
    if (n > 0) dev_pos += n;
    return n;
}

ssize_t write(int fd, const void *buf, size_t count) {
    REAL(ssize_t, write, int, const void *, size_t);
    if (fd < 0 || fd != dev_fd) return real(fd, buf, count);
    long n = dev_rw(DP_WRITE, dev_pos, (void *) buf, count);
    if (n > 0) dev_pos += n;
    return n;
}

ssize_t pread(int fd, void *buf, size_t count, off_t offset) {
    REAL(ssize_t, pread, int, void *, size_t, off_t);
    if (fd < 0 || fd != dev_fd) return real(fd, buf, count, offset);
    return dev_rw(DP_READ, offset, buf, count);
}

ssize_t pwrite(int fd, const void *buf, size_t count, off_t offset) {
    REAL(ssize_t, pwrite, int, const void *, size_t, off_t);
    if (fd < 0 || fd != dev_fd) return real(fd, buf, count, offset);
    return dev_rw(DP_WRITE, offset, (void *) buf, count);
}

ssize_t pread64(int fd, void *buf, size_t count, off64_t offset) { return pread(fd, buf, count, offset); }
ssize_t pwrite64(int fd, const void *buf, size_t count, off64_t offset) { return pwrite(fd, buf, count, offset); }

off_t lseek(int fd, off_t offset, int whence) {
    REAL(off_t, lseek, int, off_t, int);
    if (fd < 0 || fd != dev_fd) return real(fd, offset, whence);
    int64_t pos = whence == SEEK_SET ? offset : whence == SEEK_CUR ? dev_pos + offset : whence == SEEK_END ? dev_size + offset : -1;
    if (pos < 0) { errno = EINVAL; return -1; }
    return dev_pos = pos;
}

off64_t lseek64(int fd, off64_t offset, int whence) { return lseek(fd, offset, whence); }

static void fill_stat(struct stat *st) {
    memset(st, 0, sizeof(*st));
    st->st_mode = S_IFREG | 0600;
    st->st_size = dev_size;
    st->st_blksize = dev_block;
    st->st_blocks = dev_size / 512;
}

int fstat(int fd, struct stat *st) {
    REAL(int, fstat, int, struct stat *);
    if (fd < 0 || fd != dev_fd) return real(fd, st);
    fill_stat(st);
    return 0;
}

int fstat64(int fd, struct stat64 *st) {
    REAL(int, fstat64, int, struct stat64 *);
    if (fd < 0 || fd != dev_fd) return real(fd, st);
    fill_stat((struct stat *) st);
    return 0;
}

int stat(const char *path, struct stat *st) {
    REAL(int, stat, const char *, struct stat *);
    if (!is_device(path)) return real(path, st);
    dp_setup();
    fill_stat(st);
    return 0;
}

int stat64(const char *path, struct stat64 *st) {
    REAL(int, stat64, const char *, struct stat64 *);
    if (!is_device(path)) return real(path, st);
    dp_setup();
    fill_stat((struct stat *) st);
    return 0;
}

int ioctl(int fd, unsigned long request, ...) {
    REAL(int, ioctl, int, unsigned long, ...);
    va_list ap;
    va_start(ap, request);
    void *arg = va_arg(ap, void *);
    va_end(ap);
    if (fd < 0 || fd != dev_fd) return real(fd, request, arg);
    errno = ENOTTY;
    return -1;
}

int fsync(int fd) {
    REAL(int, fsync, int);
    if (fd < 0 || fd != dev_fd) return real(fd);
    return dp_io(DP_SYNC, 0, NULL, 0) < 0 ? -1 : 0;
}

int fcntl(int fd, int cmd, ...) {
    REAL(int, fcntl, int, int, ...);
    va_list ap;
    va_start(ap, cmd);
    void *arg = va_arg(ap, void *);
    va_end(ap);
    if (fd < 0 || fd != dev_fd) return real(fd, cmd, arg);
    return 0; /* locks on the drive always succeed: the worker is its only user */
}

/* ---- the worker ---- */

static ntfs_volume *vol;
static int64_t sectors;

typedef struct { int64_t ref; u64 mft_no; } handle_t;
static handle_t *handles;
static int handle_count, handle_cap;
static int64_t next_ref = 1;

static int64_t add_handle(u64 mft_no) {
    if (handle_count == handle_cap) {
        handle_cap = handle_cap ? handle_cap * 2 : 16;
        handles = realloc(handles, handle_cap * sizeof(handle_t));
    }
    handles[handle_count].ref = next_ref;
    handles[handle_count].mft_no = mft_no;
    handle_count++;
    return next_ref++;
}

static handle_t *find_handle(int64_t ref) {
    for (int i = 0; i < handle_count; i++) if (handles[i].ref == ref) return &handles[i];
    return NULL;
}

static int drop_handle(int64_t ref) {
    handle_t *h = find_handle(ref);
    if (!h) return 0;
    *h = handles[--handle_count];
    return 1;
}

static int connect_abstract(const char *name) {
    int fd = socket(AF_UNIX, SOCK_STREAM, 0);
    struct sockaddr_un addr;
    memset(&addr, 0, sizeof(addr));
    addr.sun_family = AF_UNIX;
    size_t n = strlen(name);
    if (n > sizeof(addr.sun_path) - 1) n = sizeof(addr.sun_path) - 1;
    memcpy(addr.sun_path + 1, name, n);
    if (fd < 0 || connect(fd, (struct sockaddr *) &addr, offsetof(struct sockaddr_un, sun_path) + 1 + n)) return -1;
    return fd;
}

static time_t unix_time(ntfs_time t) { return ntfs2timespec(t).tv_sec; }

static int format(const char *label, int cluster, int quick) {
    if (vol) { ntfs_umount(vol, FALSE); vol = NULL; }
    char self[PATH_MAX], fd[16], size[32], sector[16], count[32], csize[16];
    ssize_t n = readlink("/proc/self/exe", self, sizeof(self) - 1);
    if (n <= 0) return 0;
    self[n] = 0;
    snprintf(fd, sizeof(fd), "%d", dp_fd);
    snprintf(size, sizeof(size), "%lld", (long long) dev_size);
    snprintf(sector, sizeof(sector), "%d", dev_block);
    snprintf(count, sizeof(count), "%lld", (long long) sectors);
    snprintf(csize, sizeof(csize), "%d", cluster);
    const char *argv[24];
    int a = 0;
    argv[a++] = "mkntfs";
    argv[a++] = "-F";
    argv[a++] = "-q";
    if (quick) argv[a++] = "-Q";
    argv[a++] = "-s"; argv[a++] = sector;
    argv[a++] = "-p"; argv[a++] = "0";
    argv[a++] = "-H"; argv[a++] = "255";
    argv[a++] = "-S"; argv[a++] = "63";
    if (cluster >= dev_block && (cluster & (cluster - 1)) == 0 && cluster <= 65536) { argv[a++] = "-c"; argv[a++] = csize; }
    if (label[0]) { argv[a++] = "-L"; argv[a++] = label; }
    argv[a++] = DEVICE_PATH;
    argv[a++] = count;
    argv[a] = NULL;
    pid_t pid = fork();
    if (pid == 0) {
        int null = open("/dev/null", O_RDWR);
        dup2(null, 1);
        dup2(null, 2);
        setenv("LD_PRELOAD", self, 1);
        setenv("NTFSIO_FD", fd, 1);
        setenv("NTFSIO_SIZE", size, 1);
        execv("/usr/sbin/mkntfs", (char **) argv);
        execv("/sbin/mkntfs", (char **) argv);
        execvp("mkntfs", (char **) argv);
        _exit(127);
    }
    int status = 0;
    if (pid < 0 || waitpid(pid, &status, 0) != pid) return 0;
    return WIFEXITED(status) && WEXITSTATUS(status) == 0;
}

/* Splits a path into its parent directory (opened) and the last name as ntfschar. */
static ntfs_inode *open_parent(const char *path, ntfschar **uname, int *ulen) {
    const char *slash = strrchr(path, '/');
    if (!vol || !slash || !slash[1]) return NULL;
    *ulen = ntfs_mbstoucs(slash + 1, uname);
    if (*ulen <= 0) return NULL;
    char *dir = slash == path ? strdup("/") : strndup(path, slash - path);
    ntfs_inode *ni = ntfs_pathname_to_inode(vol, NULL, dir);
    free(dir);
    if (!ni) { free(*uname); *uname = NULL; }
    return ni;
}

static ntfs_inode *open_path(const char *path) {
    return vol ? ntfs_pathname_to_inode(vol, NULL, path) : NULL;
}

static int is_dir(ntfs_inode *ni) { return (ni->mrec->flags & MFT_RECORD_IS_DIRECTORY) != 0; }

typedef struct { char **names; u64 *mrefs; int count, cap; } listing_t;

static int fill(void *ctx, const ntfschar *name, const int len, const int type, const s64 pos, const MFT_REF mref, const unsigned dt) {
    listing_t *l = ctx;
    if (type == FILE_NAME_DOS || MREF(mref) < FILE_first_user) return 0;
    char *utf8 = NULL;
    if (ntfs_ucstombs(name, len, &utf8, 0) < 0) return 0;
    if (!strcmp(utf8, ".") || !strcmp(utf8, "..")) { free(utf8); return 0; }
    if (l->count == l->cap) {
        l->cap = l->cap ? l->cap * 2 : 32;
        l->names = realloc(l->names, l->cap * sizeof(char *));
        l->mrefs = realloc(l->mrefs, l->cap * sizeof(u64));
    }
    l->names[l->count] = utf8;
    l->mrefs[l->count++] = MREF(mref);
    return 0;
}

static int remove_path(const char *path) {
    ntfschar *uname = NULL;
    int ulen;
    ntfs_inode *dir = open_parent(path, &uname, &ulen);
    if (!dir) return 0;
    ntfs_inode *ni = open_path(path);
    if (!ni) { ntfs_inode_close(dir); free(uname); return 0; }
    int ok = ntfs_delete(vol, path, ni, dir, uname, ulen) == 0; /* closes both inodes */
    free(uname);
    return ok;
}

static void handle(msg_t *in, msg_t *out, int op) {
    switch (op) {
    case OP_PING:
        put_i32(out, 1);
        break;
    case OP_GEOMETRY:
        dev_block = get_i32(in);
        sectors = get_i64(in);
        dev_size = sectors * dev_block;
        put_i32(out, dev_block > 0 && sectors > 0);
        break;
    case OP_FORMAT: {
        char *label = get_str(in);
        int cluster = get_i32(in), quick = get_i32(in);
        put_i32(out, format(label, cluster, quick));
        free(label);
        break;
    }
    case OP_MOUNT: {
        /* Mounting attaches the worker to the drive: a drive that holds no NTFS yet (before a
         * format) attaches with nothing mounted; an NTFS volume that fails to mount is refused. */
        char oem[8] = {0};
        if (!vol) vol = ntfs_mount(DEVICE_PATH, NTFS_MNT_NONE);
        int blank = !vol && dev_rw(DP_READ, 3, oem, 8) == 8 && memcmp(oem, "NTFS    ", 8) != 0;
        put_i32(out, vol != NULL || blank);
        break;
    }
    case OP_UNMOUNT:
        put_i32(out, vol ? ntfs_umount(vol, FALSE) == 0 : 1);
        vol = NULL;
        handle_count = 0;
        break;
    case OP_SET_LABEL: {
        char *label = get_str(in);
        ntfschar *u = NULL;
        int n = ntfs_mbstoucs(label, &u);
        put_i32(out, vol && n >= 0 && ntfs_volume_rename(vol, u, n) == 0);
        free(u);
        free(label);
        break;
    }
    case OP_GET_LABEL: {
        const char *name = vol && vol->vol_name ? vol->vol_name : "";
        put_bytes(out, name, vol ? strlen(name) : 0);
        break;
    }
    case OP_MKDIR:
    case OP_CREATE: {
        char *path = get_str(in);
        int64_t size = op == OP_CREATE ? get_i64(in) : 0;
        ntfschar *uname = NULL;
        int ulen;
        int64_t result = 0;
        ntfs_inode *exists = open_path(path);
        if (exists) ntfs_inode_close(exists);
        ntfs_inode *dir = exists ? NULL : open_parent(path, &uname, &ulen);
        if (dir) {
            ntfs_inode *ni = ntfs_create(dir, const_cpu_to_le32(0), uname, ulen, op == OP_MKDIR ? S_IFDIR : S_IFREG);
            if (ni) {
                result = 1;
                if (op == OP_CREATE) {
                    if (size > 0) {
                        ntfs_attr *na = ntfs_attr_open(ni, AT_DATA, AT_UNNAMED, 0);
                        if (!na || ntfs_attr_truncate(na, size)) result = 0;
                        if (na) ntfs_attr_close(na);
                    }
                    if (result) result = add_handle(ni->mft_no);
                }
                ntfs_inode_close(ni);
            }
            ntfs_inode_close(dir);
        }
        free(uname);
        free(path);
        if (op == OP_MKDIR) put_i32(out, result != 0); else put_i64(out, result);
        break;
    }
    case OP_RMDIR:
    case OP_DELETE: {
        char *path = get_str(in);
        ntfs_inode *ni = open_path(path);
        int ok = ni && is_dir(ni) == (op == OP_RMDIR);
        if (ni) ntfs_inode_close(ni);
        put_i32(out, ok && remove_path(path));
        free(path);
        break;
    }
    case OP_LIST: {
        char *path = get_str(in);
        ntfs_inode *dir = open_path(path);
        listing_t l = {0};
        s64 pos = 0;
        int ok = dir && is_dir(dir) && ntfs_readdir(dir, &pos, &l, fill) == 0;
        if (dir) ntfs_inode_close(dir);
        put_i32(out, ok ? l.count : -1);
        for (int i = 0; i < l.count; i++) {
            if (ok) {
                ntfs_inode *ni = ntfs_inode_open(vol, l.mrefs[i]);
                put_str(out, l.names[i]);
                put_i32(out, ni ? is_dir(ni) : 0);
                put_i64(out, ni && !is_dir(ni) ? ni->data_size : 0);
                put_i64(out, ni ? (int64_t) unix_time(ni->last_data_change_time) * 1000 : 0);
                if (ni) ntfs_inode_close(ni);
            }
            free(l.names[i]);
        }
        free(l.names);
        free(l.mrefs);
        free(path);
        break;
    }
    case OP_STAT: {
        char *path = get_str(in);
        ntfs_inode *ni = open_path(path);
        put_i32(out, ni ? 0 : -1);
        put_i64(out, ni && !is_dir(ni) ? ni->data_size : 0);
        put_i64(out, ni ? (int64_t) unix_time(ni->last_data_change_time) * 1000 : 0);
        put_i64(out, ni ? is_dir(ni) : 0);
        if (ni) ntfs_inode_close(ni);
        free(path);
        break;
    }
    case OP_RENAME: {
        char *from = get_str(in), *to = get_str(in);
        ntfschar *uname = NULL;
        int ulen, ok = 0;
        ntfs_inode *target = open_path(to);
        if (target) ntfs_inode_close(target);
        ntfs_inode *ni = target ? NULL : open_path(from);
        ntfs_inode *dir = ni ? open_parent(to, &uname, &ulen) : NULL;
        if (dir) ok = ntfs_link(ni, dir, uname, ulen) == 0;
        if (dir) ntfs_inode_close(dir);
        if (ni) ntfs_inode_close(ni);
        free(uname);
        put_i32(out, ok && remove_path(from));
        free(from);
        free(to);
        break;
    }
    case OP_OPEN: {
        char *path = get_str(in);
        ntfs_inode *ni = open_path(path);
        put_i64(out, ni && !is_dir(ni) ? add_handle(ni->mft_no) : 0);
        if (ni) ntfs_inode_close(ni);
        free(path);
        break;
    }
    case OP_READ:
    case OP_WRITE:
    case OP_SET_LENGTH: {
        handle_t *h = find_handle(get_i64(in));
        int64_t offset = get_i64(in);
        uint32_t size = 0;
        const char *data = op == OP_WRITE ? get_bytes(in, &size) : NULL;
        if (op == OP_READ) size = get_i32(in);
        ntfs_inode *ni = h && vol ? ntfs_inode_open(vol, h->mft_no) : NULL;
        ntfs_attr *na = ni ? ntfs_attr_open(ni, AT_DATA, AT_UNNAMED, 0) : NULL;
        int64_t n = -1;
        char *buf = NULL;
        if (na && op == OP_READ) {
            buf = malloc(size ? size : 1);
            n = ntfs_attr_pread(na, offset, size, buf);
        } else if (na && op == OP_WRITE) {
            n = ntfs_attr_pwrite(na, offset, size, data);
        } else if (na) {
            n = ntfs_attr_truncate(na, offset) == 0;
        }
        if (na && op != OP_READ && n > 0) ntfs_inode_update_times(ni, NTFS_UPDATE_MCTIME);
        if (na) ntfs_attr_close(na);
        if (ni) ntfs_inode_close(ni);
        if (op == OP_READ) put_bytes(out, buf, n > 0 ? n : 0);
        put_i32(out, (int32_t) n);
        free(buf);
        break;
    }
    case OP_CLOSE:
    case OP_CLEAR_REF:
        put_i32(out, drop_handle(get_i64(in)));
        break;
    case OP_VOLUME_SIZE:
        put_i64(out, vol ? vol->nr_clusters * (int64_t) vol->cluster_size : -1);
        break;
    case OP_AVAILABLE:
        put_i64(out, vol && ntfs_volume_get_free_space(vol) == 0 ? vol->free_clusters * (int64_t) vol->cluster_size : -1);
        break;
    default:
        break;
    }
}

__attribute__((used)) void worker_main(long *sp) {
    int argc = (int) sp[0];
    char **argv = (char **) (sp + 1);
    signal(SIGPIPE, SIG_IGN);
    if (argc < 3) exit(2);
    int control = connect_abstract(argv[1]);
    dp_fd = connect_abstract(argv[2]);
    if (control < 0 || dp_fd < 0) exit(3);
    for (;;) {
        uint32_t head[2];
        if (io_all(control, head, sizeof(head), 0)) break;
        msg_t in = {0}, out = {0};
        in.data = malloc(head[1] ? head[1] : 1);
        in.len = head[1];
        if (head[1] && io_all(control, in.data, head[1], 0)) break;
        handle(&in, &out, head[0]);
        uint32_t len = out.len;
        int failed = io_all(control, &len, 4, 1) || (len && io_all(control, out.data, len, 1));
        free(in.data);
        free(out.data);
        if (failed) break;
    }
    if (vol) ntfs_umount(vol, FALSE);
    exit(0);
}

/* Program entry when the file is run rather than loaded: hands the initial stack to worker_main. */
#if defined(__x86_64__)
const char worker_interp[] __attribute__((section(".interp"))) = "/lib64/ld-linux-x86-64.so.2";
__asm__(".text\n.globl worker_start\n.type worker_start,@function\nworker_start:\n"
        " xor %rbp,%rbp\n mov %rsp,%rdi\n and $-16,%rsp\n call worker_main\n hlt\n");
#elif defined(__aarch64__)
const char worker_interp[] __attribute__((section(".interp"))) = "/lib/ld-linux-aarch64.so.1";
__asm__(".text\n.globl worker_start\n.type worker_start,%function\nworker_start:\n"
        " mov x29, #0\n mov x30, #0\n mov x0, sp\n bl worker_main\n brk #0\n");
#endif
