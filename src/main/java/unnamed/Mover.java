package unnamed;

public class Mover {
}
