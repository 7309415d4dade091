/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): CMS signed messages. Signing by the personal certificate (its own algorithm, with a
 * signing-time attribute), verification of each signer with its chain to a trust anchor of the PSE,
 * attach and detach, message info, the older SignMem/VerifyMem forms and raw hash signatures.
 * Streaming forms gather their input and do the work at Final; they write indefinite-length BER.
 */
package spki1;

import static Pki1.LocalIface.*;

import Pki1.LocalIface;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.crypto.DSAExt;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.ECGOST3410Signer;
import org.bouncycastle.crypto.signers.ECGOST3410_2012Signer;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.util.CollectionStore;

/**
 * Wraps Bouncy Castle CMS signing and verification behind the native-style entry points at the
 * end, each of which runs inside Ctx.run and hands its result back through Ctx.out or Ctx.write.
 * sign takes the personal certificate and key from Store and, when given an earlier signature,
 * merges the old and new signers and certificates into one message. verify looks for each signer's
 * certificate in the message, in an external certificate and, unless the attached signer is
 * required, in the stores. It fills verify_result_t, and check raises the first failing status.
 * Streaming Init and Update calls only collect bytes under a Ctx handle, and Final passes them to
 * the block form.
 */
final class Sign
{
	/* Signing */

	/**
	 * The signed message of data by the personal certificate of p: attached or detached, in
	 * definite-length encoding or (stream) in indefinite-length BER; with an existing detached
	 * signature, that one with one more signer.
	 */
	static byte[] sign(Ctx c, sign_param_t p, byte[] data, boolean attached, byte[] existing, boolean stream) throws Exception
	{
		X509CertificateHolder my = Store.my(c, p.mycert);
		SignerInfoGenerator signer = Keys.signerInfo(Store.key(c, my), my, (p.flag & FLAG_CMS_SIGN_SUBJKEYID) != 0);
		CollectionStore<X509CertificateHolder> certs = new CollectionStore<>((p.flag & FLAG_CMS_SIGN_ADDSIGNER) != 0 ? List.of(my) : List.of());
		byte[] out;
		if(stream)
		{
			CMSSignedDataStreamGenerator g = new CMSSignedDataStreamGenerator();
			g.addSignerInfoGenerator(signer);
			g.addCertificates(certs);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try(OutputStream o = g.open(b, attached))
			{
				o.write(data);
			}
			out = b.toByteArray();
		}
		else
		{
			CMSSignedDataGenerator g = new CMSSignedDataGenerator();
			g.addSignerInfoGenerator(signer);
			g.addCertificates(certs);
			out = g.generate(new CMSProcessableByteArray(data), attached).getEncoded(ASN1Encoding.DL);
		}
		if(existing == null)
			return out;
		CMSSignedData old = parse(existing, data), added = parse(out, data);
		List<SignerInformation> signers = new ArrayList<>(old.getSignerInfos().getSigners());
		signers.addAll(added.getSignerInfos().getSigners());
		return merge(old, signers, certificates(added));
	}

