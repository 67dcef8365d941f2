package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Spikes on the ground (map item 04): they hurt the hero who touches them until a strike shatters them. */
public final class SpikeHazard extends PinnedHazard {
	public SpikeHazard(int x, int y) throws IOException {
		super(4, new AnimatedSprite(Image.createImage("/battle/ground-nail.png"), 33, 11, 100L, 1), x, y);
		sprite.stop();
	}
}
