package billing;

import java.util.Vector;

/**
 * STAND-IN for the operator's premium SMS billing and its server, which are
 * not rebuilt. It keeps every request it is sent and answers "UNPAID"; only a
 * test's own call to setPaid makes it answer "PAID".
 */
public final class BillingServer {
    private static boolean paid;
    private static final Vector requests = new Vector();

    private BillingServer() {
    }

    public static synchronized String request(String request, String shortCode) {
        requests.addElement(shortCode + " " + request);
        return paid ? "PAID" : "UNPAID";
    }

    /** The requests received, each as "short-code request". */
    public static Vector requests() {
        return requests;
    }

    /** For tests only. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }
}