	static CMSSignedData parse(byte[] cms, byte[] data) throws Vcert
	{
		try
		{
			return data == null ? new CMSSignedData(Records.der(cms)) : new CMSSignedData(new CMSProcessableByteArray(data), Records.der(cms));
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_CMS_ASN1_DECODE, null, e);
		}
	}

	static Collection<X509CertificateHolder> certificates(CMSSignedData sd)
	{
		return sd.getCertificates().getMatches(null);
	}

	/** The message sd with these signers and, besides its own, the certificates of more. */
	static byte[] merge(CMSSignedData sd, Collection<SignerInformation> signers, Collection<X509CertificateHolder> more) throws Exception
	{
		List<X509CertificateHolder> certs = new ArrayList<>(certificates(sd));
		for(X509CertificateHolder cert : more)
			if(!certs.contains(cert))
				certs.add(cert);
		CMSSignedData r = CMSSignedData.replaceSigners(sd, new SignerInformationStore(signers));
		return CMSSignedData.replaceCertificatesAndCRLs(r, new CollectionStore<>(certs), sd.getAttributeCertificates(), sd.getCRLs()).getEncoded(ASN1Encoding.DL);
	}

	/** The encapsulated content of an attached message. */
	static byte[] content(CMSSignedData sd) throws Vcert
	{
		if(sd.getSignedContent() == null)
			throw new Vcert(VCERT_E_CMS_DETACH_MISMATCH, "нет подписанных данных");
		return (byte[])sd.getSignedContent().getContent();
	}

	/* Verification */

	static Date signingTime(SignerInformation si)
	{
		AttributeTable t = si.getSignedAttributes();
		Attribute a = t == null ? null : t.get(CMSAttributes.signingTime);
		return a == null ? null : Time.getInstance(a.getAttrValues().getObjectAt(0)).getDate();
	}

	/** Fails with the status of a verification, naming the first signer that has it. */
	static void check(int status, verify_result_t r) throws Vcert
	{
		for(int i = 0; status != VCERT_OK && i < r.sign_num; i++)
			if(r.signs[i].status == status)
				throw new Vcert(status, "ЭП [" + (i + 1) + "]");
		if(status != VCERT_OK)
			throw new Vcert(status, null);
	}

	/** Verifies every signer of sd into r; returns the first status that is not VCERT_OK, or VCERT_OK. */
	static int verify(Ctx c, verify_param_t p, CMSSignedData sd, byte[] extCert, verify_result_t r) throws Exception
	{
		Collection<X509CertificateHolder> attached = certificates(sd);
		List<X509CertificateHolder> pool = new ArrayList<>();
		if((p.flag & FLAG_CMS_VERIFY_IGNOREATTACHEDSIGNER) == 0)
			pool.addAll(attached);
		if(extCert != null)
			pool.add(Records.cert(extCert));
		int attachedCount = pool.size();
		if((p.flag & FLAG_CMS_VERIFY_REQUIREATTACHEDSIGNER) == 0)
			pool.addAll(Store.all(c, null, (c.flags & FLAG_INIT_NOLDAP) == 0 ? FLAG_FIND_USEREMOTESEARCH : 0));
		Collection<SignerInformation> signers = sd.getSignerInfos().getSigners();
		r.sign_num = signers.size();
		r.signs = new sign_status_t[signers.size()];
		int result = VCERT_OK, valid = 0, i = 0;
		for(SignerInformation si : signers)
		{
			sign_status_t s = r.signs[i++] = new sign_status_t();
			s.timeEx = Records.seconds(signingTime(si));
			X509CertificateHolder cert = null;
			for(int k = 0; k < pool.size() && cert == null; k++)
				if(si.getSID().match(pool.get(k)))
				{
					cert = pool.get(k);
					if(k >= attachedCount || (p.flag & (FLAG_CMS_VERIFY_DONOTADDSIGNER | FLAG_CMS_VERIFY_DONOTADDATTACHEDSIGNER)) != 0 || c.local == null)
						continue;
					if(!Store.certs(c.pse).contains(cert) && !Store.certs(c.local).contains(cert))
						Store.put(c.local, cert);
				}
			if(cert == null)
				s.status = (p.flag & FLAG_CMS_VERIFY_REQUIREATTACHEDSIGNER) != 0 ? VCERT_E_NO_ATTACHED_SIGNER : VCERT_E_PUBKEY_NOT_FOUND;
			else
			{
				s.cert = Records.record(cert, p.info);
				s.status = verifySigner(c, p, si, cert, attached);
			}
			if(s.status == VCERT_OK)
				valid++;
			else if(result == VCERT_OK)
				result = s.status;
		}
		if((p.flag & FLAG_CMS_VERIFY_MINIMUMSIGNATURES) != 0 && valid < p.minsigns && result == VCERT_OK)
			result = VCERT_E_TOO_FEW_SIGNATURES;
		return result;
	}

	private static int verifySigner(Ctx c, verify_param_t p, SignerInformation si, X509CertificateHolder cert, Collection<X509CertificateHolder> attached)
	{
		try
		{
			if(!si.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)))
				return VCERT_E_INVALID_SIGNATURE;
		}
		catch(Exception e)
		{
			return VCERT_E_INVALID_SIGNATURE;
		}
		Date now = new Date(), time = signingTime(si);
		try
		{
			Date at = (p.flag & FLAG_CMS_VERIFY_DONOTCHECKTIMES) != 0 && time != null ? time : now;
			if(c.pse == null)
				Store.checkTime(cert, at);
			else
				Store.chain(c, cert, attached, at, (p.flag & FLAG_CMS_VERIFY_USEREVOCATIONTIME) != 0 && time != null ? time : now);
			usage(cert, p.flag, p.keyUsage, p.policy_num, p.policies, p.extkeyusage_num, p.extKeyUsage);
		}
		catch(Vcert v)
		{
			return v.code;
		}
		return VCERT_OK;
	}

	/** Checks the key usages, policies and extended key usages that the FLAG_CMS_VERIFY_SIGNER* bits ask for. */
	static void usage(X509CertificateHolder cert, int flag, int keyUsage, int policyNum, policy_t[] policies, int ekuNum, extkeyusage_t[] eku) throws Vcert
	{
		if((flag & FLAG_CMS_VERIFY_SIGNERKEYUSAGES) != 0 && (Records.keyUsage(cert) & keyUsage) != keyUsage)
			throw new Vcert(VCERT_E_CERT_USAGE, Integer.toHexString(keyUsage));
		for(int i = 0; (flag & FLAG_CMS_VERIFY_SIGNERPOLICIES) != 0 && i < policyNum; i++)
			if(!Records.policies(cert).contains(policies[i].oid))
				throw new Vcert(VCERT_E_VERIFY_POLICY, policies[i].oid);
		for(int i = 0; (flag & FLAG_CMS_VERIFY_SIGNEREXTKEYUSAGES) != 0 && i < ekuNum; i++)
			if(!Records.extKeyUsage(cert).contains(eku[i].oid))
				throw new Vcert(VCERT_E_VERIFY_EXTKEYUSAGE, eku[i].oid);
	}

	/** Verifies an attached message, or a detached one with data; hands back the content of an attached one. */
	static byte[] verified(Ctx c, verify_param_t p, byte[] cms, byte[] data, byte[] extCert, verify_result_t r) throws Exception
	{
		CMSSignedData sd = parse(cms, data);
		check(verify(c, p, sd, extCert, r), r);
		return data == null ? content(sd) : data;
	}

	/** The message of a verification and re-signing: nSignToDelete signers removed from the end, one added. */
	static byte[] verifyAndSign(Ctx c, verify_param_t vp, sign_param_t sp, byte[] data, byte[] cms, verify_result_t r) throws Exception
	{
		CMSSignedData sd = parse(cms, data);
		check(verify(c, vp, sd, null, r), r);
		List<SignerInformation> signers = new ArrayList<>(sd.getSignerInfos().getSigners());
		int n = vp.nSignToDelete == DELETE_ALL_SIGNS ? signers.size() : vp.nSignToDelete;
		if(n < 0 || n > signers.size())
			throw new Vcert(VCERT_E_DELETE_SIGN, "подписей " + signers.size() + ", удалить " + n);
		signers = new ArrayList<>(signers.subList(0, signers.size() - n));
		CMSSignedData added = parse(sign(c, sp, data != null ? data : content(sd), data == null, null, false), data);
		signers.addAll(added.getSignerInfos().getSigners());
		return merge(sd, signers, certificates(added));
	}

	/* Attach and detach */

	static SignedData signedData(byte[] cms) throws Vcert
	{
		try
		{
			ContentInfo ci = ContentInfo.getInstance(ASN1Primitive.fromByteArray(Records.der(cms)));
			if(!ci.getContentType().equals(CMSObjectIdentifiers.signedData))
				throw new Vcert(VCERT_E_CMS_INVALID_TYPE, ci.getContentType().getId());
			return SignedData.getInstance(ci.getContent());
		}
		catch(java.io.IOException | RuntimeException e)
		{
			throw new Vcert(VCERT_E_CMS_ASN1_DECODE, null, e);
		}
	}

	static byte[] encode(SignedData sd)
	{
		return Records.encoded(new ContentInfo(CMSObjectIdentifiers.signedData, sd));
	}

	/** The attached message of a detached signature and its data, whose digests must match. */
	static byte[] attach(byte[] data, byte[] signature) throws Exception
	{
		SignedData s = signedData(signature);
		if(s.getEncapContentInfo().getContent() != null)
			throw new Vcert(VCERT_E_CMS_DETACH_MISMATCH, "подпись уже присоединена");
		for(SignerInformation si : parse(signature, null).getSignerInfos())
		{
			Attribute md = si.getSignedAttributes() == null ? null : si.getSignedAttributes().get(CMSAttributes.messageDigest);
			if(md != null && !Arrays.equals(ASN1OctetString.getInstance(md.getAttrValues().getObjectAt(0)).getOctets(), Core.digest(si.getDigestAlgOID()).digest(data)))
				throw new Vcert(VCERT_E_CMS_DETACH_MISMATCH, "хэш-значение данных");
		}
		return encode(new SignedData(s.getDigestAlgorithms(), new ContentInfo(s.getEncapContentInfo().getContentType(), new DEROctetString(data)),
			s.getCertificates(), s.getCRLs(), s.getSignerInfos()));
	}

	/** The data and the detached signature of an attached message. */
	static byte[][] detach(byte[] cms) throws Exception
	{
		SignedData s = signedData(cms);
		if(s.getEncapContentInfo().getContent() == null)
			throw new Vcert(VCERT_E_CMS_DETACH_MISMATCH, "подпись уже отсоединена");
		byte[] data = ASN1OctetString.getInstance(s.getEncapContentInfo().getContent()).getOctets();
		return new byte[][] {data, encode(new SignedData(s.getDigestAlgorithms(), new ContentInfo(s.getEncapContentInfo().getContentType(), null),
			s.getCertificates(), s.getCRLs(), s.getSignerInfos()))};
	}

	/* Message info */

	static String attribute(Attribute a)
	{
		ASN1Encodable v = a.getAttrValues().getObjectAt(0);
		String text;
		if(a.getAttrType().equals(CMSAttributes.signingTime))
			text = Time.getInstance(v).getDate().toString();
		else if(v instanceof ASN1OctetString)
			text = Records.hex(((ASN1OctetString)v).getOctets());
		else if(v instanceof ASN1ObjectIdentifier || v instanceof ASN1UTCTime)
			text = v.toString();
		else
			text = "(" + Records.encoded(v).length + " байт)";
		return a.getAttrType().getId() + " = " + text;
	}

	static String[] attributes(AttributeTable t)
	{
		if(t == null)
			return new String[0];
		Attribute[] all = t.toASN1EncodableVector().size() == 0 ? new Attribute[0] : org.bouncycastle.asn1.cms.Attributes.getInstance(t.toASN1Structure()).getAttributes();
		String[] r = new String[all.length];
		for(int i = 0; i < all.length; i++)
			r[i] = attribute(all[i]);
		return r;
	}

	static String colons(byte[] b)
	{
		return Records.hex(b).replaceAll("(..)(?!$)", "$1:");
	}

	/** The identifier of a signer or recipient: issuer and serial (with their hash) or key identifier. */
	static cms_certid_t certId(org.bouncycastle.asn1.x500.X500Name issuer, BigInteger serial, byte[] keyId) throws Vcert
	{
		cms_certid_t id = new cms_certid_t();
		if(issuer != null)
		{
			id.type = FLAG_CMS_CERTID_TYPE_ISSN;
			id.issuer = Records.name(issuer, 0);
			id.serialNum = Records.serial(serial);
			id.certHash = colons(Core.digest(null).digest(Records.encoded(new IssuerAndSerialNumber(issuer, serial))));
		}
		else
		{
			id.type = FLAG_CMS_CERTID_TYPE_SKID;
			id.subjKeyId = Records.hex(keyId);
		}
		return id;
	}

	/** The message info of a signed or enveloped message. */
	static cms_msginf_t msgInf(byte[] cms) throws Exception
	{
		byte[] der = Records.der(cms);
		cms_msginf_t m = new cms_msginf_t();
		m.flags = der.length > 1 && (der[1] & 0xFF) == 0x80 ? FLAG_CMS_MSGINF_FLAG_NDEF : 0;
		ContentInfo ci;
		try
		{
			ci = ContentInfo.getInstance(ASN1Primitive.fromByteArray(der));
		}
		catch(java.io.IOException | RuntimeException e)
		{
			throw new Vcert(VCERT_E_CMS_ASN1_DECODE, null, e);
		}
		if(ci.getContentType().equals(CMSObjectIdentifiers.envelopedData))
			return Crypt.msgInf(ci, m);
		if(!ci.getContentType().equals(CMSObjectIdentifiers.signedData))
			throw new Vcert(VCERT_E_CMS_INVALID_TYPE, ci.getContentType().getId());
		m.type = FLAG_CMS_MSGINF_TYPE_SIGN;
		CMSSignedData sd = parse(der, null);
		if(sd.getSignedContent() == null)
			m.flags |= FLAG_CMS_MSGINF_FLAG_DTCH;
		Collection<SignerInformation> signers = sd.getSignerInfos().getSigners();
		m.signer_num = signers.size();
		m.signers = new cms_siginf_t[signers.size()];
		int i = 0;
		for(SignerInformation si : signers)
		{
			cms_siginf_t s = m.signers[i++] = new cms_siginf_t();
			SignerId id = si.getSID();
			s.version = si.getVersion();
			s.digestAlg = si.getDigestAlgOID();
			s.signatureAlg = si.getEncryptionAlgOID();
			s.signerId = certId(id.getIssuer(), id.getSerialNumber(), id.getSubjectKeyIdentifier());
			s.signingTimeEx = Records.seconds(signingTime(si));
			s.authAttrs = attributes(si.getSignedAttributes());
			s.authAttr_num = s.authAttrs.length;
			s.unauthAttrs = attributes(si.getUnsignedAttributes());
			s.unauthAttr_num = s.unauthAttrs.length;
		}
		return m;
	}

	/* The older info forms */

	static void signedInfo(byte[] cms, signed_info_result_t r) throws Exception
	{
		CMSSignedData sd = parse(cms, null);
		r.type = FLAG_PKCS7_INFO_TYPE_SIGNED | (sd.getSignedContent() == null ? FLAG_PKCS7_INFO_TYPE_DETACHED : 0);
		Collection<SignerInformation> signers = sd.getSignerInfos().getSigners();
		r.sign_num = signers.size();
		r.infos = new sign_info_t[signers.size()];
		int i = 0;
		for(SignerInformation si : signers)
		{
			sign_info_t s = r.infos[i++] = new sign_info_t();
			s.timeEx = Records.seconds(signingTime(si));
			s.certid = certid(si.getSID().getIssuer(), si.getSID().getSerialNumber(), si.getSID().getSubjectKeyIdentifier());
		}
	}

	static certid_t certid(org.bouncycastle.asn1.x500.X500Name issuer, BigInteger serial, byte[] keyId)
	{
		certid_t id = new certid_t();
		if(issuer != null)
		{
			id.type = ID_ISSUER_AND_SERIAL;
			id.ias = new issuer_and_serial_t();
			id.ias.issuer = Records.name(issuer, 0);
			id.ias.serialNumber = Records.serial(serial);
		}
		else
		{
			id.type = ID_KEYID;
			id.keyId = Records.hex(keyId);
		}
		return id;
	}

	static void pkcs7Info(byte[] cms, pkcs7_info_t r) throws Exception
	{
		cms_msginf_t m = msgInf(cms);
		if(m.type == FLAG_CMS_MSGINF_TYPE_ENVL)
		{
			Crypt.pkcs7Info(cms, r);
			return;
		}
		CMSSignedData sd = parse(cms, null);
		r.type = FLAG_PKCS7_INFO_TYPE_SIGNED | ((m.flags & FLAG_CMS_MSGINF_FLAG_DTCH) != 0 ? FLAG_PKCS7_INFO_TYPE_DETACHED : 0);
		r.signer_num = m.signer_num;
		r.signers = new pkcs7_signer_t[m.signer_num];
		int i = 0;
		for(SignerInformation si : sd.getSignerInfos().getSigners())
		{
			pkcs7_signer_t s = r.signers[i] = new pkcs7_signer_t();
			s.digest = m.signers[i].digestAlg;
			s.encryption = m.signers[i].signatureAlg;
			s.signer = certid(si.getSID().getIssuer(), si.getSID().getSerialNumber(), si.getSID().getSubjectKeyIdentifier()).ias;
			s.authAttrs = m.signers[i].authAttrs;
			s.authAttr_num = m.signers[i].authAttr_num;
			s.unauthAttrs = m.signers[i].unauthAttrs;
			s.unauthAttr_num = m.signers[i++].unauthAttr_num;
		}
	}

	/* Raw signatures of a hash, encoded as the provider's GOST signatures: s, then r */

	static DSAExt gost(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo spki) throws Vcert
	{
		String alg = spki.getAlgorithm().getAlgorithm().getId();
		if(alg.startsWith("1.2.643.7.1.1.1."))
			return new ECGOST3410_2012Signer();
		if(alg.equals("1.2.643.2.2.19"))
			return new ECGOST3410Signer();
		throw new Vcert(VCERT_E_PKCS7_WRONG_ALGORITHM, alg);
	}

	static byte[] signHash(PrivateKey key, X509CertificateHolder cert, byte[] hash) throws Exception
	{
		DSAExt s = gost(cert.getSubjectPublicKeyInfo());
		s.init(true, ECUtil.generatePrivateKeyParameter(key));
		int half = (s.getOrder().bitLength() + 7) / 8;
		BigInteger[] rs = s.generateSignature(hash);
		byte[] sig = new byte[2 * half];
		put(rs[1], sig, 0, half);
		put(rs[0], sig, half, half);
		return sig;
	}

	private static void put(BigInteger n, byte[] to, int off, int len)
	{
		byte[] b = n.toByteArray();
		int skip = b.length > len ? b.length - len : 0;
		System.arraycopy(b, skip, to, off + len - (b.length - skip), b.length - skip);
	}

	static boolean verifyHash(X509CertificateHolder cert, byte[] hash, byte[] sig) throws Exception
	{
		DSAExt s = gost(cert.getSubjectPublicKeyInfo());
		s.init(false, (ECPublicKeyParameters)PublicKeyFactory.createKey(cert.getSubjectPublicKeyInfo()));
		int half = sig.length / 2;
		return s.verifySignature(hash, new BigInteger(1, Arrays.copyOfRange(sig, half, 2 * half)), new BigInteger(1, Arrays.copyOfRange(sig, 0, half)));
	}

	/* Natives: CMS signing */

	static int CmsBlkAttSignMem(LocalIface add, sign_param_t pSignParam, mem_blk_t pDataToSign, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> Ctx.out(pCmsMessage, sign(c, pSignParam, Ctx.in(pDataToSign), true, null, false)));
	}

	static int CmsBlkAttSignFile(LocalIface add, sign_param_t pSignParam, String szDataToSign, String szCmsFile)
	{
		return Ctx.run(add, c -> Ctx.write(szCmsFile, sign(c, pSignParam, Ctx.read(szDataToSign), true, null, false)));
	}

	static int CmsStrAttSignInitMem(LocalIface add, sign_param_t pSignParam, mem_blk_t pDataToSign, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pDataToSign));
	}

	static int CmsStrAttSignUpdateMem(LocalIface add, sign_param_t pSignParam, strcms_handle_t pHandle, mem_blk_t pDataToSign, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> {
			Ctx.append(pHandle.handle, pDataToSign);
			Ctx.out(pCmsMessage, new byte[0]);
		});
	}

	static int CmsStrAttSignFinalMem(LocalIface add, sign_param_t pSignParam, strcms_handle_t pHandle, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> {
			Ctx.out(pCmsMessage, sign(c, pSignParam, Ctx.gathered(pHandle.handle), true, null, true));
		});
	}

	static int CmsStrAttSignFile(LocalIface add, sign_param_t pSignParam, String szDataToSign, String szCmsFile)
	{
		return Ctx.run(add, c -> Ctx.write(szCmsFile, sign(c, pSignParam, Ctx.read(szDataToSign), true, null, true)));
	}

	static int CmsBlkDetSignMem(LocalIface add, sign_param_t pSignParam, mem_blk_t pDataToSign, mem_blk_t pSignatureBlob, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> Ctx.out(pCmsMessage, sign(c, pSignParam, Ctx.in(pDataToSign), false, Ctx.opt(pSignatureBlob), false)));
	}

	static int CmsBlkDetSignFile(LocalIface add, sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szCmsFile)
	{
		return Ctx.run(add, c -> Ctx.write(szCmsFile, sign(c, pSignParam, Ctx.read(szDataFile), false, Ctx.optRead(szSignatureFile), false)));
	}

	static int CmsStrDetSignInitMem(LocalIface add, sign_param_t pSignParam, mem_blk_t pDataToSign, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pDataToSign));
	}

	static int CmsStrDetSignUpdateMem(LocalIface add, sign_param_t pSignParam, strcms_handle_t pHandle, mem_blk_t pDataToSign)
	{
		return Ctx.run(add, c -> Ctx.append(pHandle.handle, pDataToSign));
	}

	static int CmsStrDetSignFinalMem(LocalIface add, sign_param_t pSignParam, strcms_handle_t pHandle, mem_blk_t pSignatureBlob)
	{
		return Ctx.run(add, c -> {
			Ctx.Stream s = Ctx.close(pHandle.handle);
			Ctx.out(pSignatureBlob, sign(c, pSignParam, s.data.toByteArray(), false, s.head, true));
		});
	}

	static int CmsStrDetSignFile(LocalIface add, sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szCmsFile)
	{
		return Ctx.run(add, c -> Ctx.write(szCmsFile, sign(c, pSignParam, Ctx.read(szDataFile), false, Ctx.optRead(szSignatureFile), true)));
	}

	/* Natives: CMS verification */

	static int CmsBlkAttVerifyMem(LocalIface add, verify_param_t pVerifyParam, mem_blk_t pCmsMessage, mem_blk_t pDataToVerify, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> Ctx.out(pDataToVerify, verified(c, pVerifyParam, Ctx.in(pCmsMessage), null, null, pVerifyResult)));
	}

	static int CmsBlkAttVerifyFile(LocalIface add, verify_param_t pVerifyParam, String szCmsFile, String szDataFile, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> {
			byte[] data = verified(c, pVerifyParam, Ctx.read(szCmsFile), null, null, pVerifyResult);
			if(szDataFile != null)
				Ctx.write(szDataFile, data);
		});
	}

	static int CmsStrAttVerifyInitMem(LocalIface add, verify_param_t pVerifyParam, mem_blk_t pCmsMessage, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pCmsMessage));
	}

	static int CmsStrAttVerifyUpdateMem(LocalIface add, verify_param_t pVerifyParam, strcms_handle_t pHandle, mem_blk_t pCmsMessage, mem_blk_t pDataToVerify)
	{
		return Ctx.run(add, c -> {
			Ctx.append(pHandle.handle, pCmsMessage);
			Ctx.out(pDataToVerify, new byte[0]);
		});
	}

	static int CmsStrAttVerifyFinalMem(LocalIface add, verify_param_t pVerifyParam, strcms_handle_t pHandle, mem_blk_t pDataToVerify, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> {
			Ctx.out(pDataToVerify, verified(c, pVerifyParam, Ctx.gathered(pHandle.handle), null, null, pVerifyResult));
		});
	}

	static int CmsStrAttVerifyFile(LocalIface add, verify_param_t pVerifyParam, String szCmsFile, String szDataFile, verify_result_t pVerifyResult)
	{
		return CmsBlkAttVerifyFile(add, pVerifyParam, szCmsFile, szDataFile, pVerifyResult);
	}

	/** Detached verification: the data, the signature, and where given the verified signature written out. */
	static int CmsBlkDetVerifyMem(LocalIface add, verify_param_t pVerifyParam, mem_blk_t pCmsMessage, mem_blk_t pDataToVerify, mem_blk_t pSignatureBlob, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> {
			verified(c, pVerifyParam, Ctx.in(pDataToVerify), Ctx.in(pCmsMessage), null, pVerifyResult);
			if(pSignatureBlob != null)
				Ctx.out(pSignatureBlob, Ctx.in(pDataToVerify));
		});
	}

	static int CmsBlkDetVerifyFile(LocalIface add, verify_param_t pVerifyParam, String szCmsFile, String szDataFile, String szSignatureFile, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> {
			byte[] signature = Ctx.read(szDataFile);
			verified(c, pVerifyParam, signature, Ctx.read(szCmsFile), null, pVerifyResult);
			if(szSignatureFile != null)
				Ctx.write(szSignatureFile, signature);
		});
	}

	static int CmsStrDetVerifyInitMem(LocalIface add, verify_param_t pVerifyParam, mem_blk_t pCmsMessage, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pCmsMessage));
	}

	static int CmsStrDetVerifyUpdateMem(LocalIface add, verify_param_t pVerifyParam, strcms_handle_t pHandle, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> Ctx.append(pHandle.handle, pCmsMessage));
	}

	static int CmsStrDetVerifyFinalMem(LocalIface add, verify_param_t pVerifyParam, strcms_handle_t pHandle, mem_blk_t pDataToVerify, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> {
			Ctx.Stream s = Ctx.close(pHandle.handle);
			if(s.head == null)
				throw new Vcert(VCERT_E_NO_STREAM_DATA, "нет подписи");
			verified(c, pVerifyParam, s.head, s.data.toByteArray(), null, pVerifyResult);
			if(pDataToVerify != null)
				Ctx.out(pDataToVerify, new byte[0]);
		});
	}

	static int CmsStrDetVerifyFile(LocalIface add, verify_param_t pVerifyParam, String szCmsFile, String szDataFile, String szSignatureFile, verify_result_t pVerifyResult)
	{
		return CmsBlkDetVerifyFile(add, pVerifyParam, szCmsFile, szDataFile, szSignatureFile, pVerifyResult);
	}

	static int VerifyAndSignMem(LocalIface add, verify_param_t pVerifyParam, sign_param_t pSignParam, mem_blk_t pDataToVerify, mem_blk_t pSignatureBlob, mem_blk_t pResignBlob, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> Ctx.out(pResignBlob, verifyAndSign(c, pVerifyParam, pSignParam, Ctx.opt(pDataToVerify), Ctx.in(pSignatureBlob), pVerifyResult)));
	}

	static int VerifyAndSignFile(LocalIface add, verify_param_t pVerifyParam, sign_param_t pSignParam, String pDataToVerify, String pSignatureBlob, String pResignBlob, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> Ctx.write(pResignBlob, verifyAndSign(c, pVerifyParam, pSignParam, Ctx.optRead(pDataToVerify), Ctx.read(pSignatureBlob), pVerifyResult)));
	}

	/* Natives: attach, detach, message info */

	static int CmsBlkSignAttachMem(LocalIface add, mem_blk_t pDataToSign, mem_blk_t pSignatureBlob, mem_blk_t pCmsMessage, int dwFlags)
	{
		return Ctx.run(add, c -> Ctx.out(pCmsMessage, attach(Ctx.in(pDataToSign), Ctx.in(pSignatureBlob))));
	}

	static int CmsBlkSignAttachFile(LocalIface add, String szDataFile, String szSignatureFile, String szCmsFile, int dwFlags)
	{
		return Ctx.run(add, c -> Ctx.write(szCmsFile, attach(Ctx.read(szDataFile), Ctx.read(szSignatureFile))));
	}

	/** Detach: the message, then the data and the signature handed back. */
	static int CmsBlkSignDetachMem(LocalIface add, mem_blk_t pDataToSign, mem_blk_t pSignatureBlob, mem_blk_t pCmsMessage, int dwFlags)
	{
		return Ctx.run(add, c -> {
			byte[][] parts = detach(Ctx.in(pDataToSign));
			Ctx.out(pSignatureBlob, parts[0]);
			Ctx.out(pCmsMessage, parts[1]);
		});
	}

	static int CmsBlkSignDetachFile(LocalIface add, String szDataFile, String szSignatureFile, String szCmsFile, int dwFlags)
	{
		return Ctx.run(add, c -> {
			byte[][] parts = detach(Ctx.read(szDataFile));
			Ctx.write(szSignatureFile, parts[0]);
			Ctx.write(szCmsFile, parts[1]);
		});
	}

	static int CmsStrSignDetachInitMem(LocalIface add, mem_blk_t pCmsMessage, strcms_handle_t pHandle, int dwFlags)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pCmsMessage));
	}

	static int CmsStrSignDetachUpdateMem(LocalIface add, strcms_handle_t pHandle, mem_blk_t pCmsMessage, mem_blk_t pDataToVerify)
	{
		return Ctx.run(add, c -> {
			Ctx.append(pHandle.handle, pCmsMessage);
			Ctx.out(pDataToVerify, new byte[0]);
		});
	}

	static int CmsStrSignDetachFinalMem(LocalIface add, strcms_handle_t pHandle, mem_blk_t pDataToVerify, mem_blk_t pSignatureBlob)
	{
		return Ctx.run(add, c -> {
			byte[][] parts = detach(Ctx.gathered(pHandle.handle));
			Ctx.out(pDataToVerify, parts[0]);
			Ctx.out(pSignatureBlob, parts[1]);
		});
	}

	static int CmsStrSignDetachFile(LocalIface add, String szDataFile, String szSignatureFile, String szCmsFile, int dwFlags)
	{
		return CmsBlkSignDetachFile(add, szDataFile, szSignatureFile, szCmsFile, dwFlags);
	}

	static int CmsBlkMsgInfMem(LocalIface add, mem_blk_t pCmsMessage, cms_msginf_t pMessageInfo, int dwFlags)
	{
		return Ctx.run(add, c -> Records.copy(msgInf(Ctx.in(pCmsMessage)), pMessageInfo));
	}

	static int CmsBlkMsgInfFile(LocalIface add, String szCmsFile, cms_msginf_t pMessageInfo, int dwFlags)
	{
		return Ctx.run(add, c -> Records.copy(msgInf(Ctx.read(szCmsFile)), pMessageInfo));
	}

	static int CmsStrMsgInfInitMem(LocalIface add, mem_blk_t pCmsMessage, strcms_handle_t pHandle, int dwFlags)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pCmsMessage));
	}

	static int CmsStrMsgInfUpdateMem(LocalIface add, strcms_handle_t pHandle, mem_blk_t pCmsMessageFragment)
	{
		return Ctx.run(add, c -> Ctx.append(pHandle.handle, pCmsMessageFragment));
	}

	static int CmsStrMsgInfFinalMem(LocalIface add, strcms_handle_t pHandle, cms_msginf_t pMessageInfo)
	{
		return Ctx.run(add, c -> {
			Records.copy(msgInf(Ctx.gathered(pHandle.handle)), pMessageInfo);
		});
	}

	static int CmsStrMsgInfFile(LocalIface add, String szCmsFile, cms_msginf_t pMessageInfo, int dwFlags)
	{
		return CmsBlkMsgInfFile(add, szCmsFile, pMessageInfo, dwFlags);
	}

	/* Natives: the older forms (FLAG_DETACHED in sign_param_t.flag for a detached signature) */

	static int SignMem(LocalIface add, sign_param_t pSignParam, mem_blk_t pDataToSign, mem_blk_t pSignatureBlob, mem_blk_t pExtCert)
	{
		return Ctx.run(add, c -> {
			Ctx.out(pSignatureBlob, sign(c, pSignParam, Ctx.in(pDataToSign), (pSignParam.flag & FLAG_DETACHED) == 0, null, false));
			if(pExtCert != null)
				Ctx.out(pExtCert, Records.encoded(Store.my(c, pSignParam.mycert).toASN1Structure()));
		});
	}

	static int SignFile(LocalIface add, sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szExtCertFile)
	{
		return Ctx.run(add, c -> {
			Ctx.write(szSignatureFile, sign(c, pSignParam, Ctx.read(szDataFile), (pSignParam.flag & FLAG_DETACHED) == 0, null, false));
			if(szExtCertFile != null)
				Ctx.write(szExtCertFile, Records.encoded(Store.my(c, pSignParam.mycert).toASN1Structure()));
		});
	}

	/** Whether a signature is detached, so that its data must be given. */
	private static boolean detached(byte[] sig) throws Vcert
	{
		return signedData(sig).getEncapContentInfo().getContent() == null;
	}

	static int VerifyMem(LocalIface add, verify_param_t pVerifyParam, mem_blk_t pDataToVerify, mem_blk_t pSignatureBlob, mem_blk_t pExtCert, verify_result_t pRet)
	{
		return Ctx.run(add, c -> {
			byte[] sig = Ctx.in(pSignatureBlob);
			verified(c, pVerifyParam, sig, detached(sig) ? Ctx.opt(pDataToVerify) : null, Ctx.opt(pExtCert), pRet);
		});
	}

	static int VerifyFile(LocalIface add, verify_param_t pVerifyParam, String szDataFile, String szSignatureFile, String szExtCertFile, verify_result_t pRet)
	{
		return Ctx.run(add, c -> {
			byte[] sig = Ctx.read(szSignatureFile);
			verified(c, pVerifyParam, sig, detached(sig) ? Ctx.read(szDataFile) : null, Ctx.optRead(szExtCertFile), pRet);
		});
	}

	static int StrSignInitMem(LocalIface add, sign_param_t pSignParam, mem_blk_t pDataToSign, strsign_handle_t pCtx)
	{
		return Ctx.run(add, c -> pCtx.handle = Ctx.open(pDataToSign));
	}

	static int StrSignUpdateMem(LocalIface add, sign_param_t pSignParam, strsign_handle_t pCtx, mem_blk_t pDataToSign)
	{
		return Ctx.run(add, c -> Ctx.append(pCtx.handle, pDataToSign));
	}

	static int StrSignFinalMem(LocalIface add, sign_param_t pSignParam, strsign_handle_t pCtx, mem_blk_t pSignatureBlob)
	{
		return Ctx.run(add, c -> Ctx.out(pSignatureBlob, sign(c, pSignParam, Ctx.gathered(pCtx.handle), (pSignParam.flag & FLAG_DETACHED) == 0, null, true)));
	}

	static int StrSignFile(LocalIface add, sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szExtCertFile)
	{
		return Ctx.run(add, c -> {
			Ctx.write(szSignatureFile, sign(c, pSignParam, Ctx.read(szDataFile), (pSignParam.flag & FLAG_DETACHED) == 0, null, true));
			if(szExtCertFile != null)
				Ctx.write(szExtCertFile, Records.encoded(Store.my(c, pSignParam.mycert).toASN1Structure()));
		});
	}

	/** Streaming verification of an attached message; Final takes the signer's certificate where it is not in the message. */
	static int StrVerifyInitMem(LocalIface add, verify_param_t pVerifyParam, mem_blk_t pDataToVerify, strverify_handle_t pCtx)
	{
		return Ctx.run(add, c -> pCtx.handle = Ctx.open(pDataToVerify));
	}

	static int StrVerifyUpdateMem(LocalIface add, verify_param_t pVerifyParam, strverify_handle_t pCtx, mem_blk_t pDataToVerify)
	{
		return Ctx.run(add, c -> Ctx.append(pCtx.handle, pDataToVerify));
	}

	static int StrVerifyFinalMem(LocalIface add, verify_param_t pVerifyParam, strverify_handle_t pCtx, mem_blk_t pCert, verify_result_t pRet)
	{
		return Ctx.run(add, c -> verified(c, pVerifyParam, Ctx.gathered(pCtx.handle), null, Ctx.opt(pCert), pRet));
	}

	static int StrVerifyFile(LocalIface add, verify_param_t pVerifyParam, String szDataFile, String szSignatureFile, String szExtCertFile, verify_result_t pRet)
	{
		return VerifyFile(add, pVerifyParam, szDataFile, szSignatureFile, szExtCertFile, pRet);
	}

	static int SignedInfoMem(LocalIface add, mem_blk_t pSignatureBlob, signed_info_result_t pRet)
	{
		return Ctx.run(add, c -> signedInfo(Ctx.in(pSignatureBlob), pRet));
	}

	static int SignedInfoFile(LocalIface add, String szSignatureFile, signed_info_result_t pRet)
	{
		return Ctx.run(add, c -> signedInfo(Ctx.read(szSignatureFile), pRet));
	}

	static int GetPkcs7InfoMem(LocalIface add, mem_blk_t pPKCS7, pkcs7_info_t pPkInfo)
	{
		return Ctx.run(add, c -> pkcs7Info(Ctx.in(pPKCS7), pPkInfo));
	}

	static int GetPkcs7InfoFile(LocalIface add, String szPKCS7File, pkcs7_info_t pPkInfo)
	{
		return Ctx.run(add, c -> pkcs7Info(Ctx.read(szPKCS7File), pPkInfo));
	}

	/** Attach in the older form: data and detached signature into the signed message. */
	static int AttachSignMem(LocalIface add, mem_blk_t pDataToSign, mem_blk_t pSignatureBlob, mem_blk_t pDataWithSignature)
	{
		return CmsBlkSignAttachMem(add, pDataToSign, pSignatureBlob, pDataWithSignature, 0);
	}

	static int AttachSignFile(LocalIface add, String szDataFile, String szSignatureFile, String szDataToVerify)
	{
		return CmsBlkSignAttachFile(add, szDataFile, szSignatureFile, szDataToVerify, 0);
	}

	/** Detach in the older form: the signed message (last) into its data and detached signature. */
	static int DetachSignMem(LocalIface add, mem_blk_t pDataToSign, mem_blk_t pSignatureBlob, mem_blk_t pDataWithSignature)
	{
		return CmsBlkSignDetachMem(add, pDataWithSignature, pDataToSign, pSignatureBlob, 0);
	}

	static int DetachSignFile(LocalIface add, String szDataFile, String szSignatureFile, String szDataToVerify)
	{
		return CmsBlkSignDetachFile(add, szDataToVerify, szDataFile, szSignatureFile, 0);
	}

	/* Natives: hashes, certificates, CRLs */

	static int SignHashMem(LocalIface add, certid_t pCertId, mem_blk_t pHash, mem_blk_t pSignatureBlob)
	{
		return Ctx.run(add, c -> {
			X509CertificateHolder my = Store.my(c, pCertId);
			Ctx.out(pSignatureBlob, signHash(Store.key(c, my), my, Ctx.in(pHash)));
		});
	}

	/** The signature of a hash by the certificate pExtCert, or by the one of the stores that pCertId names. */
	static int VerifyHashMem(LocalIface add, certid_t pCertId, mem_blk_t pHash, mem_blk_t pSignatureBlob, mem_blk_t pExtCert)
	{
		return Ctx.run(add, c -> {
			X509CertificateHolder cert = Ctx.opt(pExtCert) != null ? Records.cert(Ctx.in(pExtCert)) : null;
			for(X509CertificateHolder x : Store.all(c, null, 0))
				if(cert == null && (pCertId == null ? Store.personal(c).contains(x) : Store.matches(x, pCertId)))
					cert = x;
			if(cert == null)
				throw new Vcert(VCERT_E_CERT_NOT_FOUND, null);
			if(!verifyHash(cert, Ctx.in(pHash), Ctx.in(pSignatureBlob)))
				throw new Vcert(VCERT_E_INVALID_SIGNATURE, null);
		});
	}

	static int VerifyCert(LocalIface add, verify_param_t pVerifyParam, mem_blk_t CertBlob, certificate_t pCertificate)
	{
		return Ctx.run(add, c -> {
			X509CertificateHolder cert = Records.cert(Ctx.in(CertBlob));
			if(pCertificate != null)
				Records.copy(Records.record(cert, pVerifyParam.info), pCertificate);
			Store.chain(c, cert, null, (pVerifyParam.flag & FLAG_CMS_VERIFY_DONOTCHECKTIMES) != 0 ? null : new Date(), new Date());
			usage(cert, pVerifyParam.flag, pVerifyParam.keyUsage, pVerifyParam.policy_num, pVerifyParam.policies, pVerifyParam.extkeyusage_num, pVerifyParam.extKeyUsage);
		});
	}

	/** The chain of a certificate at check_timeEx (now where 0), with its CRLs for FLAG_POLICY_VERIFY_CRL. */
	static int VerifyCertificatePolicy(LocalIface add, verify_policy_param_t pVerifyParam, mem_blk_t CertBlob)
	{
		return Ctx.run(add, c -> {
			verify_policy_param_t p = pVerifyParam;
			X509CertificateHolder cert = Records.cert(Ctx.in(CertBlob));
			Date at = p.check_timeEx != 0 ? new Date(p.check_timeEx * 1000) : new Date();
			Store.chain(c, cert, null, (p.flag & FLAG_POLICY_NOTIMECHECK) != 0 ? null : at, (p.flag & FLAG_POLICY_VERIFY_CRL) != 0 ? at : null);
			int flag = (p.keyusage != 0 ? FLAG_CMS_VERIFY_SIGNERKEYUSAGES : 0) | FLAG_CMS_VERIFY_SIGNERPOLICIES | FLAG_CMS_VERIFY_SIGNEREXTKEYUSAGES;
			usage(cert, flag, p.keyusage, p.policy_num, p.policies, p.eku_num, p.extkeyusages);
		});
	}

	/** A CRL: signed by a certificate verified to a trust anchor, and current at check_timeEx. */
	static int VerifyCrlPolicy(LocalIface add, verify_policy_param_t pVerifyParam, mem_blk_t CrlBlob)
	{
		return Ctx.run(add, c -> {
			X509CRLHolder crl = Records.crl(Ctx.in(CrlBlob));
			Store.crlIssuer(c, crl, new ArrayList<>());
			Date at = pVerifyParam.check_timeEx != 0 ? new Date(pVerifyParam.check_timeEx * 1000) : new Date();
			if((pVerifyParam.flag & FLAG_POLICY_NOTIMECHECK) != 0)
				return;
			if(crl.getNextUpdate() != null && at.after(crl.getNextUpdate()))
				throw new Vcert(VCERT_E_CRL_EXPIRED, null);
			if(at.before(crl.getThisUpdate()))
				throw new Vcert(VCERT_E_CRL_NOT_YET_VALID, null);
		});
	}
}
