/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): key pairs, the signature and digest algorithms of a key, and the requests that the
 * provider's request wizard would make (PKCS#10, its XML form, and revocation requests).
 */
package spki1;

import static Pki1.LocalIface.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Base64;
import java.util.List;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

final class Keys
{
	/** A GOST R 34.10-2012 key pair of 256 or 512 bits. */
	static KeyPair generate(boolean big) throws Exception
	{
		KeyPairGenerator g = KeyPairGenerator.getInstance("ECGOST3410-2012", "BC");
		g.initialize(new ECNamedCurveGenParameterSpec(big ? "Tc26-Gost-3410-12-512-paramSetA" : "Tc26-Gost-3410-12-256-paramSetA"), Core.random);
		return g.generateKeyPair();
	}

	/** The signature algorithm of a key of the algorithm oid, with its matching digest. */
	static String signature(ASN1ObjectIdentifier oid) throws Vcert
	{
		switch(oid.getId())
		{
		case "1.2.643.7.1.1.1.1":
			return "GOST3411-2012-256WITHECGOST3410-2012-256";
		case "1.2.643.7.1.1.1.2":
			return "GOST3411-2012-512WITHECGOST3410-2012-512";
		case "1.2.643.2.2.19":
			return "GOST3411WITHECGOST3410";
		case "1.2.840.113549.1.1.1":
			return "SHA256WITHRSA";
		case "1.2.840.10045.2.1":
			return "SHA256WITHECDSA";
		default:
			throw new Vcert(VCERT_E_PKCS7_WRONG_ALGORITHM, oid.getId());
		}
	}

	/** The digest that goes with a key of the algorithm oid. */
	static String digest(ASN1ObjectIdentifier oid) throws Vcert
	{
		switch(signature(oid))
		{
		case "GOST3411-2012-512WITHECGOST3410-2012-512":
			return "1.2.643.7.1.1.2.3";
		case "GOST3411WITHECGOST3410":
			return "1.2.643.2.2.9";
		case "SHA256WITHRSA":
		case "SHA256WITHECDSA":
			return "2.16.840.1.101.3.4.2.1";
		default:
			return Core.GOST_HASH;
		}
	}

	static ContentSigner signer(PrivateKey key, SubjectPublicKeyInfo spki) throws Exception
	{
		return new JcaContentSignerBuilder(signature(spki.getAlgorithm().getAlgorithm())).setProvider("BC").build(key);
	}

	/** The signer of a CMS message: key and certificate, named by key identifier or by issuer and serial. */
	static SignerInfoGenerator signerInfo(PrivateKey key, X509CertificateHolder cert, boolean byKeyId) throws Exception
	{
		SignerInfoGeneratorBuilder b = new SignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build());
		ContentSigner s = signer(key, cert.getSubjectPublicKeyInfo());
		return byKeyId ? b.build(s, Records.keyId(cert)) : b.build(s, cert);
	}

	static SubjectPublicKeyInfo spki(PublicKey key)
	{
		return SubjectPublicKeyInfo.getInstance(key.getEncoded());
	}

	/** The subject of a new request: the one given, else the personal certificate's, else CN=<profile>. */
	static X500Name subject(Ctx c, String given) throws Vcert
	{
		if(given != null && !given.trim().isEmpty())
			try
			{
				return new X500Name(BCStyle.INSTANCE, given.trim());
			}
			catch(RuntimeException e)
			{
				throw new Vcert(VCERT_E_INVALID_X500_NAME, given, e);
			}
		List<X509CertificateHolder> personal = Store.personal(c);
		return personal.isEmpty() ? new X500Name("CN=" + (c.profile != null ? c.profile : "MY")) : personal.get(0).getSubject();
	}

	/**
	 * A PKCS#10 request for a key pair: a new one kept in the key folder of the context, or with
	 * reuse the key of the personal certificate. keyUsage asks for the usages of the request.
	 */
	static PKCS10CertificationRequest request(Ctx c, X500Name subject, boolean big, boolean reuse, int keyUsage) throws Exception
	{
		PublicKey pub;
		PrivateKey priv;
		SubjectPublicKeyInfo spki;
		if(reuse)
		{
			X509CertificateHolder my = Store.my(c, null);
			priv = Store.key(c, my);
			spki = my.getSubjectPublicKeyInfo();
			pub = new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().setProvider("BC").getCertificate(my).getPublicKey();
		}
		else
		{
			KeyPair kp = generate(big);
			Store.putKey(c, kp);
			priv = kp.getPrivate();
			pub = kp.getPublic();
			spki = spki(pub);
		}
		JcaPKCS10CertificationRequestBuilder b = new JcaPKCS10CertificationRequestBuilder(subject, pub);
		ExtensionsGenerator ext = new ExtensionsGenerator();
		ext.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
		b.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, ext.generate());
		return b.build(signer(priv, spki));
	}

	/** The request of the request wizard: an XML document carrying the Base64 PKCS#10. */
	static byte[] xml(X500Name subject, PKCS10CertificationRequest req) throws Exception
	{
		String s = Records.name(subject, 0).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<request>\n<subject>" + s + "</subject>\n<pkcs10>"
			+ Base64.getEncoder().encodeToString(req.getEncoded()) + "</pkcs10>\n</request>\n").getBytes(StandardCharsets.UTF_8);
	}

	/** The PKCS#10 request of a DER or PEM request or of the XML request. */
	static PKCS10CertificationRequest parse(byte[] b) throws Vcert
	{
		try
		{
			String s = new String(b, StandardCharsets.ISO_8859_1);
			int i = s.indexOf("<pkcs10>");
			if(i >= 0)
				return new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(s.substring(i + 8, s.indexOf("</pkcs10>"))));
			return new PKCS10CertificationRequest(Records.der(b));
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_PKCS10_DAMAGED, null, e);
		}
	}
}
