/*
 * Pair of fade-in and fade-out durations; none() sets both to zero milliseconds.
 */
package net.pellara.screenapi.api;

public record Fade(Duration in, Duration out) {

    public static Fade none() {
        return new Fade(Duration.milliseconds(0), Duration.milliseconds(0));
    }

    public static Fade of(final Duration in, final Duration out) {
        return new Fade(in, out);
    }
}
