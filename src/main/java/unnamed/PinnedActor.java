package unnamed;

public class PinnedActor {
}
