package unnamed;

public class GameException2 extends Exception {

	public GameException2() {
		super();
	}

	public GameException2(String message) {
		super(message);
	}
}
