/*
 * Checks profile and store commands: listing profiles, exporting requests, importing objects,
 * enumerating the stores and finding certificates. Setup builds P on a fresh test CA kept in ca,
 * leaving P.p10, P.cer and both stores in the folder for tests to reuse. Outputs are matched
 * against their printed labels, and values such as a hash or key id are read from one run's output
 * to drive the next.
 */
package Pki1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Profiles and stores: the profile P on a test CA, with a personal certificate issued from -expreq. */
class StoresTest extends CliTest
{
	TestCa ca;

	/** Runs the utility and returns what it printed. */
	Path write(String name, byte[] b) throws Exception
	{
		// Writes b to the named file in the test folder and returns its path, so a call can be
		// passed straight as an -in argument.
		return Files.write(dir.resolve(name), b);
	}

	@BeforeEach
	void profile() throws Exception
	{
		ca = new TestCa("Test CA");
		assertTrue(profile(ca, "P", KeyUsage.digitalSignature | KeyUsage.keyEncipherment).contains(OK));
	}

	@Test
	void enuprofListsTheProfile() throws Exception
	{
		String out = run("-tools", "-minimal", "-enuprof");
		// -minimal lists the profiles in the registry under user.home; here that is P, with the
		// store paths given at creation.
		assertTrue(out.contains("Профиль №1:\nНазвание: P\nПСП.....: " + file("P-pse") + "\nЛСП.....: " + file("P-loc")), out);
	}

	@Test
	void expreqMakesRequestsOfEachKind() throws Exception
	{
		assertTrue(run("-tools", "-profile", "P", "-expreq", "-512bit", "-out", file("r512")).contains(OK));
		String pem = Files.readString(dir.resolve("r512"));
		// The PEM armour lines are removed, and the MIME decoder skips the line breaks in the
		// Base64 body.
		PKCS10CertificationRequest req = new PKCS10CertificationRequest(java.util.Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]+-----", "")));
		// -512bit must give a request with this key algorithm OID, with the subject taken from
		// profile P.
		assertEquals("1.2.643.7.1.1.1.2", req.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId());
		assertEquals("CN=P", req.getSubject().toString());

		assertTrue(run("-tools", "-profile", "P", "-expreq", "-revoke", "-out", file("rev")).contains(OK));
		// -revoke exports a PKCS7 in PEM instead of a PKCS10 request.
		assertTrue(Files.readString(dir.resolve("rev")).startsWith("-----BEGIN PKCS7-----"));

		write("subject.txt", "CN=Иван Петров,O=Рога и копыта".getBytes(StandardCharsets.UTF_8));
		// With -minimal and no profile, the subject comes from the UTF-8 file given by -data, and
		// the request is written as XML holding the subject and the pkcs10.
		assertTrue(run("-tools", "-minimal", "-expreq", "-data", file("subject.txt"), "-out", file("req.xml")).contains(OK));
		String xml = Files.readString(dir.resolve("req.xml"));
		assertTrue(xml.contains("<subject>CN=Иван Петров,O=Рога и копыта</subject>") && xml.contains("<pkcs10>"), xml);
		assertTrue(run("-tools", "-profile", "P", "-expreq", "-cargen", "-out", file("rcar")).contains(OK));
	}

