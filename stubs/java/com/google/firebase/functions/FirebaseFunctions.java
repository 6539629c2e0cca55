package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Cloud Functions (not on Maven Central): only the members the app calls.
 * The callables run on the app maker's purchase server, which is not here, so every call fails
 * with a FirebaseFunctionsException. A test may put its own server in {@link #server}.
 */
public final class FirebaseFunctions {
    /** Answers a callable by name with its data; null means there is no server. */
    public interface Server {
        Object call(String name, Object data) throws Exception;
    }

    public static volatile Server server;

    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    public static final class HttpsCallableReference {
        private final String name;

        HttpsCallableReference(String name) {
            this.name = name;
        }

        public Task<HttpsCallableResult> call(Object data) {
            Server current = server;
            if (current == null) {
                return Tasks.forException(new FirebaseFunctionsException("UNAVAILABLE: no server for " + name));
            }
            try {
                return Tasks.forResult(new HttpsCallableResult(current.call(name, data)));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }
}
