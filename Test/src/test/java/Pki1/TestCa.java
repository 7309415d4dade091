/*
 * A test certificate authority on GOST R 34.10-2012 keys: it issues certificates from PKCS#10
 * requests, revocation lists and CMS signed updates, all signed with its own key. The constructor
 * generates the key pair and has its certificate built either by itself (root) or by the parent
 * through the parent's builder and key. Every certificate goes through builder, which takes the
 * next number from the per-instance serial counter and reads the aia and cdp fields at that
 * moment. So setting those fields affects only certificates issued afterwards, including
 * intermediate CAs created with this one as parent.
 */
package Pki1;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveGenParameterSpec;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/** A GOST R 34.10-2012 test CA: issues certificates from requests, CRLs and signed updates. */
final class TestCa
{
	/**
	 * Used for every signature this class makes, whether on a certificate, a CRL or CMS data, so
	 * the 256-bit curve chosen in the constructor has to match it.
	 */
	static final String SIGNATURE = "GOST3411-2012-256WITHECGOST3410-2012-256";
	final KeyPair key;
	final X509CertificateHolder cert;
	/** the address of the CA's own certificate (AIA) and CRL (CDP) in the certificates it issues, or null */
	String aia, cdp;
	/**
	 * Incremented once per certificate built by this CA, root or intermediate included, so numbers
	 * start at 100 and stay unique within the instance; crl revokes by these numbers.
	 */
	private long serial = 100;

	TestCa(String name) throws Exception
	{
		this(name, null);
	}

	/** A root CA, or an intermediate one issued by parent. */
	TestCa(String name, TestCa parent) throws Exception
	{
		// Security.addProvider returns -1 and changes nothing when the provider is already
		// installed, so creating several CAs in one run is harmless.
		java.security.Security.addProvider(new BouncyCastleProvider());
		KeyPairGenerator g = KeyPairGenerator.getInstance("ECGOST3410-2012", "BC");
		g.initialize(new ECNamedCurveGenParameterSpec("Tc26-Gost-3410-12-256-paramSetA"));
		key = g.generateKeyPair();
		SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(key.getPublic().getEncoded());
		X500Name subject = new X500Name("CN=" + name + ",O=Test");
		// For a root, cert is still null inside builder, so the self-signed certificate gets no
		// authority key identifier; an intermediate is built and signed by the parent, so it uses
		// one of the parent's serials and the parent's aia and cdp.
		cert = parent == null
			? sign(builder(subject, subject, spki, KeyUsage.keyCertSign | KeyUsage.cRLSign, true), key)
			: parent.sign(parent.builder(parent.cert.getSubject(), subject, spki, KeyUsage.keyCertSign | KeyUsage.cRLSign, true), parent.key);
	}

	private X509v3CertificateBuilder builder(X500Name issuer, X500Name subject, SubjectPublicKeyInfo spki, int usage, boolean ca) throws Exception
	{
		long now = System.currentTimeMillis();
		// Valid from one hour back, which tolerates small clock differences, to 365 days ahead;
		// the L suffix keeps 365 * 86400_000 in long arithmetic.
		X509v3CertificateBuilder b = new X509v3CertificateBuilder(issuer, BigInteger.valueOf(serial++), new Date(now - 3600_000L), new Date(now + 365 * 86400_000L), subject, spki);
		JcaX509ExtensionUtils u = new JcaX509ExtensionUtils();
		b.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
		b.addExtension(Extension.subjectKeyIdentifier, false, u.createSubjectKeyIdentifier(spki));
		if(ca)
			b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		// The identifier is derived from this CA's public key, which is the key that signs the
		// certificate being built.
		if(cert != null)
			b.addExtension(Extension.authorityKeyIdentifier, false, u.createAuthorityKeyIdentifier(SubjectPublicKeyInfo.getInstance(key.getPublic().getEncoded())));
		// A null aia or cdp leaves the extension out.
		if(aia != null)
			b.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(X509ObjectIdentifiers.id_ad_caIssuers, new GeneralName(GeneralName.uniformResourceIdentifier, aia)));
		if(cdp != null)
			b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {new DistributionPoint(
				new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, cdp))), null, null)}));
		return b;
	}

	private static X509CertificateHolder sign(X509v3CertificateBuilder b, KeyPair k) throws Exception
	{
		return b.build(signer(k));
	}

	private static ContentSigner signer(KeyPair k) throws Exception
	{
		return new JcaContentSignerBuilder(SIGNATURE).setProvider("BC").build(k.getPrivate());
	}

	/** A certificate for the request (PKCS#10 in DER, PEM or the XML of the request wizard). */
	byte[] issue(byte[] request, int usage, KeyPurposeId... eku) throws Exception
	{
		// ISO-8859-1 maps each byte to exactly one char, so binary DER survives the text checks
		// and string indexes equal byte offsets.
		String s = new String(request, StandardCharsets.ISO_8859_1);
		// For XML the Base64 between the tags is decoded (+8 skips the "<pkcs10>" tag); for PEM
		// the regex removes the armor lines and the MIME decoder skips the line breaks; anything
		// else is taken as raw DER.
		byte[] der = s.contains("<pkcs10>") ? Base64.getDecoder().decode(s.substring(s.indexOf("<pkcs10>") + 8, s.indexOf("</pkcs10>")))
			: s.startsWith("-----") ? Base64.getMimeDecoder().decode(s.replaceAll("-----[^-]+-----", "")) : request;
		PKCS10CertificationRequest req = new PKCS10CertificationRequest(der);
		// Issued certificates are never CA certificates: with ca false no basic constraints are
		// added.
		X509v3CertificateBuilder b = builder(cert.getSubject(), req.getSubject(), req.getSubjectPublicKeyInfo(), usage, false);
		// With no purposes the extension is omitted; it is marked critical only when the first
		// purpose is time stamping, as RFC 3161 requires of a TSA certificate.
		if(eku.length > 0)
			b.addExtension(Extension.extendedKeyUsage, eku[0] == KeyPurposeId.id_kp_timeStamping, new ExtendedKeyUsage(eku));
		return sign(b, key).getEncoded();
	}

	/** A CRL revoking the certificates of these serial numbers. */
	byte[] crl(BigInteger... revoked) throws Exception
	{
		Date now = new Date();
		// thisUpdate is one minute back, nextUpdate 30 days ahead, and each revocation date is 30
		// seconds back, so it falls between thisUpdate and now.
		X509v2CRLBuilder b = new X509v2CRLBuilder(cert.getSubject(), new Date(now.getTime() - 60_000L));
		b.setNextUpdate(new Date(now.getTime() + 30 * 86400_000L));
		// With no serial numbers the CRL has no entries.
		for(BigInteger n : revoked)
			b.addCRLEntry(n, new Date(now.getTime() - 30_000L), CRLReason.keyCompromise);
		return b.build(signer(key)).getEncoded();
	}

	/** A signed update of the CA carrying these certificates and CRLs (DER). */
	byte[] update(byte[] certs, byte[] crl) throws Exception
	{
		CMSSignedDataGenerator g = new CMSSignedDataGenerator();
		g.addSignerInfoGenerator(new SignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(signer(key), cert));
		g.addCertificate(cert);
		// certs is parsed as one DER certificate, so only a single certificate can be passed in.
		g.addCertificate(new X509CertificateHolder(certs));
		g.addCRL(new X509CRLHolder(crl));
		// No content is encapsulated: the signed data carries just the CA certificate, the given
		// certificate and the CRL under the CA's signature.
		return g.generate(new CMSAbsentContent()).getEncoded();
	}
}
