package unnamed;

/** The pool of the coins that defeated enemies drop. */
final class CoinLoader extends Loader {
	CoinLoader(Level level, int size) {
		super(size);
	}

	public final Object load() {
		try {
			return new CoinPickup();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
