/*
 * Checks CMS signing and verification by profile P, whose certificate carries digitalSignature and
 * nonRepudiation, in attached, detached, block and stream forms. Setup creates P on a fresh test
 * CA, kept in ca so a test can issue a CRL revoking P, and writes the text signed data. Tests run
 * the utility and read its printed statuses, or call LocalIface directly between VCERT_Initialize
 * and VCERT_Uninitialize; signatures() counts the signature entries a verify prints.
 */
package Pki1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.file.Files;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Signing and verification by the personal certificate of the profile P. */
class SignTest extends CliTest
{
	TestCa ca;

	@BeforeEach
	void profile() throws Exception
	{
		ca = new TestCa("Test CA");
		assertTrue(profile(ca, "P", KeyUsage.digitalSignature | KeyUsage.nonRepudiation).contains(OK));
		Files.writeString(dir.resolve("data.txt"), "signed data");
	}

	static int signatures(String out)
	{
		// Splitting on the literal marker gives one piece more than its occurrences: two signers
		// split the output into three pieces and give 2.
		return out.split("ЭП \\[").length - 1;
	}

	@Test
	void eachFormSignsAndVerifies() throws Exception
	{
		// The empty string is the form without that switch, so each of the four stream and
		// -sendcert combinations is tried.
		for(String stream : new String[] {"", "-stream"})
			for(String sendcert : new String[] {"", "-sendcert"})
			{
				assertTrue(run("-profile", "P", "-sign", stream, sendcert, "-in", file("data.txt"), "-out", file("att")).contains(OK));
				String out = run("-profile", "P", "-verify", stream, "-in", file("att"), "-out", file("out.txt"));
				assertTrue(out.contains("Статус: 0x00000000\nВремя: ") && out.contains("Владелец....................: CN=P") && out.contains(OK), out);
				assertEquals("signed data", Files.readString(dir.resolve("out.txt")));
				// The detached signature covers the file given by -data, and verifying needs that
				// same file again.
				assertTrue(run("-profile", "P", "-sign", "-detached", stream, sendcert, "-data", file("data.txt"), "-out", file("det")).contains(OK));
				out = run("-profile", "P", "-verify", "-detached", stream, "-data", file("data.txt"), "-in", file("det"));
				assertTrue(out.contains("Статус: 0x00000000") && out.contains(OK), out);
			}
	}

	@Test
	void verifyReportsTheStatusOfEachFailure() throws Exception
	{
		run("-profile", "P", "-sign", "-in", file("data.txt"), "-out", file("att"));
		byte[] bad = Files.readAllBytes(dir.resolve("att"));
		// ISO-8859-1 maps each byte to one char, so indexOf gives the byte offset of the embedded
		// text; changing its first letter keeps the length but breaks the signature.
		bad[new String(bad, "ISO-8859-1").indexOf("signed")] = 'S';
		Files.write(dir.resolve("bad"), bad);
		assertTrue(run("-profile", "P", "-verify", "-in", file("bad")).contains("Статус: 0xE0700042 : Ошибка проверки подписи"));
		// Requiring a policy, or an extended key usage the certificate lacks, gives a distinct
		// status each; profile() here passed no EKU.
		assertTrue(run("-profile", "P", "-verify", "-in", file("att"), "-policy", "1.2.3.4").contains("Статус: 0xE0700013"));
		assertTrue(run("-profile", "P", "-verify", "-in", file("att"), "-eku", "1.3.6.1.5.5.7.3.4").contains("Статус: 0xE0700014"));
		// A verification time 400 days ahead in Unix seconds (400 * 86400 = 34560000 seconds
		// added), for which the chain check must fail.
		String late = Long.toString(System.currentTimeMillis() / 1000 + 400 * 86400L);
		assertTrue(run("-profile", "P", "-verify", "-in", file("att"), "-vertime", late).contains("Результат проверки цепочки..: 0xE0700036"));

		X509CertificateHolder my = new X509CertificateHolder(Files.readAllBytes(dir.resolve("P.cer")));
		// The new CRL lists P's serial and 10; once it is imported, verifying the untouched
		// message reports revocation.
		Files.write(dir.resolve("rev.crl"), ca.crl(my.getSerialNumber(), BigInteger.TEN));
		assertTrue(run("-tools", "-profile", "P", "-impobj", "-in", file("rev.crl")).contains(OK));
		String out = run("-profile", "P", "-verify", "-in", file("att"));
		assertTrue(out.contains("Статус: 0xE0700039") && out.contains("Результат: Сертификат или один из сертификатов цепочки отозван (0xE0700039)"), out);
	}

	@Test
	void signVerifyDeleteReplacesTheLastSigner() throws Exception
	{
		run("-profile", "P", "-sign", "-detached", "-data", file("data.txt"), "-out", file("one"));
		// Signing again with one as input adds a second signer to the same detached message.
		run("-profile", "P", "-sign", "-detached", "-data", file("data.txt"), "-in", file("one"), "-out", file("two"));
		assertEquals(2, signatures(run("-profile", "P", "-verify", "-detached", "-data", file("data.txt"), "-in", file("two"))));
		// One run verifies both signers, removes signer 1 and signs again, so the count is 2
		// again.
		String out = run("-profile", "P", "-sign", "-verify", "-delete", "1", "-data", file("data.txt"), "-in", file("two"), "-out", file("re"));
		assertTrue(out.contains("Проверка и вычисление ЭП файла") && out.contains(OK), out);
		out = run("-profile", "P", "-verify", "-detached", "-data", file("data.txt"), "-in", file("re"));
		assertEquals(2, signatures(out));
		assertTrue(out.contains(OK));
	}

