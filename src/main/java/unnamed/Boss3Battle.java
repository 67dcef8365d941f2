package unnamed;

public class Boss3Battle {
}
