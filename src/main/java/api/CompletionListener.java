package api;

/** Told when a background job has finished. */
public interface CompletionListener {
    void onComplete();
}
