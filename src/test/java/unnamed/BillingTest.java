package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import billing.BillingServer;

import com.chocoarts.Emulator;

public class BillingTest {
	private static final String[] PROPERTIES = { "mcc", "mnc", "imsi", "wireless.messaging.sms.smsc" };

	@BeforeClass
	public static void startDevice() throws Exception {
		Emulator.start();
	}

	@After
	public void clearPhone() {
		for (int i = 0; i < PROPERTIES.length; i++) {
			System.clearProperty(PROPERTIES[i]);
		}
		BillingServer.setPaid(false);
	}

	private static OperatorResolver resolve(String mcc, String mnc, String imsi, String smsc) {
		String[] values = { mcc, mnc, imsi, smsc };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				System.setProperty(PROPERTIES[i], values[i]);
			}
		}
		OperatorResolver resolver = new OperatorResolver();
		resolver.resolveOperator();
		return resolver;
	}

	@Test
	public void resolvesByCountryAndNetworkCodesThenBySmscPrefix() {
		OperatorResolver byCodes = resolve("999", "02", null, null);
		assertTrue(byCodes.isResolved());
		assertEquals("Examplia", byCodes.getCurrentCountry().toString());
		assertEquals("Example Mobile", byCodes.getCurrentOperator().toString());
		clearPhone();

		// no network code: it follows the country code in the IMSI
		assertEquals("Testland", resolve("998", null, "99810123456789", null).getCurrentOperator().toString());
		clearPhone();

		// the longest prefix of the SMSC number wins: 9990 is Sample Tel's, 99901 Example Mobile's
		assertEquals("Example Mobile", resolve(null, null, null, "+99901777").getCurrentOperator().toString());
		clearPhone();
		assertEquals("Sample Tel", resolve(null, null, null, "0099903777").getCurrentOperator().toString());
		clearPhone();

		assertFalse(resolve(null, null, null, null).isResolved());
		assertFalse(resolve("555", "01", null, null).isResolved());
	}

	@Test
	public void countriesAndXmlGiveWhatTheConfigHolds() {
		OperatorResolver resolver = resolve("999", "03", null, null);
		assertEquals("Sample Tel", resolver.getCurrentOperator().toString());
		String xml = resolver.toXml();
		assertTrue(xml.startsWith("<c n=\"Examplia\" curr=\"EXD\" mc=\"999\"><da>+999</da><do>00</do>"));
		assertTrue(xml.indexOf("<o n=\"Sample Tel\" id=\"03\" mn=\"03\"><sm>9990</sm>"
				+ "<s id=\"1\" k=\"MST\" sc=\"5550103\" pr=\"1000\" bt=\"MT\"/></o>") > 0);
		assertTrue(xml.indexOf("<vg id=\"gold\" l=\"1\" q=\"1\"/>") > 0);
		assertEquals("", new OperatorResolver().toXml());
		assertEquals(2, new OperatorResolver().getCountries().size());
	}

	@Test
	public void aPurchaseRequestIsSignedSentAndAnsweredUnpaid() {
		OperatorResolver resolver = resolve("999", "01", null, null);
		resolver.setInfo(new Info("abc-123", "1700000000", "net", "en", "1", null));
		Hashtable params = new Hashtable();
		params.put("VQ", "1");
		params.put("VG", "gold");
		int before = BillingServer.requests().size();
		resolver.sendRequest(params);

		String sent = (String) BillingServer.requests().elementAt(before);
		assertTrue(sent, sent.startsWith("5550101 MON G ABC123 TS1700000000 NI" + Codec.encode("net") + " V"));
		assertTrue(sent.indexOf(" VQ1") > 0 && sent.indexOf(" VGGOLD") > 0);
		int signature = sent.indexOf(" NR");
		assertTrue(sent.substring(0, signature).endsWith(" LNEN TR" + Codec.encode("SMS") + " GP1"));
		String signed = sent.substring("5550101 ".length(), signature);
		assertEquals(Codec.encode(Codec.sign(signed, "YOUR_SIGNING_KEY")) + " SMA", sent.substring(signature + 3));
		assertFalse(OperatorResolver.listenerOf(resolver).isPaid());

		BillingServer.setPaid(true);
		resolver.sendRequest(params);
		assertTrue(OperatorResolver.listenerOf(resolver).isPaid());
	}

	@Test
	public void aRequestWithMissingKeysIsNotSent() {
		OperatorResolver resolver = resolve("999", "01", null, null);
		resolver.setInfo(new Info("id", "now", null, "en", "1", null));
		int before = BillingServer.requests().size();
		Hashtable params = new Hashtable();
		params.put("VQ", "1");
		resolver.sendRequest(params);
		assertEquals(before, BillingServer.requests().size());
	}

	@Test
	public void smsReachesTheNetworkAndFailuresGiveTheirCode() throws Exception {
		final int[] result = { 0 };
		ValueListener callback = new ValueListener() {
			public void onValue(int value) {
				synchronized (result) {
					result[0] = value;
					result.notify();
				}
			}
		};
		SmsSender sender = new SmsSender();
		sender.setCallback(callback);
		synchronized (result) {
			sender.send("5550100", 0, "HELLO MARY");
			result.wait(3000);
		}
		assertEquals(1, result[0]);
		String[] last = (String[]) org.microemu.cldc.sms.Connection.sent().lastElement();
		assertEquals("sms://5550100", last[0]);
		assertEquals("HELLO MARY", last[1]);

		synchronized (result) {
			sender.send("", 0, "NOWHERE");
			result.wait(3000);
		}
		assertEquals(5, result[0]); // an address the network refuses
	}
}
