/*
 * JUnit tests of the TLS session calls of LocalIface for profile P. Before each test a CA and
 * profile P are created, then an EC key and its certificate are written into P-pse. The key file
 * is named by the uppercase hex SHA-1 of the raw public key bits, after which the context is
 * initialized. Two local sessions exchange their handshake and record bytes in memory through
 * handshake. In clientTalksWithTheJdk, one client session talks over a loopback socket to an
 * SSLServerSocket of the JDK that echoes five bytes. Each test ends with VCERT_Uninitialize in
 * close.
 */
package Pki1;

import static Pki1.LocalIface.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HexFormat;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * TLS sessions of profile P, whose PSE holds an EC key with a certificate of the GOST test CA
 * (JSSE has no GOST suites): with each other and with a TLS server of the JDK.
 */
class TlsTest extends CliTest
{
	TestCa ca;
	/**
	 * JUnit creates a new test instance per method by default, so each test has its own
	 * LocalIface.
	 */
	LocalIface l = new LocalIface();

	@BeforeEach
	void profile() throws Exception
	{
		ca = new TestCa("Test CA");
		assertTrue(profile(ca, "P", KeyUsage.digitalSignature).contains(OK));
		KeyPair k = ec();
		// The certificate for the EC key, compared later with what the peer receives.
		Files.write(dir.resolve("P-pse/tls.cer"), cert(k));
		// Only the bit string of the public point is hashed, not the whole SubjectPublicKeyInfo;
		// the private key is written in its PKCS#8 encoding.
		byte[] pub = SubjectPublicKeyInfo.getInstance(k.getPublic().getEncoded()).getPublicKeyData().getBytes();
		Files.write(dir.resolve("P-pse/" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-1").digest(pub)) + ".key"), k.getPrivate().getEncoded());
		// A process-wide property that stays set after the test.
		System.setProperty("user.home", dir.toString());
		assertEquals(0, l.VCERT_Initialize("P", 0));
	}

	@AfterEach
	void close()
	{
		l.VCERT_Uninitialize();
	}

	static KeyPair ec() throws Exception
	{
		// Generates a 256-bit EC key with the default JDK provider.
		KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
		g.initialize(256);
		return g.generateKeyPair();
	}

	byte[] cert(KeyPair k) throws Exception
	{
		// The request is for CN=localhost, the name the client sessions expect; the certificate
		// gets digitalSignature usage and no extended key usage.
		return ca.issue(new JcaPKCS10CertificationRequestBuilder(new X500Principal("CN=localhost"), k.getPublic())
			.build(new JcaContentSignerBuilder("SHA256withECDSA").build(k.getPrivate())).getEncoded(), KeyUsage.digitalSignature);
	}

	static mem_blk_t blk(byte[] b)
	{
		mem_blk_t m = new mem_blk_t();
		m.buf = b;
		m.len = b.length;
		return m;
	}

	tls_handle_t session(String target, int flags)
	{
		tls_handle_t h = new tls_handle_t();
		assertEquals(0, l.VCERT_TlsSessionCreate(target, h, flags));
		return h;
	}

	byte[] query(tls_handle_t h, int what)
	{
		mem_blk_t m = new mem_blk_t();
		assertEquals(0, l.VCERT_TlsSessionQuery(h, what, m));
		// The reply buffer may be longer than len, so only its first len bytes are kept.
		return Arrays.copyOf(m.buf, m.len);
	}

	String text(tls_handle_t h, int what)
	{
		byte[] b = query(h, what);
		// The reply is taken to end in one terminating byte, which is dropped.
		return new String(b, 0, b.length - 1, StandardCharsets.UTF_8);
	}

	/** Runs the handshake of a client and a server session; returns the first failure, or 0. */
	int handshake(tls_handle_t client, tls_handle_t server)
	{
		// toClient starts empty, so the client's first call produces its opening message; after
		// that each side's output block becomes the other side's input.
		mem_blk_t toServer = new mem_blk_t(), toClient = blk(new byte[0]);
		// rs starts as READ_MORE, so a client result of 0 ends the loop only after the server has
		// also returned 0. Otherwise the server gets one more turn with the client's last output.
		// Any code other than 0 or READ_MORE from either side is returned at once.
		for(int rc, rs = VCERT_E_TLS_READ_MORE;;)
		{
			rc = l.VCERT_TlsSessionHandshake(client, toClient, toServer);
			if(rc != 0 && rc != VCERT_E_TLS_READ_MORE || rc == 0 && rs == 0)
				return rc;
			rs = l.VCERT_TlsSessionHandshake(server, toServer, toClient);
			if(rs != 0 && rs != VCERT_E_TLS_READ_MORE)
				return rs;
		}
	}

	@Test
	void sessionsOfLocalIfaceTalk() throws Exception
	{
		tls_handle_t client = session("localhost", FLAG_TLS_CREAT_CLIENT_SESSION), server = session(null, FLAG_TLS_REQUIRE_CLIENT_CERTIF);
		// Before any handshake, VCERT_TlsSessionComplete reports that the handshake is not
		// complete.
		assertEquals(VCERT_E_TLS_NOT_COMPLETE, l.VCERT_TlsSessionComplete(client));
		assertEquals(0, handshake(client, server));
		assertEquals(0, l.VCERT_TlsSessionComplete(server));
		mem_blk_t enc = new mem_blk_t(), clear = new mem_blk_t();
		assertEquals(0, l.VCERT_TlsSessionWrite(client, blk("hello".getBytes()), enc));
		// The server receives only the first 10 bytes of the record and asks for more; the second
		// call passes the rest and yields the whole "hello".
		assertEquals(VCERT_E_TLS_READ_MORE, l.VCERT_TlsSessionRead(server, blk(Arrays.copyOf(enc.buf, 10)), clear));
		assertEquals(0, l.VCERT_TlsSessionRead(server, blk(Arrays.copyOfRange(enc.buf, 10, enc.len)), clear));
		assertEquals("hello", new String(clear.buf, 0, clear.len));
		assertEquals("TLSv1.3", text(client, VCERT_TLS_QRY_PROTOCOL_VERSION));
		assertEquals("TLS_AES_256_GCM_SHA384", text(server, VCERT_TLS_QRY_CIPH_SUITE_DESCR));
		// 0x13, 0x02 is the IANA code of TLS_AES_256_GCM_SHA384, the suite the server reports by
		// name.
		assertArrayEquals(new byte[] {0x13, 0x02}, query(client, VCERT_TLS_QRY_CIPH_SUITE_VALUE));
		// With FLAG_TLS_REQUIRE_CLIENT_CERTIF the server receives the client's certificate byte
		// for byte as written to tls.cer.
		assertArrayEquals(Files.readAllBytes(dir.resolve("P-pse/tls.cer")), query(server, VCERT_TLS_QRY_PEER_CERTIF_BLOB));
		assertArrayEquals(new byte[] {0}, query(client, VCERT_TLS_QRY_SESSION_SHUTDOWN));
		// A write with null data gives bytes that, once read by the client, change its shutdown
		// flag from 0 to 1.
		assertEquals(0, l.VCERT_TlsSessionWrite(server, null, enc));
		assertEquals(0, l.VCERT_TlsSessionRead(client, enc, clear));
		assertArrayEquals(new byte[] {1}, query(client, VCERT_TLS_QRY_SESSION_SHUTDOWN));
		assertEquals(0, l.VCERT_TlsSessionDestroy(client));
		// A handle that has already been destroyed gives VCERT_E_TLS_INVALID_STATE.
		assertEquals(VCERT_E_TLS_INVALID_STATE, l.VCERT_TlsSessionDestroy(client));
		assertEquals(0, l.VCERT_TlsSessionDestroy(server));
	}

	@Test
	void thePeerIsVerified() throws Exception
	{
		// The server certificate is for CN=localhost, so a client expecting example.org fails with
		// VCERT_E_TLS_WRONG_NAME.
		assertEquals(VCERT_E_TLS_WRONG_NAME, handshake(session("example.org", FLAG_TLS_CREAT_CLIENT_SESSION), session(null, 0)));
		LocalIface minimal = new LocalIface();
		assertEquals(0, minimal.VCERT_InitMinimal());
		tls_handle_t client = new tls_handle_t();
		// The minimal context holds no certificate, so it cannot create a server session, but it
		// can create a client session.
		assertEquals(VCERT_E_CERT_NOT_FOUND, minimal.VCERT_TlsSessionCreate(null, client, 0));
		assertEquals(0, minimal.VCERT_TlsSessionCreate("localhost", client, FLAG_TLS_CREAT_CLIENT_SESSION));
		// With peer verification on, the minimal client rejects the server's certificate; the same
		// handle is then reused for a new session without verification.
		assertEquals(VCERT_E_TLS_WRONG_CERT, handshake(client, session(null, 0)));
		assertEquals(0, minimal.VCERT_TlsSessionCreate("localhost", client, FLAG_TLS_CREAT_CLIENT_SESSION | FLAG_TLS_NO_PEER_VERIFICATION));
		tls_handle_t server = session(null, FLAG_TLS_ACCEPT_CLIENT_CERTIF);
		assertEquals(0, handshake(client, server));
		// The server accepts but does not require a client certificate, and the minimal client
		// sends none, so there is nothing to query.
		assertEquals(VCERT_E_TLS_NO_QUERY_DATA, l.VCERT_TlsSessionQuery(server, VCERT_TLS_QRY_PEER_CERTIF_BLOB, new mem_blk_t()));
		minimal.VCERT_Uninitialize();
	}

	@Test
	void clientTalksWithTheJdk() throws Exception
	{
		KeyPair k = ec();
		byte[] cert = cert(k);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry("s", k.getPrivate(), "pw".toCharArray(), new Certificate[] {CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(cert))});
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "pw".toCharArray());
		SSLContext sc = SSLContext.getInstance("TLS");
		// Only key managers are given; the JDK server does not ask for a client certificate.
		sc.init(kmf.getKeyManagers(), null, null);
		// Port 0 picks a free port; backlog 1 and the loopback address keep the server local to
		// this test.
		try(SSLServerSocket ss = (SSLServerSocket)sc.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
			Socket s = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort()))
		{
			// Bounds each socket read to 20 seconds so a stalled handshake fails instead of
			// hanging.
			s.setSoTimeout(20000);
			// Reads exactly the five bytes of "hello" and writes them back; exceptions are
			// swallowed, so a server failure shows up only as a failed assertion or a read timeout
			// on the client side.
			Thread echo = new Thread(() -> {
				try(SSLSocket a = (SSLSocket)ss.accept())
				{
					a.getOutputStream().write(a.getInputStream().readNBytes(5));
				}
				catch(Exception e)
				{
				}
			});
			echo.start();
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			tls_handle_t h = session("localhost", FLAG_TLS_CREAT_CLIENT_SESSION | FLAG_TLS_PROTOCOL_VERSION_1_2);
			mem_blk_t ours = new mem_blk_t(), clear = new mem_blk_t();
			int rc;
			// The first call gets no input and yields the opening message. Each READ_MORE result
			// has its output sent, and the next chunk from the socket becomes the input.
			for(byte[] peer = new byte[0]; (rc = l.VCERT_TlsSessionHandshake(h, blk(peer), ours)) == VCERT_E_TLS_READ_MORE; peer = read(in))
				out.write(ours.buf, 0, ours.len);
			assertEquals(0, rc);
			// The call that returns 0 can still have output, the client's final handshake
			// messages, which must be sent too.
			out.write(ours.buf, 0, ours.len);
			assertEquals(0, l.VCERT_TlsSessionWrite(h, blk("hello".getBytes()), ours));
			out.write(ours.buf, 0, ours.len);
			while((rc = l.VCERT_TlsSessionRead(h, blk(read(in)), clear)) == VCERT_E_TLS_READ_MORE);
			assertEquals(0, rc);
			assertEquals("hello", new String(clear.buf, 0, clear.len));
			assertEquals("TLSv1.2", text(h, VCERT_TLS_QRY_PROTOCOL_VERSION));
			assertEquals("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384", text(h, VCERT_TLS_QRY_CIPH_SUITE_DESCR));
			// 0xC0, 0x2C is the IANA code of TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384.
			assertArrayEquals(new byte[] {(byte)0xC0, 0x2C}, query(h, VCERT_TLS_QRY_CIPH_SUITE_VALUE));
			assertArrayEquals(cert, query(h, VCERT_TLS_QRY_PEER_CERTIF_BLOB));
			echo.join();
		}
	}

	static byte[] read(InputStream in) throws Exception
	{
		byte[] b = new byte[4096];
		// read returns -1 at end of stream; Math.max turns that into an empty array.
		return Arrays.copyOf(b, Math.max(in.read(b), 0));
	}
}
