/*
 * Holds one shared logger created under the name io.ktor.client.plugins.defaultTransformers.
 */
package unnamed;

public abstract class KtorDefaults {
    public static final Logger3 DEFAULT_TRANSFORMERS = KtorLoggers.create("io.ktor.client.plugins.defaultTransformers");
}
