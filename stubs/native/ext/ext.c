/*
 * Stand-in for the app's native ext2/ext3/ext4 driver behind com.torbera.filesystems.fs.ext.Ext
 * (the extNative* calls). The work is handed on to Debian's libext2fs (e2fsprogs): an io_manager
 * of its own moves the drive's bytes through Ext.readData / Ext.writeData, so the project's
 * BlockDevice under Ext is the only thing that touches the drive. Formatting builds the file
 * system with libext2fs the way mke2fs does (no bad-block scan, lazily initialised inode tables
 * where the features allow it).
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <stdio.h>
#include <time.h>
#include <fcntl.h>
#include <unistd.h>
#include <ext2fs/ext2_fs.h>
#include <ext2fs/ext2fs.h>

static JavaVM *jvm;
static jclass ext_class, file_class, list_class;
static jmethodID read_data, write_data, update_progress, file_ctor, list_add;
static int dev_block_size;
static long long dev_sectors;
static ext2_filsys fs;

typedef struct { ext2_file_t file; ext2_ino_t ino; } handle_t;

static JNIEnv *env_now(void) {
    JNIEnv *env = NULL;
    (*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6);
    return env;
}

/* ---- io_manager over Ext.readData / Ext.writeData ---- */

static errcode_t cb_io(long long offset, void *data, int length, int write) {
    JNIEnv *env = env_now();
    jbyteArray buf = (*env)->NewByteArray(env, length);
    if (buf == NULL) return EXT2_ET_NO_MEMORY;
    jint done;
    if (write) {
        (*env)->SetByteArrayRegion(env, buf, 0, length, (const jbyte *) data);
        done = (*env)->CallStaticIntMethod(env, ext_class, write_data, (jlong) offset, buf, length);
    } else {
        done = (*env)->CallStaticIntMethod(env, ext_class, read_data, (jlong) offset, buf, length);
        if (done == length) (*env)->GetByteArrayRegion(env, buf, 0, length, (jbyte *) data);
    }
    (*env)->DeleteLocalRef(env, buf);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return EXT2_ET_SHORT_READ; }
    if (done != length) return write ? EXT2_ET_SHORT_WRITE : EXT2_ET_SHORT_READ;
    return 0;
}

static struct struct_io_manager jni_io_manager;

static errcode_t jio_open(const char *name, int flags, io_channel *channel) {
    io_channel io = calloc(1, sizeof(struct struct_io_channel));
    if (!io) return EXT2_ET_NO_MEMORY;
    io->magic = EXT2_ET_MAGIC_IO_CHANNEL;
    io->manager = &jni_io_manager;
    io->name = strdup(name ? name : "ext");
    io->block_size = 1024;
    io->refcount = 1;
    io->flags = flags;
    *channel = io;
    return 0;
}

static errcode_t jio_close(io_channel channel) {
    if (--channel->refcount > 0) return 0;
    free(channel->name);
    free(channel);
    return 0;
}

static errcode_t jio_set_blksize(io_channel channel, int blksize) {
    channel->block_size = blksize;
    return 0;
}

static errcode_t jio_read_blk64(io_channel channel, unsigned long long block, int count, void *data) {
    int size = count < 0 ? -count : count * channel->block_size;
    return cb_io((long long) block * channel->block_size, data, size, 0);
}

static errcode_t jio_write_blk64(io_channel channel, unsigned long long block, int count, const void *data) {
    int size = count < 0 ? -count : count * channel->block_size;
    return cb_io((long long) block * channel->block_size, (void *) data, size, 1);
}

static errcode_t jio_read_blk(io_channel channel, unsigned long block, int count, void *data) {
    return jio_read_blk64(channel, block, count, data);
}

static errcode_t jio_write_blk(io_channel channel, unsigned long block, int count, const void *data) {
    return jio_write_blk64(channel, block, count, data);
}

static errcode_t jio_flush(io_channel channel) { return 0; }

static errcode_t jio_set_option(io_channel channel, const char *option, const char *arg) {
    return EXT2_ET_INVALID_ARGUMENT;
}

/* No byte-granular writes (write_byte), so the device sees only sector-aligned transfers and
 * libext2fs writes the whole superblock at each flush (with write_byte it writes only what differs
 * from the superblock read at open, and skips a flush that brings the counts back to those). */
