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

	/** The hero alone at x, rested and whole. */
	private static void put(GameContext game, int x) {
		game.player.group.offsetX = x;
		game.player.hp = 7;
		game.player.blinkTimer = 0;
		game.player.idle();
	}

	private static void paintedFrames(GameContext game, int count) {
		javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(400, 240).getGraphics();
		for (int i = 0; i < count; i++) {
			game.update(time += 40);
			game.paint(g);
		}
	}

	/** Frames until the hero is hurt, at most the count given; gives the frames taken. */
	private static int untilHurt(GameContext game, int count) {
		int frames = 0;
		while (frames < count && game.player.hp == 7) {
			paintedFrames(game, 1);
			frames++;
		}
		return frames;
	}

	private static int feet(GameContext game) {
		Rect box = game.player.group.getHitbox();
		return box.y + box.height;
	}

	@Test
	public void theProfilesActStartsFromTheMainMenuAfterTheLoadingScreen() throws Exception {
		((PlayerProfile) engine.profile()).level = 3;
		MainMenuScreen menu = new MainMenuScreen(engine);
		engine.setScreen(menu);
		menu.keyPressed(Canvas.FIRE, -5); // Play: the loading screen shows the act's picture
		assertTrue(engine.display() instanceof GameScreen);
		assertEquals(3, ((GameScreen) engine.currentScreen()).stage);
		Thread.sleep(1500);
		assertTrue(engine.display() instanceof GameScreen); // loaded, it waits for a key
		engine.display().keyPressed(0, Canvas.KEY_NUM5);
		assertTrue(engine.display() instanceof GameContext);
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
		game.keyPressed(0, Canvas.KEY_NUM1);
		frames(game, 12);
		game.keyReleased(0, Canvas.KEY_NUM1);
		game.keyPressed(Canvas.FIRE, -5);
		assertEquals(5, game.player.group.currentState); // the attack in the air
		game.keyReleased(Canvas.FIRE, -5);
		frames(game, 40);

		game.keyPressed(Canvas.FIRE, -5);
		game.keyReleased(Canvas.FIRE, -5);
		frames(game, 1);
		assertEquals(3, game.player.group.currentState); // the combo
		frames(game, 40);

		game.player.energy = 3;
		game.keyPressed(Canvas.FIRE, -5); // held: the mana charges
		frames(game, 100);
		assertEquals(7, game.player.group.currentState);
		assertEquals(3, game.hud.skillLevel);
		game.keyReleased(Canvas.FIRE, -5);
		frames(game, 1);
		assertEquals(8, game.player.group.currentState); // the skill
		assertTrue(game.inputLocked);
		game.player.potions = 1;
		frames(game, 25);
		assertTrue(game.gate.active); // the light comes
		game.keyPressed(0, '*'); // a potion key during the skill
		frames(game, 1);
		assertEquals(8, game.player.group.currentState); // the skill goes on
		frames(game, 500);
		assertFalse(game.inputLocked);
		assertFalse(game.gate.active);
		assertFalse(game.gate.target.isActive()); // its white has faded

		game.player.potions = 1;
		game.player.hp = 2;
		game.keyPressed(0, '*');
		frames(game, 30);
		assertEquals(4, game.player.hp);
		game.player.bombs = 1;
		game.enemyManager.enemies[0].group.offsetX = game.player.group.offsetX + 60;
		paintedFrames(game, 1);
		game.keyPressed(0, '#');
		assertEquals(0, game.player.bombs);
		paintedFrames(game, 40);
		assertTrue(game.enemyManager.enemies[0].dead);
	}

	@Test
	public void fallingIntoThePitKillsTheHero() throws Exception {
		GameContext game = act(3);
		put(game, 76 * 11);
		game.player.needsRefresh = true;
		frames(game, 40);
		assertTrue(game.fellOut);
		assertEquals(11, game.player.group.currentState); // dead
	}

	@Test
	public void goblinsWalkStrikeShootAndDieAndTrapsHurt() throws Exception {
		GameContext game = act(3);
		Enemy minion = game.enemyManager.enemies[0];
		GoblinArcher archer = (GoblinArcher) game.enemyManager.enemies[1];
		minion.deactivate();
		put(game, archer.group.offsetX - 100);
		archer.setDirection(0);
		int frames = untilHurt(game, 300);
		assertTrue(frames > 10 && frames < 300); // its arrow flies to the hero
		archer.vanish();
		minion.activate();
		int x = minion.group.offsetX;
		paintedFrames(game, 60);
		assertTrue(minion.group.offsetX != x); // it walks
		put(game, minion.group.offsetX - 15);
		assertTrue(untilHurt(game, 100) < 100); // it strikes
		int coins = BattleHero.coins;
		minion.takeDamage(1);
		paintedFrames(game, 20);
		assertTrue(minion.dead);
		assertEquals(coins + 1, BattleHero.coins); // its coin
		put(game, minion.group.offsetX);
		game.player.energy = 3;
		paintedFrames(game, 20);
		assertEquals(4, game.player.energy); // and its mana flask

		put(game, 620); // right of an arrow trap
		assertTrue(untilHurt(game, 200) < 200);
		assertEquals(6, game.player.hp);
		paintedFrames(game, 30);
		put(game, 676); // on a ground nail
		assertTrue(untilHurt(game, 200) < 200);
		assertEquals(5, game.player.hp);
	}

	@Test
	public void coinsPotionsAndTheKeyArePickedUpAndTheKeyOpensTheDoor() throws Exception {
		GameContext game = act(4);
		game.enemyManager.deactivate();
		int coins = BattleHero.coins;
		put(game, 100);
		game.keyPressed(0, Canvas.KEY_NUM6);
		paintedFrames(game, 15);
		game.keyReleased(0, Canvas.KEY_NUM6);
		assertEquals(coins + 3, BattleHero.coins);
		assertEquals(3, game.coinsCollected);

		int potions = game.player.potions;
		game.objects.spawnPotion(game.player.group.offsetX + 10, game.player.group.offsetY + 20, 0, -7);
		paintedFrames(game, 40);
		assertEquals(potions + 1, game.player.potions);

		put(game, game.tileMap.finishX - 20);
		paintedFrames(game, 3);
		assertTrue(game.door.closed); // no key yet
		put(game, 270);
		paintedFrames(game, 5);
		assertEquals(2, game.pendingType);
		put(game, game.tileMap.finishX - 20);
		paintedFrames(game, 3);
		assertFalse(game.door.closed);

		GameContext first = act(1); // a door five tiles high, opening the other way
		first.door.mirrored = false;
		first.door.open();
		put(first, first.tileMap.finishX - 40);
		paintedFrames(first, 3);
	}

	@Test
	public void afterADeathTheHeroComesBackAtTheCheckpointReached() throws Exception {
		GameContext game = act(3);
		game.enemyManager.deactivate();
		put(game, 100);
		game.keyPressed(0, Canvas.KEY_NUM6);
		paintedFrames(game, 15);
		game.keyReleased(0, Canvas.KEY_NUM6);
		assertEquals(3, game.coinsCollected);
		put(game, game.tileMap.checkpointX - 10);
		paintedFrames(game, 5);
		put(game, 270);
		paintedFrames(game, 5);
		assertFalse(game.keyPickup.canCollide); // the key, taken after the checkpoint
		put(game, 800);
		game.player.takeDamage(9999, true);
		paintedFrames(game, 100);
		assertFalse(game.ended);
		assertTrue(Math.abs(game.player.group.offsetX - game.tileMap.checkpointX) < 50);
		assertTrue(game.keyPickup.canCollide); // comes back
		put(game, 100);
		game.keyPressed(0, Canvas.KEY_NUM6);
		paintedFrames(game, 15);
		assertEquals(3, game.coinsCollected); // the coins taken before it stay taken
	}

	private static void talk(GameContext game) {
		for (int i = 0; i < 40 && game.dialog.active; i++) {
			game.keyPressed(Canvas.FIRE, -5);
			paintedFrames(game, 2);
		}
	}

	/** The hero walks right for the frames given, unhurt. */
	private static void walkRight(GameContext game, int count) {
		game.keyPressed(0, Canvas.KEY_NUM6);
		for (int i = 0; i < count; i++) {
			game.player.blinkTimer = 99;
			paintedFrames(game, 1);
		}
		game.keyReleased(0, Canvas.KEY_NUM6);
	}

	private static void hitBoss(GameContext game) {
		game.player.blinkTimer = 99;
		game.player.group.offsetX = game.bossArena.boss.body.offsetX + 10;
		game.player.group.offsetY = game.bossArena.boss.body.offsetY + 20;
		game.bossArena.strike(3);
		paintedFrames(game, 5);
	}

	/** The boss speaks when the hero comes, fights, is beaten, speaks again, and the door opens. */
	private static void bossFight(int stage, int triggerX) throws Exception {
		GameContext game = act(stage);
		put(game, triggerX);
		paintedFrames(game, 200);
		assertTrue(game.dialog.active);
		assertEquals(7, game.player.hp); // no attack before the fight
		talk(game);
		paintedFrames(game, 200);
		assertTrue("act " + stage, untilHurt(game, 1500) < 1500); // he fights
		if (stage == 2) {
			for (int i = 0; i < 100 && game.bossArena.boss.minions() == null; i++) {
				hitBoss(game); // his goblins come
			}
			Enemy goblin = game.bossArena.boss.minions()[0];
			game.player.energy = 3;
			game.keyPressed(Canvas.FIRE, -5); // held: the mana skill
			paintedFrames(game, 100);
			game.keyReleased(Canvas.FIRE, -5);
			paintedFrames(game, 500);
			int x = goblin.group.offsetX;
			paintedFrames(game, 30);
			assertTrue(goblin.group.offsetX != x); // they move again after it
		} else {
			((PlayerProfile) engine.profile()).level = stage;
			game.pendingType = 2; // the key in hand
			put(game, triggerX + 100);
			walkRight(game, 150);
			assertEquals(stage, ((PlayerProfile) engine.profile()).level); // the way out stays shut
		}
		if (stage == 6) { // the hero's skill strikes the harpy in her wind: the wind on the arrows ends with it
			Boss2Battle harpy = (Boss2Battle) game.bossArena.boss;
			harpy.sprites.setState(3);
			harpy.sprites.getCurrentFrame().setLoopCount(9);
			paintedFrames(game, 1);
			game.player.group.setState(8);
			harpy.canBeHit(1);
			game.player.idle();
			assertEquals(0, ((GoblinArcher) harpy.minions()[1]).arrowSpeedBonus);
		}
		for (int i = 0; i < 100 && !game.bossDefeated; i++) {
			hitBoss(game);
		}
		assertTrue(game.bossDefeated);
		paintedFrames(game, 60);
		talk(game);
		assertFalse(game.door.closed);
		if (stage == 2) {
			game.player.setLives(3);
			game.player.takeDamage(9999, true); // a death once he is beaten
			paintedFrames(game, 100);
			assertFalse(game.ended); // he is back, left of the arena
			assertTrue(game.player.group.offsetX < 1342);
			((PlayerProfile) engine.profile()).level = 2;
			put(game, 1200); // past the spike and the pit, left of the arena's wall
			walkRight(game, 200); // the wall is open: on to the finish
			assertEquals(3, ((PlayerProfile) engine.profile()).level);
			assertTrue(Emulator.waitFor(GameScreen.class, 1000));
			assertEquals(3, ((GameScreen) engine.currentScreen()).stage);
		}
	}

	@Test
	public void theBossesOfActs2And6And8SpeakFightAreBeatenAndOpenTheDoor() throws Exception {
		bossFight(2, 1460);
		bossFight(6, 910);
		bossFight(8, 4090);
	}

	@Test
	public void theLandslideOfAct7ChasesTheHero() throws Exception {
		GameContext game = act(7);
		int x = game.landslide.x;
		paintedFrames(game, 100);
		assertTrue(game.landslide.x > x);
		put(game, game.landslide.x + 60);
		assertTrue(untilHurt(game, 100) < 100);
	}

	@Test
	public void reachingTheFinishSavesTheNextActAndStartsIt() throws Exception {
		GameContext game = act(4);
		game.door.open();
		game.player.potions = 2;
		BattleHero.coins = 5;
		game.player.group.offsetX = game.tileMap.finishX;
		frames(game, 2);
		assertEquals(5, ((PlayerProfile) engine.profile()).level);
		assertTrue(Emulator.waitFor(GameScreen.class, 1000));
		assertEquals(5, ((GameScreen) engine.currentScreen()).stage);

		BattleHero.coins = 0; // as after a restart
		GameContext last = act(8);
		assertEquals(2, last.player.potions); // the coins and potions saved at the act's end
		assertEquals(5, BattleHero.coins);
		last.door.open();
		last.player.group.offsetX = last.tileMap.finishX;
		frames(last, 2);
		assertEquals(9, ((PlayerProfile) engine.profile()).level);
		assertEquals(0, ((GameScreen) engine.currentScreen()).stage); // after act 8, the main menu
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
		engine.setScreen(game); // the engine's own loop plays the game over
		synchronized (engine) {
			game.player.setLives(1);
			game.player.takeDamage(9999, true);
		}
		assertTrue(Emulator.waitFor(GameScreen.class, 3000)); // no life left: loading, then the main menu
		assertEquals(3, game.save.lives);
		Thread.sleep(500);
		Emulator.press(Canvas.KEY_NUM5);
		assertTrue(Emulator.waitFor(MainMenuScreen.class, 1000));
	}

	@Test
	public void thePauseMenuResumesAndQuits() throws Exception {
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

		game.keyPressed(0, -6);
		game.keyPressed(Canvas.DOWN, 0);
		game.keyPressed(Canvas.DOWN, 0);
		game.keyPressed(Canvas.FIRE, -5); // Quit
		assertTrue(Emulator.waitFor(GameScreen.class, 1000));
		Thread.sleep(500);
		Emulator.press(Canvas.KEY_NUM5);
		assertTrue(Emulator.waitFor(MainMenuScreen.class, 1000));
	}

	@Test
	public void losingFocusPausesTheActAndRegainingItResumes() throws Exception {
		GameContext game = act(1);
		engine.setScreen(game);
		Emulator.cover(true);
		assertTrue(engine.paused);
		Emulator.cover(false);
		assertFalse(engine.paused);
		engine.setScreen(new MainMenuScreen(engine));
	}
}