	@Test
	void impobjFindsTheTypeOfEachObject() throws Exception
	{
		// A second certificate for P's own request, with a different key usage.
		byte[] other = ca.issue(Files.readAllBytes(dir.resolve("P.p10")), KeyUsage.digitalSignature);
		write("other.cer", other);
		write("new.crl", ca.crl(BigInteger.valueOf(99)));
		// update.p7 bundles that certificate with one more CRL.
		write("update.p7", ca.update(other, ca.crl(BigInteger.valueOf(98))));
		write("junk", "no object".getBytes());
		for(String f : new String[] {"other.cer", "new.crl", "update.p7"})
			assertTrue(run("-tools", "-profile", "P", "-impobj", "-in", file(f)).contains(OK), f);
		assertEquals(2, Files.list(dir.resolve("P-loc")).count());
		// Data that is no known object fails with its code, followed by the error stack.
		assertTrue(run("-tools", "-profile", "P", "-impobj", "-in", file("junk")).contains("(0xE070000F)\n\nВнутренний стек ошибок:"));
		// Signing other.cer with -sendcert gives a signed message that impobj accepts as well.
		run("-profile", "P", "-sign", "-sendcert", "-in", file("other.cer"), "-out", file("ra.p7"));
		assertTrue(run("-tools", "-profile", "P", "-impobj", "-in", file("ra.p7")).contains(OK));
		byte[] altered = Files.readAllBytes(dir.resolve("ra.p7"));
		// The offset is found by matching other's DER bytes inside the message as ISO-8859-1 text,
		// one char per byte; flipping a bit 100 bytes into the embedded certificate makes the
		// import fail the signature check.
		altered[new String(altered, StandardCharsets.ISO_8859_1).indexOf(new String(other, StandardCharsets.ISO_8859_1)) + 100] ^= 1;
		assertTrue(run("-tools", "-profile", "P", "-impobj", "-in", write("altered.p7", altered).toString()).contains("(0xE0700042)"));
	}

	@Test
	void enuobjListsBothStores() throws Exception
	{
		String out = run("-tools", "-profile", "P", "-enuobj", "-info", "all");
		// The PSE must list at least two certificates, then the local store lists no certificates
		// and a CRL of the test CA.
		assertTrue(out.matches("(?s).*Перебор сертификатов в ПСП:\n\nСертификат №\\[  1\\]: .*Сертификат №\\[  2\\]: .*"
			+ "Перебор сертификатов в ЛСП:\n\nПеребор САС в ЛСП:\n\nСАС \\[  1\\]: \nИздатель....................: CN=Test CA,O=Test\n.*"), out);
		assertTrue(out.contains("Владелец....................: CN=P") && out.contains("Идентиф. ключа издателя.....: ") && out.contains(OK), out);
		// The subject key id is shown as 20 bytes: 19 hex pairs each followed by a colon, then a
		// last pair.
		assertTrue(out.matches("(?s).*Идентиф. ключа владельца....: ([0-9A-F]{2}:){19}[0-9A-F]{2}\n.*"), out);
	}

	@Test
	void findcerByEachCriterion() throws Exception
	{
		X509CertificateHolder my = new X509CertificateHolder(Files.readAllBytes(dir.resolve("P.cer")));
		// The serial is given in hex as toString(16) prints it, and the output shows it in upper
		// case.
		String out = run("-tools", "-profile", "P", "-findcer", "-serial", my.getSerialNumber().toString(16), "-info", "certhash,keyid");
		String hash = out.replaceAll("(?s).*Хэш издателя/серийн. номера.: ([0-9A-F:]+)\n.*", "$1");
		String keyId = out.replaceAll("(?s).*Идентификатор ключа.........: ([0-9A-F]+)\n.*", "$1");
		// -subjkid takes the key id with a colon after every pair but the last, since the
		// lookahead (?!$) skips the final pair: ABCD becomes AB:CD.
		String[][] searches = {{"-subject", "CN=P"}, {"-subject", "p", "-partial"}, {"-cerhash", hash}, {"-keyid", keyId}, {"-subjkid", keyId.replaceAll("(..)(?!$)", "$1:")}};
		for(String[] s : searches)
		{
			// Searches with two arguments get an empty third one.
			String[] args = {"-tools", "-profile", "P", "-findcer", "-info", "serial", s[0], s[1], s.length > 2 ? s[2] : ""};
			out = run(args);
			// Each criterion must find P's certificate and nothing else.
			assertTrue(out.contains("Сертификат №[  1]: \nСерийный номер..............: " + my.getSerialNumber().toString(16).toUpperCase()) && !out.contains("№[  2]"), s[0] + out);
		}
		out = run("-tools", "-profile", "P", "-findcer", "-subject", "CN=Nobody");
		// A search that matches nothing still succeeds, with nothing between its heading and the
		// result.
		assertTrue(out.contains("Поиск сертификатов в доступных справочниках: \n\n" + OK), out);
		assertFalse(out.contains("Сертификат №"));
	}
}
