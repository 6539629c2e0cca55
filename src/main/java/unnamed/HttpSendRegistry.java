/*
 * Each instance owns a mutable interceptors list. At class load the class also builds a shared
 * AttributeKey named "HttpSend", typed to HttpSendRegistry, plus a static CacheHolder.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

/**
 * Registry for the HttpSend plugin.
 */
public final class HttpSendRegistry {
    public static final CacheHolder defaultTable = new CacheHolder((byte) 26);
    public static final AttributeKey httpSendTag;
    public final ArrayList interceptors = new ArrayList();

    static {
        KClass kClass = KotlinReflection.factory.getOrCreateKotlinClass(HttpSendRegistry.class);
        KType type;
        // If building the KType throws anything, type stays null and the key carries only the
        // KClass.
        try {
            type = KotlinReflection.typeOf(HttpSendRegistry.class);
        } catch (Throwable e) {
            type = null;
        }
        httpSendTag = new AttributeKey("HttpSend", new TypeInfo(kClass, type));
    }
}
