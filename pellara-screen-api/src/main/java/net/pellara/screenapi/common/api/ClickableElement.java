/*
 * Implemented by elements that take mouse clicks; returning true consumes the click.
 */
package net.pellara.screenapi.common.api;

public interface ClickableElement {
    boolean mouseClicked(double mouseX, double mouseY, int button);
}
