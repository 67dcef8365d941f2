package com.chocoarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.obtalia.Monster;
import com.obtalia.PlayerProfile;

import unnamed.MainMenuScreen;
import unnamed.MenuScreen;
import unnamed.SplashScreen;

/** The front screens as the game runs them, from the start to the exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrontScreensTest {
	private static GameMidlet engine;

	@BeforeClass
	public static void startGame() throws Exception {
		engine = Emulator.start();
	}

	@Test
	public void step1SplashShowsAboutTwoSecondsThenTheSoundMenu() throws Exception {
		assertTrue(Emulator.waitFor(SplashScreen.class, 1000));
		long shown = System.currentTimeMillis();
		assertTrue(Emulator.waitFor(MenuScreen.class, 5000));
		assertTrue(System.currentTimeMillis() - shown > 1500);
	}

	@Test
	public void step2SoundMenuChoiceDecidesTheSoundsThenTheMainMenuOpens() throws Exception {
		Emulator.press(engine.getKeyCode(Canvas.DOWN)); // off
		Emulator.press(engine.getKeyCode(Canvas.UP)); // on
		Emulator.press(engine.getKeyCode(Canvas.DOWN)); // off
		Emulator.press(Canvas.KEY_NUM5);
		assertEquals(1, engine.option);
		assertTrue(Emulator.waitFor(MainMenuScreen.class, 3000));

		engine.play("slash", false, 1);
		assertTrue(engine.players.isEmpty());
	}

	@Test
	public void step3MainMenuAnswersItsKeys() throws Exception {
		Emulator.press(engine.getKeyCode(Canvas.DOWN)); // Sound
		Emulator.press('g');
		assertEquals(0, engine.option);
		engine.play("lv1", true, 1);
		assertTrue(engine.players.containsKey("lv1"));
		Player first = (Player) engine.players.get("lv1");
		engine.play("lv1", false, 1); // again: the first player is closed
		assertEquals(Player.CLOSED, first.getState());
		Emulator.press(engine.getKeyCode(Canvas.FIRE));
		assertEquals(1, engine.option);
		Emulator.press(engine.getKeyCode(Canvas.UP)); // Play
		Emulator.press(engine.getKeyCode(Canvas.DOWN)); // Sound again
		assertTrue(engine.display() instanceof MainMenuScreen);
	}

	@Test
	public void step4ExitSavesTheProfileThatTheNextStartLoads() throws Exception {
		Monster.monsterProfile.level = 4;
		Monster.monsterProfile.kills = 12;
		Emulator.press(engine.getKeyCode(Canvas.DOWN)); // Exit
		Emulator.press(engine.getKeyCode(Canvas.FIRE));
		Thread.sleep(200);

		PlayerProfile next = new PlayerProfile();
		engine.registerProfile(next, "WELLMONSTER");
		assertEquals(4, next.level);
		assertEquals(12, next.kills);
	}
}
