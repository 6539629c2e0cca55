/*
 * Picks an HTTP client engine once, when the class loads, and builds configured clients from it.
 * The static block takes the first container from a fixed one-element list and wraps any
 * construction failure in ServiceConfigurationError. It sets engine to EngineFactory.INSTANCE when
 * a container exists, and otherwise reports through ErrorLog.raise. createClient applies the
 * caller's block to a ClientConfig, builds the engine settings and engine, and ties the engine to
 * the client's Job.
 */
package unnamed;

import io.ktor.client.engine.android.AndroidEngineContainer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

public abstract class KtorClientFactory {
    public static final EngineFactory engine;

    static {
        Iterator it;
        try {
            it = Arrays.asList(new EngineContainer[]{new AndroidEngineContainer()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        it.getClass();
        Object objN0 = SequenceFactory.firstOrNull(SequenceFactory.asSequence(it));
        engine = (EngineContainer) objN0 != null ? EngineFactory.INSTANCE : null;
        if (engine == null) {
            ErrorLog.raise("Failed to find HTTP client engine implementation: consider adding client engine dependency. See https://ktor.io/docs/http-client-engines.html");
        }
    }

    public static final FlowConfig createClient(Function1 function1) {
        // Null check: fails with NullPointerException if the static block left engine null.
        engine.getClass();
        ClientConfig clientConfig = new ClientConfig();
        function1.invoke(clientConfig);
        EngineSettings engineSettings = new EngineSettings();
        // The default hooks are set before engineConfigBlock runs, so the caller's block can
        // replace them.
        engineSettings.connectionHook = new ConfigAction((byte) 1);
        engineSettings.requestHook = new ConfigAction((byte) 2);
        clientConfig.engineConfigBlock.invoke(engineSettings);
        ClientEngine clientEngine = new ClientEngine(engineSettings);
        FlowConfig flowConfig = new FlowConfig(clientEngine, clientConfig);
        ContextElement contextElement = flowConfig.coroutineContext.get(DiskImageOps.variant5);
        // Null check: fails if the client's context holds no element under DiskImageOps.variant5.
        contextElement.getClass();
        ((Job) contextElement).b(new MultiCaseFunction(clientEngine, (byte) 16));
        return flowConfig;
    }
}
