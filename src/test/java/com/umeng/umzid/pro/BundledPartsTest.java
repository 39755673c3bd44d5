/*
 * Exercises four classes one at a time: a byte string split over linked segments, certificate
 * issuer lookup, a raw response body and a pass-through Observable operator. The certificate test
 * creates its keys with the JDK's keytool in a temporary folder, so it needs a full JDK at
 * java.home.
 */
package com.umeng.umzid.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Tests for the library parts the app carries in its own package. */
public class BundledPartsTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, for the keystore and certificate files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void segmentedByteStringReadsAndWritesSplitBytes() {
        byte[] bytes = ascii("hello world");
        // This segment covers bytes 1 to 3 of its array, "hel". The next two add "lo wo" and the
        // first three bytes of "rldzz", 11 bytes in all, spelling hello world.
        Segment first = new Segment(ascii("xhel"), 1, 4, false, true);
        // Linking the segment to itself forms a one-element ring before anything is pushed. Each
        // push returns the segment it added, so the second push follows the first.
        first.next = first.prev = first;
        first.push(new Segment(ascii("lo wo"), 0, 5, false, true))
                .push(new Segment(ascii("rldzz"), 0, 3, false, true));
        Buffer buffer = new Buffer();
        buffer.head = first;
        buffer.size = 11;

        SegmentedByteString split = new SegmentedByteString(buffer, 11);
        ByteString whole = new ByteString(bytes);
        assertTrue(first.shared);
        // Index 4 falls in the second segment, at its byte 1.
        assertEquals('o', split.getByte(4));
        assertArrayEquals(bytes, split.toByteArray());
        assertEquals(whole, split);
        assertEquals(split, whole);
        assertEquals(whole.hashCode(), split.hashCode());
        // Bytes 2 to 8, "llo wor", span all three segments.
        assertTrue(split.rangeEquals(2, whole.substring(2, 9), 0, 7));
        assertTrue(split.rangeEquals(2, bytes, 2, 7));
        // Offset 0 against offset 1 compares "hello" with "ello " and fails.
        assertFalse(split.rangeEquals(0, whole, 1, 5));
        // 8 plus 5 runs past the 11 bytes, so the check returns false rather than throwing.
        assertFalse(split.rangeEquals(8, whole, 0, 5));
        // 6 plus 6 also exceeds 11.
        assertFalse(split.rangeEquals(6, bytes, 6, 6));

        Buffer out = new Buffer();
        split.write(out);
        assertEquals(11, out.size);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // The output buffer's segments form a ring, so the walk stops when it comes back to the
        // head.
        Segment segment = out.head;
        do {
            read.write(segment.data, segment.pos, segment.limit - segment.pos);
            segment = segment.next;
        } while (segment != out.head);
        assertArrayEquals(bytes, read.toByteArray());
    }

    @Test
    public void trustedCertificateIndexFindsIssuerBySignature() throws Exception {
        File dir = tmp.newFolder();
        String store = new File(dir, "keys.p12").getPath();
        String csr = dir + "/leaf.csr";
        String cer = dir + "/leaf.cer";
        // root and fake share the name CN=Root but have separate EC key pairs; leaf gets CN=Leaf.
        for (String alias : new String[] {"root", "fake", "leaf"}) {
            String name = alias.equals("leaf") ? "CN=Leaf" : "CN=Root";
            keytool(dir, store, "-genkeypair", "-alias", alias, "-dname", name, "-keyalg", "EC");
        }
        // root signs the leaf's request, so leaf.cer names CN=Root as issuer and verifies only
        // against root's key.
        keytool(dir, store, "-certreq", "-alias", "leaf", "-file", csr);
        keytool(dir, store, "-gencert", "-alias", "root", "-infile", csr, "-outfile", cer);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        X509Certificate leaf;
        try (InputStream in = new FileInputStream(store); InputStream leafIn = new FileInputStream(cer)) {
            keys.load(in, "secret".toCharArray());
            leaf = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(leafIn);
        }
        X509Certificate root = (X509Certificate) keys.getCertificate("root");
        X509Certificate fake = (X509Certificate) keys.getCertificate("fake");

        // Both trusted certificates match the issuer name, but only root's key verifies the
        // signature, and the very instance passed in comes back.
        assertSame(root, new TrustedCertificateIndex(fake, root).findIssuer(leaf));
        // Self-signed CN=Leaf: no trusted certificate has that name.
        assertNull(new TrustedCertificateIndex(root).findIssuer((X509Certificate) keys.getCertificate("leaf")));
        // Right name, wrong key.
        assertNull(new TrustedCertificateIndex(fake).findIssuer(leaf));
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Runs the running JDK's keytool against the PKCS12 store and fails the test on a nonzero
     * exit; inheritIO sends its output to the test log.
     */
    private static void keytool(File dir, String store, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool",
                "-keystore", store, "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    @Test
    public void rawResponseBodyReportsTypeLengthAndSource() throws Exception {
        okio.Buffer source = new okio.Buffer().writeUtf8("hello");
        RawResponseBody body = new RawResponseBody("text/plain; charset=utf-8", 5, source);
        assertEquals("text/plain; charset=utf-8", body.contentType().toString());
        assertEquals(5, body.contentLength());
        assertSame(source, body.source());
        assertEquals("hello", body.string());
        // A null type string gives a null content type.
        assertNull(new RawResponseBody(null, 0, source).contentType());
    }

    @Test
    public void passThroughOperatorPassesItemsAndRejectsNullSource() {
        // The trampoline scheduler runs work on the calling thread, so test() sees all three items
        // and completion before assertResult.
        new PassThroughOperator<>(Observable.just(1, 2, 3), 3, true, false, Schedulers.trampoline())
                .test().assertResult(1, 2, 3);
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> new PassThroughOperator<Integer>(null, 0, false, false, null));
        assertEquals("source is null", e.getMessage());
    }
}
