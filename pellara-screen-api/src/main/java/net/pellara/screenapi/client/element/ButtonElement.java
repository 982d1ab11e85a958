/*
 * Describes a clickable HUD button that draws a Text label over a PanelBackground, with an
 * optional hover background. Its rectangle comes from bounds(): anchor plus offset when an anchor
 * is set, otherwise the fixed position. Callers must run updateHovered() with the current mouse
 * position and screen size before mouseClicked(), because a click only counts when the stored
 * hovered flag is set. A left click on a hovered button plays clickSound and then runs the onClick
 * handler. The Builder requires text and a background, and a negative duration keeps the button
 * alive indefinitely.
 */
package net.pellara.screenapi.client.element;

import java.util.function.Consumer;

import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.AnchorPosition;
import net.pellara.screenapi.common.api.ClickableElement;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.PanelBackground;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Sound;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.ThreeSliceTexture;
import net.pellara.screenapi.screen.ScreenApiSoundManager;

public final class ButtonElement implements HudElement, ClickableElement {
	private final String id;
	private final Text text;
	private final PanelBackground background;
	private final PanelBackground hoverBackground;
	private final Position position;
	private final Anchor anchor;
	private final Position offset;
	private final Size size;
	private final int paddingLeft;
	private final int paddingRight;
	private final int paddingTop;
	private final int paddingBottom;
	private final long createdAt;
	private final long duration;
	/**
	 * May be null. A click is still consumed without a handler.
	 */
	private final Consumer<ButtonElement> clickHandler;
	/**
	 * The only mutable state. It is written by updateHovered or setHovered and read by
	 * currentBackground and mouseClicked, so it reflects the last update, not the live mouse.
	 */
	private boolean hovered;
	private final Sound clickSound;

	public ButtonElement(final Builder builder) {
		this.id = builder.id;
		this.text = builder.text;
		this.background = builder.background;
		this.hoverBackground = builder.hoverBackground;
		this.position = builder.position;
		this.anchor = builder.anchor;
		this.offset = builder.offset;
		this.size = builder.size;
		this.paddingLeft = builder.paddingLeft;
		this.paddingRight = builder.paddingRight;
		this.paddingTop = builder.paddingTop;
		this.paddingBottom = builder.paddingBottom;
		this.createdAt = System.currentTimeMillis();
		this.duration = builder.duration.milliseconds();
		this.clickHandler = builder.clickHandler;
		this.clickSound = builder.clickSound;
	}

	public String id() {
		return this.id;
	}

	public Text text() {
		return this.text;
	}

	public PanelBackground background() {
		return this.background;
	}

	public PanelBackground hoverBackground() {
		return this.hoverBackground;
	}

	/**
	 * Returns the background that should be used right now.
	 *
	 * If the mouse is over the button and a hoverBackground exists,
	 * the hoverBackground is used. Otherwise, the normal background is used.
	 */
	public PanelBackground currentBackground() {
		// With no hover background set, the normal background is used even while hovered.
		if (this.hovered && this.hoverBackground != null) {
			return this.hoverBackground;
		}

		return this.background;
	}

	public Position position() {
		return this.position;
	}

	public Anchor anchor() {
		return this.anchor;
	}

	public Position offset() {
		return this.offset;
	}

	public Size size() {
		return this.size;
	}

	public int paddingLeft() {
		return this.paddingLeft;
	}

	public int paddingRight() {
		return this.paddingRight;
	}

	public int paddingTop() {
		return this.paddingTop;
	}

	public int paddingBottom() {
		return this.paddingBottom;
	}

	public boolean hovered() {
		return this.hovered;
	}

	public void setHovered(final boolean hovered) {
		this.hovered = hovered;
	}

	public Sound clickSound() {
		return this.clickSound;
	}

	public void updateHovered(
			final double mouseX,
			final double mouseY,
			final int screenWidth,
			final int screenHeight
	) {
		// Bounds are recomputed from the given screen size on every call, so the hit area follows
		// window resizes and anchor placement.
		final Bounds bounds = bounds(screenWidth, screenHeight);
		// All four edges are inclusive: a 100-wide button at x = 10 accepts mouseX from 10 to 110,
		// which is 101 pixel columns.
		this.hovered =
				mouseX >= bounds.x()
						&& mouseX <= bounds.x() + bounds.width()
						&& mouseY >= bounds.y()
						&& mouseY <= bounds.y() + bounds.height();
	}

	@Override
	public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
		// Only button 0, the primary (left) mouse button, triggers the button. Other buttons are
		// not consumed.
		if (button != 0) {
			return false;
		}

		// A stale hovered flag decides the click here, which is why updateHovered must run first.
		if (!this.hovered) {
			return false;
		}

		// The sound plays before the handler runs, so it plays even if the handler throws.
		ScreenApiSoundManager.play(this.clickSound);
		if (this.clickHandler != null) {
			this.clickHandler.accept(this);
		}

