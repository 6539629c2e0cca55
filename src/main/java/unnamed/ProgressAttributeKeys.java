/*
 * Builds three static keys when the class loads: typed attribute keys for upload and download
 * progress listeners, and a BodyProgress context holder. The two attribute keys carry equal
 * TypeInfo built from ProgressListener and differ only in name.
 */
package unnamed;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public abstract class ProgressAttributeKeys {
    public static final ContextHolder BODY_PROGRESS_KEY;
    public static final AttributeKey DOWNLOAD_PROGRESS_KEY;
    public static final AttributeKey UPLOAD_PROGRESS_KEY;

    static {
        KClass orCreateKotlinClass = ReflectionHelper.factory.getOrCreateKotlinClass(ProgressListener.class);
        KType type = null;
        KType type1 = null;
        // If typeOf throws, the TypeInfo gets a null type but still carries the KClass, so this
        // step does not stop class initialization.
        try {
            type1 = ReflectionHelper.typeOf(ProgressListener.class);
        } catch (Throwable e) {
            // the type stays null when it cannot be resolved
        }
        TypeInfo typeInfo = new TypeInfo(orCreateKotlinClass, type1);
        UPLOAD_PROGRESS_KEY = new AttributeKey("UploadProgressListenerAttributeKey", typeInfo);
        KClass orCreateKotlinClass2 = ReflectionHelper.factory.getOrCreateKotlinClass(ProgressListener.class);
        try {
            type = ReflectionHelper.typeOf(ProgressListener.class);
        } catch (Throwable e) {
            // the type stays null when it cannot be resolved
        }
        TypeInfo typeInfo2 = new TypeInfo(orCreateKotlinClass2, type);
        DOWNLOAD_PROGRESS_KEY = new AttributeKey("DownloadProgressListenerAttributeKey", typeInfo2);
        // BodyProgress is paired with LazyValueSupplier2 mode 22 and DispatchFunction2 mode 8.
        DispatchFunction2 dispatchFunction2 = new DispatchFunction2((byte) 8);
        LazyValueSupplier2 lazyValueSupplier2 = new LazyValueSupplier2((byte) 22);
        BODY_PROGRESS_KEY = new ContextHolder("BodyProgress", lazyValueSupplier2, dispatchFunction2);
    }
}
