package network;

/** Told which server URL answered, or null when none did. */
public interface UrlResolveListener {
    void onUrlResolved(String url);
}
