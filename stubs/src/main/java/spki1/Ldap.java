/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): the LDAP directory store (ССС) of a context, an ldap://host:port/baseDN URL read and
 * written with JNDI. Certificates are in userCertificate;binary, CRLs in
 * certificateRevocationList;binary; written objects go to the entry cn=<CN of the subject or of the
 * CRL issuer> under the base DN (applicationProcess with pkiUser and pkiCA).
 */
package spki1;

import static Pki1.LocalIface.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;

final class Ldap
{
	static final String CERT = "userCertificate;binary", CRL = "certificateRevocationList;binary";

	/** The directory at url, bound with the login and password of the context where it has a login. */
	static DirContext open(Ctx c, String url) throws Vcert
	{
		if(url == null || url.isEmpty())
			throw new Vcert(VCERT_E_OPEN_LDAPSTORE, "ССС не задан");
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, url);
		if(c.login != null)
		{
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, c.login);
			env.put(Context.SECURITY_CREDENTIALS, c.password == null ? "" : c.password);
		}
		try
		{
			return new InitialDirContext(env);
		}
		catch(NamingException | RuntimeException e)
		{
			throw new Vcert(VCERT_E_OPEN_LDAPSTORE, url, e);
		}
	}

	static void close(DirContext d)
	{
		try
		{
			d.close();
		}
		catch(NamingException e)
		{
		}
	}

	/** The values of attr in the entries under the base DN of url that filter (all where null) selects. */
	static List<byte[]> read(Ctx c, String url, String filter, String attr) throws Vcert
	{
		List<byte[]> r = new ArrayList<>();
		DirContext d = open(c, url);
		try
		{
			SearchControls sc = new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, new String[] {attr}, false, false);
			NamingEnumeration<SearchResult> e = d.search("", filter == null || filter.isEmpty() ? "(objectClass=*)" : filter, sc);
			while(e.hasMore())
			{
				Attribute a = e.next().getAttributes().get(attr);
				for(int i = 0; a != null && i < a.size(); i++)
					r.add((byte[])a.get(i));
			}
			return r;
		}
		catch(NamingException e)
		{
			throw new Vcert(VCERT_E_OPEN_LDAPSTORE, url + " " + filter, e);
		}
		finally
		{
			close(d);
		}
	}

	/** The certificates of the directory that a search with FLAG_FIND_USEREMOTESEARCH finds. */
	static List<X509CertificateHolder> find(Ctx c, certificate_t t, int flags) throws Vcert
	{
		List<X509CertificateHolder> r = new ArrayList<>();
		if((flags & FLAG_FIND_USEREMOTESEARCH) != 0 && c.ldap != null && (c.flags & FLAG_INIT_NOLDAP) == 0)
			for(byte[] b : read(c, c.ldap, null, CERT))
			{
				X509CertificateHolder cert = Records.cert(b);
				if(Store.matches(cert, t, flags))
					r.add(cert);
			}
		return r;
	}

	/** Adds the certificates and CRLs of the directory at url (with the search filter) to objects. */
	static void objects(Ctx c, String url, String filter, int flags, certid_t criteria, List<byte[]> objects) throws Vcert
	{
		if((flags & FLAG_ENUM_STORE_OBJECTS_OBJECT_CER) != 0)
			for(byte[] b : read(c, url, filter, CERT))
				if(criteria == null || Store.matches(Records.cert(b), criteria))
					objects.add(b);
		if((flags & FLAG_ENUM_STORE_OBJECTS_OBJECT_CRL) != 0)
			objects.addAll(read(c, url, filter, CRL));
	}

	/** Writes a certificate (added to those of its entry) or a CRL (replacing that of its entry) into the directory of the context. */
	static void put(Ctx c, X509CertificateHolder cert, X509CRLHolder crl) throws Vcert
	{
		X500Name owner = cert != null ? cert.getSubject() : crl.getIssuer();
		String cn = Store.cn(owner) != null ? Store.cn(owner) : Records.name(owner, 0);
		Attribute value = new BasicAttribute(cert != null ? CERT : CRL, Records.encoded(cert != null ? cert.toASN1Structure() : crl.toASN1Structure()));
		DirContext d = open(c, c.ldap);
		try
		{
			LdapName name = new LdapName(List.of(new Rdn("cn", cn)));
			try
			{
				BasicAttributes entry = new BasicAttributes(true);
				BasicAttribute classes = new BasicAttribute("objectClass");
				for(String s : new String[] {"top", "applicationProcess", "pkiUser", "pkiCA"})
					classes.add(s);
				entry.put(classes);
				entry.put("cn", cn);
				entry.put(value);
				d.createSubcontext(name, entry).close();
			}
			catch(NameAlreadyBoundException e)
			{
				BasicAttributes change = new BasicAttributes(true);
				change.put(value);
				d.modifyAttributes(name, cert != null ? DirContext.ADD_ATTRIBUTE : DirContext.REPLACE_ATTRIBUTE, change);
			}
		}
		catch(AttributeInUseException e)
		{
			// the certificate is there already
		}
		catch(NamingException e)
		{
			throw new Vcert(VCERT_E_ADD_OBJECT, c.ldap + " cn=" + cn, e);
		}
		finally
		{
			close(d);
		}
	}
}
