package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.chocoarts.Emulator;
import com.chocoarts.GameMidlet;
import com.obtalia.PlayerProfile;

/** The play of an act, through GameContext as the game joins it. */
public class GameplayTest {
	private static GameMidlet engine;
	private static long time = 1000;

	@BeforeClass
	public static void startDevice() throws Exception {
		engine = Emulator.start();
	}

	static GameContext act(int stage) throws Exception {
		GameContext game = new GameContext(engine, stage);
		game.loadResources();
		game.reset();
		frames(game, 5);
		return game;
	}

	static void frames(GameContext game, int count) {
		for (int i = 0; i < count; i++) {
			game.update(time += 40);
		}
	}

	private static int feet(GameContext game) {
		Rect box = game.player.group.getHitbox();
		return box.y + box.height;
	}

	@Test
	public void theProfilesActStartsFromTheMainMenuAfterTheLoadingScreen() throws Exception {
		engine.start();
		((PlayerProfile) engine.profile()).level = 3;
		engine.setScreen(new MainMenuScreen(engine));
		engine.setPendingAction(Canvas.KEY_NUM5); // Play: the loading screen shows the act's picture
		assertTrue(Emulator.waitFor(GameScreen.class, 2000));
		assertEquals(3, ((GameScreen) engine.currentScreen()).stage);
		Thread.sleep(1000);
		assertTrue(engine.display() instanceof GameScreen); // it waits for a key
		Emulator.press(Canvas.KEY_NUM5);
		assertTrue(Emulator.waitFor(GameContext.class, 2000));
		GameContext game = (GameContext) engine.display();
		assertEquals(3, game.stage);
		assertEquals(game.tileMap.startY, feet(game));
		assertTrue(Math.abs(game.player.group.getHitbox().x - game.tileMap.startX) < 22);
		engine.setScreen(new MainMenuScreen(engine));
	}

	@Test
	public void theHeroWalksRunsJumpsAttacksAndTheCameraFollows() throws Exception {
		GameContext game = act(3);
		game.player.group.offsetX = 300; // past the key
		frames(game, 2);
		int x = game.player.group.offsetX;
		game.keyPressed(0, Canvas.KEY_NUM6);
		frames(game, 10);
		assertEquals(1, game.player.group.currentState); // walking
		frames(game, 20);
		assertEquals(2, game.player.group.currentState); // running
		assertTrue(game.player.group.offsetX > x + 100);
		assertTrue(game.camera.getX() > 0);
		game.keyReleased(0, Canvas.KEY_NUM6);
		frames(game, 20);
		assertEquals(0, game.player.group.currentState);

		game.keyPressed(0, Canvas.KEY_NUM3); // up and right
		int top = feet(game);
		for (int i = 0; i < 40; i++) {
			frames(game, 1);
			top = Math.min(top, feet(game));
		}
		game.keyReleased(0, Canvas.KEY_NUM3);
		assertTrue(top < game.tileMap.startY - 30);
		frames(game, 30);
		assertEquals(game.tileMap.startY, feet(game)); // landed

		game.keyPressed(Canvas.FIRE, -5);
		game.keyReleased(Canvas.FIRE, -5);
		frames(game, 1);
		assertEquals(3, game.player.group.currentState); // the combo
	}

	@Test
	public void reachingTheFinishSavesTheNextActAndStartsIt() throws Exception {
		GameContext game = act(4);
		game.door.open();
		game.player.group.offsetX = game.tileMap.finishX;
		frames(game, 2);
		assertEquals(5, ((PlayerProfile) engine.profile()).level);
		assertTrue(Emulator.waitFor(GameScreen.class, 1000));
		assertEquals(5, ((GameScreen) engine.currentScreen()).stage);
		engine.setScreen(new MainMenuScreen(engine));
	}

	@Test
	public void theHerosDeathEndsTheAct() throws Exception {
		GameContext game = act(1);
		game.player.setLives(3);
		game.player.takeDamage(9999, true);
		frames(game, 40);
		assertTrue(game.ended);
		assertEquals(2, game.save.lives); // a life lost
		frames(game, 60); // the black fade and back
		assertFalse(game.ended);
		assertEquals(game.tileMap.startY, feet(game)); // the act goes on from its start
		game.player.setLives(1);
		game.player.takeDamage(9999, true);
		frames(game, 40);
		assertTrue(Emulator.waitFor(GameScreen.class, 1000)); // no life left: the main menu
		assertEquals(3, game.save.lives);
		engine.setScreen(new MainMenuScreen(engine));
	}

	@Test
	public void thePauseMenuResumesShopsUnpaidAndQuits() throws Exception {
		GameContext game = act(3);
		game.keyPressed(0, -6); // soft key
		int x = game.player.group.offsetX;
		game.keyPressed(0, Canvas.KEY_NUM6);
		frames(game, 10);
		assertEquals(x, game.player.group.offsetX); // paused
		game.keyPressed(Canvas.FIRE, -5); // Resume
		game.keyPressed(0, Canvas.KEY_NUM6);
		frames(game, 10);
		assertTrue(game.player.group.offsetX > x);

		int gold = game.save.gold;
		System.setProperty("mcc", "999");
		System.setProperty("mnc", "01");
		int requests = billing.BillingServer.requests().size();
		game.keyPressed(0, -6);
		game.keyPressed(Canvas.DOWN, 0);
		game.keyPressed(Canvas.FIRE, -5); // Shop
		System.clearProperty("mcc");
		System.clearProperty("mnc");
		assertEquals(requests + 1, billing.BillingServer.requests().size());
		assertEquals(gold, game.save.gold); // unpaid: nothing granted

		game.keyPressed(Canvas.DOWN, 0);
		game.keyPressed(Canvas.FIRE, -5); // Quit
		assertTrue(Emulator.waitFor(GameScreen.class, 1000));
		assertTrue(Emulator.waitFor(MainMenuScreen.class, 3000) || engine.display() instanceof GameScreen);
	}

	@Test
	public void losingFocusPausesTheActAndRegainingItResumes() throws Exception {
		GameContext game = act(1);
		AppLifecycleListener listener = new AppLifecycleListener(engine);
		engine.setScreen(game);
		listener.onLoseFocus();
		assertTrue(engine.paused);
		listener.onGainFocus();
		assertFalse(engine.paused);
		engine.setScreen(new MainMenuScreen(engine));
	}
}
