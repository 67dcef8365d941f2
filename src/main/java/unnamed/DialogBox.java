/*
 * Shows boss-fight conversations. A start method builds a DialogScript and sets active. tick steps
 * through the script, while update and paint forward time and draw only while active and a script
 * exists. paint picks the speaker name, portrait frame and text alignment from the script's
 * current index: 0–2 are Keto, 3–5 the troll, 6–8 the harpy and 9–11 Dracula. When tick finds the
 * script at its end, it clears active and, by the script's action, raises the arena wall, opens
 * the boss gate or clears the cutscene flag. Portrait sheets are loaded once in the constructor,
 * chosen by stage and costume.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DialogBox {
	private GameContext game;
	/**
	 * Replaced by each start method and null until one runs; update, paint and tick all return at
	 * once while it is null.
	 */
	private DialogScript script;

	private Image dialogBox;

	/**
	 * Set by every start method, cleared by tick when the script ends and by restart.
	 */
	public boolean active;

	private BitmapFont nameFont;
	private BitmapFont textFont;
	private Image ketoImage;
	private Image trollImage;
	private Image harpyImage;
	private Image draculaImage;

	/**
	 * Scratch slot reused for each text line during paint; it carries nothing between frames.
	 */
	private String currentLine;

	/**
	 * Width and height of one portrait frame. Frames sit side by side in each sheet, so frame n
	 * starts at x = n * width; for example, troll frame 2 starts at 2 * 53 = 106.
	 */
	private static int[] KETO_SIZE = { 57, 52 };
	private static int[] TROLL_SIZE = { 53, 55 };
	private static int[] HARPY_SIZE = { 53, 51 };
	private static int[] DRACULA_SIZE = { 83, 58 };

	public DialogBox(GameContext game) {
		this.game = game;

		// An IOException stops the remaining loads, so every image after the failing one stays
		// null; the exception is only printed.
		try {

			nameFont = new BitmapFont("/font/gothic12DarkBrown");
			textFont = new BitmapFont("/font/gothic11Brown");

			dialogBox = Image.createImage("/battle/hud/dialog-box.png");

			// Only the current stage's boss sheet is loaded; on any stage other than 2, 6 and 8,
			// all three boss images stay null.
			if (game.stage == 2) {
				trollImage = Image.createImage("/battle/expression-troll.png");
			} else if (game.stage == 6) {
				harpyImage = Image.createImage("/battle/expression-harpy.png");
			} else if (game.stage == 8) {
				draculaImage = Image
						.createImage("/battle/expression-dracula.png");
			}

			// A costume value outside 0–2 leaves ketoImage null here.
			if (game.save.costume == 0) {
				ketoImage = Image.createImage("/battle/expression-keto.png");
			} else if (game.save.costume == 1) {
				ketoImage = Image
						.createImage("/battle/BLACK/expression-keto.png");
			} else if (game.save.costume == 2) {
				ketoImage = Image
						.createImage("/battle/BLUE/expression-keto.png");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the Keto sheet for the current costume the same way the constructor does. On any
	 * exception, or on a costume outside 0–2, the previous image is kept; an exception is also
	 * logged.
	 */
	public void reloadKetoImage() {

		try {
			if (game.save.costume == 0) {
				ketoImage = Image.createImage("/battle/expression-keto.png");
			} else if (game.save.costume == 1) {
				ketoImage = Image
						.createImage("/battle/BLACK/expression-keto.png");
			} else if (game.save.costume == 2) {
				ketoImage = Image
						.createImage("/battle/BLUE/expression-keto.png");
			}
		} catch (Exception e) {
			Log.write("Couldn't change keto image dialog");
		}

	}

	public void update(long gameTime) {
		if (!active || script == null)
			return;

		script.update(gameTime);
	}

	public void paint(Graphics g) {
		if (!active || script == null)
			return;

		// paint dialog box background
		g.drawImage(dialogBox, ScreenSize.width / 2, 277, (Graphics.BOTTOM | Graphics.HCENTER));

		// paint image

		switch (script.getCurrentIndex()) {
		// Keto's name and face are left-anchored on the left side. Boss names are right-anchored,
		// and boss faces are drawn flipped with TRANS_MIRROR. An index outside 0–11 draws no name
		// or portrait, but the text below is still drawn.
		case 0:
			nameFont.drawText(g, "Keto", 64, 232, (Graphics.TOP | Graphics.LEFT));

			// The source x picks the expression frame: 0, 57 and 2 * 57 = 114 for indices 0, 1 and
			// 2.
			g.drawRegion(ketoImage, 0, 0, KETO_SIZE[0], KETO_SIZE[1],
					Sprite.TRANS_NONE, 3, 219,  (Graphics.TOP | Graphics.LEFT));

			break;

		case 1:
			nameFont.drawText(g, "Keto", 64, 232, (Graphics.TOP | Graphics.LEFT));

			g.drawRegion(ketoImage, 57, 0, KETO_SIZE[0], KETO_SIZE[1],
					Sprite.TRANS_NONE, 3, 219, (Graphics.TOP | Graphics.LEFT));

			break;

		case 2:
			nameFont.drawText(g, "Keto", 64, 232, (Graphics.TOP | Graphics.LEFT));

			g.drawRegion(ketoImage, 2 * 57, 0, KETO_SIZE[0], KETO_SIZE[1],
					Sprite.TRANS_NONE, 3, 219, (Graphics.TOP | Graphics.LEFT));

			break;

		case 3:
			nameFont.drawText(g, "Troll Boss", 176, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(trollImage, 0, 0, TROLL_SIZE[0], TROLL_SIZE[1],
					Sprite.TRANS_MIRROR, 178, 216, (Graphics.TOP | Graphics.LEFT));

			break;

		case 4:
			nameFont.drawText(g, "Troll Boss", 176, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(trollImage, 53, 0, TROLL_SIZE[0], TROLL_SIZE[1],
					Sprite.TRANS_MIRROR, 178, 216, (Graphics.TOP | Graphics.LEFT));

			break;

		case 5:
			nameFont.drawText(g, "Troll Boss", 176, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(trollImage, 106, 0, TROLL_SIZE[0], TROLL_SIZE[1],
					Sprite.TRANS_MIRROR, 178, 216, (Graphics.TOP | Graphics.LEFT));

			break;

		case 6:
			nameFont.drawText(g, "Harpy", 176, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(harpyImage, 0, 0, HARPY_SIZE[0], HARPY_SIZE[1],
					Sprite.TRANS_MIRROR, 177, 219, (Graphics.TOP | Graphics.LEFT));

			break;

		case 7:
			nameFont.drawText(g, "Harpy", 176, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(harpyImage, 53, 0, HARPY_SIZE[0], HARPY_SIZE[1],
					Sprite.TRANS_MIRROR, 177, 219, (Graphics.TOP | Graphics.LEFT));

			break;

		case 8:
			nameFont.drawText(g, "Harpy", 176, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(harpyImage, 106, 0, HARPY_SIZE[0], HARPY_SIZE[1],
					Sprite.TRANS_MIRROR, 177, 219, (Graphics.TOP | Graphics.LEFT));

			break;

		case 9:
			nameFont.drawText(g, "Dracula", 156, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(draculaImage, 0, 0, DRACULA_SIZE[0], DRACULA_SIZE[1],
					Sprite.TRANS_MIRROR, 157, 212, (Graphics.TOP | Graphics.LEFT));

			break;

		case 10:
			nameFont.drawText(g, "Dracula", 156, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(draculaImage, 83, 0, DRACULA_SIZE[0], DRACULA_SIZE[1],
					Sprite.TRANS_MIRROR, 157, 212, (Graphics.TOP | Graphics.LEFT));

			break;

		case 11:
			nameFont.drawText(g, "Dracula", 156, 232, (Graphics.TOP | Graphics.RIGHT));

			g.drawRegion(draculaImage, 2 * 83, 0, DRACULA_SIZE[0],
					DRACULA_SIZE[1], Sprite.TRANS_MIRROR, 157, 212, (Graphics.TOP | Graphics.LEFT));

			break;

		}

		// paint text
		if (script.getCurrentIndex() < 3) {
			for (int i = script.lines.length - 1; i >= 0; i--) {
				currentLine = script.lines[i];

				textFont.drawText(g, currentLine, 64, 247 + i * 11, (Graphics.TOP | Graphics.LEFT));
			}
		} else if (script.getCurrentIndex() > 8) {

			// Dracula's indices 9–11 right-align text at x 3 * 52 = 156, ending just left of his
			// 83-pixel-wide portrait at x 157.
			for (int i = script.lines.length - 1; i >= 0; i--) {
				currentLine = script.lines[i];

				textFont.drawText(g, currentLine, 3 * 52, 247 + i * 11,
						(Graphics.TOP | Graphics.RIGHT));
			}

		} else {

			// Troll and harpy indices 3–8 right-align text at x 176, just left of their portraits
			// at x 177–178.
			for (int i = script.lines.length - 1; i >= 0; i--) {
				currentLine = script.lines[i];

				textFont.drawText(g, currentLine, 176, 247 + i * 11,
						(Graphics.TOP | Graphics.RIGHT));
			}
		}
	}

	public void startMaryDialog() {

		// Every start method replaces any current script and sets active. Each int array holds
		// only values 0–11, the indices paint can draw.
		script = new DialogScript(3, "I must find Mary!|",

		new int[] { 0 }

		);
		active = true;

	}

	public void startKetoDialog() {
		script = new DialogScript(0, "You cannot pass.|#Hei Mr. Ugly Green Skin!|#I am in the middle of |searching my owner,|#She was lost...|#Should I care about it?|#Get out of my place!|You dirty tiny talking cat!|"

		+ "#(this bro really has|a bad temper -.-)|#Okay, excuse me,|I just want to pass by.|#Didn't you hear me ?!|You cannot pass!!|#I think you better|leave now|#Before I show you the|power of my mighty fist!|"

		+ "#Do you think I can't|beat you?|#With your toothpick?|HAHAHAHA!|#Do not underestimate me!|"

		,

		new int[] { 3, 0, 0, 0, 5, 5, 0, 0, 5, 5, 5, 2, 4, 2 }

		);
		active = true;
	}

	public void startQueenDialog() {
		script = new DialogScript(0, "Hey, little cat|#Who are you?|#Me?|#Bad people call me|queen!|#But good people call me|evil|#(giggling)|#(Well, that's not good)"

		+ "|#I'm sorry|young-brave-little cat|#Nobody gets out alive,|#I'll be the first who|survive then!|#Hahaha, I'll show you|#Come near me,|young little cat...|"

		,

		new int[] { 6, 0, 6, 7, 7, 7, 0, 6, 6, 2, 7, 7

		});

		active = true;
	}

	public void startDefeatDialog() {
		script = new DialogScript(1, "Argh, you beat me..|#I've warn you|#Now tell me the way|out of here|#Just go through this door,|But... HAHAHAH|"

		+ "#But what?!|#You don't know with|whom you're going to fight|#HAHAHAH|#Tell me!|#It's too late, ...",

		new int[] { 3, 1, 1, 4, 1, 3, 4, 1, 3 }

		);
		active = true;

	}

	public void startHarpyDialog() {
		script = new DialogScript(1, "Not bad young little cat...|#Please tell me about|the castle, Harpy|"

		+ "#The only thing I can|tell you is:|#\"This place will fall, and|soon the castle will rise...\"|"

		+ "#What do you mean by|this place will fall?|#I can't tell you anymore...|"

		,

		new int[] { 8, 0, 8, 8, 1, 8 }

		);

		active = true;
	}

	public void startDraculaDialog() {

		script = new DialogScript(0, "At last ...|#I'm a little bit suprised,|#You've managed to|get here|#Anyway,|#Welcome to my|secret chamber|#Where is Mary?|#Hmmm, the little girl?|#You should ask directly|to her|#Later in hell ...|"

		+ "#Damn you wicked creature!|#I will fight you!|#Stop talking rubbish,|#You're a fool to|oppose me!|"

		,

		new int[] { 9, 9, 9, 9, 9, 2, 9, 10, 10, 2, 2, 10, 10

		});

		active = true;
	}

	public void startDeathDialog() {
		script = new DialogScript(1,
				"How could this happen|to me ...|#I've lost my power ...|#Argh ....|#Just wait for|my revenge ...|#Soon ...|#. . .|"

				,

				new int[] { 11, 11, 11, 11, 11, 11

				});

		active = true;
	}

	/**
	 * Each call advances one step until position equals count; the call that finds them equal ends
	 * the dialog instead of advancing.
	 */
	public void tick() {
		if (!active || script == null)
			return;

		if (script.position == script.count) {
			// reached the end of the dialog
			active = false;

			// Action 0 raises the arena wall, and action 1 opens the boss gate when a boss exists.
			// For any action other than 0, the cutscene flag is cleared unless the stage is 8.
			if (script.action == 0) {
				game.bossArena.triggerWall();

			} else if (script.action == 1) {
				// trigger exit
				if (game.bossArena.boss != null) {
					game.bossArena.boss.openGate();
				}
				if (game.bossArena.game.stage != 8) {
					game.bossArena.game.cutscene = false;
				}

			} else {

				if (game.stage != 8) {
					game.cutscene = false;
				}

			}

		} else {
			// advance
			script.advance();
		}
	}

	/**
	 * Hides the box and rewinds the script so the same dialog can start over; it does nothing
	 * before any start method has run.
	 */
	public void restart() {

		if (script != null) {
			active = false;

			script.reset();
		}

	}

}
