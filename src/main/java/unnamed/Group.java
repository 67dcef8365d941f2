package unnamed;

/** A group of goods of a country; its level names the service that sells it. */
public final class Group {
    final String id;
    final String level;
    final String quality;

    Group(String id, String level, String quality) {
        this.id = id;
        this.level = level;
        this.quality = quality;
    }
}
