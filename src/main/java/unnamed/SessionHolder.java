/*
 * IncompleteState holding a fixed session that always reports itself as not active.
 */
package unnamed;

public final class SessionHolder implements IncompleteState {
    public final ActiveNoOpNode session;
    public SessionHolder(ActiveNoOpNode session) {
        this.session = session;
    }

    @Override
    public ActiveNoOpNode getSession() {
        return this.session;
    }

    /**
     * Hard-coded false regardless of the session's own state.
     */
    @Override
    public boolean isActive() {
        return false;
    }
}
