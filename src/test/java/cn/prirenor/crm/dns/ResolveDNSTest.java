/*
 * Tests ResolveDNS against a local UDP responder thread that records each queried name in order.
 * Setup binds the socket, starts the thread, sets the server property and only then initialises
 * the DNS manager; teardown clears the property and closes the socket, which ends the thread.
 */
package cn.prirenor.crm.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.dns.DnsUdpResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs against a small DNS responder on 127.0.0.1:53, where the dns.udp.server setting sends the
 * app's public DNS addresses. It answers every A query with 10.1.2.3, except names under
 * unknown.example, which do not exist.
 */
@RunWith(RobolectricTestRunner.class)
public class ResolveDNSTest {

    /**
     * Copy-on-write because the responder thread appends while the test thread reads.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private DatagramSocket server;

    @Before
    public void startResponder() throws IOException {
        server = new DatagramSocket(53, InetAddress.getLoopbackAddress());
        new Thread(this::answer).start();
        System.setProperty(DnsUdpResolver.SERVER_PROPERTY, "127.0.0.1");
        // The property must be in place first, since it is what sends the app's DNS addresses to
        // the responder.
        ResolveDNS.getInstance().initDnsManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopResponder() {
        System.clearProperty(DnsUdpResolver.SERVER_PROPERTY);
        server.close();
    }

    @Test
    public void resolvesAHostAndTheAppsHosts() throws IOException {
        Record[] records = ResolveDNS.getInstance().setResolveDNS("shop.grocery-app.example");

        assertEquals("10.1.2.3", records[0].value);
        assertTrue(asked.containsAll(List.of("shop.grocery-app.example", "www.delivery-app.example", "metrics1-drcn.dt.dbankcloud.cn")));
        // Counts every query the responder saw, the requested host included, so it changes
        // whenever the set of names resolved alongside it changes.
        assertEquals(33, asked.size());
    }

    @Test
    public void aFailedHostReachesTheCallerAndTheNextCallResolvesAgain() {
        // Two different failing hosts: the second is still sent to the responder, so an earlier
        // failure neither sticks nor stops later lookups.
        for (String host : new String[]{"www.unknown.example", "api.unknown.example"}) {
            try {
                ResolveDNS.getInstance().setResolveDNS(host);
                fail();
            } catch (IOException expected) {
                assertTrue(asked.contains(host));
            }
        }
    }

    /**
     * Runs on its own thread until the socket closes; receive or send then throws and the loop
     * returns.
     */
    private void answer() {
        byte[] query = new byte[512];
        while (!server.isClosed()) {
            DatagramPacket packet = new DatagramPacket(query, query.length);
            try {
                server.receive(packet);
            } catch (IOException closed) {
                return;
            }
            StringBuilder name = new StringBuilder();
            // The question name follows the 12-byte DNS header as length-prefixed labels ended by
            // a zero byte; for 3www7example0 the loop appends www, then example, and stops with i
            // on the zero.
            int i = 12;
            for (; query[i] != 0; i += query[i] + 1) {
                name.append(name.length() > 0 ? "." : "").append(new String(query, i + 1, query[i], StandardCharsets.US_ASCII));
            }
            asked.add(name.toString());
            boolean known = !name.toString().endsWith("unknown.example");
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // The reply begins with the query's two-byte ID so the client can match it to its
            // request.
            reply.write(query, 0, 2);
            reply.writeBytes(new byte[]{(byte) 0x81, (byte) (known ? 0x80 : 0x83), 0, 1, 0, (byte) (known ? 1 : 0), 0, 0, 0, 0});
            // Copies the question back: from offset 12 through the zero byte and the four bytes
            // after it, i + 5 - 12 bytes in all.
            reply.write(query, 12, i + 5 - 12);
            if (known) {
                reply.writeBytes(new byte[]{(byte) 0xC0, 12, 0, 1, 0, 1, 0, 0, 0x0E, 0x10, 0, 4, 10, 1, 2, 3});
            }
            try {
                server.send(new DatagramPacket(reply.toByteArray(), reply.size(), packet.getSocketAddress()));
            } catch (IOException closed) {
                return;
            }
        }
    }
}
