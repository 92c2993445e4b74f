package app.extras.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A scanned e-invoice QR text read into the form's fields, then completed from the detail API. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceParserTest {
	// AB12345678, ROC 113/05/06, random 1234, sales 0x1c=28, total 0x1e=30, buyer, seller 87654321
	private static final String QR = "AB12345678113050612340000001c0000001e0000000087654321"
			+ "ABCDEFGHIJKLMNOPQRSTUVWX:**********:1:2:1:Tea:1:30";
	private HttpServer server;

	@After
	public void tearDown() {
		System.clearProperty("valneria.server");
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void qrTextGivesNumberDateCodeTotalAndFirstItem() {
		InvoiceParser invoice = new InvoiceParser(QR);
		assertEquals("AB12345678", invoice.number);
		assertEquals("2024/05/06", invoice.date);
		assertEquals("1234", invoice.invoiceCode);
		assertEquals("30", invoice.amount);
		assertEquals("Tea", invoice.itemName);
		assertEquals("1", invoice.itemQty);
		assertEquals("30", invoice.itemPrice);
		assertEquals(QR, invoice.invoiceKey);
		assertNull(new InvoiceParser("http://not.an.invoice/").number);
	}

	@Test
	public void fetchDetailsSendsTheQrValuesAndTakesTheAnswer() throws Exception {
		final String[] request = new String[1];
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/PB2CAPIVAN/invapp/InvApp", ex -> {
			request[0] = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			byte[] body = ("{\"code\":200,\"invNum\":\"AB12345678\",\"invDate\":\"20240506\",\"amount\":\"80\","
					+ "\"details\":[{\"description\":\"Tea\",\"quantity\":\"1\",\"amount\":\"30\"}]}")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("valneria.server", "http://127.0.0.1:" + server.getAddress().getPort());

		InvoiceParser invoice = new InvoiceParser(QR);
		final boolean[] ok = new boolean[1];
		final JSONObject[] answer = new JSONObject[1];
		CountDownLatch done = new CountDownLatch(1);
		invoice.fetchDetails((res, obj) -> {
			ok[0] = res;
			answer[0] = obj;
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue(ok[0]);
		assertEquals("Tea", answer[0].getJSONArray("details").getJSONObject(0).getString("description"));
		assertEquals("80", invoice.amount);
		JSONObject sent = new JSONObject(request[0]);
		assertEquals("qryInvDetail", sent.getString("action"));
		assertEquals("AB12345678", sent.getString("invNum"));
		assertEquals("2024/05/06", sent.getString("invDate"));
		assertEquals("1234", sent.getString("randomNumber"));
		assertEquals("87654321", sent.getString("sellerID"));
	}
}
