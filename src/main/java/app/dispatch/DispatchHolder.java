package app.dispatch;

/**
 * Carries the context that a start-up task works in.
 */
public final class DispatchHolder {
    public final Object context;

    public DispatchHolder(Object context) {
        this.context = context;
    }
}
