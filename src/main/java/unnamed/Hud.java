package unnamed;

import javax.microedition.lcdui.Graphics;

/** The head-up display: the hero's life, mana, lives, coins, potions and bombs, and the combo of hits. */
public final class Hud {
	private final GameContext game;
	public int combo;
	public int skillLevel;
	private boolean visible = true;
	public int score;
	/** Damage taken during the boss's entrance, taken off the score when it ends. */
	public int pendingDamage;

	public Hud(GameContext game) {
		this.game = game;
	}

	public final void registerHit() {
		combo++;
	}

	/** The combo ends. */
	public final void reset() {
		combo = 0;
		skillLevel = 0;
	}

	/** Shown again after the boss's entrance. */
	public final void show() {
		visible = true;
	}

	/** After a change of costume. */
	public final void reload() {
		reset();
	}

	public final void paint(Graphics g) {
		if (!visible) {
			return;
		}
		BattleHero hero = game.player;
		g.setColor(0x800000);
		g.fillRect(4, 4, 7 * hero.maxHp, 6);
		g.setColor(0xff3030);
		g.fillRect(4, 4, 7 * Math.max(hero.hp, 0), 6);
		g.setColor(0x3060ff);
		g.fillRect(4, 12, 7 * hero.energy, 4);
		game.font.drawText(g, "x" + hero.livesText + "  $" + BattleHero.coins + "  P" + hero.potions + "  B" + hero.bombs,
				ScreenSize.width - 4, 4, Graphics.TOP | Graphics.RIGHT);
		if (combo > 1) {
			game.font.drawText(g, combo + " HITS", 4, 20, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Coins for a defeated enemy: an archer's are worth double. */
	public final void award(int coins, boolean archer) {
		BattleHero.coins += archer ? 2 * coins : coins;
		score += archer ? 20 : 10;
	}
}
