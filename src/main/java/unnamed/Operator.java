package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/** A phone operator of a country in the billing config: its network numbers, SMSC prefixes and services. */
public final class Operator {
    String name;
    String code;
    Country country;
    private final Vector numbers = new Vector();
    private final Vector prefixes = new Vector();
    private final Vector services = new Vector();

    Operator(String name, String code, String networkNumbers) {
        this.name = name;
        this.code = code;
        split(networkNumbers, numbers);
    }

    private static void split(String list, Vector into) {
        int start = 0;
        while (list != null && start < list.length()) {
            int end = list.indexOf(',', start);
            if (end < 0) {
                end = list.length();
            }
            String item = list.substring(start, end).trim();
            if (item.length() > 0) {
                into.addElement(item);
            }
            start = end + 1;
        }
    }

    public final Enumeration getNumbers() {
        return numbers.elements();
    }

    public final Enumeration getPrefixes() {
        return prefixes.elements();
    }

    /** True when the network code is one of this operator's numbers. */
    public final boolean matches(String networkCode) {
        return numbers.contains(networkCode);
    }

    /** The SMSC number prefixes, separated by commas. */
    final void setSmsc(String list) {
        split(list, prefixes);
    }

    final void addService(Service service) {
        services.addElement(service);
    }

    /** The service that a group's level names, by its id. */
    public final Service getService(String id) {
        for (int i = 0; i < services.size(); i++) {
            Service service = (Service) services.elementAt(i);
            if (service.id.equals(id)) {
                return service;
            }
        }
        return null;
    }

    /** The first SMS service. */
    public final Service getDefaultService() {
        for (int i = 0; i < services.size(); i++) {
            Service service = (Service) services.elementAt(i);
            if (service.kind == 0) {
                return service;
            }
        }
        return null;
    }

    private static String join(Vector items) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            sb.append(i > 0 ? "," : "").append(items.elementAt(i));
        }
        return sb.toString();
    }

    public final String toXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<o n=\"").append(name).append("\" id=\"").append(code).append("\" mn=\"").append(join(numbers)).append("\">");
        if (!prefixes.isEmpty()) {
            sb.append("<sm>").append(join(prefixes)).append("</sm>");
        }
        for (int i = 0; i < services.size(); i++) {
            Service s = (Service) services.elementAt(i);
            sb.append(s.kind == 1 ? "<l" : "<s").append(" id=\"").append(s.id).append("\" k=\"").append(s.prefix)
                    .append("\" sc=\"").append(s.url).append("\" pr=\"").append(s.price).append("\" bt=\"").append(s.mode)
                    .append("\"/>");
        }
        return sb.append("</o>").toString();
    }

    public final String toString() {
        return name;
    }
}
