package com.google.firebase.functions;

/** Stand-in for the error of a failed Firebase callable (see FirebaseFunctions). */
public final class FirebaseFunctionsException extends Exception {
    public FirebaseFunctionsException(String message) {
        super(message);
    }
}