static struct struct_io_manager jni_io_manager = {
    .magic = EXT2_ET_MAGIC_IO_MANAGER,
    .name = "Ext.readData/writeData",
    .open = jio_open,
    .close = jio_close,
    .set_blksize = jio_set_blksize,
    .read_blk = jio_read_blk,
    .write_blk = jio_write_blk,
    .flush = jio_flush,
    .set_option = jio_set_option,
    .read_blk64 = jio_read_blk64,
    .write_blk64 = jio_write_blk64,
};

/* ---- helpers ---- */

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    jvm = vm;
    return JNI_VERSION_1_6;
}

static int ensure_classes(JNIEnv *env, jclass cls) {
    if (ext_class) return 1;
    ext_class = (*env)->NewGlobalRef(env, cls);
    read_data = (*env)->GetStaticMethodID(env, cls, "readData", "(J[BI)I");
    write_data = (*env)->GetStaticMethodID(env, cls, "writeData", "(J[BI)I");
    update_progress = (*env)->GetStaticMethodID(env, cls, "updateFormatProgress", "(F)V");
    jclass f = (*env)->FindClass(env, "com/torbera/filesystems/fs/ext/ExtFile");
    file_class = (*env)->NewGlobalRef(env, f);
    file_ctor = (*env)->GetMethodID(env, f, "<init>", "(Ljava/lang/String;ZJJ)V");
    jclass l = (*env)->FindClass(env, "java/util/List");
    list_class = (*env)->NewGlobalRef(env, l);
    list_add = (*env)->GetMethodID(env, l, "add", "(Ljava/lang/Object;)Z");
    return read_data && write_data && file_ctor && list_add;
}

