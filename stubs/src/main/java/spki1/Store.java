/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): the certificate stores of a context. The PSE (ПСП) is a folder of trusted
 * certificates, whose CA and self-signed ones are the trust anchors, and of private keys; the local
 * store (ЛСП), also the cache, a folder of other certificates and CRLs. Files are <hex>.cer and
 * <hex>.crl (DER) and <hex>.key (PKCS#8 DER), the hex of a key being the SHA-1 of its public key.
 */
package spki1;

import static Pki1.LocalIface.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CRLEntryHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

/**
 * Keeps a context's certificates, CRLs and private keys as files and builds certificate search and
 * chain checks on top of them. Certificates and CRLs are saved under the SHA-1 hex of their DER.
 * Keys are looked up under the hex of Records.keyHash of the public key, and a PSE certificate
 * counts as personal only when that key file exists. chain walks to a PSE trust anchor through the
 * PSE, local and extra certificates, asking Tsp for a missing issuer or CRL and checking times, CA
 * constraints and revocation at each step. find filters all() by template and flags and skips
 * certificates whose time or chain check throws Vcert.
 */
final class Store
{
	static List<File> files(File dir, String suffix)
	{
		File[] f = dir == null ? null : dir.listFiles((d, n) -> n.endsWith(suffix));
		if(f == null)
			return new ArrayList<>();
		Arrays.sort(f);
		return new ArrayList<>(Arrays.asList(f));
	}

	static byte[] bytes(File f) throws Vcert
	{
		try
		{
			return Files.readAllBytes(f.toPath());
		}
		catch(java.io.IOException e)
		{
			throw new Vcert(VCERT_E_READ_FILE, f.toString(), e);
		}
	}

	static List<X509CertificateHolder> certs(File dir) throws Vcert
	{
		List<X509CertificateHolder> r = new ArrayList<>();
		for(File f : files(dir, ".cer"))
			r.add(Records.cert(bytes(f)));
		return r;
	}

	static List<X509CRLHolder> crls(File dir) throws Vcert
	{
		List<X509CRLHolder> r = new ArrayList<>();
		for(File f : files(dir, ".crl"))
			r.add(Records.crl(bytes(f)));
		return r;
	}

	static String sha1(byte[] b)
	{
		try
		{
			return Records.hex(MessageDigest.getInstance("SHA-1").digest(b));
		}
		catch(java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static void put(File dir, String name, byte[] der) throws Vcert
	{
		if(dir == null)
			throw new Vcert(VCERT_E_OPEN_LOCALSTORE, "нет хранилища");
		try
		{
			Files.createDirectories(dir.toPath());
			Files.write(new File(dir, name).toPath(), der);
		}
		catch(java.io.IOException e)
		{
			throw new Vcert(VCERT_E_ADD_OBJECT, dir.toString(), e);
		}
	}

	static void put(File dir, X509CertificateHolder cert) throws Vcert
	{
		byte[] der = Records.encoded(cert.toASN1Structure());
		put(dir, sha1(der) + ".cer", der);
	}

	/** Adds a CRL, replacing the older CRLs of its issuer. */
	static void put(File dir, X509CRLHolder crl) throws Vcert
	{
		for(File f : files(dir, ".crl"))
		{
			X509CRLHolder old = Records.crl(bytes(f));
			if(old.getIssuer().equals(crl.getIssuer()) && !old.getThisUpdate().after(crl.getThisUpdate()))
				f.delete();
		}
		byte[] der = Records.encoded(crl.toASN1Structure());
		put(dir, sha1(der) + ".crl", der);
	}

	static File keyFile(Ctx c, X509CertificateHolder cert)
	{
		return new File(c.keys(), Records.hex(Records.keyHash(cert.getSubjectPublicKeyInfo())) + ".key");
	}

	static void putKey(Ctx c, KeyPair kp) throws Vcert
	{
		byte[] pub = org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()).getPublicKeyData().getBytes();
		try
		{
			put(c.keys(), Records.hex(MessageDigest.getInstance("SHA-1").digest(pub)) + ".key", kp.getPrivate().getEncoded());
		}
		catch(java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static PrivateKey key(Ctx c, X509CertificateHolder cert) throws Vcert
	{
		File f = keyFile(c, cert);
		if(!f.exists())
			throw new Vcert(VCERT_E_CERT_FIND_PRIVATE_KEY, Records.name(cert.getSubject(), 0));
		try
		{
			byte[] der = bytes(f);
			String alg = PrivateKeyInfo.getInstance(der).getPrivateKeyAlgorithm().getAlgorithm().getId();
			return KeyFactory.getInstance(alg, "BC").generatePrivate(new PKCS8EncodedKeySpec(der));
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_GET_PUBKEY, f.toString(), e);
		}
	}

	/** The personal certificates: those of the PSE whose key is there. */
	static List<X509CertificateHolder> personal(Ctx c) throws Vcert
	{
		List<X509CertificateHolder> r = new ArrayList<>();
		for(X509CertificateHolder cert : certs(c.pse))
			if(keyFile(c, cert).exists())
				r.add(cert);
		return r;
	}

	/** The personal certificate that id names; with a null id the first by file name. */
	static X509CertificateHolder my(Ctx c, certid_t id) throws Vcert
	{
		for(X509CertificateHolder cert : personal(c))
			if(id == null || matches(cert, id))
				return cert;
		throw new Vcert(VCERT_E_CERT_NOT_FOUND, "нет личного сертификата");
	}

	static boolean matches(X509CertificateHolder cert, certid_t id) throws Vcert
	{
		switch(id.type)
		{
		case ID_ISSUER_AND_SERIAL:
			return sameName(cert.getIssuer(), id.ias.issuer) && cert.getSerialNumber().equals(new BigInteger(id.ias.serialNumber, 16));
		case ID_KEYID:
			return Records.hex(Records.keyId(cert)).equalsIgnoreCase(id.keyId.replace(":", ""));
		case ID_CERTHASH:
			return Arrays.equals(Records.certHash(cert), Ctx.in(id.certHash));
		default:
			return id.alias != null && id.alias.equals(cn(cert.getSubject()));
		}
	}

	static String cn(X500Name n)
	{
		RDN[] cn = n.getRDNs(BCStyle.CN);
		return cn.length == 0 ? null : Records.text(cn[0].getFirst().getValue());
	}

	static boolean sameName(X500Name n, String s)
	{
		try
		{
			return n.equals(new X500Name(BCStyle.INSTANCE, s));
		}
		catch(RuntimeException e)
		{
			return Records.name(n, 0).equalsIgnoreCase(s);
		}
	}

	/** Whether cert matches the fields of a search template (find_param_t.certTemplate or a recipient). */
	static boolean matches(X509CertificateHolder cert, certificate_t t, int flags) throws Vcert
	{
		if(t == null)
			return true;
		if((t.fields & FIELD_SERIAL) != 0 && !cert.getSerialNumber().equals(new BigInteger(t.serialNumber.replace(":", ""), 16)))
			return false;
		if((t.fields & FIELD_ISSUER) != 0 && !sameName(cert.getIssuer(), t.issuer))
			return false;
		if((t.fields & FIELD_SUBJECT) != 0)
		{
			boolean partial = (flags & (FLAG_FIND_SUBJECTISPARTIAL | FLAG_FIND_SUBJECTATTRIBUTE)) != 0;
			if(partial ? !Records.name(cert.getSubject(), 0).toLowerCase().contains(t.subject.toLowerCase()) : !sameName(cert.getSubject(), t.subject))
				return false;
		}
		if((t.fields & FIELD_SUBJECTALTNAME) != 0 && t.subjectAltName != null && t.subjectAltName.emailAddress != null
			&& !emails(cert).contains(t.subjectAltName.emailAddress.toLowerCase()))
			return false;
		if((t.fields & FIELD_KEYID) != 0 && !Records.hex(Records.keyId(cert)).equalsIgnoreCase(t.keyId.replace(":", "")))
			return false;
		if((t.fields & FIELD_CERTHASH) != 0 && !Arrays.equals(Records.certHash(cert), Ctx.in(t.certHash)))
			return false;
		if((t.fields & FIELD_EXTENSIONS) != 0)
			for(int i = 0; i < t.extension_num; i++)
			{
				Extension e = cert.getExtension(new org.bouncycastle.asn1.ASN1ObjectIdentifier(t.extensions[i].oid));
				byte[] want = Arrays.copyOf(t.extensions[i].data, t.extensions[i].len);
				if(e == null || !Arrays.equals(e.getExtnValue().getOctets(), want)
					&& !(e.getExtnId().equals(Extension.subjectKeyIdentifier) && Arrays.equals(Records.keyId(cert), want)))
					return false;
			}
		return true;
	}

	static List<String> emails(X509CertificateHolder cert)
	{
		List<String> r = new ArrayList<>();
		GeneralNames names = GeneralNames.fromExtensions(cert.getExtensions(), Extension.subjectAlternativeName);
		if(names != null)
			for(GeneralName g : names.getNames())
				if(g.getTagNo() == GeneralName.rfc822Name)
					r.add(Records.text(g.getName()).toLowerCase());
		for(RDN rdn : cert.getSubject().getRDNs(BCStyle.EmailAddress))
			r.add(Records.text(rdn.getFirst().getValue()).toLowerCase());
		return r;
	}

	static boolean isCA(X509CertificateHolder cert)
	{
		BasicConstraints bc = BasicConstraints.fromExtensions(cert.getExtensions());
		return bc != null && bc.isCA();
	}

	/** Whether the key of cert may encrypt: key encipherment or agreement, and no CA. */
	static boolean encrypts(X509CertificateHolder cert)
	{
		KeyUsage ku = KeyUsage.fromExtensions(cert.getExtensions());
		return !isCA(cert) && (ku == null || ku.hasUsages(KeyUsage.keyEncipherment) || ku.hasUsages(KeyUsage.keyAgreement));
	}

	static ContentVerifierProvider verifier(X509CertificateHolder cert) throws Vcert
	{
		try
		{
			return new JcaContentVerifierProviderBuilder().setProvider("BC").build(cert);
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_PUBKEY_NOT_FOUND, Records.name(cert.getSubject(), 0), e);
		}
	}

	static boolean signs(X509CertificateHolder issuer, X509CertificateHolder cert)
	{
		try
		{
			return issuer.getSubject().equals(cert.getIssuer()) && cert.isSignatureValid(verifier(issuer));
		}
		catch(Exception e)
		{
			return false;
		}
	}

	static boolean signs(X509CertificateHolder issuer, X509CRLHolder crl)
	{
		try
		{
			return issuer.getSubject().equals(crl.getIssuer()) && crl.isSignatureValid(verifier(issuer));
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/** The trust anchors: the CA and self-signed certificates of the PSE (its certificates). */
	static List<X509CertificateHolder> anchors(List<X509CertificateHolder> pse)
	{
		List<X509CertificateHolder> r = new ArrayList<>();
		for(X509CertificateHolder cert : pse)
			if(isCA(cert) || cert.getSubject().equals(cert.getIssuer()))
				r.add(cert);
		return r;
	}

	static void checkTime(X509CertificateHolder cert, Date at) throws Vcert
	{
		if(at.after(cert.getNotAfter()))
			throw new Vcert(VCERT_E_CERT_EXPIRED, Records.name(cert.getSubject(), 0));
		if(at.before(cert.getNotBefore()))
			throw new Vcert(VCERT_E_CERT_NOT_YET_VALID, Records.name(cert.getSubject(), 0));
	}

	/**
	 * The chain of cert to a trust anchor of the PSE, through the certificates of the stores and of
	 * extra, each valid at the time at and not revoked at revAt by a CRL of the local store (no check
	 * of times or of revocation where at or revAt is null).
	 */
	static List<X509CertificateHolder> chain(Ctx c, X509CertificateHolder cert, Collection<X509CertificateHolder> extra, Date at, Date revAt) throws Vcert
	{
		List<X509CertificateHolder> pool = certs(c.pse), anchors = anchors(pool), path = new ArrayList<>();
		pool.addAll(certs(c.local));
		if(extra != null)
			pool.addAll(extra);
		for(X509CertificateHolder cur = cert;;)
		{
			if(at != null)
				checkTime(cur, at);
			path.add(cur);
			if(anchors.contains(cur))
				return path;
			if(path.size() > 16)
				throw new Vcert(VCERT_E_CHAIN_ERROR, "длина цепочки");
			X509CertificateHolder issuer = null;
			for(X509CertificateHolder p : pool)
				if(signs(p, cur))
					issuer = p;
			if(issuer == null)
				issuer = Tsp.fetchIssuer(c, cur);
			if(issuer == null)
				throw new Vcert(VCERT_E_CERT_MISSING, "нет сертификата издателя " + Records.name(cur.getIssuer(), 0));
			if(issuer.equals(cur))
				throw new Vcert(VCERT_E_CERT_UNTRUSTED, Records.name(cur.getSubject(), 0));
			BasicConstraints bc = BasicConstraints.fromExtensions(issuer.getExtensions());
			if(bc == null || !bc.isCA() || bc.getPathLenConstraint() != null && bc.getPathLenConstraint().intValue() < path.size() - 1)
				throw new Vcert(VCERT_E_CERT_BROKEN_CONSTRAINT, Records.name(issuer.getSubject(), 0));
			if(revAt != null)
				revocation(c, cur, issuer, revAt);
			cur = issuer;
		}
	}

	/** The certificate of the stores or of extra that signed crl, itself verified to a trust anchor. */
	static X509CertificateHolder crlIssuer(Ctx c, X509CRLHolder crl, Collection<X509CertificateHolder> extra) throws Vcert
	{
		List<X509CertificateHolder> pool = certs(c.pse);
		pool.addAll(certs(c.local));
		pool.addAll(extra);
		for(X509CertificateHolder issuer : pool)
			if(signs(issuer, crl))
			{
				chain(c, issuer, extra, new Date(), new Date());
				return issuer;
			}
		throw new Vcert(VCERT_E_UPDATECRL, "нет сертификата издателя САС " + Records.name(crl.getIssuer(), 0));
	}

	/** Checks cert against the newest CRL of its issuer in the local store, if there is one. */
	static void revocation(Ctx c, X509CertificateHolder cert, X509CertificateHolder issuer, Date revAt) throws Vcert
	{
		X509CRLHolder crl = null;
		for(X509CRLHolder x : crls(c.local))
			if(signs(issuer, x) && (crl == null || x.getThisUpdate().after(crl.getThisUpdate())))
				crl = x;
		if(crl == null)
			crl = Tsp.fetchCrl(c, cert, issuer);
		if(crl == null)
			return;
		Date now = new Date();
		if(crl.getNextUpdate() != null && now.after(crl.getNextUpdate()))
			throw new Vcert(VCERT_E_CRL_EXPIRED, Records.name(crl.getIssuer(), 0));
		if(now.before(crl.getThisUpdate()))
			throw new Vcert(VCERT_E_CRL_NOT_YET_VALID, Records.name(crl.getIssuer(), 0));
		X509CRLEntryHolder e = crl.getRevokedCertificate(cert.getSerialNumber());
		if(e != null && !e.getRevocationDate().after(revAt))
			throw new Vcert(VCERT_E_CERT_REVOKED, Records.name(cert.getSubject(), 0) + ", " + e.getRevocationDate());
	}

	/** The certificates of the stores that the flags of a search (FLAG_FIND_*) allow, without repeats. */
	static List<X509CertificateHolder> all(Ctx c, certificate_t t, int flags) throws Vcert
	{
		List<X509CertificateHolder> r = new ArrayList<>();
		List<X509CertificateHolder> from = certs(c.pse);
		if((flags & (FLAG_FIND_IGNORESTORELOCAL | FLAG_FIND_IGNORESTORECACHE)) == 0)
			from.addAll(certs(c.local));
		from.addAll(Ldap.find(c, t, flags));
		for(X509CertificateHolder cert : from)
			if(!r.contains(cert))
				r.add(cert);
		return r;
	}

	/** The certificates that a search finds (VCERT_FindCert, recipients of encryption). */
	static List<X509CertificateHolder> find(Ctx c, certificate_t t, int flags) throws Vcert
	{
		List<X509CertificateHolder> r = new ArrayList<>();
		Date now = new Date();
		for(X509CertificateHolder cert : all(c, t, flags))
		{
			if(!matches(cert, t, flags) || (flags & FLAG_FIND_CERTWITHPRIVATE) != 0 && !keyFile(c, cert).exists()
				|| (flags & FLAG_FIND_SHOWUISELECTOR) != 0 && !encrypts(cert))
				continue;
			try
			{
				if((flags & FLAG_FIND_DONOTCHECKTIMES) == 0)
					checkTime(cert, now);
				if((flags & FLAG_FIND_DONOTVERIFYCHAIN) == 0)
					chain(c, cert, null, (flags & FLAG_FIND_DONOTCHECKTIMES) == 0 ? now : null, now);
			}
			catch(Vcert e)
			{
				continue;
			}
			r.add(cert);
		}
		return r;
	}
}
