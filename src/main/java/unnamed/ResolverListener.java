package unnamed;

/** Takes the billing service's answer to a purchase request of the resolver. */
public final class ResolverListener implements ResultListener {
    private final OperatorResolver resolver;
    private boolean paid;

    ResolverListener(OperatorResolver resolver) {
        this.resolver = resolver;
    }

    public final void onResult(int requestId, Object answer) {
        paid = "PAID".equals(answer);
        Log.log("Billing answer for " + OperatorResolver.productOf(resolver).prefix + ": " + answer);
    }

    /** True only when the billing service answered that the purchase is paid. */
    public final boolean isPaid() {
        return paid;
    }
}
