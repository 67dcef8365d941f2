package billing;

/**
 * STAND-IN for the operator's premium SMS billing and its server, which are
 * not rebuilt. It serves the premium short codes (555 and four digits): the
 * phone network hands it each text message sent to one of them, and it
 * answers "UNPAID"; only a test's own call to setPaid makes it answer "PAID".
 */
public final class BillingServer {
    private static boolean paid;

    private BillingServer() {
    }

    /** True for the numbers that this billing server serves. */
    public static boolean serves(String number) {
        return number.length() == 7 && number.startsWith("555");
    }

    /** Takes a purchase request sent to the short code and answers it. */
    public static synchronized String request(String request, String shortCode) {
        String answer = paid ? "PAID" : "UNPAID";
        System.out.println("Billing server, " + shortCode + ": " + request + " -> " + answer);
        return answer;
    }

    /** For tests only. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }
}
