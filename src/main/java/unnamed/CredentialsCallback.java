/*
 * Receives the outcome of a credentials request: one string on failure, two on success.
 */
package unnamed;

public interface CredentialsCallback {
    void onCredentialsRequestFailed(String str);

    void onCredentialsRequestSuccess(String str, String str2);
}
