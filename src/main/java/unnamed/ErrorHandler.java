/*
 * Callback that receives an ErrorResult3 when an error is reported.
 */
package unnamed;

public interface ErrorHandler {
    void handleError(ErrorResult3 errorResult);
}
