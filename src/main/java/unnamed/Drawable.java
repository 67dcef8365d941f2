/*
 * Contract for objects placed and read by integer x, y coordinates.
 */
package unnamed;

public interface Drawable {
	void setPosition(int x, int y);

	int getX();

	int getY();
}
