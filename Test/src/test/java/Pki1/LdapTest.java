/*
 * Checks that a profile with a directory URI reaches an LDAP server: enumeration, search and
 * encryption through it, and the error once it is gone. Setup starts an UnboundID in-memory
 * server, makes profiles P and Q, reruns -creprof for P with the -urildp URL, and imports Q's
 * certificate and the CA's CRL with -remote so they live on the server. stop() shuts the server
 * down after each test.
 */
package Pki1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import java.net.InetAddress;
import java.nio.file.Files;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The directory store (ССС) of the profile P: an in-memory LDAP server on 127.0.0.1, and Q's certificate only there. */
class LdapTest extends CliTest
{
	InMemoryDirectoryServer server;
	String url;

	@BeforeEach
	void directory() throws Exception
	{
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=test");
		// Port 0 lets the system pick a free port, read back by getListenPort to build the URL.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
		server = new InMemoryDirectoryServer(config);
		// The base entry dc=test has to exist before imports can add entries under it.
		server.add("dn: dc=test", "objectClass: domain", "dc: test");
		server.startListening();
		url = "ldap://127.0.0.1:" + server.getListenPort() + "/dc=test";
		TestCa ca = new TestCa("Test CA");
		int usage = KeyUsage.digitalSignature | KeyUsage.keyEncipherment;
		assertTrue(profile(ca, "P", usage).contains(OK));
		assertTrue(profile(ca, "Q", usage).contains(OK));
		// -creprof again for P, with the stores profile() made, adds the directory URL to the
		// profile.
		assertTrue(run("-tools", "-minimal", "-creprof", "-profile", "P", "-uripse", file("P-pse"), "-uriloc", file("P-loc"), "-urildp", url).contains(OK));
		// -remote sends the object to the directory, so Q's certificate is reachable from P only
		// through the server.
		assertTrue(run("-tools", "-impobj", "-remote", "-profile", "P", "-in", file("Q.cer")).contains(OK));
		assertTrue(run("-tools", "-impobj", "-remote", "-profile", "P", "-in", file("ca.crl")).contains(OK));
	}

	@AfterEach
	void stop()
	{
		server.shutDown(true);
	}

	@Test
	void enuobjListsTheDirectoryAfterTheLocalStores() throws Exception
	{
		String out = run("-tools", "-enuobj", "-profile", "P", "-ldap");
		// Local stores come first; the directory's certificate list must show Q once, and its CRL
		// list the test CA's CRL.
		assertTrue(out.matches("(?s).*Перебор САС в ЛСП:\n.*Перебор сертификатов в ССС:\n\nСертификат №\\[  1\\]: \nВладелец.*: CN=Q\n.*"
			+ "Перебор САС в ССС:\n\nСАС \\[  1\\]: \nИздатель.*: CN=Test CA,O=Test\n.*") && out.contains(OK), out);
		assertFalse(out.contains("№[  2]: \nВладелец....................: CN=Q"), out);
		// -url with an LDAP filter searches that URL; a filter that matches nothing still ends in
		// success with empty lists.
		out = run("-tools", "-enuobj", "-profile", "P", "-url", url, "-query", "(cn=Q)");
		assertTrue(out.contains("Сертификат №[  1]: \nВладелец....................: CN=Q") && out.contains("Перебор САС в справочнике \"" + url + "\":\n\n" + OK), out);
		out = run("-tools", "-enuobj", "-profile", "P", "-url", url, "-query", "(cn=Nobody)");
		assertTrue(out.contains(":\n\nПеребор САС в справочнике \"" + url + "\":\n\n" + OK), out);
	}

	@Test
	void findcerAndEncryptReachTheDirectory() throws Exception
	{
		String out = run("-tools", "-findcer", "-profile", "P", "-ldap", "-nolocal", "-subject", "CN=Q");
		assertTrue(out.contains("Сертификат №[  1]: \nВладелец....................: CN=Q") && out.contains(OK), out);
		// Without -ldap and with -nolocal, Q's certificate is not found.
		assertFalse(run("-tools", "-findcer", "-profile", "P", "-nolocal", "-subject", "CN=Q").contains("Сертификат №"));
		byte[] data = "to Q through the directory".getBytes();
		Files.write(dir.resolve("data"), data);
		// Encryption finds its recipient in the directory too, and Q then decrypts with its own
		// key.
		assertTrue(run("-profile", "P", "-encrypt", "-ldap", "-nolocal", "-recsubj", "CN=Q", "-in", file("data"), "-out", file("enc")).contains(OK));
		assertTrue(run("-profile", "Q", "-decrypt", "-in", file("enc"), "-out", file("dec")).contains(OK));
		assertArrayEquals(data, Files.readAllBytes(dir.resolve("dec")));
	}

	@Test
	void unreachableDirectory() throws Exception
	{
		// With the server down, both reading the directory and importing into it with -remote
		// report the directory-access code.
		server.shutDown(true);
		assertTrue(run("-tools", "-enuobj", "-profile", "P", "-ldap").contains("Результат: Не удалось получить доступ к справочнику ССС (0xE0700031)"));
		assertTrue(run("-tools", "-impobj", "-remote", "-profile", "P", "-in", file("P.cer")).contains("(0xE0700031)"));
	}
}
