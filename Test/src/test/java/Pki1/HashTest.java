/*
 * Checks the -hash command and how the utility reports an unknown switch and failures, with the
 * error code followed by the error stack.
 */
package Pki1;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class HashTest extends CliTest
{
	@Test
	void hashOfTheMessageM1OfTheStandard() throws Exception
	{
		// 63 digits with no newline, written as they stand, so the digest printed by -format 2 as
		// one uppercase hex line must match exactly.
		Path m1 = Files.writeString(dir.resolve("m1"), "012345678901234567890123456789012345678901234567890123456789012");
		String out = run("-minimal", "-hash", "-data", m1.toString(), "-format", "2");
		assertTrue(out.contains("\n9D151EEFD8590B89DAA6BA6CB74AF9275DD051026BB149A452FD84E5E57B5500\n"), out);
		assertTrue(out.contains(OK), out);
	}

	@Test
	void unknownSwitchShowsTheHelpPage() throws Exception
	{
		String out = run("-hash", "-unknown");
		assertTrue(out.contains("Использование:") && out.contains("-hash                 вычисление хэш-значения файла"), out);
	}

	@Test
	void failuresEndInTheirCodeAndTheErrorStack() throws Exception
	{
		// The second run checks that -format 4 still prints the same result code.
		String out = run("-minimal", "-hash", "-data", dir.resolve("absent").toString());
		assertTrue(out.contains("Результат: Ошибка открытия входного файла (0xE070008B)\n\nВнутренний стек ошибок:\n[0] "), out);
		out = run("-minimal", "-hash", "-data", dir.resolve("absent").toString(), "-format", "4");
		assertTrue(out.contains("Результат: Ошибка открытия входного файла (0xE070008B)"), out);
		// Profile NONE was never created, so initialization fails on the PSE store before the
		// input is opened.
		out = run("-profile", "NONE", "-hash", "-data", dir.resolve("absent").toString());
		assertTrue(out.contains("Инициализация, ошибка: Не удалось получить доступ к хранилищу ПСП (0xE070002D)"), out);
		assertTrue(out.contains("Внутренний стек ошибок:\n[0] "), out);
	}
}
