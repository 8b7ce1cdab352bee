package com.sybase.sis.util.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** DnsLookup asking, through JNDI, a DNS responder on 127.0.0.1 that knows one PTR record. */
public class DnsLookupTest {
    /**
     * Question name in DNS wire form: each label prefixed by its length, ending in a zero byte.
     */
    private static final byte[] PTR = name("7.2.0.192.IN-ADDR.ARPA");
    private static final byte[] HOST = name("vm.localdomain");

    @Test
    public void namesOfAnAddressFromTheLoopbackResolver() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the provider URL.
        try (DatagramSocket dns = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("java.naming.provider.url", "dns://127.0.0.1:" + dns.getLocalPort());
            Thread t = new Thread(() -> answer(dns));
            // A daemon thread cannot keep the JVM alive if the receive loop is still blocked.
            t.setDaemon(true);
            t.start();
            // The answer comes back as an absolute name with a trailing dot.
            assertArrayEquals(new String[] {"vm.localdomain."},
                    DnsLookup.getAllFQDNs(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 7})));
            assertNull(DnsLookup.getFQDN(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 8})));
        } finally {
            System.clearProperty("java.naming.provider.url");
        }
    }

    /** Answers each query: the PTR record for PTR, else "no such name". */
    private static void answer(DatagramSocket dns) {
        byte[] q = new byte[512];
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(q, q.length);
                dns.receive(p);
                // The DNS header is 12 bytes; the loop walks the question's labels by their length
                // bytes until it reaches the zero byte at end.
                int end = 12;
                while (q[end] != 0) {
                    end += q[end] + 1;
                }
                // The range includes the zero byte, so the question must equal PTR byte for byte.
                boolean known = Arrays.equals(Arrays.copyOfRange(q, 12, end + 1), PTR);
                // Copies the query id, sets the flags, then one question, one or no answer and two
                // zero counts; the copied question runs through the zero byte plus four bytes of
                // type and class.
                ByteBuffer r = ByteBuffer.allocate(512).put(q, 0, 2).putShort((short) (known ? 0x8180 : 0x8183))
                        .putShort((short) 1).putShort((short) (known ? 1 : 0)).putInt(0).put(q, 12, end + 5 - 12);
                if (known) {
                    // 0xc00c points back to the question name at offset 12, followed by type PTR,
                    // class IN, a 60-second TTL and the length-prefixed host name.
                    r.putShort((short) 0xc00c).putShort((short) 12).putShort((short) 1).putInt(60)
                            .putShort((short) HOST.length).put(HOST);
                }
                // Only r.position() bytes are sent, not the whole 512-byte buffer.
                dns.send(new DatagramPacket(r.array(), r.position(), p.getSocketAddress()));
            }
        } catch (Exception e) {
            // the socket is closed
        }
    }

    private static byte[] name(String dotted) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (String label : dotted.split("\\.")) {
            b.write(label.length());
            b.writeBytes(label.getBytes(StandardCharsets.US_ASCII));
        }
        b.write(0);
        return b.toByteArray();
    }
}
