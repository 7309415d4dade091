/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): the LDAP directory store (ССС) of a context.
 */
package spki1;

import Pki1.LocalIface;
import java.util.ArrayList;
import java.util.List;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;

final class Ldap
{
	/** The certificates of the directory that a search with FLAG_FIND_USEREMOTESEARCH finds. */
	static List<X509CertificateHolder> find(Ctx c, LocalIface.certificate_t t, int flags)
	{
		return new ArrayList<>();
	}

	/** Adds the certificates and CRLs of the directory at url (with the search filter) to objects. */
	static void objects(Ctx c, String url, String filter, int flags, LocalIface.certid_t criteria, List<byte[]> objects)
	{
	}

	/** Writes a certificate or a CRL into the directory of the context. */
	static void put(Ctx c, X509CertificateHolder cert, X509CRLHolder crl) throws Vcert
	{
		throw new Vcert(LocalIface.VCERT_E_OPERATION_NOT_SUPPORTED, "ССС");
	}
}
