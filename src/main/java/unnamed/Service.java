package unnamed;

/**
 * A paid service of an operator: the keyword that starts its request, the
 * short code the request goes to, its price and its billing mode ("DO" or
 * "MT"); kind 0 is sent as an SMS ("s"), kind 1 as a link ("l").
 */
public final class Service {
    final String id;
    final String prefix;
    final String url;
    final String price;
    final String mode;
    final String transport;
    final int kind;

    Service(String id, String keyword, String shortCode, String price, String billingType, int kind) {
        this.id = id;
        this.prefix = keyword;
        this.url = shortCode;
        this.price = price;
        this.mode = billingType;
        this.kind = kind;
        this.transport = kind == 1 ? "LINK" : "SMS";
    }
}
