/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): parsing of certificates and CRLs (DER or PEM) and the certificate_t and crl_t
 * records filled for a FIELD_* mask, with their names, identifiers and hashes.
 */
package spki1;

import static Pki1.LocalIface.*;

import Pki1.LocalIface;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.cert.X509CRLEntryHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;

/**
 * Parses DER or PEM certificates and CRLs with Bouncy Castle, turning parse failures into Vcert
 * codes, and fills certificate_t and crl_t records with only the parts a FIELD_* mask asks for.
 * Shared helpers supply names, upper-case hex serials, times in whole seconds (0 for none), key
 * usage bits, alternative names and policies. After filling, each record method drops from fields
 * the bits of optional parts the object lacks. Key identifiers fall back to a SHA-1 of the public
 * key bits, while certificate hashes, and CRL hashes without an authority key identifier, come
 * from Core.digest(null).
 */
final class Records
{
	/** The ALGORITHM_* names of the key algorithms that LocalIface names. */
	private static final Map<String, String> ALGORITHMS = new HashMap<>();

	static
	{
		ALGORITHMS.put("1.2.643.7.1.1.1.1", ALGORITHM_GOST_R_34_10_12_256);
		ALGORITHMS.put("1.2.643.7.1.1.1.2", ALGORITHM_GOST_R_34_10_12_512);
		ALGORITHMS.put("1.2.643.2.2.19", ALGORITHM_GOST_R_34_10_2001);
		ALGORITHMS.put("1.2.840.113549.1.1.1", ALGORITHM_RSA);
	}

	/** DER of a DER or PEM object. */
	static byte[] der(byte[] b)
	{
		String s = new String(b, StandardCharsets.ISO_8859_1);
		int begin = s.indexOf("-----BEGIN");
		if(begin < 0)
			return b;
		begin = s.indexOf('\n', begin);
		int end = s.indexOf("-----END", begin);
		return Base64.getMimeDecoder().decode(s.substring(begin + 1, end));
	}

	static String pem(String label, byte[] der)
	{
		return "-----BEGIN " + label + "-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der) + "\n-----END " + label + "-----\n";
	}

