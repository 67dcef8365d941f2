package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.chocoarts.GameMidlet;
import com.obtalia.PlayerProfile;

/**
 * The game screen of one act, and the hub of its parts: it loads the map and
 * creates, joins, updates and paints the camera, the hero, the enemies, the
 * level's objects, the boss and its dialogs, the fades, the HUD and the pause
 * menu.
 */
public final class GameContext extends Screen implements PausableScreen {
	public static final Random random = new Random();

	/** The act, 1 to 8. */
	public final int stage;
	public final PlayerProfile profile;
	public final GameSave save;
	public TileMap tileMap;
	public Camera camera;
	public BattleHero player;
	public EnemySet enemyManager;
	public Level level;
	public ObjectManager objects;
	public LevelObjects levelObjects;
	public BossController bossArena;
	public DialogBox dialog;
	public Gate gate;
	public Hud hud;
	public SpecialHitEffect hitEffects;
	public ParticleSystem particles;
	public Checkpoint checkpoint;
	public Door door;
	public Balloon balloon;
	public Landslide landslide;
	public Fade fade;
	public BlackFade blackFade;
	public ScreenOverlay overlay;
	public PauseMenu pauseMenu;
	public BitmapFont font;
	/** The key the hero carries (2), or -1. */
	public int pendingType = -1;
	public KeyPickup keyPickup;
	/** The white flash of hits on the bosses. */
	public ScreenFade effects;
	private Image tiles;
	private int tileColumns;

	public int coinsCollected;
	public int killCount;
	public boolean inBossFight;
	public boolean cutscene;
	public boolean inputLocked;
	public boolean fellOut;
	public boolean ended;
	public boolean invincible;
	public boolean bossDefeated;
	private boolean menuOpen;
	private boolean bossIntro;
	private boolean wasSkill;
	private boolean started;
	private boolean bossOutro;
	private boolean finished;

	public GameContext(GameMidlet midlet, int act) {
		super(midlet);
		this.stage = act;
		this.profile = (PlayerProfile) midlet.profile();
		this.save = GameSave.open();
	}

	/** Loads the act while the loading screen counts. */
	public final void loadResources() throws IOException {
		tileMap = TmxMapLoader.loadMap(stage);
		progress(10);
		TileSheet sheet = (TileSheet) tileMap.tilesets.elementAt(0);
		tiles = sheet.image;
		tileColumns = sheet.width / tileMap.tileWidth;
		font = new BitmapFont("/font/calibri10White");
		camera = new Camera(this);
		gate = new Gate(this);
		effects = new ScreenFade(this);
		effects.reset();
		hitEffects = new SpecialHitEffect();
		particles = new ParticleSystem();
		particles.setStage(this);
		hud = new Hud(this);
		progress(30);
		objects = new ObjectManager(this);
		enemyManager = new EnemySet(this);
		progress(50);
		player = BattleHero.create(this);
		level = new Level(this);
		camera.setTarget(player);
		objects.initialize(this);
		for (int i = 0; i < objects.entities.length; i++) {
			if (objects.entities[i] instanceof KeyPickup) {
				keyPickup = (KeyPickup) objects.entities[i];
			}
		}
		levelObjects = new LevelObjects(this);
		progress(70);
		if (stage == 6) {
			// the gates of act 6's arena, locked and unlocked by the boss controller: the way out stays shut until the harpy is beaten
			int height = tileMap.height * tileMap.tileHeight;
			player.setCollision(new Rect[] { new Rect(-100, 0, 11, height), new Rect(1400, 0, 11, height) }, new boolean[] { true, true });
		}
		bossArena = new BossController(this);
		dialog = new DialogBox(this);
		checkpoint = new Checkpoint(this);
		door = new Door(this);
		balloon = new Balloon(this);
		landslide = new Landslide(this);
		fade = new Fade(this);
		blackFade = new BlackFade(this);
		overlay = new ScreenOverlay();
		pauseMenu = new PauseMenu(this);
		progress(100);
	}

	private void progress(int percent) {
		((GameScreen) midlet.currentScreen()).counter = percent;
	}

