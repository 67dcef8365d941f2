package unnamed;

public class Shooter {
}
