package util;

/** Builds a URL from a base and a tail. */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String join(String base, String tail) {
        return base + tail;
    }
}
