package Pki1;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.junit.jupiter.api.io.TempDir;

/** A test of the utility: each runs it with the registry and its files in a folder of its own. */
abstract class CliTest
{
	static final String OK = "Результат: Операция закончена успешно (0x00000000)";

	@TempDir
	Path dir;

	String run(String... args) throws Exception
	{
		return Run.main(dir, args);
	}

	String file(String name)
	{
		return dir.resolve(name).toString();
	}

	/**
	 * Makes a profile of the CA with a personal certificate, as a user does: its stores are
	 * NAME-pse and NAME-loc, its request NAME.p10 and its certificate NAME.cer.
	 */
	String profile(TestCa ca, String name, int usage, KeyPurposeId... eku) throws Exception
	{
		Files.write(dir.resolve("ca.cer"), ca.cert.getEncoded());
		Files.write(dir.resolve("ca.crl"), ca.crl());
		String pse = file(name + "-pse"), loc = file(name + "-loc"), req = file(name + ".p10");
		assertTrue(run("-tools", "-minimal", "-creprof", "-profile", name, "-uripse", pse, "-uriloc", loc).contains(OK));
		assertTrue(run("-tools", "-minimal", "-crestor", "-uripse", pse, "-uriloc", loc, "-dercer", file("ca.cer"), "-dercrl", file("ca.crl")).contains(OK));
		assertTrue(run("-tools", "-profile", name, "-expreq", "-out", req).contains(OK));
		Files.write(dir.resolve(name + ".cer"), ca.issue(Files.readAllBytes(Path.of(req)), usage, eku));
		return run("-tools", "-profile", name, "-impobj", "-signer", "-in", file(name + ".cer"));
	}
}
