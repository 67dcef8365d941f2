package unnamed;

public class Enemy {
}
