package unnamed;

/** Takes SmsSender's result for a purchase request of the resolver: 1 when the network took the premium message, and so it is paid. */
public final class ResolverListener implements ValueListener {
    private final OperatorResolver resolver;
    private ValueListener buyer;

    ResolverListener(OperatorResolver resolver) {
        this.resolver = resolver;
    }

    /** Who is told the result when it arrives. */
    final void setBuyer(ValueListener buyer) {
        this.buyer = buyer;
    }

    public final void onValue(int resultCode) {
        Log.log("Billing answer for " + OperatorResolver.productOf(resolver).prefix + ": " + (resultCode == 1 ? "paid" : "not paid, code " + resultCode));
        if (buyer != null) {
            buyer.onValue(resultCode);
        }
    }
}
