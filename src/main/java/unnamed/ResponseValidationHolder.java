/*
 * Static holder that creates, once at class load, an attribute key named ValidateMark typed to
 * Unit. It also creates a logger for the default response validation plugin.
 */
package unnamed;

import kotlin.Unit;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public abstract class ResponseValidationHolder {

    public static final AttributeKey validationMark;

    public static final Logger3 logger;

    static {
        KClass kotlinClass = ReflectionHelper.factory.getOrCreateKotlinClass(Unit.class);
        KType type = null;
        // A failure here is swallowed so the static initializer still completes, and the
        // descriptor then gets a null KType.
        try {
            type = ReflectionHelper.typeOf(Unit.class);
        } catch (Throwable e) {
            // The type stays null when it cannot be resolved.
        }
        TypeDescriptor typeDescriptor = new TypeDescriptor(kotlinClass, type);
        validationMark = new AttributeKey("ValidateMark", typeDescriptor);
        logger = LoggerProvider.create("io.ktor.client.plugins.DefaultResponseValidation");
    }
}
