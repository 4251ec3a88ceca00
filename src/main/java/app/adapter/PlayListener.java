package app.adapter;

/**
 * Market row ke button ka click callback.
 */
public interface PlayListener {
    /** status is the market's status string, such as "Active". */
    void onPlay(String marketName, int marketId, String status);
}
