/*
 * Holds one country's billing data: name, currency, country code, dial codes, pay and auth types,
 * operators keyed by operator code and groups keyed by id; the same-package parser sets the fields
 * directly.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Country {

    String name;
    String currency;
    String dialOutCode;
    String dialInCode;
    String countryCode;
    String payType;
    String authType;

    private Hashtable operators;
    private Hashtable groups;

    Country(String n, String curr, String mc) {
        name = n;
        currency = curr;
        // A null code becomes an empty string, so `countryCode` is never null and can serve as a
        // table key.
        countryCode = mc == null ? "" : mc;
        operators = new Hashtable();
        groups = new Hashtable();
    }

    /**
     * Links the operator back to this country; an operator whose code is already present replaces
     * the earlier one.
     */
    final void addOperator(Operator operator) {
        operator.country = this;
        operators.put(operator.code, operator);
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final String getCurrency() {
        return currency;
    }

    public final Enumeration getOperators() {
        return operators.elements();
    }

    public final Operator getOperator(String id) {
        return (Operator) operators.get(id);
    }

    public final String getAuthType() {
        return authType;
    }

    public final String getPayType() {
        return payType;
    }

    /**
     * Scans in Hashtable order and returns the first operator whose name equals `name`, or null.
     * The resolver calls it with the country's own name to find a fallback operator.
     */
    public final Operator findOperatorByName(String name) {

        Operator op;
        for (Enumeration i = operators.elements(); i.hasMoreElements();) {
            if ((op = (Operator) i.nextElement()).name.equals(name)) {
                return op;
            }

            op.equals(op);
        }

        return null;
    }

    public final int operatorCount() {
        return operators.size();
    }

    final void addGroup(Group group) {
        // A group whose id is already present replaces the earlier one.
        groups.put(group.id, group);
    }

    public final Enumeration getGroups() {
        return groups.elements();
    }

    public final Group getGroup(String id) {
        return (Group) groups.get(id);
    }

    public final String toString() {
        return name;
    }
}
