/*
 * Checks CMS encryption and decryption through the utility, each test in its own folder registry.
 * Setup builds profiles P and Q on one test CA with keys fit for encipherment and agreement,
 * imports Q's certificate into P so P can name Q as a recipient, and writes 20000 seeded random
 * bytes. roundTrip encrypts from P with the given options and decrypts as the named profile,
 * comparing bytes. Later steps reuse the enc file it leaves behind, or feed messages made by
 * openssl, or broken input, and check the printed code.
 */
package Pki1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Encryption from the profile P to the personal certificates of P and Q, which P's local store holds. */
class CryptTest extends CliTest
{
	byte[] data = new byte[20000];

	@BeforeEach
	void profiles() throws Exception
	{
		TestCa ca = new TestCa("Test CA");
		// keyEncipherment and keyAgreement are both set because the same certificates serve plain
		// encryption and, with -keyagree, key agreement.
		int usage = KeyUsage.digitalSignature | KeyUsage.keyEncipherment | KeyUsage.keyAgreement;
		assertTrue(profile(ca, "P", usage).contains(OK));
		assertTrue(profile(ca, "Q", usage).contains(OK));
		// Imported without the -signer switch that profile() uses for P's own certificate; without
		// this step -recsubj CN=Q run as P would find no certificate.
		assertTrue(run("-tools", "-profile", "P", "-impobj", "-in", file("Q.cer")).contains(OK));
		// Random(1) fills the data identically on every run, so a failing case repeats exactly.
		new java.util.Random(1).nextBytes(data);
		Files.write(dir.resolve("data"), data);
	}

	/** Encrypts data with these options and checks that the profile to decrypts it. */
	void roundTrip(String to, String... options) throws Exception
	{
		// The fixed arguments come first and the options are appended after them, so an empty
		// options list encrypts with the utility's defaults.
		String[] args = {"-profile", "P", "-encrypt", "-in", file("data"), "-out", file("enc")};
		String[] all = java.util.Arrays.copyOf(args, args.length + options.length);
		System.arraycopy(options, 0, all, args.length, options.length);
		// The options joined by spaces label a failure, so it names the switches that broke.
		assertTrue(run(all).contains(OK), String.join(" ", options));
		assertTrue(run("-profile", to, "-decrypt", "-in", file("enc"), "-out", file("dec")).contains(OK), String.join(" ", options));
		// Decrypting as the profile to must give back exactly the original 20000 bytes.
		assertArrayEquals(data, Files.readAllBytes(dir.resolve("dec")));
	}

	@Test
	void eachWayOfNamingRecipientsEncrypts() throws Exception
	{
		String info = run("-tools", "-profile", "P", "-findcer", "-subject", "CN=Q", "-info", "certhash,keyid");
		// Each replaceAll keeps only the captured value after its label, collapsing the whole
		// output to that value; if a label is missing the output comes back unchanged and the
		// encrypt below fails.
		String hash = info.replaceAll("(?s).*номера.: ([0-9A-F:]+)\n.*", "$1"), keyId = info.replaceAll("(?s).*ключа.........: ([0-9A-F]+)\n.*", "$1");
		roundTrip("Q", "-recsubj", "CN=Q");
		roundTrip("Q", "-stream", "-rechash", hash, "-reckeyid", keyId);
		// An INI-style recipient list: General gives the count, and each RecipientN section gives
		// a Type and a Value; here Q is named by its hash.
		Files.writeString(dir.resolve("list"), "[General]\nNumber = 1\n[Recipient1]\nType = Hash\nValue = " + hash + "\n");
		roundTrip("Q", "-reclist", file("list"));
		// With no recipient option both Q and, below, P can decrypt, so the default takes the
		// certificates in P's local store.
		roundTrip("Q");
		roundTrip("P");
	}

	@Test
	void gostR3412CiphersOmacAndKeyAgreement() throws Exception
	{
		// Each GOST R 34.12 option is tried in block and in -stream form, naming Q by subject.
		for(String option : new String[] {"-1215mg", "-1215gh", "-1215mac", "-keyagree"})
		{
			roundTrip("Q", option, "-recsubj", "CN=Q");
			roundTrip("Q", option, "-stream", "-recsubj", "CN=Q");
		}
		// enc now holds the last round trip, -keyagree in stream form, which msginf must report as
		// streaming along with its key agreement OID.
		String out = run("-profile", "P", "-msginf", "-in", file("enc"));
		assertTrue(out.contains("Зашифрованное CMS сообщение [ Потоковый формат ]") && out.contains("Алгоритм согласования ключа.: 1.2.643.7.1.1.6.1"), out);
		roundTrip("Q", "-1215mg", "-1215mac", "-recsubj", "CN=Q");
		byte[] enc = Files.readAllBytes(dir.resolve("enc"));
		// Flipping the lowest bit of the last byte of the -1215mg -1215mac message must make the
		// decrypt below fail with its own code.
		enc[enc.length - 1] ^= 1;
		Files.write(dir.resolve("enc"), enc);
		assertTrue(run("-profile", "Q", "-decrypt", "-in", file("enc"), "-out", file("dec")).contains("(0xE070005A)"));
		// A missing input file gives the input-open code that HashTest also checks.
		assertTrue(run("-profile", "Q", "-decrypt", "-in", file("missing"), "-out", file("dec")).contains("(0xE070008B)"));
	}

