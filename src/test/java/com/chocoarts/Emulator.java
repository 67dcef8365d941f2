package com.chocoarts;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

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

	/** Another screen of the phone comes over the game, as a call does, or the game comes back: the host tells the canvas. */
	public static void cover(boolean covered) throws InterruptedException {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		if (covered) {
			display.setCurrent(new Form("Call"));
		} else {
			display.setCurrent(Monster.engine);
		}
		Thread.sleep(200);
	}

	/** Presses and releases a key, as the phone's keypad does. */
	public static void press(int keyCode) throws InterruptedException {
		Monster.engine.keyPressed(keyCode);
		Thread.sleep(120);
		Monster.engine.keyReleased(keyCode);
		Thread.sleep(60);
	}
}
