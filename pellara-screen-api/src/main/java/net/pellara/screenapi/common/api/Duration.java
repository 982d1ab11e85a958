package net.pellara.screenapi.common.api;

/**
 * Length of time in milliseconds. A negative duration never expires.
 */
public record Duration(
        long milliseconds
) {
    /**
     * Stored as given; no range check, so zero or any negative value passes through.
     */
    public static Duration milliseconds(long milliseconds) {
        return new Duration(milliseconds);
    }

    /**
     * seconds(-1) gives -1000, still negative, so it never expires either.
     */
    public static Duration seconds(long seconds) {
        return new Duration(seconds * 1000L);
    }

    public static Duration infinite() {
        return new Duration(-1L);
    }
}
