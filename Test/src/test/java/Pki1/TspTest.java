package Pki1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.asn1.ocsp.ResponseBytes;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Time stamps, OCSP and CRLs from the stand-in server on the profile S (TSA and OCSP keys); the user's profile P. */
class TspTest extends CliTest
{
	TestCa ca;
	HttpServer server;
	String url;

	@BeforeEach
	void start() throws Exception
	{
		ca = new TestCa("Test CA");
		Path srv = Files.createDirectories(dir.resolve("srv"));
		assertTrue(profile(ca, "S", KeyUsage.digitalSignature, KeyPurposeId.id_kp_timeStamping).contains(OK));
		run("-tools", "-profile", "S", "-expreq", "-out", file("ocsp.p10"));
		Files.write(dir.resolve("ocsp.cer"), ca.issue(Files.readAllBytes(dir.resolve("ocsp.p10")), KeyUsage.digitalSignature, KeyPurposeId.id_kp_OCSPSigning));
		assertTrue(run("-tools", "-profile", "S", "-impobj", "-signer", "-in", file("ocsp.cer")).contains(OK));
		server = spki1.Server.start("S", 0, srv.toFile());
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		ca.cdp = url + "ca.crl";
		Files.write(srv.resolve("ca.crl"), ca.crl());
		assertTrue(profile(ca, "P", KeyUsage.digitalSignature).contains(OK));
		Files.writeString(dir.resolve("data"), "stamped data");
		run("-profile", "P", "-sign", "-sendcert", "-in", file("data"), "-out", file("signed"));
	}

	@AfterEach
	void stop()
	{
		server.stop(0);
	}

	@Test
	void tssignAndTsverifyOfEachSigner() throws Exception
	{
		for(String stream : new String[] {"", "-stream"})
		{
			assertTrue(run("-profile", "P", "-tssign", stream, "-url", url + "tsp", "-in", file("signed"), "-out", file("stamped")).contains(OK));
			String out = run("-profile", "P", "-tsverif", stream, "-in", file("stamped"));
			assertTrue(out.contains("Штамп времени:  [POSIX: ") && out.contains("Владелец....................: CN=S") && out.contains(OK), out);
		}
		assertTrue(run("-profile", "P", "-tsverif", "-in", file("signed")).contains("Результат: В сообщении нет штампа времени (0xE0700106)"));
		byte[] b = Files.readAllBytes(dir.resolve("stamped"));
		b[new String(b, "ISO-8859-1").indexOf("\u0018\u000f20") + 5] ^= 1;
		assertTrue(run("-profile", "P", "-tsverif", "-in", Files.write(dir.resolve("late"), b).toString()).contains("(0xE0700042)"));
		run("-profile", "P", "-sign", "-detached", "-data", file("data"), "-in", file("signed"), "-out", file("two"));
		assertTrue(run("-profile", "P", "-tssign", "-index", "2", "-url", url, "-in", file("two"), "-out", file("two.ts")).contains(OK));
		assertTrue(run("-profile", "P", "-tsverif", "-index", "2", "-in", file("two.ts")).contains(OK));
		assertTrue(run("-profile", "P", "-tsverif", "-in", file("two.ts")).contains("(0xE0700106)"));
	}

	/** An OCSP request for the signer of the signed message, made by VCERT_OcspCreateRequest. */
	byte[] request() throws Exception
	{
		LocalIface iface = new LocalIface();
		assertEquals(0, iface.VCERT_Initialize("P", LocalIface.FLAG_INIT_NOCRLUPDATE));
		LocalIface.mem_blk_t req = new LocalIface.mem_blk_t();
		assertEquals(0, iface.VCERT_OcspCreateRequest(new LocalIface.ocsp_request_param_t(), blk(Files.readAllBytes(dir.resolve("signed"))), req));
		iface.VCERT_Uninitialize();
		return req.buf;
	}

	static LocalIface.mem_blk_t blk(byte[] b)
	{
		LocalIface.mem_blk_t m = new LocalIface.mem_blk_t();
		m.buf = b;
		m.len = b.length;
		return m;
	}

