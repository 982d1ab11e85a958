/*
 * Tracks the reveal progress of one TextAnimation from the moment this state is created, turning
 * elapsed wall-clock time into a count of visible leading characters. Callers pass the text on
 * each call, so its length can change between frames. shouldPlaySound compares successive counts
 * to tell when new characters appeared, and the last count is the only mutable field.
 */
package net.pellara.screenapi.common.anim;

public final class TextAnimationState {
    private final TextAnimation animation;
    private final long startedAt;
    private int lastVisibleCharacters = 0;

    public TextAnimationState(TextAnimation animation) {
        this.animation = animation;
        this.startedAt = System.currentTimeMillis();
    }

    public int visibleCharacters(String text) {
        if (text == null || text.isEmpty()) return 0;
        if (animation.type() == TextAnimation.Type.NONE) return text.length();

        final int totalCharacters = text.length();
        final int visibleCharacters;
        if (animation.type() == TextAnimation.Type.TYPEWRITER) {
            visibleCharacters = calculateLinear(totalCharacters);
        } else if (animation.type() == TextAnimation.Type.WORDS) {
            visibleCharacters = calculateWords(text);
        } else {
            visibleCharacters = totalCharacters;
        }
        return Math.max(0, Math.min(totalCharacters, visibleCharacters));
    }

    private int calculateLinear(int totalCharacters) {
        final long duration = this.animation.duration();
        if (duration <= 0L) return totalCharacters;
        final long elapsed = System.currentTimeMillis() - this.startedAt;
        if (elapsed <= 0L) return 0;
        if (elapsed >= duration) return totalCharacters;

        final double progress = (double) elapsed / duration;
        // Example: 20 characters, duration 1000 and 333 ms elapsed give floor(20 * 0.333) = 6
        // characters.
        return (int) Math.floor(totalCharacters * progress);
    }

    /**
     * Reveals whole words, cutting the count at the end of the last shown word so any following
     * whitespace stays hidden. Example: "hi there you" with duration 900 at 500 ms gives floor(3 *
     * 0.556) = 1 word, so 2 characters.
     */
    private int calculateWords(String text) {
        final int wordCount = countWords(text);
        // Whitespace-only text has no words and is shown in full at once.
        if (wordCount <= 0) return text.length();

        final long duration = this.animation.duration();
        if (duration <= 0L) return text.length();

        final long elapsed = System.currentTimeMillis() - this.startedAt;
        if (elapsed <= 0L) return 0;
        if (elapsed >= duration) return text.length();

        final double progress = (double) elapsed / duration;
        final int visibleWords = (int) Math.floor(wordCount * progress);
        if (visibleWords <= 0) return 0;
        if (visibleWords >= wordCount) return text.length();

        return characterIndexAfterWords(text, visibleWords);
    }

    private int countWords(String text) {
        int count = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            final char character = text.charAt(i);
            if (Character.isWhitespace(character)) {
                inWord = false;
                continue;
            }
            if (!inWord) {
                count++;
                inWord = true;
            }
        }
        return count;
    }

    /**
     * Returns the index just past the requested word, where its run of non-whitespace ends. It
     * falls back to the full length if the text has fewer words.
     */
    private int characterIndexAfterWords(String text, int words) {
        int wordCount = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            final char character = text.charAt(i);
            if (Character.isWhitespace(character)) {
                if (inWord) {
                    inWord = false;
                }
                continue;
            }
            if (!inWord) {
                inWord = true;
                wordCount++;
                if (wordCount == words) {
                    int index = i;
                    while (index < text.length() && !Character.isWhitespace(text.charAt(index))) {
                        index++;
                    }
                    return index;
                }
            }
        }
        return text.length();
    }

    /**
     * Returns true only when the count grew since the previous call, so the first call with a
     * positive count returns true. Without a sound it still records the count and returns false.
     */
    public boolean shouldPlaySound(int visibleCharacters) {
        if (this.animation.sound() == null) {
            this.lastVisibleCharacters = visibleCharacters;
            return false;
        }
        if (visibleCharacters <= this.lastVisibleCharacters) return false;
        this.lastVisibleCharacters = visibleCharacters;
        return true;
    }

    public boolean finished(String text) {
        // text must not be null, since text.length() is called directly. Empty text counts as
        // finished at once.
        return visibleCharacters(text) >= text.length();
    }

    public TextAnimation animation() {
        return animation;
    }
}
