/*
 * Describes a HUD sprite animated by stepping down a vertical strip of equal-height frames,
 * choosing the frame from wall-clock time since construction. The Builder collects settings and
 * build() requires a texture. The constructor stamps createdAt, converts the Duration to
 * milliseconds and runs validate(), so a bad frame layout fails at build time instead of at draw
 * time. currentFrame() and frameProgress() are read on each draw, an optional AnimationState
 * supplies opacity and screen offsets, and isExpired() lets HudManager.update drop the element
 * once its lifetime passes.
 */
package net.pellara.screenapi.client.element;

import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Texture;

/**
 * A one-texture animation where frames are stacked VERTICALLY.
 *
 * <pre>
 *   ┌──────────────┐  ← frame 0  (y = textureY + 0)
 *   ├──────────────┤
 *   │  frame 1     │  ← frame 1  (y = textureY + frameHeight)
 *   ├──────────────┤
 *   │  frame 2     │  ← frame 2  (y = textureY + 2 * frameHeight)
 *   ├──────────────┤
 *   │  ...         │
 *   └──────────────┘
 *   ← textureWidth →
 * </pre>
 *
 * Each frame occupies {@code frameSize.width × frameSize.height}.
 *
 * Frame count is derived automatically:
 * {@code frameCount = texture.height / frameSize.height}.
 *
 * Example – a 32×288 texture with frames 32×32 (9 frames):
 * <pre>
 * AnimatedTextureElement.builder()
 *     .texture(texture)
 *     .frameSize(Size.of(32, 32))
 *     .fps(6)
 *     .repeat(false)
 *     .position(Position.of(10, 10))
 *     .build();
 * </pre>
 */
public final class AnimatedTextureElement implements HudElement {
	private final Texture    texture;
	private final Size       frameSize;
	private final Size       size;
	private final Position   position;
	private final Anchor     anchor;
	private final Position   offset;
	/**
	 * Time each frame stays on screen. It is always positive once validate() passes, so the
	 * divisions and modulos below are defined.
	 */
	private final long       frameDurationMillis;
	private final boolean    repeat;
	/**
	 * Single start time for both the frame clock and the expiry clock. It is taken when the
	 * element is built, not when it is shown, so an element held back before showing starts
	 * mid-animation.
	 */
	private final long       createdAt;
	/**
	 * A negative value means the element never expires.
	 */
	private final long       duration;
	/**
	 * Null when no animation was set. The opacity and offset methods then fall back to full
	 * opacity and zero offsets.
	 */
	private final AnimationState animationState;

	public AnimatedTextureElement(final Builder builder) {
		this.texture             = builder.texture;
		this.frameSize           = builder.frameSize;
		this.size                = builder.size;
		this.position            = builder.position;
		this.anchor              = builder.anchor;
		this.offset              = builder.offset;
		this.frameDurationMillis = builder.frameDurationMillis;
		this.repeat              = builder.repeat;
		this.createdAt           = System.currentTimeMillis();
		this.duration            = builder.duration.milliseconds();
		this.animationState      = builder.animation == null
				? null
				: new AnimationState(builder.animation, duration);
		// Runs last because the checks read the fields assigned above.
		this.validate();
	}

	private void validate() {
		if (texture == null) {
			throw new IllegalStateException("Texture is not specified");
		}
		if (frameSize.width() <= 0 || frameSize.height() <= 0) {
			throw new IllegalStateException("Frame size must be greater than zero");
		}
		if (size.width() <= 0 || size.height() <= 0) {
			throw new IllegalStateException("Render size must be greater than zero");
		}
		if (frameDurationMillis <= 0) {
			throw new IllegalStateException("Frame duration must be greater than zero");
		}
		if (texture.width() < frameSize.width()) {
			throw new IllegalStateException("Frame width is larger than texture width");
		}
		if (texture.height() < frameSize.height()) {
			throw new IllegalStateException("Frame height is larger than texture height");
		}
		// A 32×288 strip with 32-high frames passes, since 288 % 32 = 0, giving 9 frames. A
		// 30-high frame leaves 18 spare pixels and is rejected.
		if (texture.height() % frameSize.height() != 0) {
			throw new IllegalStateException("Texture height must be divisible by frame height");
		}
	}

	public Texture  texture()                { return texture; }
	public Size     frameSize()              { return frameSize; }
	public Size     size()                   { return size; }
	public Position position()               { return position; }
	public Anchor   anchor()                 { return anchor; }
	public Position offset()                 { return offset; }
	public long     frameDurationMillis()    { return frameDurationMillis; }
	public boolean  repeat()                 { return repeat; }

	/** Number of frames in the vertical strip (derived from texture and frameSize). */
	public int frameCount() {
		// Exact division, guaranteed by the divisibility check in validate().
		return texture.height() / frameSize.height();
	}

