package unnamed;

/** A pool of objects made once by load(): obtain() hands out a free one, release() takes it back. */
public abstract class Loader {
	private final Object[] all;
	private final boolean[] used;

	public Loader(int size) {
		all = new Object[size];
		used = new boolean[size];
		for (int i = 0; i < size; i++) {
			all[i] = load();
		}
	}

	public abstract Object load();

	public final Object[] getAll() {
		return all;
	}

	/** A free object, or null when all are in use. */
	public final Object obtain() {
		for (int i = 0; i < all.length; i++) {
			if (!used[i]) {
				used[i] = true;
				return all[i];
			}
		}
		return null;
	}

	public final void release(Object object) {
		for (int i = 0; i < all.length; i++) {
			if (all[i] == object) {
				used[i] = false;
			}
		}
	}
}
