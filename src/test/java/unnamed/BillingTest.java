package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import billing.BillingServer;

public class BillingTest {
	private static final String[] PROPERTIES = { "mcc", "mnc", "imsi", "wireless.messaging.sms.smsc" };

	@BeforeClass
	public static void startDevice() throws Exception {
		GameplayTest.startDevice();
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

	/** The game's log, kept while the test runs. */
	private static ByteArrayOutputStream watchLog() {
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				log.write(b);
			}
		}, true));
		return log;
	}

	private static boolean logged(ByteArrayOutputStream log, String line) throws InterruptedException {
		for (int i = 0; i < 150 && log.toString().indexOf(line) < 0; i++) {
			Thread.sleep(20);
		}
		return log.toString().indexOf(line) >= 0;
	}

	@Test
	public void theShopSendsThePurchaseBySmsAndGivesABombOnlyWhenPaid() throws Exception {
		GameContext game = GameplayTest.act(3);
		System.setProperty("mcc", "999");
		System.setProperty("mnc", "01");
		PrintStream out = System.out;
		ByteArrayOutputStream log = watchLog();
		try {
			int bombs = game.player.bombs;
			game.keyPressed(0, -6); // the pause menu
			game.keyPressed(Canvas.DOWN, 0);
			game.keyPressed(Canvas.FIRE, -5); // Shop
			assertTrue(logged(log, "Billing answer for MON: not paid, code 6")); // sent, and refused by the network
			assertEquals(bombs, game.player.bombs);

			BillingServer.setPaid(true);
			game.keyPressed(Canvas.FIRE, -5); // Shop again
			assertTrue(logged(log, "Billing answer for MON: paid"));
			assertEquals(bombs + 1, game.player.bombs);
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void aRequestWithMissingKeysIsNotSent() throws Exception {
		OperatorResolver resolver = resolve("999", "01", null, null);
		resolver.setInfo(new Info("id", "now", null, "en", "1", null));
		final int[] result = { 0 };
		OperatorResolver.listenerOf(resolver).setBuyer(new ValueListener() {
			public void onValue(int value) {
				result[0] = value;
			}
		});
		Hashtable params = new Hashtable();
		params.put("VQ", "1");
		resolver.sendRequest(params);
		Thread.sleep(300);
		assertEquals(0, result[0]); // no answer: nothing went out
	}

	@Test
	public void anAddressTheNetworkRefusesGivesItsCode() throws Exception {
		final int[] result = { 0 };
		SmsSender sender = new SmsSender();
		sender.setCallback(new ValueListener() {
			public void onValue(int value) {
				synchronized (result) {
					result[0] = value;
					result.notify();
				}
			}
		});
		synchronized (result) {
			sender.send("", 0, "NOWHERE");
			result.wait(3000);
		}
		assertEquals(5, result[0]);
	}
}
