package unnamed;

/** The pool of the health potions that the game drops. */
final class PotionLoader extends Loader {
	PotionLoader(ObjectManager parent, int size) {
		super(size);
	}

	public final Object load() {
		try {
			return new HealthPickup();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
