package unnamed;

public class StaticSprite {
}
