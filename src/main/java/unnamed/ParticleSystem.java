package unnamed;

public class ParticleSystem {
}
