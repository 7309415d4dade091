package Pki1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Runs the utility as its users do, Test.main on the real LocalIface and the replacement library,
 * with the registry (user.home) in a folder of the test, and returns what it printed.
 */
final class Run
{
	static String main(Path home, String... args) throws Exception
	{
		System.setProperty("user.home", home.toString());
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try
		{
			Test.main(args);
		}
		finally
		{
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8).replace("\r", "");
	}
}