	@Test
	void detachThenAttachGivesTheMessageBack() throws Exception
	{
		run("-profile", "P", "-sign", "-sendcert", "-in", file("data.txt"), "-out", file("att"));
		// -detach splits the signed message into the data d.txt and the detached signature d.p7.
		assertTrue(run("-tools", "-profile", "P", "-detach", "-in", file("att"), "-data", file("d.txt"), "-out", file("d.p7")).contains(OK));
		assertEquals("signed data", Files.readString(dir.resolve("d.txt")));
		assertTrue(run("-profile", "P", "-verify", "-detached", "-data", file("d.txt"), "-in", file("d.p7")).contains(OK));
		assertTrue(run("-tools", "-profile", "P", "-attach", "-data", file("d.txt"), "-in", file("d.p7"), "-out", file("a.p7")).contains(OK));
		assertTrue(run("-profile", "P", "-verify", "-in", file("a.p7")).contains(OK));
		Files.writeString(dir.resolve("other.txt"), "other data");
		// Attaching data the signature was not made over is refused with its own code.
		assertTrue(run("-tools", "-profile", "P", "-attach", "-data", file("other.txt"), "-in", file("d.p7"), "-out", file("b.p7")).contains("(0xE0700055)"));
	}

	@Test
	void msginfDescribesSignedMessages() throws Exception
	{
		run("-profile", "P", "-sign", "-stream", "-in", file("data.txt"), "-out", file("att"));
		run("-profile", "P", "-sign", "-detached", "-data", file("data.txt"), "-out", file("det"));
		String out = run("-profile", "P", "-msginf", "-in", file("att"));
		// The stream-signed message must be reported as stream format with attached signatures.
		assertTrue(out.contains("Подписанное CMS сообщение [ Потоковый формат ; Присоединенные ЭП ]"), out);
		run("-profile", "P", "-sign", "-in", file("data.txt"), "-out", file("block"));
		assertTrue(run("-profile", "P", "-msginf", "-in", file("block")).contains("Подписанное CMS сообщение [ Блочный формат ; Присоединенные ЭП ]"));
		assertTrue(out.contains("Алгоритм хэш-функции........: 1.2.643.7.1.1.2.2") && out.contains("Имя издателя подписанта.....: CN=Test CA,O=Test"), out);
		assertTrue(out.contains("Время установки ЭП..........: ") && out.contains("Подписанный атрибут [  3]...: 1.2.840.113549.1.9.5 = "), out);
		// The detached message is reported in block format even when msginf is given -stream.
		assertTrue(run("-profile", "P", "-msginf", "-stream", "-in", file("det")).contains("Подписанное CMS сообщение [ Блочный формат ; Отсоединенные ЭП ]"));
	}

	@Test
	void theOlderFormsTakeAllTheirData() throws Exception
	{
		// The older file and memory calls of LocalIface are checked on one initialized context of
		// P.
		LocalIface l = new LocalIface();
		assertEquals(0, l.VCERT_Initialize("P", LocalIface.FLAG_INIT_NOCRLUPDATE));
		LocalIface.sign_param_t sp = new LocalIface.sign_param_t();
		sp.flag = LocalIface.FLAG_DETACHED;
		// With FLAG_DETACHED, VCERT_SignFile writes a detached signature to det, which
		// VCERT_VerifyFile checks against data.txt.
		assertEquals(0, l.VCERT_SignFile(sp, file("data.txt"), file("det"), null));
		assertEquals(0, l.VCERT_VerifyFile(new LocalIface.verify_param_t(), file("data.txt"), file("det"), null, new LocalIface.verify_result_t()));
		// Clearing the flag gives an attached signature, built from two memory pieces; the
		// attached verify must return their concatenation in data.
		sp.flag = 0;
		LocalIface.strsign_handle_t h = new LocalIface.strsign_handle_t();
		LocalIface.mem_blk_t sig = new LocalIface.mem_blk_t(), data = new LocalIface.mem_blk_t();
		assertEquals(0, l.VCERT_StrSignInitMem(sp, TspTest.blk("signed ".getBytes()), h));
		assertEquals(0, l.VCERT_StrSignUpdateMem(sp, h, TspTest.blk("data".getBytes())));
		assertEquals(0, l.VCERT_StrSignFinalMem(sp, h, sig));
		assertEquals(0, l.VCERT_CmsBlkAttVerifyMem(new LocalIface.verify_param_t(), sig, data, new LocalIface.verify_result_t()));
		// Only the first data.len bytes of the returned buffer are compared.
		assertEquals("signed data", new String(data.buf, 0, data.len));
		l.VCERT_Uninitialize();
	}

	@Test
	void minimalVerifiesByTheCertificateInTheMessage() throws Exception
	{
		run("-profile", "P", "-sign", "-sendcert", "-in", file("data.txt"), "-out", file("with"));
		run("-profile", "P", "-sign", "-in", file("data.txt"), "-out", file("without"));
		// -minimal runs with no profile, so only the message carrying the signer's certificate
		// from -sendcert can be verified.
		assertTrue(run("-minimal", "-verify", "-in", file("with")).contains(OK));
		assertTrue(run("-minimal", "-verify", "-in", file("without")).contains("Результат: Не удалось найти открытый ключ для ПСВ или поврежден целевой сертификат (0xE0700043)"));
	}
}
