package com.chocoarts;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.obtalia.Monster;

/** Starts the game in MicroEmulator's device, with no window and the record store in memory. */
public final class Emulator {
	private Emulator() {
	}

	/** Starts the game, and starts it again once it has quit. */
	public static synchronized GameMidlet start() throws InterruptedException {
		if (!(MIDletBridge.getCurrentMIDlet() instanceof Monster)) {
			Monster.engine = null;
			Headless.main(new String[] { "--appclassloader", "system", "com.obtalia.Monster" });
			for (int i = 0; i < 100 && Monster.engine == null; i++) {
				Thread.sleep(50);
			}
		}
		return Monster.engine;
	}

	/** Waits until the engine shows a screen of the given class. */
	public static boolean waitFor(Class screenClass, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (screenClass.isInstance(Monster.engine.display())) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Presses and releases a key, as the phone's keypad does. */
	public static void press(int keyCode) throws InterruptedException {
		Monster.engine.keyPressed(keyCode);
		Thread.sleep(120);
		Monster.engine.keyReleased(keyCode);
		Thread.sleep(60);
	}
}
