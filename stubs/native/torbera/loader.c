/*
 * Stand-in for the app's own native loader library (libtorbera, shipped as libmixapplications.so)
 * behind com.torbera.data.Loader.loaderNativeLoadData. The real library is not here. This one does
 * the version check with what it can see: it reads the installed versionCode through
 * Loader.getApplication() and the PackageManager, and when that is older than the newest version
 * it knows (the version of this source, 12.3.3) it calls back Loader.showUpdateDialog(null, force),
 * forced when the installed version is of an older major release. The URL is left null, so the
 * dialog opens the store page of the package. If the check cannot read the version, a Java
 * exception is left pending and reaches the caller.
 */
#include <jni.h>

#define LATEST_VERSION_CODE 1203003
#define MIN_SUPPORTED_VERSION_CODE 1200000

JNIEXPORT void JNICALL Java_com_torbera_data_Loader_loaderNativeLoadData(JNIEnv *env, jclass loader) {
    jmethodID getApplication = (*env)->GetStaticMethodID(env, loader, "getApplication", "()Landroid/app/Application;");
    if (!getApplication) return;
    jobject app = (*env)->CallStaticObjectMethod(env, loader, getApplication);
    if ((*env)->ExceptionCheck(env) || !app) return;

    jclass contextClass = (*env)->FindClass(env, "android/content/Context");
    if (!contextClass) return;
    jmethodID getPackageManager = (*env)->GetMethodID(env, contextClass, "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
    jobject pm = (*env)->CallObjectMethod(env, app, getPackageManager);
    if ((*env)->ExceptionCheck(env)) return;
    jobject name = (*env)->CallObjectMethod(env, app, getPackageName);
    if ((*env)->ExceptionCheck(env)) return;

    jclass pmClass = (*env)->GetObjectClass(env, pm);
    jmethodID getPackageInfo = (*env)->GetMethodID(env, pmClass, "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, pm, getPackageInfo, name, 0);
    if ((*env)->ExceptionCheck(env) || !info) return;
    jclass infoClass = (*env)->GetObjectClass(env, info);
    jfieldID versionCodeField = (*env)->GetFieldID(env, infoClass, "versionCode", "I");
    jint versionCode = (*env)->GetIntField(env, info, versionCodeField);

    if (versionCode >= LATEST_VERSION_CODE) return;
    jmethodID showUpdateDialog = (*env)->GetStaticMethodID(env, loader, "showUpdateDialog", "(Ljava/lang/String;Z)V");
    if (!showUpdateDialog) return;
    (*env)->CallStaticVoidMethod(env, loader, showUpdateDialog, NULL, (jboolean) (versionCode < MIN_SUPPORTED_VERSION_CODE));
}
