package unnamed;

public class EnemyFactory {
}