		// Returns true whether or not a handler exists, so the click counts as handled.
		return true;
	}

	public Bounds bounds(final int screenWidth, final int screenHeight) {
		final int width = this.size.width();
		final int height = this.size.height();

		// The anchor path uses offset and ignores position. The fallback uses position and ignores
		// offset. The element's own width and height are passed so the anchor can align the whole
		// rectangle.
		final Position calculatedPosition =
				this.anchor != null
						? AnchorPosition.calculate(
						this.anchor,
						this.offset,
						screenWidth,
						screenHeight,
						width,
						height
				)
						: this.position;

		return new Bounds(
				calculatedPosition.x(),
				calculatedPosition.y(),
				width,
				height
		);
	}

	@Override
	public float opacity() {
		// Buttons have fixed full opacity and no animated offsets.
		return 1.0F;
	}

	@Override
	public int offsetX(final int screenWidth, final int elementWidth) {
		return 0;
	}

	@Override
	public int offsetY(final int screenHeight, final int elementHeight) {
		return 0;
	}

	@Override
	public boolean isExpired() {
		if (this.duration < 0) {
			return false;
		}

		// Expires once the elapsed time reaches the duration, so a zero duration expires on the
		// first check.
		return System.currentTimeMillis() - this.createdAt >= this.duration;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Screen rectangle whose x and y are the minimum corner used by the inclusive hit test.
	 */
	public record Bounds(
			int x,
			int y,
			int width,
			int height
	) {
	}

	public static final class Builder {
		/**
		 * Defaults to empty. The id plays no part in hit-testing or clicking here.
		 */
		private String id = "";
		private Text text;
		private PanelBackground background;
		private PanelBackground hoverBackground;
		private Position position = Position.of(0, 0);
		private Anchor anchor;
		private Position offset = Position.of(0, 0);
		/**
		 * Fixed 100×20 unless set. The label does not resize the button in this class.
		 */
		private Size size = Size.of(100, 20);
		private int paddingLeft = 8;
		private int paddingRight = 8;
		private int paddingTop = 5;
		private int paddingBottom = 5;
		private Duration duration = Duration.infinite();
		private Consumer<ButtonElement> clickHandler;
		/**
		 * Clicks make the vanilla click sound unless sound() or noSound() replaces it.
		 */
		private Sound clickSound = Sound.vanillaClick();

		public Builder id(final String id) {
			this.id = id;
			return this;
		}

		public Builder text(final Text text) {
			this.text = text;
			return this;
		}

		public Builder sound(final Sound sound) {
			this.clickSound = sound;
			return this;
		}

		public Builder noSound() {
			this.clickSound = Sound.none();
			return this;
		}

		/**
		 * The three-slice and nine-slice setters write the same field, so the last call wins.
		 */
		public Builder three_background(final ThreeSliceTexture background) {
			this.background = background;
			return this;
		}

		/**
		 * Shares its field with the nine-slice hover setter, so the later of the two calls wins.
		 */
		public Builder three_hover_background(final ThreeSliceTexture background) {
			this.hoverBackground = background;
			return this;
		}

		public Builder nine_background(final NineSliceTexture background) {
			this.background = background;
			return this;
		}

		public Builder nine_hover_background(final NineSliceTexture background) {
			this.hoverBackground = background;
			return this;
		}

		/**
		 * Advanced: use this only if you already have a PanelBackground directly.
		 */
		public Builder background(final PanelBackground background) {
			this.background = background;
			return this;
		}

		/**
		 * Optional hover state. If not specified, the button uses the normal background even while hovered.
		 */
		public Builder hoverBackground(final PanelBackground background) {
			this.hoverBackground = background;
			return this;
		}

		public Builder position(final Position position) {
			this.position = position;
			return this;
		}

		public Builder anchor(final Anchor anchor) {
			this.anchor = anchor;
			return this;
		}

		public Builder offset(final Position offset) {
			this.offset = offset;
			return this;
		}

		public Builder size(final Size size) {
			this.size = size;
			return this;
		}

		public Builder padding(final int padding) {
			this.paddingLeft = padding;
			this.paddingRight = padding;
			this.paddingTop = padding;
			this.paddingBottom = padding;
			return this;
		}

		/**
		 * Horizontal sets left and right, vertical sets top and bottom. For example, padding(8, 5)
		 * matches the defaults.
		 */
		public Builder padding(
				final int horizontal,
				final int vertical
		) {
			this.paddingLeft = horizontal;
			this.paddingRight = horizontal;
			this.paddingTop = vertical;
			this.paddingBottom = vertical;
			return this;
		}

		public Builder duration(final Duration duration) {
			this.duration = duration;
			return this;
		}

		public Builder onClick(final Consumer<ButtonElement> clickHandler) {
			this.clickHandler = clickHandler;
			return this;
		}

		public ButtonElement build() {
			// Text and background are the only required settings. Every other field has a default.
			if (this.text == null) {
				throw new IllegalStateException("Button text is not specified");
			}

			if (this.background == null) {
				throw new IllegalStateException("Button background is not specified");
			}

			return new ButtonElement(this);
		}
	}
}
