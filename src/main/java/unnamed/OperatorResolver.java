/*
 * Works out which country and mobile operator the handset is on, then builds and sends a signed
 * request for one of that operator's services. The country table is decrypted from a bundled
 * resource and parsed by `readCountries`, `readCountry` and `readOperator` into countries holding
 * operators, services and groups. `resolveOperator` first tries the codes saved by `setCurrent`,
 * then the country and network codes read from device properties or the IMSI, and finally the SMSC
 * number prefix. `sendRequest` needs a current operator and `info` already set; it picks a
 * service, and `buildRequestString` assembles the fields before `Codec.request` sends them. The
 * static accessors at the end expose private state to same-package code.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

public final class OperatorResolver {

    private int timeout;
    private Info info;
    private Hashtable countries;
    private Country currentCountry;
    private Operator currentOperator;
    /**
     * The service chosen by the last `sendRequest`; `buildRequestString` reads its prefix,
     * transport and mode.
     */
    private Service product;
    /**
     * Saved by `setCurrent`; `resolveOperator` looks these up in a freshly loaded table before
     * trying detection.
     */
    private String currentCountryCode;
    private String currentOperatorCode;
    private boolean resolved;
    /**
     * True when the last request's service mode was "DO"; read and cleared through the static
     * accessors.
     */
    private boolean flagDo;
    private ResolverListener listener;
    /**
     * Device property names tried in order; the first one holding a real value wins.
     */
    private final String[] mccKeys = new String[]{"MCC", "System.MCC", "phone.mcc", "mcc", "com.sonyericsson.net.cmcc", "com.nokia.mid.mcc", "com.nokia.mid.countrycode"};
    private final String[] mncKeys = new String[]{"MNC", "System.MNC", "phone.mnc", "mnc", "com.sonyericsson.net.cmnc", "com.nokia.mid.mnc", "com.nokia.mid.networkid", "com.nokia.mid.networkID"};
    private final String[] imsiKeys = new String[]{"System.IMSI", "IMSI", "phone.imsi", "imsi", "com.sonyericsson.imsi", "com.nokia.mid.mobinfo.IMSI", "com.nokia.mid.imsi", "com.samsung.imei", "com.siemens.imei"};

    public OperatorResolver() {
        // 0x4e20 is 20000, read through `timeoutOf`.
        timeout = 0x4e20;
        flagDo = false;
        resolved = false;
        listener = new ResolverListener(this);
    }

    public final void setInfo(Info i) {
        info = i;
    }

    public final void setCurrent(Country country, Operator operator) {
        // Both arguments must be non-null, otherwise nothing changes.
        if (country != null && operator != null) {
            currentCountryCode = country.countryCode;
            currentOperatorCode = operator.code;
            applyCurrent(country, operator);
        }
    }

    private void applyCurrent(Country ctr, Operator op) {
        currentCountry = ctr;
        currentOperator = op;
        // Dropping the table means the next `resolveOperator` or `getCountries` call decrypts and
        // parses the resource again.
        countries = null;
    }

    private String buildRequestString(Hashtable params) {

        StringBuffer sb = new StringBuffer(product.prefix);
        String s;
        int i;
        // Removes every hyphen from the id, so "AB-12-C" becomes "AB12C".
        for (s = info.getId(), i = s.indexOf("-"); i >= 0; i = s.indexOf("-")) {
            s = (new StringBuffer()).append(s.substring(0, i)).append(s.substring(i + 1)).toString();
        }

        sb.append(" G ").append(s);
        s = info.getTimestamp();
        // A numeric timestamp is sent as TS plus its parsed value; any other text is sent as US
        // plus the raw string.
        try {
            long ul = Long.parseLong(s);
            sb.append(" TS").append(ul);
        } catch (Exception _ex) {
            sb.append(" US").append(s);
        }

        if ((s = info.getNetworkId()) != null && s.length() > 0 && (s = Codec.encode(s)) != null && s.length() > 0) {
            sb.append(" NI").append(s);
        }

        // Each parameter is appended as key then value with no separator between them, in
        // Hashtable order.
        Enumeration e = params.keys();
        String key;
        String value;
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            value = (String) params.get(key);
            sb.append(" ").append(key).append(value);
        }

        sb.append(" LN").append(info.getLanguage());
        sb.append(" TR").append(Codec.encode(product.transport));
        sb.append(" GP").append(info.getGp());
        // The signature covers the upper-cased text only up to the GP field; the HD and SM fields
        // added after it are not included.
        String sign = Codec.sign(sb.toString().toUpperCase(), "YOUR_SIGNING_KEY");
        sb.append(" NR").append(Codec.encode(sign));
        if ((s = info.getHeader()) != null && s.length() > 0) {
            sb.append(" HD").append(s);
        }

        // An SMSC field is added only if the request stays under 116 (0x74) characters. A 12-digit
        // SMSC, for example, needs the text so far under 104 characters or it is left out; with no
        // SMSC at all, the bare SMA marker is sent.
        if ((s = getSmscNumber()) != null && s.length() > 0) {
            if (sb.length() < 0x74 - s.length()) {
                sb.append(" SM").append(s).append("A");
            }
        } else {
            sb.append(" SMA");
        }

        flagDo = product.mode.equals("DO");
        return sb.toString().toUpperCase();
    }

    /**
     * Replaces the table with one read from an external parser and rebinds `currentCountry` to the
     * entry with the same code; that entry is null if the new table lacks the code.
     */
    public final void loadCountries(XmlParser r) {
        countries = readCountries(r);
        if (currentCountry != null) {
            currentCountry = (Country) countries.get(currentCountry.countryCode);
        }
    }

    private void loadBillingConfig() {
        // Cleared first, so any failure while decrypting or parsing leaves `countries` null; the
        // exception is printed and swallowed.
        countries = null;
        try {
            byte[] billData = Codec.decrypt(readResource("/billing.cfg"), Codec.cipherKey());
            ByteArrayInputStream bais = new ByteArrayInputStream(billData);
            InputStreamReader r = new InputStreamReader(bais, "UTF-8");
            XmlParser xmlr = new XmlParser(r);

            // Skips ahead to the "bd" element and reads the countries from there. Nameless events
            // and events of type 16 are ignored, and type 8 ends the loop.
            for (ParseEvent token = null; (token = xmlr.next()).getType() != 8;) {

                String tag;
                if ((tag = token.getName()) == null || token.getType() == 16) {
                    continue;
                }

                if (tag.equals("bd")) {
                    countries = readCountries(xmlr);
                }
            }

            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether an operator is now current, setting `resolved` to match; the three sources
     * are tried in the order described above, stopping at the first that finds an operator.
     */
    public final boolean resolveOperator() {

        if (countries == null || countries.isEmpty()) {
            loadBillingConfig();
        }

        String code = null;

        // Saved codes are checked against the freshly loaded table; a miss clears both fields and
        // falls through to detection.
        if (currentCountryCode != null && currentOperatorCode != null) {

            currentCountry = null;
            currentOperator = null;
            Object value;
            if (currentCountryCode != null && (value = countries.get(currentCountryCode)) != null) {
                currentCountry = (Country) value;
            }

            if (currentCountry != null && currentOperatorCode != null) {
                currentOperator = currentCountry.getOperator(currentOperatorCode);

            }

            if (currentCountry != null && currentOperator != null) {
                resolved = true;
                // On success the table is released, just as `applyCurrent` does.
                countries = null;
            } else {
                currentCountry = null;
                currentOperator = null;
                resolved = false;
            }

            if (resolved) {
                return resolved;
            }
        }

        int k;
        // Stops at the first MCC property that is not null, not the text "null" and not empty.
        for (k = 0; k < mccKeys.length && ((code = System.getProperty(mccKeys[k])) == null || code.equals("null") || code.length() <= 0); k++) {
        }
        if (k >= mccKeys.length) {
            // no MCC property: the country code starts the IMSI
            String imsi;
            if ((imsi = readImsi()) != null && !imsi.equals("null") && imsi.length() > 5) {
                // Example: an IMSI of "123456789012345" gives the country code "123".
                code = imsi.substring(0, 3);
            }
        }

        boolean found = false;
        Country c;
        if (code != null && code.trim().length() > 0) {
            // The table is keyed by country code, so at most one country passes this check.
            for (Enumeration e = countries.elements(); e.hasMoreElements();) {
                c = (Country) e.nextElement();
                if (!c.countryCode.equals(code)) {
                    continue;
                }

                String networkCode = null;
                for (int i = 0; i < mncKeys.length && ((networkCode = System.getProperty(mncKeys[i])) == null || networkCode.equals("null") || networkCode.length() <= 0); i++) {
                }

                if (networkCode == null || networkCode.trim().length() == 0) {
                    // common length of all operator numbers of this country, -1 if they differ
                    int keyLen = 0;
                    for (Enumeration e1 = c.getOperators(); e1.hasMoreElements();) {
                        for (Enumeration e2 = ((Operator) e1.nextElement()).getNumbers(); e2.hasMoreElements();) {
                            String number = (String) e2.nextElement();
                            if (number.length() != keyLen && keyLen >= 0) {
                                if (keyLen > 0) {
                                    keyLen = -1;
                                    continue;
                                }

                                keyLen = number.length();
                            }
                        }
                    }

                    // With no usable common length and no operator named after the country, this
                    // path gives up and the SMSC path is tried.
                    if (keyLen <= 0 && c.findOperatorByName(c.name) == null) {
                        break;
                    }

                    // the network code follows the country code in the IMSI
                    networkCode = null;
                    String imsi;
                    if ((imsi = readImsi()) != null && !imsi.equals("null") && imsi.length() > keyLen + 3) {
                        // Example: with a `keyLen` of 2, the IMSI above gives the network code
                        // "45".
                        networkCode = imsi.substring(3, keyLen + 3);
                    }

                    if (networkCode == null && c.findOperatorByName(c.name) == null) {
                        break;
                    }
                }

                Operator op = null;
                if (networkCode != null) {
                    // There is no break here, so when several operators match, the last one
                    // enumerated is kept.
                    for (Enumeration i = c.getOperators(); i.hasMoreElements();) {
                        Operator o = (Operator) i.nextElement();
                        if (o.matches(networkCode)) {
                            op = o;
                        }
                    }
                }

                // Falls back to the operator whose name equals the country's name.
                if (op == null) {
                    op = c.findOperatorByName(c.name);
                }

                if (op != null) {
                    applyCurrent(op.country, op);
                    setCurrent(null, null);
                    found = true;
                    break;
                }
            }
        }

        // Last resort: match the SMSC number against every prefix of every operator in every
        // country. A prefix shared by several operators maps to whichever was put last.
        if (!found && (code = getSmscNumber()) != null && code.length() > 0) {
            Hashtable h = new Hashtable();
            Enumeration e1 = countries.elements();

            Operator o;
            Enumeration e2;
            while (e1.hasMoreElements()) {
                for (Enumeration e = ((Country) e1.nextElement()).getOperators(); e.hasMoreElements();) {
                    for (e2 = (o = (Operator) e.nextElement()).getPrefixes(); e2.hasMoreElements();) {
                        h.put((String) e2.nextElement(), o);
                    }
                }
            }

            String[] keys = keysArray(h);
            // Keys are tried in the order the comparator sorts them; the first non-empty prefix
            // that starts the SMSC number picks the operator.
            Codec.sortKeys(keys, new StringComparator());

            for (int i = 0; i < keys.length; i++) {
                if (keys[i].length() > 0 && code.startsWith(keys[i])) {
                    o = (Operator) h.get(keys[i]);
                    applyCurrent(o.country, o);
                    setCurrent(null, null);
                    found = true;
                    break;
                }
            }

        }

        resolved = found;
        return resolved;
    }

    public final boolean isResolved() {
        return resolved;
    }

    /**
     * Returns the first real IMSI; otherwise returns the last property read, which may be null,
     * "null" or empty, so callers check it again.
     */
    private String readImsi() {
        String imsi = null;
        for (int i = 0; i < imsiKeys.length; i++) {
            if ((imsi = System.getProperty(imsiKeys[i])) != null && !imsi.equals("null") && imsi.length() > 0) {
                return imsi;
            }
        }

        return imsi;
    }

    /**
     * With HS and RK present, the operator's default service is used. Otherwise both VQ and VG are
     * required, and the group named by VG picks the service by its level. Any failure, such as
     * missing keys, an unknown group or no current operator, is printed and no request is sent.
     */
    public final void sendRequest(Hashtable params) {
        try {
            if (params.get("HS") == null || params.get("RK") == null) {
                if (params.get("VQ") == null || params.get("VG") == null) {
                    throw new Exception("Invalid parameters (missing keys?)");
                }

                String groupId = params.get("VG").toString();
                Group group = currentCountry.getGroup(groupId);
                product = currentOperator.getService(group.level);
            } else {
                product = currentOperator.getDefaultService();
            }

            String request = buildRequestString(params);
            Codec.request(request, product.url, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips all leading plus signs and zeros from the trimmed property, so "+00441234" becomes
     * "441234"; returns null when the property is unset.
     */
    private static String getSmscNumber() {
        String s;
        if ((s = System.getProperty("wireless.messaging.sms.smsc")) != null && s.trim().length() > 0) {
            s = s.trim();
            StringBuffer sb = new StringBuffer(s);
            for (; sb.charAt(0) == '+' || sb.charAt(0) == '0'; sb.deleteCharAt(0)) {
                ;
            }

            s = sb.toString();
        }
        return s;
    }

    public final Operator getCurrentOperator() {
        return currentOperator;
    }

    public final Country getCurrentCountry() {
        return currentCountry;
    }

    /**
     * Reloads from the resource when the table was released or is empty; the result can still be
     * null if loading fails.
     */
    public final Hashtable getCountries() {
        if (countries == null || countries.isEmpty()) {
            loadBillingConfig();
        }
        return countries;
    }

    /**
     * Writes the current country using the tags and attributes `readCountries` reads back: c with
     * n, curr and mc, then da, do, each operator's own XML and the vg groups. Returns an empty
     * string when no country is current.
     */
    public final String toXml() {
        if (currentCountry != null) {
            Country c = currentCountry;
            StringBuffer sb;
            (sb = new StringBuffer()).append("<c n=\"").append(c.name).append("\" curr=\"").append(c.currency).append("\" mc=\"").append(c.countryCode).append("\">");
            if (c.dialInCode != null) {
                sb.append("<da>").append(c.dialInCode).append("</da>");
            }

            if (c.dialOutCode != null) {
                sb.append("<do>").append(c.dialOutCode).append("</do>");
            }

            Operator op;
            for (Enumeration e = c.getOperators(); e.hasMoreElements(); sb.append(op.toXml())) {
                op = (Operator) e.nextElement();
            }

            for (Enumeration e = c.getGroups(); e.hasMoreElements();) {
                Group g = (Group) e.nextElement();
                sb.append("<vg ").append("id=\"").append(g.id).append("\" l=\"").append(g.level);
                if (g.quality != null) {
                    sb.append("\" q=\"").append(g.quality);
                }

                sb.append("\"/>");
            }

            sb.append("</c>");
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads c elements until a type 8 event or the bd event of type 16. Countries are keyed by
     * code, so a repeated code replaces the earlier country.
     */
    private Hashtable readCountries(XmlParser in) {
        Hashtable h = new Hashtable();

        ParseEvent token;
        String tag;
        int count = 0;
        while ((token = in.next()).getType() != 8) {
            if ((tag = token.getName()) == null) {
                continue;
            }

            if (tag.equals("bd") && token.getType() == 16) {
                break;
            }

            if (tag.equals("c") && token.getType() == 64) {
                XmlAttribute a = token.getAttribute("mc");
                // A country without mc gets a running number as its code: the first such country
                // gets "0", the next "1", with counting restarting on each call.
                Country c = new Country(token.getAttribute("n").getValue(), token.getAttribute("curr").getValue(), a != null ? a.getValue() : String.valueOf(count++));

                XmlAttribute val;
                if ((val = token.getAttribute("pt")) != null && val.getValue() != null && val.getValue().length() > 0) {
                    c.payType = val.getValue();
                }
                if ((val = token.getAttribute("at")) != null && val.getValue() != null && val.getValue().length() > 0) {
                    c.authType = val.getValue();
                }

                readCountry(in, c);

                h.put(c.countryCode, c);
            }
        }

        return h;
    }

    /**
     * Reads a country's children until its own c event of type 16: o operators, do and da dial
     * codes taken from the next event if it is of type 128, and vg groups whose q defaults to "1".
     */
    private static void readCountry(XmlParser in, Country c) {
        ParseEvent token;
        String tag;
        while ((token = in.next()).getType() != 8) {
            if ((tag = token.getName()) == null) {
                continue;
            }

            if (tag.equals("c") && token.getType() == 16) {
                break;
            }

            if (tag.equals("o") && token.getType() == 64) {
                XmlAttribute a = token.getAttribute("mn");
                // A missing mn becomes an empty string.
                Operator op = new Operator(token.getAttribute("n").getValue(), token.getAttribute("id").getValue(), a != null ? a.getValue() : "");

                readOperator(in, op);

                c.addOperator(op);
                continue;
            }

            if (tag.equals("do") && token.getType() == 64) {
                if ((token = in.next()).getType() == 128) {
                    c.dialOutCode = token.getText();
                }
                continue;
            }

            if (tag.equals("da") && token.getType() == 64) {
                if ((token = in.next()).getType() == 128) {
                    c.dialInCode = token.getText();
                }
                continue;
            }

            if (tag.equals("vg") && token.getType() == 64) {
                XmlAttribute a = token.getAttribute("q");
                Group grp = new Group(token.getAttribute("id").getValue(), token.getAttribute("l").getValue(), a != null ? a.getValue() : "1");

                c.addGroup(grp);
            }
        }
    }

    /**
     * Reads until the o event of type 16. An sm element takes the next event's text as the SMSC,
     * and l and s elements become services flagged 1 and 0, built from their id, k, sc, pr and bt
     * attributes.
     */
    private static void readOperator(XmlParser in, Operator o) {
        String tag;
        ParseEvent token;
        while ((token = in.next()).getType() != 8) {
            if ((tag = token.getName()) == null) {
                continue;
            }

            if (tag.equals("o") && token.getType() == 16) {
                break;
            }

            if (token.getType() == 64) {
                if (tag.equals("sm")) {
                    o.setSmsc(in.next().getText());
                    continue;
                }

                if (tag.equals("l")) {
                    Service service = new Service(token.getAttribute("id").getValue(), token.getAttribute("k").getValue(), token.getAttribute("sc").getValue(), token.getAttribute("pr").getValue(), token.getAttribute("bt").getValue(), 1);

                    o.addService(service);
                    continue;
                }

                if (tag.equals("s")) {
                    Service service = new Service(token.getAttribute("id").getValue(), token.getAttribute("k").getValue(), token.getAttribute("sc").getValue(), token.getAttribute("pr").getValue(), token.getAttribute("bt").getValue(), 0);

                    o.addService(service);
                }
            }
        }
    }

    private static String[] keysArray(Hashtable h) {
        String[] arr = new String[h.size()];
        int i = 0;
        Enumeration e = h.keys();
        while (e.hasMoreElements()) {
            arr[i++] = (String) e.nextElement();
        }

        return arr;
    }

    /**
     * Copies the resource byte by byte; a missing resource or a read error is printed and null is
     * returned.
     */
    private static byte[] readResource(String name) {
        byte[] res = null;
        try {
            InputStream is = OperatorResolver.class.getResourceAsStream(name);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int i;
            do {
                if ((i = is.read()) == -1) {
                    break;
                }

                bos.write(i);
            } while (true);
            res = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * These static accessors give same-package code access to private state; `clearFlagDo` always
     * returns false.
     */
    static boolean isFlagDo(OperatorResolver resolver) {
        return resolver.flagDo;
    }

    static Info infoOf(OperatorResolver resolver) {
        return resolver.info;
    }

    static boolean clearFlagDo(OperatorResolver resolver) {
        resolver.flagDo = false;
        return false;
    }

    static int timeoutOf(OperatorResolver resolver) {
        return resolver.timeout;
    }

    static Country countryOf(OperatorResolver resolver) {
        return resolver.currentCountry;
    }

    static Service productOf(OperatorResolver resolver) {
        return resolver.product;
    }

    static ResolverListener listenerOf(OperatorResolver resolver) {
        return resolver.listener;
    }
}