static void progress(JNIEnv *env, float percent) {
    if (update_progress) (*env)->CallStaticVoidMethod(env, ext_class, update_progress, percent);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

/* Copies a Java string; the caller frees it. */
static char *jstr(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static errcode_t lookup(const char *path, ext2_ino_t *ino) {
    if (!fs) return EXT2_ET_BAD_DEVICE_NAME;
    if (strcmp(path, "/") == 0 || path[0] == 0) { *ino = EXT2_ROOT_INO; return 0; }
    return ext2fs_namei(fs, EXT2_ROOT_INO, EXT2_ROOT_INO, path, ino);
}

/* Splits "/a/b/c" into the parent's inode and "c". */
static errcode_t lookup_parent(const char *path, ext2_ino_t *parent, const char **name) {
    const char *slash = strrchr(path, '/');
    if (!slash || slash[1] == 0) return EXT2_ET_INVALID_ARGUMENT;
    *name = slash + 1;
    if (slash == path) { *parent = EXT2_ROOT_INO; return 0; }
    char *dir = strndup(path, slash - path);
    errcode_t err = lookup(dir, parent);
    free(dir);
    return err;
}

static int is_dir_ino(ext2_ino_t ino) {
    struct ext2_inode inode;
    if (ext2fs_read_inode(fs, ino, &inode)) return -1;
    return LINUX_S_ISDIR(inode.i_mode) ? 1 : 0;
}

static errcode_t link_expand(ext2_ino_t dir, const char *name, ext2_ino_t ino, int type) {
    errcode_t err = ext2fs_link(fs, dir, name, ino, type);
    if (err == EXT2_ET_DIR_NO_SPACE) {
        err = ext2fs_expand_dir(fs, dir);
        if (!err) err = ext2fs_link(fs, dir, name, ino, type);
    }
    return err;
}

/* Drops one link; frees the blocks and the inode when none is left. */
static errcode_t release_inode(ext2_ino_t ino, int is_dir) {
    struct ext2_inode_large inode;
    errcode_t err = ext2fs_read_inode_full(fs, ino, (struct ext2_inode *) &inode, sizeof(inode));
    if (err) return err;
    if (is_dir) inode.i_links_count = 0;
    else if (inode.i_links_count > 0) inode.i_links_count--;
    if (inode.i_links_count == 0) {
        if (ext2fs_inode_has_valid_blocks2(fs, (struct ext2_inode *) &inode)) {
            err = ext2fs_punch(fs, ino, (struct ext2_inode *) &inode, NULL, 0, ~0ULL);
            if (err) return err;
        }
        inode.i_dtime = time(NULL);
        err = ext2fs_write_inode_full(fs, ino, (struct ext2_inode *) &inode, sizeof(inode));
        if (err) return err;
        ext2fs_inode_alloc_stats2(fs, ino, -1, is_dir);
        return 0;
    }
    return ext2fs_write_inode_full(fs, ino, (struct ext2_inode *) &inode, sizeof(inode));
}

static errcode_t adjust_links(ext2_ino_t ino, int delta) {
    struct ext2_inode inode;
    errcode_t err = ext2fs_read_inode(fs, ino, &inode);
    if (err) return err;
    inode.i_links_count += delta;
    return ext2fs_write_inode(fs, ino, &inode);
}

struct child_list { char **names; int count, cap; };

static int collect_child(ext2_ino_t dir, int entry, struct ext2_dir_entry *dirent, int offset, int blocksize, char *buf, void *priv) {
    struct child_list *list = priv;
    int len = ext2fs_dirent_name_len(dirent);
    if ((len == 1 && dirent->name[0] == '.') || (len == 2 && dirent->name[0] == '.' && dirent->name[1] == '.')) return 0;
    if (list->count == list->cap) {
        list->cap = list->cap ? list->cap * 2 : 16;
        list->names = realloc(list->names, list->cap * sizeof(char *));
    }
    list->names[list->count++] = strndup(dirent->name, len);
    return 0;
}

static errcode_t remove_tree(ext2_ino_t parent, const char *name, ext2_ino_t ino) {
    int dir = is_dir_ino(ino);
    if (dir < 0) return EXT2_ET_BAD_INODE_NUM;
    errcode_t err = 0;
    if (dir) {
        struct child_list list = {0};
        err = ext2fs_dir_iterate2(fs, ino, 0, NULL, collect_child, &list);
        for (int i = 0; i < list.count; i++) {
            ext2_ino_t child;
            if (!err) err = ext2fs_lookup(fs, ino, list.names[i], strlen(list.names[i]), NULL, &child);
            if (!err) err = remove_tree(ino, list.names[i], child);
            free(list.names[i]);
        }
        free(list.names);
        if (err) return err;
    }
    err = ext2fs_unlink(fs, parent, name, ino, 0);
    if (err) return err;
    if (dir) adjust_links(parent, -1);
    return release_inode(ino, dir);
}

static void set_times(struct ext2_inode *inode, time_t t) {
    inode->i_atime = inode->i_ctime = inode->i_mtime = t;
}

/* ---- JNI ---- */

#define EXT_FN(ret, name) JNIEXPORT ret JNICALL Java_com_torbera_filesystems_fs_ext_Ext_##name

EXT_FN(jboolean, extNativeInitJni)(JNIEnv *env, jclass cls, jint blockSize, jlong sectorCount) {
    if (!ensure_classes(env, cls)) return JNI_FALSE;
    if (fs) { ext2fs_close_free(&fs); }
    dev_block_size = blockSize;
    dev_sectors = sectorCount;
    return blockSize > 0 && sectorCount > 0;
}

EXT_FN(jboolean, extNativeMount)(JNIEnv *env, jclass cls) {
    if (!ensure_classes(env, cls) || dev_block_size <= 0) return JNI_FALSE;
    if (fs) return JNI_TRUE;
    errcode_t err = ext2fs_open("ext", EXT2_FLAG_RW | EXT2_FLAG_64BITS, 0, 0, &jni_io_manager, &fs);
    if (err) { fs = NULL; return JNI_FALSE; }
    if (ext2fs_read_bitmaps(fs)) { ext2fs_close_free(&fs); return JNI_FALSE; }
    return JNI_TRUE;
}

EXT_FN(jboolean, extNativeUmount)(JNIEnv *env, jclass cls) {
    if (!fs) return JNI_TRUE;
    errcode_t err = ext2fs_close_free(&fs);
    fs = NULL;
    return err == 0;
}

EXT_FN(jlong, extNativeVolumeSize)(JNIEnv *env, jclass cls) {
    if (!fs) return -1;
    return (jlong) ext2fs_blocks_count(fs->super) * fs->blocksize;
}

EXT_FN(jlong, extNativeAvailableSpace)(JNIEnv *env, jclass cls) {
    if (!fs) return -1;
    return (jlong) ext2fs_free_blocks_count(fs->super) * fs->blocksize;
}

EXT_FN(jint, extNativeGetVolumeName)(JNIEnv *env, jclass cls, jbyteArray data) {
    if (!fs) return -1;
    int len = strnlen((const char *) fs->super->s_volume_name, sizeof(fs->super->s_volume_name));
    int cap = (*env)->GetArrayLength(env, data);
    if (len > cap) len = cap;
    (*env)->SetByteArrayRegion(env, data, 0, len, (const jbyte *) fs->super->s_volume_name);
    return len;
}

EXT_FN(jboolean, extNativeSetVolumeName)(JNIEnv *env, jclass cls, jstring name) {
    if (!fs) return JNI_FALSE;
    char *label = jstr(env, name);
    memset(fs->super->s_volume_name, 0, sizeof(fs->super->s_volume_name));
    strncpy((char *) fs->super->s_volume_name, label, sizeof(fs->super->s_volume_name));
    free(label);
    ext2fs_mark_super_dirty(fs);
    return ext2fs_flush(fs) == 0;
}

static void random_bytes(void *buf, size_t len) {
    int fd = open("/dev/urandom", O_RDONLY);
    if (fd >= 0) { if (read(fd, buf, len) != (ssize_t) len) memset(buf, 0x5a, len); close(fd); }
}

EXT_FN(jboolean, extNativeFormat)(JNIEnv *env, jclass cls, jstring jlabel, jint fsType, jint clusterSize) {
    if (!ensure_classes(env, cls) || dev_block_size <= 0) return JNI_FALSE;
    if (fs) ext2fs_close_free(&fs);
    long long bytes = dev_sectors * (long long) dev_block_size;
    int block = clusterSize;
    if (block != 1024 && block != 2048 && block != 4096) block = bytes < 512LL * 1024 * 1024 ? 1024 : 4096;

    struct ext2_super_block param;
    memset(&param, 0, sizeof(param));
    param.s_rev_level = EXT2_DYNAMIC_REV;
    param.s_log_block_size = block == 1024 ? 0 : block == 2048 ? 1 : 2;
    ext2fs_blocks_count_set(&param, bytes / block);
    param.s_inodes_count = bytes / 16384 > 64 ? bytes / 16384 : 64;
    param.s_inode_size = fsType == 0 ? 256 : 256;
    param.s_feature_compat = EXT2_FEATURE_COMPAT_EXT_ATTR | EXT2_FEATURE_COMPAT_RESIZE_INODE | EXT2_FEATURE_COMPAT_DIR_INDEX;
    param.s_feature_incompat = EXT2_FEATURE_INCOMPAT_FILETYPE;
    param.s_feature_ro_compat = EXT2_FEATURE_RO_COMPAT_SPARSE_SUPER | EXT2_FEATURE_RO_COMPAT_LARGE_FILE;
    if (fsType >= 1) param.s_feature_compat |= EXT3_FEATURE_COMPAT_HAS_JOURNAL;
    if (fsType >= 2) {
        param.s_feature_incompat |= EXT3_FEATURE_INCOMPAT_EXTENTS | EXT4_FEATURE_INCOMPAT_FLEX_BG;
        param.s_feature_ro_compat |= EXT4_FEATURE_RO_COMPAT_HUGE_FILE | EXT4_FEATURE_RO_COMPAT_DIR_NLINK |
            EXT4_FEATURE_RO_COMPAT_EXTRA_ISIZE | EXT4_FEATURE_RO_COMPAT_METADATA_CSUM;
        param.s_log_groups_per_flex = 4;
        param.s_min_extra_isize = param.s_want_extra_isize = sizeof(struct ext2_inode_large) - EXT2_GOOD_OLD_INODE_SIZE;
    }
    errcode_t err = ext2fs_initialize("ext", EXT2_FLAG_EXCLUSIVE, &param, &jni_io_manager, &fs);
    if (err) { fs = NULL; return JNI_FALSE; }
    progress(env, 10);
    struct ext2_super_block *sb = fs->super;
    random_bytes(sb->s_uuid, sizeof(sb->s_uuid));
    random_bytes(sb->s_hash_seed, sizeof(sb->s_hash_seed));
    sb->s_def_hash_version = EXT2_HASH_HALF_MD4;
    sb->s_max_mnt_count = -1;
    if (ext2fs_has_feature_metadata_csum(sb)) sb->s_checksum_type = EXT2_CRC32C_CHKSUM;
    ext2fs_init_csum_seed(fs);
    char *label = jstr(env, jlabel);
    strncpy((char *) sb->s_volume_name, label, sizeof(sb->s_volume_name));
    free(label);

    int lazy = ext2fs_has_group_desc_csum(fs);
    err = ext2fs_allocate_tables(fs);
    for (dgrp_t i = 0; !err && i < fs->group_desc_count; i++) {
        blk64_t blk = ext2fs_inode_table_loc(fs, i);
        int num = fs->inode_blocks_per_group;
        if (lazy) {
            num = ext2fs_div_ceil((sb->s_inodes_per_group - ext2fs_bg_itable_unused(fs, i)) * EXT2_INODE_SIZE(sb),
                                  EXT2_BLOCK_SIZE(sb));
        } else {
            ext2fs_bg_flags_set(fs, i, EXT2_BG_INODE_ZEROED);
        }
        if (num > 0) err = ext2fs_zero_blocks2(fs, blk, num, NULL, NULL);
        ext2fs_group_desc_csum_set(fs, i);
        progress(env, 10 + 60.0f * (i + 1) / fs->group_desc_count);
    }
    if (!err) err = ext2fs_mkdir(fs, EXT2_ROOT_INO, EXT2_ROOT_INO, 0);
    if (!err) err = ext2fs_mkdir(fs, EXT2_ROOT_INO, 0, "lost+found");
    if (!err) {
        ext2_ino_t lpf;
        err = ext2fs_lookup(fs, EXT2_ROOT_INO, "lost+found", 10, NULL, &lpf);
        for (int i = 1; !err && i < 16 && (unsigned) i * fs->blocksize < 16384; i++) err = ext2fs_expand_dir(fs, lpf);
    }
    for (ext2_ino_t i = EXT2_ROOT_INO + 1; !err && i < EXT2_FIRST_INODE(sb); i++) ext2fs_inode_alloc_stats2(fs, i, +1, 0);
    ext2fs_mark_ib_dirty(fs);
    if (!err) {
        ext2fs_mark_inode_bitmap2(fs->inode_map, EXT2_BAD_INO);
        ext2fs_inode_alloc_stats2(fs, EXT2_BAD_INO, +1, 0);
        err = ext2fs_update_bb_inode(fs, NULL);
    }
    if (!err && ext2fs_has_feature_resize_inode(sb)) err = ext2fs_create_resize_inode(fs);
    progress(env, 80);
    if (!err && ext2fs_has_feature_journal(sb)) {
        struct ext2fs_journal_params jparams;
        err = ext2fs_get_journal_params(&jparams, fs);
        if (!err) err = ext2fs_add_journal_inode3(fs, &jparams, ~0ULL, EXT2_MKJOURNAL_LAZYINIT);
    }
    if (err) { ext2fs_free(fs); fs = NULL; return JNI_FALSE; }
    err = ext2fs_close_free(&fs);
    fs = NULL;
    progress(env, 100);
    return err == 0;
}

EXT_FN(jboolean, extNativeIsExist)(JNIEnv *env, jclass cls, jstring jpath, jboolean isDir) {
    char *path = jstr(env, jpath);
    ext2_ino_t ino;
    int found = lookup(path, &ino) == 0 && is_dir_ino(ino) == (isDir ? 1 : 0);
    free(path);
    return found;
}

EXT_FN(jint, extNativeGetFileStat)(JNIEnv *env, jclass cls, jlongArray stat, jstring jpath) {
    char *path = jstr(env, jpath);
    ext2_ino_t ino;
    struct ext2_inode inode;
    int ok = lookup(path, &ino) == 0 && ext2fs_read_inode(fs, ino, &inode) == 0;
    free(path);
    if (!ok) return -1;
    jlong values[2] = { (jlong) EXT2_I_SIZE(&inode), (jlong) inode.i_mtime * 1000 };
    (*env)->SetLongArrayRegion(env, stat, 0, 2, values);
    return 0;
}

static jlong open_handle(ext2_ino_t ino) {
    handle_t *h = calloc(1, sizeof(handle_t));
    if (ext2fs_file_open(fs, ino, EXT2_FILE_WRITE, &h->file)) { free(h); return 0; }
    h->ino = ino;
    return (jlong) (intptr_t) h;
}

EXT_FN(jlong, extNativeCreateFile)(JNIEnv *env, jclass cls, jstring jpath, jlong size) {
    if (!fs) return 0;
    char *path = jstr(env, jpath);
    ext2_ino_t parent, ino;
    const char *name;
    jlong ref = 0;
    if (lookup_parent(path, &parent, &name) == 0 && is_dir_ino(parent) == 1 &&
        ext2fs_lookup(fs, parent, name, strlen(name), NULL, &ino) != 0 &&
        ext2fs_new_inode(fs, parent, LINUX_S_IFREG | 0644, 0, &ino) == 0 &&
        link_expand(parent, name, ino, EXT2_FT_REG_FILE) == 0) {
        ext2fs_inode_alloc_stats2(fs, ino, +1, 0);
        struct ext2_inode_large inode;
        memset(&inode, 0, sizeof(inode));
        inode.i_mode = LINUX_S_IFREG | 0644;
        inode.i_links_count = 1;
        set_times((struct ext2_inode *) &inode, time(NULL));
        inode.i_extra_isize = EXT2_INODE_SIZE(fs->super) > EXT2_GOOD_OLD_INODE_SIZE ?
            sizeof(struct ext2_inode_large) - EXT2_GOOD_OLD_INODE_SIZE : 0;
        if (ext2fs_has_feature_extents(fs->super)) {
            ext2_extent_handle_t eh;
            inode.i_flags |= EXT4_EXTENTS_FL;
            if (ext2fs_extent_open2(fs, ino, (struct ext2_inode *) &inode, &eh) == 0) ext2fs_extent_free(eh);
        }
        if (ext2fs_write_new_inode(fs, ino, (struct ext2_inode *) &inode) == 0) {
            ref = open_handle(ino);
            if (ref && size > 0) ext2fs_file_set_size2(((handle_t *) (intptr_t) ref)->file, size);
            if (ref) ext2fs_file_flush(((handle_t *) (intptr_t) ref)->file);
        }
    }
    free(path);
    return ref;
}

EXT_FN(jlong, extNativeOpenFile)(JNIEnv *env, jclass cls, jstring jpath) {
    char *path = jstr(env, jpath);
    ext2_ino_t ino;
    jlong ref = 0;
    if (lookup(path, &ino) == 0 && is_dir_ino(ino) == 0) ref = open_handle(ino);
    free(path);
    return ref;
}

EXT_FN(jboolean, extNativeCloseFile)(JNIEnv *env, jclass cls, jstring jpath, jlong ref) {
    handle_t *h = (handle_t *) (intptr_t) ref;
    if (!h) return JNI_FALSE;
    errcode_t err = fs ? ext2fs_file_close(h->file) : 0;
    free(h);
    return err == 0;
}

EXT_FN(void, extNativeClearFileReference)(JNIEnv *env, jclass cls, jlong ref) {
    /* The device is gone: the handle's memory is released without writing anything back. */
    handle_t *h = (handle_t *) (intptr_t) ref;
    if (h) { ext2fs_free_mem(&h->file); free(h); }
}

EXT_FN(jboolean, extNativeDeleteFile)(JNIEnv *env, jclass cls, jstring jpath) {
    if (!fs) return JNI_FALSE;
    char *path = jstr(env, jpath);
    ext2_ino_t parent, ino;
    const char *name;
    errcode_t err = lookup_parent(path, &parent, &name);
    if (!err) err = ext2fs_lookup(fs, parent, name, strlen(name), NULL, &ino);
    if (!err && is_dir_ino(ino) != 0) err = EXT2_ET_INVALID_ARGUMENT;
    if (!err) err = ext2fs_unlink(fs, parent, name, ino, 0);
    if (!err) err = release_inode(ino, 0);
    if (!err) err = ext2fs_flush(fs);
    free(path);
    return err == 0;
}

struct list_ctx { JNIEnv *env; jobject list; int count; };

static int list_entry(ext2_ino_t dir, int entry, struct ext2_dir_entry *dirent, int offset, int blocksize, char *buf, void *priv) {
    struct list_ctx *ctx = priv;
    JNIEnv *env = ctx->env;
    int len = ext2fs_dirent_name_len(dirent);
    if ((len == 1 && dirent->name[0] == '.') || (len == 2 && dirent->name[0] == '.' && dirent->name[1] == '.')) return 0;
    struct ext2_inode inode;
    if (ext2fs_read_inode(fs, dirent->inode, &inode)) return 0;
    char *name = strndup(dirent->name, len);
    jstring jname = (*env)->NewStringUTF(env, name);
    free(name);
    jobject file = (*env)->NewObject(env, file_class, file_ctor, jname, (jboolean) LINUX_S_ISDIR(inode.i_mode),
                                     (jlong) EXT2_I_SIZE(&inode), (jlong) inode.i_mtime * 1000);
    (*env)->CallBooleanMethod(env, ctx->list, list_add, file);
    (*env)->DeleteLocalRef(env, file);
    (*env)->DeleteLocalRef(env, jname);
    ctx->count++;
    return 0;
}

EXT_FN(jint, extNativeListDir)(JNIEnv *env, jclass cls, jobject list, jstring jpath) {
    char *path = jstr(env, jpath);
    ext2_ino_t ino;
    int result = -1;
    if (lookup(path, &ino) == 0 && is_dir_ino(ino) == 1) {
        struct list_ctx ctx = { env, list, 0 };
        if (ext2fs_dir_iterate2(fs, ino, 0, NULL, list_entry, &ctx) == 0) result = ctx.count;
    }
    free(path);
    return result;
}

EXT_FN(jboolean, extNativeCreateDir)(JNIEnv *env, jclass cls, jstring jpath) {
    if (!fs) return JNI_FALSE;
    char *path = jstr(env, jpath);
    ext2_ino_t parent, ino;
    const char *name;
    errcode_t err = lookup_parent(path, &parent, &name);
    if (!err && ext2fs_lookup(fs, parent, name, strlen(name), NULL, &ino) == 0) err = EXT2_ET_DIR_EXISTS;
    if (!err) {
        err = ext2fs_mkdir(fs, parent, 0, name);
        if (err == EXT2_ET_DIR_NO_SPACE) {
            err = ext2fs_expand_dir(fs, parent);
            if (!err) err = ext2fs_mkdir(fs, parent, 0, name);
        }
    }
    if (!err) err = ext2fs_flush(fs);
    free(path);
    return err == 0;
}

EXT_FN(jboolean, extNativeDeleteDir)(JNIEnv *env, jclass cls, jstring jpath) {
    if (!fs) return JNI_FALSE;
    char *path = jstr(env, jpath);
    ext2_ino_t parent, ino;
    const char *name;
    errcode_t err = lookup_parent(path, &parent, &name);
    if (!err) err = ext2fs_lookup(fs, parent, name, strlen(name), NULL, &ino);
    if (!err && is_dir_ino(ino) != 1) err = EXT2_ET_NO_DIRECTORY;
    if (!err) err = remove_tree(parent, name, ino);
    if (!err) err = ext2fs_flush(fs);
    free(path);
    return err == 0;
}

EXT_FN(jboolean, extNativeSetFileSize)(JNIEnv *env, jclass cls, jlong ref, jlong size) {
    handle_t *h = (handle_t *) (intptr_t) ref;
    if (!fs || !h) return JNI_FALSE;
    errcode_t err = ext2fs_file_set_size2(h->file, size);
    if (!err) err = ext2fs_file_flush(h->file);
    return err == 0;
}

EXT_FN(jboolean, extNativeRename)(JNIEnv *env, jclass cls, jstring jold, jstring jnew) {
    if (!fs) return JNI_FALSE;
    char *from = jstr(env, jold), *to = jstr(env, jnew);
    ext2_ino_t old_parent, new_parent, ino, existing;
    const char *old_name, *new_name;
    errcode_t err = lookup_parent(from, &old_parent, &old_name);
    if (!err) err = lookup_parent(to, &new_parent, &new_name);
    if (!err) err = ext2fs_lookup(fs, old_parent, old_name, strlen(old_name), NULL, &ino);
    if (!err && ext2fs_lookup(fs, new_parent, new_name, strlen(new_name), NULL, &existing) == 0) err = EXT2_ET_FILE_EXISTS;
    int dir = err ? 0 : is_dir_ino(ino);
    if (!err) err = link_expand(new_parent, new_name, ino, dir ? EXT2_FT_DIR : EXT2_FT_REG_FILE);
    if (!err) err = ext2fs_unlink(fs, old_parent, old_name, ino, 0);
    if (!err && dir && old_parent != new_parent) {
        err = ext2fs_unlink(fs, ino, "..", 0, 0);
        if (!err) err = ext2fs_link(fs, ino, "..", new_parent, EXT2_FT_DIR);
        if (!err) err = adjust_links(old_parent, -1);
        if (!err) err = adjust_links(new_parent, +1);
    }
    if (!err) err = ext2fs_flush(fs);
    free(from);
    free(to);
    return err == 0;
}

EXT_FN(jint, extNativeReadFromFile)(JNIEnv *env, jclass cls, jbyteArray data, jstring path, jlong offset, jint size, jlong ref) {
    handle_t *h = (handle_t *) (intptr_t) ref;
    if (!fs || !h || size < 0) return -1;
    char *buf = malloc(size ? size : 1);
    unsigned int got = 0;
    errcode_t err = ext2fs_file_llseek(h->file, offset, EXT2_SEEK_SET, NULL);
    if (!err) err = ext2fs_file_read(h->file, buf, size, &got);
    if (!err) (*env)->SetByteArrayRegion(env, data, 0, got, (const jbyte *) buf);
    free(buf);
    return err ? -1 : (jint) got;
}

EXT_FN(jint, extNativeWriteToFile)(JNIEnv *env, jclass cls, jbyteArray data, jstring path, jlong offset, jint size, jlong ref) {
    handle_t *h = (handle_t *) (intptr_t) ref;
    if (!fs || !h || size < 0) return -1;
    char *buf = malloc(size ? size : 1);
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) buf);
    unsigned int written = 0;
    errcode_t err = ext2fs_file_llseek(h->file, offset, EXT2_SEEK_SET, NULL);
    if (!err) err = ext2fs_file_write(h->file, buf, size, &written);
    if (!err) err = ext2fs_file_flush(h->file);
    free(buf);
    if (!err) {
        struct ext2_inode *inode = ext2fs_file_get_inode(h->file);
        inode->i_mtime = inode->i_ctime = time(NULL);
        ext2fs_write_inode(fs, h->ino, inode);
        err = ext2fs_flush(fs);
    }
    return err ? -1 : (jint) written;
}

