package unnamed;

public class PinnedHazard {
}