	static X509CertificateHolder cert(byte[] b) throws Vcert
	{
		try
		{
			return new X509CertificateHolder(der(b));
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_CERT_DAMAGED, null, e);
		}
	}

	static X509CRLHolder crl(byte[] b) throws Vcert
	{
		try
		{
			return new X509CRLHolder(der(b));
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_CRL_DAMAGED, null, e);
		}
	}

	static byte[] encoded(ASN1Encodable o)
	{
		try
		{
			return o.toASN1Primitive().getEncoded(ASN1Encoding.DER);
		}
		catch(java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b)
	{
		StringBuilder s = new StringBuilder();
		for(byte x : b)
			s.append(String.format("%02X", x & 0xFF));
		return s.toString();
	}

	static byte[] unhex(String s) throws Vcert
	{
		s = s.replace(":", "").replace(" ", "");
		if(s.length() % 2 != 0 || !s.matches("[0-9A-Fa-f]*"))
			throw new Vcert(VCERT_E_INVALID_HEX_STRING, s);
		byte[] b = new byte[s.length() / 2];
		for(int i = 0; i < b.length; i++)
			b[i] = (byte)Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String serial(BigInteger n)
	{
		return n.toString(16).toUpperCase();
	}

	static long seconds(Date d)
	{
		return d == null ? 0 : d.getTime() / 1000;
	}

	/** An X.500 name as a string, with OIDs for FIELD_X500_NAME_OID_FORMAT. */
	static String name(X500Name n, int mask)
	{
		if((mask & FIELD_X500_NAME_OID_FORMAT) == 0)
			return BCStyle.INSTANCE.toString(n);
		StringBuilder s = new StringBuilder();
		for(RDN rdn : n.getRDNs())
			for(AttributeTypeAndValue a : rdn.getTypesAndValues())
				s.append(s.length() > 0 ? "," : "").append(a.getType().getId()).append('=').append(text(a.getValue()));
		return s.toString();
	}

	static String text(ASN1Encodable v)
	{
		return v instanceof ASN1String ? ((ASN1String)v).getString() : v.toString();
	}

	/** The key identifier: the subject key identifier, else the SHA-1 of the public key. */
	static byte[] keyId(X509CertificateHolder cert)
	{
		Extension e = cert.getExtension(Extension.subjectKeyIdentifier);
		if(e != null)
			return ASN1OctetString.getInstance(e.getParsedValue()).getOctets();
		return keyHash(cert.getSubjectPublicKeyInfo());
	}

	/** SHA-1 of the public key bits, the name of the key file of a key pair. */
	static byte[] keyHash(SubjectPublicKeyInfo spki)
	{
		try
		{
			return MessageDigest.getInstance("SHA-1").digest(spki.getPublicKeyData().getBytes());
		}
		catch(java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The GOST R 34.11-2012 (256) digest of the DER IssuerAndSerialNumber. */
	static byte[] certHash(X509CertificateHolder cert) throws Vcert
	{
		return Core.digest(null).digest(encoded(new IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber())));
	}

	static String algorithm(ASN1ObjectIdentifier oid, int mask)
	{
		String name = ALGORITHMS.get(oid.getId());
		return (mask & FIELD_ALGORITHM_OID_FORMAT) != 0 || name == null ? oid.getId() : name;
	}

	static int keyUsage(X509CertificateHolder cert)
	{
		KeyUsage ku = KeyUsage.fromExtensions(cert.getExtensions());
		if(ku == null)
			return 0;
		int bits = 0;
		byte[] b = ku.getBytes();
		for(int i = 0; i < 9; i++)
			if(i / 8 < b.length && (b[i / 8] & (0x80 >> (i % 8))) != 0)
				bits |= 1 << i;
		return bits;
	}

	static List<String> extKeyUsage(X509CertificateHolder cert)
	{
		List<String> r = new ArrayList<>();
		ExtendedKeyUsage eku = ExtendedKeyUsage.fromExtensions(cert.getExtensions());
		if(eku != null)
			for(KeyPurposeId k : eku.getUsages())
				r.add(k.getId());
		return r;
	}

	static List<String> policies(X509CertificateHolder cert)
	{
		List<String> r = new ArrayList<>();
		CertificatePolicies cp = CertificatePolicies.fromExtensions(cert.getExtensions());
		if(cp != null)
			for(PolicyInformation p : cp.getPolicyInformation())
				r.add(p.getPolicyIdentifier().getId());
		return r;
	}

	static altname_t altName(Extensions exts, ASN1ObjectIdentifier oid)
	{
		GeneralNames names = GeneralNames.fromExtensions(exts, oid);
		if(names == null)
			return null;
		altname_t a = new altname_t();
		for(GeneralName g : names.getNames())
			switch(g.getTagNo())
			{
			case GeneralName.rfc822Name:
				a.emailAddress = text(g.getName());
				break;
			case GeneralName.dNSName:
				a.DNS = text(g.getName());
				break;
			case GeneralName.uniformResourceIdentifier:
				a.URI = text(g.getName());
				break;
			case GeneralName.iPAddress:
				byte[] ip = ASN1OctetString.getInstance(g.getName()).getOctets();
				try
				{
					a.IP = java.net.InetAddress.getByAddress(ip).getHostAddress();
				}
				catch(java.net.UnknownHostException e)
				{
					a.IP = hex(ip);
				}
				break;
			case GeneralName.directoryName:
				for(RDN rdn : X500Name.getInstance(g.getName()).getRDNs())
				{
					String id = rdn.getFirst().getType().getId(), v = text(rdn.getFirst().getValue());
					if(id.equals("2.5.4.10"))
						a.organizationName = v;
					else if(id.equals("2.5.4.26"))
						a.registredAddress = v;
					else if(id.equals("2.5.4.4"))
						a.surname = v;
					else if(id.equals("2.5.4.15"))
						a.businessCategory = v;
					else if(id.equals("2.5.4.20"))
						a.telephoneNumber = v;
					else if(id.equals("2.5.4.13"))
						a.description = v;
					else if(id.equals("2.5.4.19"))
						a.physicalDelivery = v;
				}
				break;
			}
		return a;
	}

	/** The certificate_t of cert with the fields of mask that it has. */
	static certificate_t record(X509CertificateHolder cert, int mask) throws Vcert
	{
		certificate_t r = new certificate_t();
		Extensions exts = cert.getExtensions();
		if((mask & FIELD_SERIAL) != 0)
			r.serialNumber = serial(cert.getSerialNumber());
		if((mask & FIELD_ISSUER) != 0)
			r.issuer = name(cert.getIssuer(), mask);
		if((mask & FIELD_SUBJECT) != 0)
			r.subject = name(cert.getSubject(), mask);
		if((mask & FIELD_ISSUERUID) != 0 && cert.toASN1Structure().getTBSCertificate().getIssuerUniqueId() != null)
			r.issuerUID = hex(cert.toASN1Structure().getTBSCertificate().getIssuerUniqueId().getBytes());
		if((mask & FIELD_SUBJECTUID) != 0 && cert.toASN1Structure().getTBSCertificate().getSubjectUniqueId() != null)
			r.subjectUID = hex(cert.toASN1Structure().getTBSCertificate().getSubjectUniqueId().getBytes());
		if((mask & FIELD_NOTBEFORE) != 0)
			r.notBeforeEx = seconds(cert.getNotBefore());
		if((mask & FIELD_NOTAFTER) != 0)
			r.notAfterEx = seconds(cert.getNotAfter());
		if((mask & FIELD_KEYUSAGE) != 0)
			r.keyUsage = keyUsage(cert);
		if((mask & FIELD_ISSUERALTNAME) != 0)
			r.issuerAltName = altName(exts, Extension.issuerAlternativeName);
		if((mask & FIELD_SUBJECTALTNAME) != 0)
			r.subjectAltName = altName(exts, Extension.subjectAlternativeName);
		if((mask & FIELD_EXTKEYUSAGE) != 0)
		{
			List<String> eku = extKeyUsage(cert);
			r.extkeyusage_num = eku.size();
			r.extKeyUsage = new extkeyusage_t[eku.size()];
			for(int i = 0; i < eku.size(); i++)
			{
				r.extKeyUsage[i] = new extkeyusage_t();
				r.extKeyUsage[i].oid = eku.get(i);
			}
		}
		if((mask & FIELD_POLICY) != 0)
			policies(r, CertificatePolicies.fromExtensions(exts));
		if((mask & FIELD_EXTENSIONS) != 0 && exts != null)
		{
			ASN1ObjectIdentifier[] oids = exts.getExtensionOIDs();
			r.extension_num = oids.length;
			r.extensions = new extension_t[oids.length];
			for(int i = 0; i < oids.length; i++)
			{
				Extension e = exts.getExtension(oids[i]);
				extension_t x = r.extensions[i] = new extension_t();
				x.oid = oids[i].getId();
				x.critical = e.isCritical() ? 1 : 0;
				byte[] v = e.getExtnValue().getOctets();
				x.type = v.length > 0 ? v[0] & 0x1F : 0;
				x.data = oids[i].equals(Extension.subjectKeyIdentifier) ? keyId(cert) : v;
				x.len = x.data.length;
			}
		}
		Extension pkup = cert.getExtension(Extension.privateKeyUsagePeriod);
		if(pkup != null)
		{
			PrivateKeyUsagePeriod p = PrivateKeyUsagePeriod.getInstance(pkup.getParsedValue());
			try
			{
				if((mask & FIELD_NOTBEFOREPRIVATE) != 0 && p.getNotBefore() != null)
					r.notBeforePrivateEx = seconds(p.getNotBefore().getDate());
				if((mask & FIELD_NOTAFTERPRIVATE) != 0 && p.getNotAfter() != null)
					r.notAfterPrivateEx = seconds(p.getNotAfter().getDate());
			}
			catch(java.text.ParseException e)
			{
				throw new Vcert(VCERT_E_CERT_DAMAGED, "privateKeyUsagePeriod", e);
			}
		}
		if((mask & FIELD_KEYID) != 0)
			r.keyId = hex(keyId(cert));
		if((mask & FIELD_CERTENCODED) != 0)
			r.certEncoded = blk(encoded(cert.toASN1Structure()));
		if((mask & FIELD_CERTHASH) != 0)
			r.certHash = blk(certHash(cert));
		if((mask & FIELD_ALGORITHM) != 0)
			r.algorithm = algorithm(cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm(), mask);
		r.fields = mask & FIELD_ALL & ~((r.issuerUID == null ? FIELD_ISSUERUID : 0) | (r.subjectUID == null ? FIELD_SUBJECTUID : 0)
			| (r.issuerAltName == null ? FIELD_ISSUERALTNAME : 0) | (r.subjectAltName == null ? FIELD_SUBJECTALTNAME : 0)
			| (r.notBeforePrivateEx == 0 ? FIELD_NOTBEFOREPRIVATE : 0) | (r.notAfterPrivateEx == 0 ? FIELD_NOTAFTERPRIVATE : 0));
		return r;
	}

	private static void policies(certificate_t r, CertificatePolicies cp)
	{
		PolicyInformation[] ps = cp == null ? new PolicyInformation[0] : cp.getPolicyInformation();
		r.policy_num = ps.length;
		r.policies = new policy_t[ps.length];
		for(int i = 0; i < ps.length; i++)
		{
			policy_t p = r.policies[i] = new policy_t();
			p.oid = ps[i].getPolicyIdentifier().getId();
			if(ps[i].getPolicyQualifiers() != null)
				for(ASN1Encodable q : ps[i].getPolicyQualifiers())
				{
					PolicyQualifierInfo pq = PolicyQualifierInfo.getInstance(q);
					if(pq.getQualifier() instanceof ASN1String)
						p.text = text(pq.getQualifier());
					else
					{
						UserNotice n = UserNotice.getInstance(pq.getQualifier());
						if(n.getExplicitText() != null)
							p.text = n.getExplicitText().getString();
						if(n.getNoticeRef() != null)
						{
							p.org_name = n.getNoticeRef().getOrganization().getString();
							p.not_num = n.getNoticeRef().getNoticeNumbers().length;
						}
					}
				}
		}
	}

	static mem_blk_t blk(byte[] b)
	{
		mem_blk_t m = new mem_blk_t();
		m.buf = b;
		m.len = b.length;
		return m;
	}

	/** The crl_t of crl with the fields of mask. */
	static crl_t record(X509CRLHolder crl, int mask) throws Vcert
	{
		crl_t r = new crl_t();
		r.number = -1;
		if((mask & FIELD_CRL_ISSUER) != 0)
			r.issuer = name(crl.getIssuer(), mask);
		if((mask & FIELD_CRL_LASTUPDATE) != 0)
			r.lastUpdateEx = seconds(crl.getThisUpdate());
		if((mask & FIELD_CRL_NEXTUPDATE) != 0)
			r.nextUpdateEx = seconds(crl.getNextUpdate());
		Extension n = crl.getExtension(Extension.cRLNumber);
		if((mask & FIELD_CRL_NUMBER) != 0 && n != null)
			r.number = CRLNumber.getInstance(n.getParsedValue()).getCRLNumber().intValue();
		if((mask & FIELD_CRL_REVOKED) != 0)
		{
			List<revcert_t> list = new ArrayList<>();
			for(Object o : crl.getRevokedCertificates())
			{
				X509CRLEntryHolder e = (X509CRLEntryHolder)o;
				revcert_t rc = new revcert_t();
				rc.serialNumber = serial(e.getSerialNumber());
				rc.revtimeEx = seconds(e.getRevocationDate());
				Extension reason = e.getExtension(Extension.reasonCode);
				rc.reason = reason == null ? 0 : CRLReason.getInstance(reason.getParsedValue()).getValue().intValue();
				list.add(rc);
			}
			r.revcert_num = list.size();
			r.revcerts = list.toArray(new revcert_t[0]);
		}
		if((mask & FIELD_CRL_CRLENCODED) != 0)
			r.crlEncoded = blk(encoded(crl.toASN1Structure()));
		if((mask & FIELD_CRL_CRLHASH) != 0)
		{
			AuthorityKeyIdentifier aki = AuthorityKeyIdentifier.fromExtensions(crl.getExtensions());
			r.crlHash = blk(aki != null && aki.getKeyIdentifier() != null ? aki.getKeyIdentifier() : Core.digest(null).digest(encoded(crl.toASN1Structure())));
		}
		r.fields = mask & FIELD_CRL_ALL & ~(r.number < 0 ? FIELD_CRL_NUMBER : 0) & ~(r.nextUpdateEx == 0 ? FIELD_CRL_NEXTUPDATE : 0);
		return r;
	}

	/** The key identifier of a subject or authority key identifier extension value. */
	static byte[] keyIdentifier(byte[] extnValue) throws Vcert
	{
		try
		{
			ASN1Primitive p = ASN1Primitive.fromByteArray(extnValue);
			if(p instanceof ASN1OctetString)
				return ((ASN1OctetString)p).getOctets();
			byte[] id = AuthorityKeyIdentifier.getInstance(p).getKeyIdentifier();
			if(id == null)
				throw new Vcert(VCERT_E_INVALID_PARAMETER, "нет идентификатора ключа");
			return id;
		}
		catch(java.io.IOException | IllegalArgumentException e)
		{
			throw new Vcert(VCERT_E_CMS_ASN1_DECODE, null, e);
		}
	}

	/** A text summary of a certificate, as the dialogs of the provider would show it. */
	static String show(X509CertificateHolder cert) throws Vcert
	{
		certificate_t r = record(cert, FIELD_ALL);
		StringBuilder s = new StringBuilder("Сертификат\n");
		s.append("  Серийный номер: ").append(r.serialNumber).append('\n');
		s.append("  Издатель: ").append(r.issuer).append('\n');
		s.append("  Владелец: ").append(r.subject).append('\n');
		s.append("  Действителен с: ").append(cert.getNotBefore()).append('\n');
		s.append("  Действителен по: ").append(cert.getNotAfter()).append('\n');
		s.append("  Алгоритм ключа: ").append(r.algorithm).append('\n');
		s.append("  Идентификатор ключа: ").append(r.keyId).append('\n');
		s.append("  Хэш издателя/серийн. номера: ").append(hex(r.certHash.buf)).append('\n');
		return s.toString();
	}

	static String show(X509CRLHolder crl) throws Vcert
	{
		crl_t r = record(crl, FIELD_CRL_ALL);
		StringBuilder s = new StringBuilder("Список отозванных сертификатов\n");
		s.append("  Издатель: ").append(r.issuer).append('\n');
		s.append("  Дата выпуска: ").append(crl.getThisUpdate()).append('\n');
		s.append("  Следующий выпуск: ").append(crl.getNextUpdate()).append('\n');
		if(r.number >= 0)
			s.append("  Номер: ").append(r.number).append('\n');
		for(revcert_t rc : r.revcerts)
			s.append("  Отозван: ").append(rc.serialNumber).append(" ").append(new Date(rc.revtimeEx * 1000)).append(" причина ").append(rc.reason).append('\n');
		return s.toString();
	}

	/** Copies every field of a record made here into the record that the caller handed in. */
	static void copy(Object from, Object to)
	{
		try
		{
			for(java.lang.reflect.Field f : from.getClass().getFields())
				f.set(to, f.get(from));
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
