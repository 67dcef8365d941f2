package unnamed;

public class Flyer {
}
