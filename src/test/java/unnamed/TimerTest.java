package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.chocoarts.Emulator;

public class TimerTest {
	@BeforeClass
	public static void startDevice() throws Exception {
		Emulator.start();
	}

	@Test
	public void firesOncePerPeriodOfGameTimeAndNotWhenStopped() {
		Timer timer = new Timer(100);
		assertFalse(timer.update(1000)); // the first frame starts the cycle
		assertFalse(timer.update(1060));
		assertTrue(timer.update(1130));
		assertFalse(timer.update(1190)); // 30 ms carried over
		assertTrue(timer.update(1230));
		timer.stop();
		assertFalse(timer.update(5000));
	}

	@Test
	public void animationStopsAfterItsLoopsAndLoopsForeverByDefault() {
		Image strip = Image.createImage(20, 10);
		AnimatedSprite once = new AnimatedSprite(strip, 10, 10, 10, 1);
		AnimatedSprite forever = new AnimatedSprite(strip, 10, 10, 10);
		long time = 0;
		for (int frame = 0; frame < 10; frame++, time += 10) {
			once.update(time);
			forever.update(time);
		}
		assertFalse(once.isPlaying());
		assertTrue(forever.isPlaying());
		assertEquals(1, once.getFrame()); // it rests on its last frame
	}
}
