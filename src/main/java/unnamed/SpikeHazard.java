package unnamed;

public class SpikeHazard {
}