	/**
	 * Messages to B, whose certificate a test CA of openssl's gost engine issued, added to P's PSE
	 * with its key: two that openssl's cms -encrypt made (Kuznyechik; Magma with OMAC), and one of
	 * -1215mg -1215mac -keyagree that openssl's cms -decrypt opened; each holds the digits 0-9 over
	 * and over.
	 */
	@Test
	void messagesOfOpensslsGostEngine() throws Exception
	{
		Path gost = Path.of("src/test/resources/gost");
		byte[] cert = Files.readAllBytes(gost.resolve("B.cer"));
		byte[] pub = new X509CertificateHolder(cert).getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
		Files.write(dir.resolve("P-pse/B.cer"), cert);
		// The key file is named by the uppercase hex SHA-1 of the public key bits in B's
		// certificate, and sits in P's PSE beside that certificate.
		Files.copy(gost.resolve("B.key"), dir.resolve("P-pse/" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-1").digest(pub)) + ".key"));
		// Each pair is a message file and the length of its plain text.
		for(String[] m : new String[][] {{"kuznyechik.p7", "4000"}, {"magma-omac.p7", "1000"}, {"magma-kari.p7", "3000"}})
		{
			assertTrue(run("-profile", "P", "-decrypt", "-in", gost.resolve(m[0]).toString(), "-out", file("dec")).contains(OK), m[0]);
			// The digits repeated 400 times make 4000 characters, so for 1000 the expected text is
			// the first 1000 of them.
			assertEquals("0123456789".repeat(400).substring(0, Integer.parseInt(m[1])), Files.readString(dir.resolve("dec")), m[0]);
		}

		// The streaming decrypt calls of LocalIface are used directly between VCERT_Initialize and
		// VCERT_Uninitialize: the init call takes the whole message, and an update with an empty
		// block still yields all 1000 plain bytes.
		LocalIface l = new LocalIface();
		assertEquals(0, l.VCERT_Initialize("P", LocalIface.FLAG_INIT_NOCRLUPDATE));
		LocalIface.decrypt_param_t p = new LocalIface.decrypt_param_t();
		LocalIface.strdecrypt_handle_t h = new LocalIface.strdecrypt_handle_t();
		LocalIface.mem_blk_t out = new LocalIface.mem_blk_t();
		int[] readed = new int[1];
		assertEquals(0, l.VCERT_StrDecryptInitMem(p, TspTest.blk(Files.readAllBytes(gost.resolve("magma-omac.p7"))), readed, h));
		assertEquals(0, l.VCERT_StrDecryptUpdateMem(p, h, TspTest.blk(new byte[0]), readed, out));
		assertEquals(1000, out.len);
		assertEquals(0, l.VCERT_StrDecryptFinalMem(p, h, new LocalIface.decrypt_result_t()));
		l.VCERT_Uninitialize();
	}

	@Test
	void recipientErrors() throws Exception
	{
		// Encrypted to P alone, so Q holds no recipient key and must be refused.
		run("-profile", "P", "-encrypt", "-in", file("data"), "-out", file("enc"), "-recsubj", "CN=P");
		assertTrue(run("-profile", "Q", "-decrypt", "-in", file("enc"), "-out", file("dec")).contains("Результат: Владелец личного ключа не является получателем сообщения (0xE0700026)"));
		// An unknown subject fails before anything is encrypted, and the error stack names the
		// recipient's index and subject.
		assertTrue(run("-profile", "P", "-encrypt", "-in", file("data"), "-out", file("enc"), "-recsubj", "CN=Nobody").contains("(0xE0700046)\n\nВнутренний стек ошибок:\n[0] Не удалось найти сертификат - получатель 1: CN=Nobody"));
		// Each list breaks one rule (no Number, an unknown Type, no Value), paired with the start
		// of the message the utility prints for it.
		String[][] lists = {{"[General]\n[Recipient1]\nType = Subject\nValue = CN=Q\n", "Ошибка чтения количества получателей (Number)"},
			{"[General]\nNumber = 1\n[Recipient1]\nType = Name\nValue = CN=Q\n", "Тип записи Name из секции получателя 1 (Recipient1)"},
			{"[General]\nNumber = 1\n[Recipient1]\nType = Subject\n", "Ошибка чтения значения (Value) из секции получателя 1"}};
		for(String[] list : lists)
		{
			Files.writeString(dir.resolve("list"), list[0]);
			assertTrue(run("-profile", "P", "-encrypt", "-in", file("data"), "-out", file("enc"), "-reclist", file("list")).contains(list[1]), list[1]);
		}
	}

	@Test
	void signEncryptThenVerifyDecrypt() throws Exception
	{
		// One run signs as P and encrypts to Q; one run as Q must decrypt, report signer CN=P with
		// status zero, and give back the data.
		assertTrue(run("-profile", "P", "-sign", "-encrypt", "-in", file("data"), "-out", file("se"), "-recsubj", "CN=Q").contains(OK));
		String out = run("-profile", "Q", "-verify", "-decrypt", "-in", file("se"), "-out", file("dec"));
		assertTrue(out.contains("Расшифрование и проверка ЭП файла") && out.contains("Статус: 0x00000000") && out.contains("Владелец....................: CN=P") && out.contains(OK), out);
		assertArrayEquals(data, Files.readAllBytes(dir.resolve("dec")));
	}

	@Test
	void msginfListsTheRecipients() throws Exception
	{
		// Two -recsubj options make one message with two recipients, which msginf numbers from 1
		// in block format.
		run("-profile", "P", "-encrypt", "-in", file("data"), "-out", file("enc"), "-recsubj", "CN=P", "-recsubj", "CN=Q");
		String out = run("-profile", "P", "-msginf", "-in", file("enc"));
		assertTrue(out.contains("Зашифрованное CMS сообщение [ Блочный формат ]\n\nПолучатель [  1]: ") && out.contains("Получатель [  2]: "), out);
		// No cipher option was given, so the data cipher OID shown is the utility's default.
		assertTrue(out.contains("Имя издателя получателя.....: CN=Test CA,O=Test") && out.contains("Алгоритм шифрования данных..: 1.2.643.2.2.21"), out);
	}
}
