/*
 * Stand-in for the app's native FAT/exFAT driver behind com.torbera.filesystems.fs.fat.Fat (the
 * fatNative* calls). Each call is handed on to the static method of the same meaning in
 * com.torbera.filesystems.fs.fat.FatDriver (stubs/java), which does the work with fat32-lib for
 * FAT12/16/32 and with its own plain exFAT code, moving the drive's bytes through Fat.readData /
 * Fat.writeData. What that driver leaves out is listed at its top.
 */
#include <jni.h>

static jclass driver;

static jmethodID method(JNIEnv *env, const char *name, const char *sig) {
    if (!driver) {
        jclass c = (*env)->FindClass(env, "com/torbera/filesystems/fs/fat/FatDriver");
        if (!c) return NULL;
        driver = (*env)->NewGlobalRef(env, c);
    }
    return (*env)->GetStaticMethodID(env, driver, name, sig);
}

#define FAT_FN(ret, name) JNIEXPORT ret JNICALL Java_com_torbera_filesystems_fs_fat_Fat_##name
#define CALL(kind, fallback, name, sig, ...) \
    jmethodID m = method(env, name, sig); \
    if (!m) return fallback; \
    return (*env)->CallStatic##kind##Method(env, driver, m, ##__VA_ARGS__)

FAT_FN(jboolean, fatNativeInitJni)(JNIEnv *env, jclass c, jint blockSize, jlong sectors) { CALL(Boolean, 0, "init", "(IJ)Z", blockSize, sectors); }
FAT_FN(jboolean, fatNativeUmount)(JNIEnv *env, jclass c) { CALL(Boolean, 0, "umount", "()Z"); }
FAT_FN(jboolean, fatNativeFormat)(JNIEnv *env, jclass c, jstring label, jint type, jint cluster) { CALL(Boolean, 0, "format", "(Ljava/lang/String;II)Z", label, type, cluster); }
FAT_FN(jboolean, fatNativeMount)(JNIEnv *env, jclass c) { CALL(Boolean, 0, "mount", "()Z"); }
FAT_FN(jint, fatNativeListDir)(JNIEnv *env, jclass c, jobject list, jstring path) { CALL(Int, -1, "listDir", "(Ljava/util/List;Ljava/lang/String;)I", list, path); }
FAT_FN(jint, fatNativeGetFileStat)(JNIEnv *env, jclass c, jlongArray stat, jstring path) { CALL(Int, -1, "getFileStat", "([JLjava/lang/String;)I", stat, path); }
FAT_FN(jboolean, fatNativeCreateDir)(JNIEnv *env, jclass c, jstring path) { CALL(Boolean, 0, "createDir", "(Ljava/lang/String;)Z", path); }
FAT_FN(jlong, fatNativeCreateFile)(JNIEnv *env, jclass c, jstring path, jlong size) { CALL(Long, 0, "createFile", "(Ljava/lang/String;J)J", path, size); }
FAT_FN(jboolean, fatNativeCloseFile)(JNIEnv *env, jclass c, jlong ref) { CALL(Boolean, 0, "closeFile", "(J)Z", ref); }
FAT_FN(jlong, fatNativeOpenFile)(JNIEnv *env, jclass c, jstring path) { CALL(Long, 0, "openFile", "(Ljava/lang/String;)J", path); }
FAT_FN(jboolean, fatNativeIsExist)(JNIEnv *env, jclass c, jstring path, jboolean dir) { CALL(Boolean, 0, "isExist", "(Ljava/lang/String;Z)Z", path, dir); }
FAT_FN(jboolean, fatNativeIsFileFragmented)(JNIEnv *env, jclass c, jstring path) { CALL(Boolean, 0, "isFileFragmented", "(Ljava/lang/String;)Z", path); }
FAT_FN(jboolean, fatNativeDelete)(JNIEnv *env, jclass c, jstring path) { CALL(Boolean, 0, "delete", "(Ljava/lang/String;)Z", path); }
FAT_FN(jboolean, fatNativeRename)(JNIEnv *env, jclass c, jstring from, jstring to) { CALL(Boolean, 0, "rename", "(Ljava/lang/String;Ljava/lang/String;)Z", from, to); }
FAT_FN(jint, fatNativeWriteToFile)(JNIEnv *env, jclass c, jbyteArray data, jstring path, jlong off, jint size, jlong ref) { CALL(Int, -1, "writeToFile", "([BLjava/lang/String;JIJ)I", data, path, off, size, ref); }
FAT_FN(jint, fatNativeReadFromFile)(JNIEnv *env, jclass c, jbyteArray data, jstring path, jlong off, jint size, jlong ref) { CALL(Int, -1, "readFromFile", "([BLjava/lang/String;JIJ)I", data, path, off, size, ref); }
FAT_FN(jint, fatNativeGetVolumeName)(JNIEnv *env, jclass c, jbyteArray out) { CALL(Int, -1, "getVolumeName", "([B)I", out); }
FAT_FN(jboolean, fatNativeSetVolumeName)(JNIEnv *env, jclass c, jstring name) { CALL(Boolean, 0, "setVolumeName", "(Ljava/lang/String;)Z", name); }
FAT_FN(jint, fatNativeGetAttributes)(JNIEnv *env, jclass c, jstring path) { CALL(Int, -1, "getAttributes", "(Ljava/lang/String;)I", path); }
FAT_FN(jboolean, fatNativeSetAttributes)(JNIEnv *env, jclass c, jstring path, jint attr) { CALL(Boolean, 0, "setAttributes", "(Ljava/lang/String;I)Z", path, attr); }
FAT_FN(jint, fatNativeStat)(JNIEnv *env, jclass c, jstring path) { CALL(Int, -1, "stat", "(Ljava/lang/String;)I", path); }
FAT_FN(jlong, fatNativeVolumeSize)(JNIEnv *env, jclass c) { CALL(Long, -1, "volumeSize", "()J"); }
FAT_FN(jboolean, fatNativeSetFileTime)(JNIEnv *env, jclass c, jstring path, jlong mtime) { CALL(Boolean, 0, "setFileTime", "(Ljava/lang/String;J)Z", path, mtime); }
FAT_FN(jboolean, fatNativeSetFileLength)(JNIEnv *env, jclass c, jlong ref, jlong size) { CALL(Boolean, 0, "setFileLength", "(JJ)Z", ref, size); }
FAT_FN(jlong, fatNativeAvailableSpace)(JNIEnv *env, jclass c) { CALL(Long, -1, "availableSpace", "()J"); }
FAT_FN(jboolean, fatNativeDefragmentFile)(JNIEnv *env, jclass c, jstring path) { CALL(Boolean, 0, "defragmentFile", "(Ljava/lang/String;)Z", path); }

FAT_FN(void, fatNativeClearFileReference)(JNIEnv *env, jclass c, jlong ref) {
    jmethodID m = method(env, "clearFileReference", "(J)V");
    if (m) (*env)->CallStaticVoidMethod(env, driver, m, ref);
}

FAT_FN(void, fatNativeCancelDefrag)(JNIEnv *env, jclass c) {
    jmethodID m = method(env, "cancelDefrag", "()V");
    if (m) (*env)->CallStaticVoidMethod(env, driver, m);
}