	/**
	 * Returns the current frame index (0-based, top to bottom in the texture atlas).
	 */
	public int currentFrame() {
		long elapsedMillis = System.currentTimeMillis() - createdAt;

		// The system clock can step backwards, which would give a negative elapsed time. Clamping
		// it shows frame 0 instead of a negative index.
		if (elapsedMillis < 0) {
			elapsedMillis = 0;
		}

		// With 250 ms elapsed and 100 ms frames, rawFrame is 2.
		final long rawFrame = elapsedMillis / frameDurationMillis;
		final int  count    = this.frameCount();

		if (this.repeat) {
			// Looping wraps the index: with 9 frames, rawFrame 11 gives frame 2.
			return (int) (rawFrame % count);
		}

		// Without looping, the animation holds on the last frame: rawFrame 11 of 9 frames gives 8.
		return Math.min((int) rawFrame, count - 1);
	}

	/**
	 * Returns the progress to the next frame (0.0 → 1.0).
	 */
	public float frameProgress() {
		long elapsedMillis = System.currentTimeMillis() - createdAt;

		if (elapsedMillis < 0) {
			elapsedMillis = 0;
		}

		// Position within the current frame. At 250 ms with 100 ms frames this gives 50 and a
		// result of 0.5. The result lies in the range 0 to just under 1 and never reaches 1.
		final long insideFrame = elapsedMillis % frameDurationMillis;

		return (float) insideFrame / (float) frameDurationMillis;
	}

	@Override
	public float opacity() {
		return this.animationState == null ? 1f : this.animationState.opacity();
	}

	@Override
	public int offsetX(final int screenWidth, final int elementWidth) {
		return this.animationState == null ? 0 : this.animationState.offsetX(screenWidth, elementWidth);
	}

	@Override
	public int offsetY(final int screenHeight, final int elementHeight) {
		return this.animationState == null ? 0 : this.animationState.offsetY(screenHeight, elementHeight);
	}

	@Override
	public boolean isExpired() {
		if (duration < 0) {
			return false;
		}
		// A zero duration expires on the first check.
		return System.currentTimeMillis() - createdAt >= duration;
	}

	public static Builder builder() { return new Builder(); }

	public static final class Builder {
		private Texture    texture;
		private Size       frameSize           = Size.of(16, 16);
		private Size       size                = Size.of(16, 16);
		private Position   position            = Position.of(0, 0);
		private Anchor     anchor;
		private Position   offset              = Position.of(0, 0);
		/**
		 * 100 ms per frame is 10 frames per second.
		 */
		private long       frameDurationMillis = 100L;
		private boolean    repeat              = true;
		/**
		 * Negative by default, so an element that never calls duration() never expires.
		 */
		private Duration   duration            = Duration.seconds(-1);
		private AnimationGroup animation;

		/**
		 * Texture asset. Also sets the frame width to the texture width.
		 */
		public Builder texture(final Texture texture) {
			this.texture = texture;

			if (texture != null) {
				// The frame width is overwritten with the full texture width. Call frameSize or
				// frameWidth after texture() when frames are narrower than the strip, or this call
				// undoes them.
				this.frameSize = Size.of(texture.width(), this.frameSize.height());
			}

			return this;
		}

		/** Size of one frame inside the texture atlas. */
		public Builder frameSize(final Size frameSize) {
			this.frameSize = frameSize;
			return this;
		}

		/** Convenience: frame width. */
		public Builder frameWidth(final int width) {
			this.frameSize = Size.of(width, this.frameSize.height());
			return this;
		}

		/** Convenience: frame height. */
		public Builder frameHeight(final int height) {
			this.frameSize = Size.of(this.frameSize.width(), height);
			return this;
		}

		/** How large the element is on-screen. Defaults to 16×16 if not set. */
		public Builder size(final Size size) {
			this.size = size;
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

		public Builder frameDurationMillis(final long milliseconds) {
			this.frameDurationMillis = milliseconds;
			return this;
		}

		public Builder fps(final double framesPerSecond) {
			if (framesPerSecond <= 0) {
				throw new IllegalArgumentException("FPS must be greater than zero");
			}

			// For example, fps(6) gives round(166.67) = 167 ms. Any rate above 2000 would round to
			// 0 ms, so the value is clamped to 1.
			this.frameDurationMillis = Math.max(1L, Math.round(1000.0 / framesPerSecond));
			return this;
		}

		public Builder repeat(final boolean repeat) {
			this.repeat = repeat;
			return this;
		}

		public Builder duration(final Duration duration) {
			this.duration = duration;
			return this;
		}

		public Builder animation(final Animation animation) {
			// A single Animation is wrapped into a parallel group, so AnimationState is always
			// given a group.
			this.animation = Animation.parallel(animation);
			return this;
		}

		public Builder animation(final AnimationGroup animation) {
			this.animation = animation;
			return this;
		}

		public Builder anim(final Animation animation) {
			return this.animation(animation);
		}

		public AnimatedTextureElement build() {
			// Checked here so build() fails before construction. validate() repeats the check.
			if (texture == null) {
				throw new IllegalStateException("Texture is not specified");
			}
			return new AnimatedTextureElement(this);
		}
	}
}
