package com.chocoarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MainMenuScreen;
import unnamed.MenuScreen;
import unnamed.SplashScreen;

public class FrontScreensTest {
	private static GameMidlet engine;

	@BeforeClass
	public static void startGame() throws Exception {
		engine = Emulator.start();
	}

	@Test
	public void splashThenSoundMenuThenMainMenu() throws Exception {
		assertTrue(Emulator.waitFor(SplashScreen.class, 1000));
		long shown = System.currentTimeMillis();
		assertTrue(Emulator.waitFor(MenuScreen.class, 5000));
		assertTrue(System.currentTimeMillis() - shown > 1500);

		Emulator.press(engine.getKeyCode(Canvas.DOWN)); // off
		Emulator.press(engine.getKeyCode(Canvas.UP)); // on
		Emulator.press(engine.getKeyCode(Canvas.DOWN)); // off
		Emulator.press(Canvas.KEY_NUM5);
		assertEquals(1, engine.option);
		assertTrue(Emulator.waitFor(MainMenuScreen.class, 3000));
	}
}
