package unnamed;

/** The pool of the sparks that fly from picked up coins. */
final class ProjectileLoader extends Loader {
	ProjectileLoader(Level level, int size) {
		super(size);
	}

	public final Object load() {
		return new Projectile();
	}
}
