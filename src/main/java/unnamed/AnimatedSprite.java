/*
 * Plays a sprite's frame sequence, advancing one frame each time its Timer reports a period and
 * counting full passes until the count reaches maxLoops. update does nothing once playing is
 * false; start, stop, rewind and setLoopCount reset the frame, the count and the timer together.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class AnimatedSprite extends GameSprite {

	private int playCount;

	private int maxLoops;
	Timer timer;
	private boolean playing;

	public AnimatedSprite(Image image, int frameWidth, int frameHeight, long period, int maxLoops) {
		super(image, frameWidth, frameHeight);
		this.maxLoops = maxLoops;
		timer = new Timer(period);
		// Parked off screen until a caller places it.
		setPosition(-5000, -5000);
		playing = true;
	}

	public AnimatedSprite(String imagePath, int frameWidth, int frameHeight, long period, int maxLoops) throws IOException {
		this(Image.createImage(imagePath), frameWidth, frameHeight, period, maxLoops);
	}

	public AnimatedSprite(String imagePath, int frameWidth, int frameHeight, long period) throws IOException {
		this(Image.createImage(imagePath), frameWidth, frameHeight, period);
	}
	
	public AnimatedSprite(Image image, int frameWidth, int frameHeight, long period) {
		this(image, frameWidth, frameHeight, period, -1); // Infinite loop by default
	}

	public final void update(long elapsed) {
		if (playing) {
			if (timer.update(elapsed)) {
				
				int nextFrame = getFrame() + 1;
				if (nextFrame == getFrameSequenceLength()) {
					if (playCount != -1) {
						playCount++;
						// With maxLoops 2 and four frames, the first pass ends with playCount 1
						// and wraps to frame 0; the second reaches 2 and halts on the last frame.
						// A negative maxLoops is never reached, so the animation loops.
						if (playCount == maxLoops) {
							playing = false;
							timer.reset();
						} else {
							setFrame(0);
						}
					} else {
						setFrame(0);
					}
					
				} else {
					nextFrame();
				}
			}
		}
	}

	public final void start() {
		playing = true;
		rewind();
	}

	public final void rewind() {
		playCount = 0;
		setFrame(0);
		timer.reset();
	}
	
	public final void setFrameDuration(int millis) {
		timer.resetWithPeriod(millis);
	}

	public final void stop() {
		playing = false;
		rewind();
	}

	/**
	 * Forgets only the last time, so the gap before the next update is not counted while the time
	 * already gathered is kept.
	 */
	public final void pauseTimer() {
		timer.clearLastTime();
	}

	public final void setLoopCount(int maxLoops) {
		this.maxLoops = maxLoops;
		rewind();
		playing = true;
	}

	public final boolean isPlaying() {
		return playing;
	}

	public final Timer getTimer() {
		return timer;
	}

	public final int getPlayCount() {
		return playCount;
	}

	/** The times the animation will still play through. */
	public final int getLoopsLeft() {
		return maxLoops < 0 ? -1 : maxLoops - playCount;
	}
}
