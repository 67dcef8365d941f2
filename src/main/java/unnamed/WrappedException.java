package unnamed;

/**
 * Exception that carries the spawner's line and column.
 */
final class WrappedException extends GameException {
	WrappedException( XmlParser spawner, String message, Exception e ) {
		super( message, e, spawner.line, spawner.column );
	}
}
