/*
 * Declares a one-method contract for reporting a named error with parameters. It also provides a
 * static helper that fills in default parameters when a caller leaves them out.
 */
package com.moloco.sdk.internal.error;

import org.jetbrains.annotations.NotNull;

import unnamed.ErrorUtils;

public interface ErrorReporter {

    final class DefaultImpls {
        public static void reportError$default(ErrorReporter errorReporter, String errorName, com.moloco.sdk.internal.error.a params, int i, Object obj) {
            if (obj == null) {
                // Bit 2 of the mask means params was left out, so a new default a is built in its
                // place.
                if ((i & 2) != 0) {
                    params = new com.moloco.sdk.internal.error.a(null, 1, null);
                }
                errorReporter.reportError(errorName, params);
            } else {
                // Any non-null last argument takes this branch instead of reporting.
                ErrorUtils.unsupported("Super calls with default arguments not supported in this target, function: reportError");
            }
        }
    }

    void reportError(@NotNull String errorName, @NotNull com.moloco.sdk.internal.error.a params);
}
