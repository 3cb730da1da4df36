package unnamed;

/** Runnable whose work on the UI thread is selected by {@code kind} and applied to {@code payload}. */
public final class UiDispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public UiDispatchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                ((ViewBatchAction) payload).execute();
                return;
            }
        }
    }
}