	public final void reset() {
		player.resetState();
		if (!bossDefeated) {
			// a death before the boss is beaten sets the fight back
			bossArena.reset();
			bossIntro = false;
		} else {
			bossArena.openWall();
		}
		landslide.reset();
		checkpoint.restore();
		camera.updateTarget();
		menuOpen = false;
		ended = false;
		fellOut = false;
		finished = false;
		if (stage == 1 && !started) {
			// the act opens in the dark: the light comes, then Keto speaks
			fade.alpha = 254;
			fade.timer.start();
		}
		started = true;
		midlet.play(stage == 1 ? "lv1" : stage == 2 ? "lv2" : stage == 5 ? "lv5" : stage == 7 ? "lv7" : "lv8", true, -1);
	}

	public final void update(long time) {
		if (menuOpen) {
			return;
		}
		boolean skill = player.group.currentState == 8;
		if (wasSkill && !skill) {
			// the mana skill has struck: the enemies and the boss move again
			enemyManager.activate();
			bossArena.tickBoss();
		}
		wasSkill = skill;
		inputLocked = skill || dialog.active;
		tileMap.currentRoom = tileMap.segmentIndexAt(player.group.offsetX, player.group.offsetY);
		player.update(time);
		enemyManager.update(time);
		level.update(time);
		objects.updateEntities(time);
		levelObjects.update(time);
		bossArena.update(time);
		dialog.update(time);
		checkpoint.update();
		balloon.checkHit();
		landslide.update(time);
		particles.update(time);
		hitEffects.sprite.update(time);
		gate.target.update(time);
		effects.update(time);
		fade.update(time);
		blackFade.update(time);
		if (blackFade.isFullyFadedIn()) {
			// dark after a death: the fade back brings the enemies and the hero back
			blackFade.fadingIn = false;
			blackFade.fadeTimer.start();
		}
		camera.updateTarget();
		camera.updateShake(time);
		camera.track(player.group);
		camera.track(door);
		camera.track(balloon);
		camera.track(hitEffects);
		if (fellOut && !ended) {
			player.takeDamage(9999, true);
		}
		if (!finished && !door.closed && player.group.offsetX >= tileMap.finishX && player.group.offsetY >= tileMap.finishY - 22) {
			finishAct();
		}
		if (bossArena.boss != null) {
			if (inBossFight && !bossIntro) {
				bossIntro = true;
				cutscene = true;
				if (stage == 2) {
					dialog.startKetoDialog();
				} else if (stage == 6) {
					dialog.startQueenDialog();
				} else {
					dialog.startDraculaDialog();
				}
			}
			if (bossDefeated && !bossOutro) {
				bossOutro = true;
				cutscene = true;
				if (stage == 2) {
					dialog.startDefeatDialog();
				} else if (stage == 6) {
					dialog.startHarpyDialog();
				} else {
					dialog.startDeathDialog();
				}
			}
		}
	}

	/** Saves the act reached and starts the next one; after the last act the main menu opens. */
	private void finishAct() {
		finished = true;
		profile.level = stage + 1;
		profile.save();
		save.lives = player.lives;
		save.coins = BattleHero.coins;
		save.potionCount = player.potions;
		save.save();
		midlet.play(stage == 8 ? "win-last" : "win", true, 1);
		GameScreen home = (GameScreen) midlet.currentScreen();
		if (stage == 8) {
			home.stage = 0;
			setScreen(new MainMenuScreen(midlet, 2));
		} else {
			home.stage = stage + 1;
			setScreen(new GameContext(midlet, stage + 1));
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0x203040);
		g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		paintTiles(g);
		checkpoint.paint(g);
		door.paintDoor(g);
		door.paintHandle(g);
		objects.paintEntities(g);
		levelObjects.paint(g);
		level.paint(g);
		enemyManager.paint(g);
		bossArena.paintWall(g);
		if (bossArena.boss != null) {
			bossArena.boss.paint(g);
		}
		if (overlay.isVisible()) {
			overlay.paintOverlay(g);
		}
		bossArena.paintBoss(g);
		player.render(g);
		if (hitEffects.sprite.isPlaying()) {
			hitEffects.sprite.paint(g);
		}
		objects.paintForeground(g);
		balloon.paint(g);
		landslide.paint(g);
		particles.render(g);
		gate.target.paint(g);
		effects.paint(g);
		hud.paint(g);
		dialog.paint(g);
		fade.paint(g);
		blackFade.paint(g);
		if (menuOpen) {
			overlay.paintOverlay(g);
			pauseMenu.paint(g);
		}
	}

