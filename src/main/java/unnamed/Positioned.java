package unnamed;

public interface Positioned {
	void setPosition(int x, int y);

	int getX();

	int getY();
}
