package unnamed;

/**
 * What a PS3 file job (make, split, join, modify ISO) ends with: success, the message shown when it
 * failed, and on success the output it wrote (a name or a folder).
 */
public final class DialogState {
    public final boolean success;
    public final String message;
    public final Object result;

    public DialogState(boolean success, String message, Object result) {
        this.success = success;
        this.message = message;
        this.result = result;
    }
}
