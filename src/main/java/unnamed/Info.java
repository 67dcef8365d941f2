package unnamed;

/** What a purchase request says of the game and the phone. */
public final class Info {
    private final String id;
    private final String timestamp;
    private final String networkId;
    private final String language;
    private final String gp;
    private final String header;

    public Info(String id, String timestamp, String networkId, String language, String gp, String header) {
        this.id = id;
        this.timestamp = timestamp;
        this.networkId = networkId;
        this.language = language;
        this.gp = gp;
        this.header = header;
    }

    public final String getId() {
        return id;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final String getNetworkId() {
        return networkId;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getGp() {
        return gp;
    }

    public final String getHeader() {
        return header;
    }
}
