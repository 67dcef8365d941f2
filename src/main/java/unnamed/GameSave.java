package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The hero's saved state, kept in its own record store beside the player's profile. */
public final class GameSave extends SaveData {
	public int lives;
	public int costume;
	public int gold;
	public int experience;
	public int level;
	public int potionCount;
	public int coins;
	public boolean highDetail;

	/** The saved state, or the defaults when nothing is saved yet. */
	public static GameSave open() {
		GameSave save = new GameSave();
		save.setRecordName("WELLMONSTERSAVE");
		try {
			save.load();
		} catch (Exception e) {
			save.setDefaults();
		}
		return save;
	}

	public final void setDefaults() {
		lives = 3;
		costume = 0;
		gold = 0;
		experience = 0;
		level = 1;
		potionCount = 0;
		coins = 0;
		highDetail = true;
	}

	public final void writeState(DataOutputStream out) throws IOException {
		out.writeInt(lives);
		out.writeInt(costume);
		out.writeInt(gold);
		out.writeInt(experience);
		out.writeInt(level);
		out.writeInt(potionCount);
		out.writeInt(coins);
		out.writeBoolean(highDetail);
	}

	public final void readState(DataInputStream in) throws IOException {
		lives = in.readInt();
		costume = in.readInt();
		gold = in.readInt();
		experience = in.readInt();
		level = in.readInt();
		potionCount = in.readInt();
		coins = in.readInt();
		highDetail = in.readBoolean();
	}
}
