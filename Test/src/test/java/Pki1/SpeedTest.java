/*
 * Checks the -speed command, which runs an operation in three threads of three iterations each on
 * profile P and prints a result for each thread. Setup makes P and the inputs the operations read:
 * 5000 zero bytes, an attached and a detached signature of them, and an encrypted copy.
 */
package Pki1;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The speed test: three threads sharing the context of profile P run each operation. */
class SpeedTest extends CliTest
{
	/** The speed test of an operation, three threads of three iterations. */
	String speed(String stream, String... op) throws Exception
	{
		// stream is the empty string or -stream and is passed in either case, ahead of the
		// operation's own arguments.
		List<String> args = new ArrayList<>(List.of("-tools", "-speed", "-profile", "P", "-iterat", "3", "-threads", "3", stream));
		args.addAll(List.of(op));
		return run(args.toArray(new String[0]));
	}

	@BeforeEach
	void profile() throws Exception
	{
		assertTrue(profile(new TestCa("Test CA"), "P", KeyUsage.digitalSignature | KeyUsage.keyEncipherment).contains(OK));
		Files.write(dir.resolve("data"), new byte[5000]);
		assertTrue(run("-profile", "P", "-sign", "-in", file("data"), "-out", file("att")).contains(OK));
		assertTrue(run("-profile", "P", "-sign", "-detached", "-data", file("data"), "-out", file("det")).contains(OK));
		assertTrue(run("-profile", "P", "-encrypt", "-in", file("data"), "-out", file("enc")).contains(OK));
	}

	@Test
	void eachOperationRunsInThreads() throws Exception
	{
		for(String stream : new String[] {"", "-stream"})
			for(String[] op : new String[][] {{"-hash", "-data", file("data")}, {"-sign", "-data", file("data")}, {"-sign", "-detached", "-data", file("data")},
				{"-verify", "-data", file("att")}, {"-verify", "-detached", "-data", file("data"), "-in", file("det")}, {"-encrypt", "-data", file("data")},
				{"-decrypt", "-data", file("enc")}, {"-findcer"}})
			{
				String out = speed(stream, op);
				// Results are numbered 1 to 3, one per thread, and each must report success.
				for(int i = 1; i <= 3; i++)
					assertTrue(out.contains("Результат [" + i + "]: Операция закончена успешно (0x00000000)"), out);
			}
	}

	@Test
	void eachThreadReportsItsOwnErrors() throws Exception
	{
		// -verify given the raw data instead of a signed message fails in every thread; each
		// thread's result and its own error-stack line name the ASN.1 conversion failure.
		String out = speed("", "-verify", "-data", file("data"));
		for(int i = 1; i <= 3; i++)
			assertTrue(out.contains("Результат [" + i + "]: Ошибка преобразования буфера в АСН.1") && out.contains("Поток [" + i + "]: [0] Ошибка преобразования буфера в АСН.1"), out);
	}
}