	@Test
	void ocspinfOfAGoodAndARevokedCertificate() throws Exception
	{
		Files.write(dir.resolve("req"), request());
		org.bouncycastle.asn1.x509.Extension nonce = new org.bouncycastle.cert.ocsp.OCSPReq(request()).getExtension(org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
		assertEquals(16, org.bouncycastle.asn1.ASN1OctetString.getInstance(nonce.getParsedValue()).getOctets().length);
		String out = run("-profile", "P", "-ocspinf", "-url", url + "ocsp", "-in", file("req"));
		assertTrue(out.contains("Статус сертификата: 0 [причина: 0]") && out.contains("Владелец....................: CN=S") && out.contains(OK), out);
		BigInteger serial = new X509CertificateHolder(Files.readAllBytes(dir.resolve("P.cer"))).getSerialNumber();
		Files.write(dir.resolve("rev.crl"), ca.crl(serial));
		assertTrue(run("-tools", "-profile", "S", "-impobj", "-in", file("rev.crl")).contains(OK));
		out = run("-profile", "P", "-ocspinf", "-url", url + "ocsp", "-in", file("req"));
		assertTrue(out.contains("Статус сертификата: 1 [причина: 1]\nВремя аннулирован.: "), out);
	}

	int verify(byte[] response, LocalIface.certid_t mycert) throws Exception
	{
		LocalIface iface = new LocalIface();
		assertEquals(0, iface.VCERT_Initialize("P", LocalIface.FLAG_INIT_NOCRLUPDATE));
		LocalIface.ocsp_verify_param_t p = new LocalIface.ocsp_verify_param_t();
		p.mycert = mycert;
		int status = iface.VCERT_OcspVerifyResponse(p, blk(response), new LocalIface.ocsp_verify_result_t());
		iface.VCERT_Uninitialize();
		return status;
	}

	@Test
	void ocspVerificationErrors() throws Exception
	{
		byte[] good = spki1Response(request());
		LocalIface.certid_t other = new LocalIface.certid_t();
		other.type = LocalIface.ID_KEYID;
		other.keyId = "00";
		assertEquals(LocalIface.VCERT_E_OCSP_CERTID_MISMATCH, verify(good, other));
		OCSPResponse notBasic = new OCSPResponse(new OCSPResponseStatus(0), new ResponseBytes(KeyPurposeId.id_kp_OCSPSigning.toOID(), new DEROctetString(new byte[] {5, 0})));
		assertEquals(LocalIface.VCERT_E_OCSP_NOT_BASICRESP, verify(notBasic.getEncoded(), null));
		TestCa other2 = new TestCa("Other CA");
		X509CertificateHolder mine = new X509CertificateHolder(Files.readAllBytes(dir.resolve("P.cer")));
		CertificateID id = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1), ca.cert, mine.getSerialNumber());
		byte[] foreign = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, new BasicOCSPRespBuilder(new RespID(other2.cert.getSubject()))
			.addResponse(id, CertificateStatus.GOOD).build(new JcaContentSignerBuilder(TestCa.SIGNATURE).setProvider("BC").build(other2.key.getPrivate()),
			new X509CertificateHolder[] {other2.cert}, new Date())).getEncoded();
		assertEquals(LocalIface.VCERT_E_OCSP_ISSUER_MISMATCH, verify(foreign, null));
	}

	/** The response of the stand-in server to a request. */
	byte[] spki1Response(byte[] req) throws Exception
	{
		java.net.HttpURLConnection h = (java.net.HttpURLConnection)new java.net.URL(url).openConnection();
		h.setDoOutput(true);
		h.setRequestProperty("Content-Type", "application/ocsp-request");
		h.getOutputStream().write(req);
		return h.getInputStream().readAllBytes();
	}

	@Test
	void crlupdateWithTheDistributionPointUpAndDown() throws Exception
	{
		Files.write(dir.resolve("srv").resolve("ca.crl"), ca.crl(BigInteger.TEN));
		String out = run("-profile", "P", "-crlupdate", "-hash", "-data", file("data"));
		assertTrue(out.contains("Результат обновления САС: Операция закончена успешно (0x00000000)"), out);
		assertTrue(run("-tools", "-profile", "P", "-enuobj").contains("Колич. аннулирован. сертиф..: 1"));
		server.stop(0);
		out = run("-profile", "P", "-crlupdate", "-critical", "-hash", "-data", file("data"));
		assertTrue(out.contains("Ошибка обновления САС: " + url + "ca.crl: ") && out.contains("Результат обновления САС: Ошибка импорта") && out.contains("(0xE0700045)"), out);
		server = spki1.Server.start("S", 0, dir.resolve("srv").toFile());
	}

	@Test
	void aiacdpFetchesTheIssuerOfTheSigner() throws Exception
	{
		TestCa sub = new TestCa("Sub CA", ca);
		sub.aia = url + "sub.cer";
		sub.cdp = url + "sub.crl";
		Files.write(dir.resolve("srv").resolve("sub.cer"), sub.cert.getEncoded());
		Files.write(dir.resolve("srv").resolve("sub.crl"), sub.crl());
		assertTrue(profile(sub, "U", KeyUsage.digitalSignature).contains(OK));
		run("-profile", "U", "-sign", "-sendcert", "-in", file("data"), "-out", file("u.p7"));
		assertTrue(run("-profile", "P", "-verify", "-in", file("u.p7")).contains("Статус: 0xE0700035"));
		String out = run("-profile", "P", "-verify", "-aiacdp", "-in", file("u.p7"));
		assertTrue(out.contains("Статус: 0x00000000") && out.contains(OK), out);
	}
}
