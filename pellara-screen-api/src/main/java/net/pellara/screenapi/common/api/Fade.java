/*
 * Pairs fade-in and fade-out durations; none() gives zero for both.
 */
package net.pellara.screenapi.common.api;

public record Fade(
        Duration in,
        Duration out
) {
    public static Fade none() {
        return new Fade(Duration.milliseconds(0), Duration.milliseconds(0));
    }

    public static Fade of(Duration in, Duration out) {
        return new Fade(in, out);
    }
}