EXT_FN(jboolean, extNativeSetFileTime)(JNIEnv *env, jclass cls, jstring jpath, jlong mtimeMs) {
    char *path = jstr(env, jpath);
    ext2_ino_t ino;
    struct ext2_inode inode;
    errcode_t err = lookup(path, &ino);
    if (!err) err = ext2fs_read_inode(fs, ino, &inode);
    if (!err) { inode.i_mtime = mtimeMs / 1000; err = ext2fs_write_inode(fs, ino, &inode); }
    free(path);
    return err == 0;
}

EXT_FN(jboolean, extNativeSymlink)(JNIEnv *env, jclass cls, jstring jtarget, jstring jlink) {
    if (!fs) return JNI_FALSE;
    char *target = jstr(env, jtarget), *link = jstr(env, jlink);
    ext2_ino_t parent;
    const char *name;
    errcode_t err = lookup_parent(link, &parent, &name);
    if (!err) {
        err = ext2fs_symlink(fs, parent, 0, name, target);
        if (err == EXT2_ET_DIR_NO_SPACE) {
            err = ext2fs_expand_dir(fs, parent);
            if (!err) err = ext2fs_symlink(fs, parent, 0, name, target);
        }
    }
    if (!err) err = ext2fs_flush(fs);
    free(target);
    free(link);
    return err == 0;
}

EXT_FN(jboolean, extNativeLink)(JNIEnv *env, jclass cls, jstring jold, jstring jnew) {
    if (!fs) return JNI_FALSE;
    char *from = jstr(env, jold), *to = jstr(env, jnew);
    ext2_ino_t ino, parent;
    const char *name;
    errcode_t err = lookup(from, &ino);
    if (!err && is_dir_ino(ino) != 0) err = EXT2_ET_INVALID_ARGUMENT;
    if (!err) err = lookup_parent(to, &parent, &name);
    if (!err) err = link_expand(parent, name, ino, EXT2_FT_REG_FILE);
    if (!err) err = adjust_links(ino, +1);
    if (!err) err = ext2fs_flush(fs);
    free(from);
    free(to);
    return err == 0;
}