	private void paintTiles(Graphics g) {
		int tw = tileMap.tileWidth;
		int th = tileMap.tileHeight;
		int firstColumn = Math.max(0, camera.getX() / tw);
		int firstRow = Math.max(0, camera.getY() / th);
		int lastColumn = Math.min(tileMap.width - 1, (camera.getX() + ScreenSize.width) / tw);
		int lastRow = Math.min(tileMap.height - 1, (camera.getY() + ScreenSize.height) / th);
		for (int row = firstRow; row <= lastRow; row++) {
			for (int column = firstColumn; column <= lastColumn; column++) {
				int tile = tileMap.gids[row][column] - 1;
				if (tile >= 0 && tiles != null) {
					g.drawRegion(tiles, tile % tileColumns * tw, tile / tileColumns * th, tw, th, 0,
							column * tw - camera.getX(), row * th - camera.getY(), Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	public final void keyPressed(int action, int keyCode) {
		if (menuOpen) {
			pauseMenu.handleKey(action, keyCode);
		} else if (dialog.active) {
			dialog.tick();
		} else if (keyCode == -6 || keyCode == -7 || keyCode == Canvas.KEY_NUM0) {
			pauseMenu.reset();
			menuOpen = true;
		} else if (!inputLocked) {
			player.onKeyPressed(action, keyCode);
		}
	}

	public final void keyReleased(int action, int keyCode) {
		if (!menuOpen) {
			player.onKeyReleased(action, keyCode);
		}
	}

	/** Closes the pause menu and goes on with the act. */
	public final void resume() {
		menuOpen = false;
	}

	/** The hero's death: a life is lost and the act goes on from its start or its checkpoint after a black fade; with no life left the main menu opens. */
	public final void endGame() {
		ended = true;
		player.loseLife();
		if (player.lives > 0) {
			save.save();
			blackFade.fadingIn = true;
			blackFade.fadeTimer.start();
		} else {
			save.lives = 3;
			save.save();
			((GameScreen) midlet.currentScreen()).stage = 0;
			setScreen(new MainMenuScreen(midlet));
		}
	}

	/** The mana skill's strike: the light comes. */
	public final void finishSkill() {
		gate.active = true;
		gate.target.fadeIn();
	}

	/** A sprite cut into square frames as high as its image, looping. */
	public final AnimatedSprite loadAnimation(String path) throws IOException {
		Image image = Image.createImage(path);
		return new AnimatedSprite(image, image.getHeight(), image.getHeight(), 100L);
	}

	/** A sprite cut into square frames as high as its image, played once. */
	public final AnimatedSprite loadSprite(String path) {
		try {
			Image image = Image.createImage(path);
			return new AnimatedSprite(image, image.getHeight(), image.getHeight(), 80L, 1);
		} catch (IOException e) {
			Log.error("Cannot load " + path);
			return null;
		}
	}

	/** Runs a purchase of a bomb through the SMS billing (the pause menu asks with false); the bomb is given when the answer says paid. */
	public final void openShop(boolean lives) {
		OperatorResolver resolver = new OperatorResolver();
		if (!resolver.resolveOperator()) {
			Log.log("Shop: no operator");
			return;
		}
		resolver.setInfo(new Info("WELLMONSTER", "" + System.currentTimeMillis(), null, "en", "1", null));
		Hashtable params = new Hashtable();
		params.put("VQ", "1");
		params.put("VG", "gold");
		OperatorResolver.listenerOf(resolver).setBuyer(new ValueListener() {
			public void onValue(int resultCode) {
				if (resultCode == 1) {
					player.bombs++;
				}
			}
		});
		resolver.sendRequest(params);
	}

	/** The hero gets the key: the item-get pose. */
	public final void collectKey() {
		pendingType = 2;
		player.collectItem();
	}

	public final void unload(AnimatedSprite sprite) {
		sprite.stop();
	}

	/** A boss's entrance or end: the screen darkens and the keys wait. */
	public final void beginFlash() {
		cutscene = true;
		inputLocked = true;
		overlay.show();
	}

	public final void endFlash() {
		cutscene = false;
		inputLocked = false;
		overlay.hide();
	}
}
