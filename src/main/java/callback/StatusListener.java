package callback;

/** Told the outcome of a background job. */
public interface StatusListener {
    void onStatusChanged(String status, String message, boolean success);
}
