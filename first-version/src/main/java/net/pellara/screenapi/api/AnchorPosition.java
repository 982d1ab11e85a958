/*
 * Turns an anchor, an offset and the screen and element sizes into the element's top-left pixel
 * position. It first picks the anchor's corner, edge or centred point, then adds the offset.
 */
package net.pellara.screenapi.api;

public final class AnchorPosition {

    private AnchorPosition() {}

    public static Position calculate(final Anchor anchor,final Position offset,final int screenWidth,final int screenHeight,final int elementWidth,final int elementHeight) {

        final int x;
        final int y;

        // A null anchor throws NullPointerException at this switch, and default falls back to the
        // top-left corner. A null offset also throws, when its x() is read.
        switch (anchor) {
            case TOP_LEFT -> {
                x = 0;
                y = 0;
            }

            case TOP_CENTER -> {
                // Centring uses integer division, truncating toward zero: screen 427 and element
                // 64 give (427 - 64) / 2 = 181. An element wider than the screen yields a negative
                // x.
                x = (screenWidth - elementWidth) / 2;
                y = 0;
            }

            case TOP_RIGHT -> {
                // Right and bottom anchors put the element's far side on the screen edge, for
                // example 427 - 101 = 326.
                x = screenWidth - elementWidth;
                y = 0;
            }

            case CENTER_LEFT -> {
                x = 0;
                y = (screenHeight - elementHeight) / 2;
            }

            case CENTER -> {
                x = (screenWidth - elementWidth) / 2;
                y = (screenHeight - elementHeight) / 2;
            }

            case CENTER_RIGHT -> {
                x = screenWidth - elementWidth;
                y = (screenHeight - elementHeight) / 2;
            }

            case BOTTOM_LEFT -> {
                x = 0;
                y = screenHeight - elementHeight;
            }

            case BOTTOM_CENTER -> {
                x = (screenWidth - elementWidth) / 2;
                y = screenHeight - elementHeight;
            }

            case BOTTOM_RIGHT -> {
                x = screenWidth - elementWidth;
                y = screenHeight - elementHeight;
            }

            default -> {
                x = 0;
                y = 0;
            }
        }

        return Position.of(
                x + offset.x(),
                y + offset.y()
        );
    }
}
