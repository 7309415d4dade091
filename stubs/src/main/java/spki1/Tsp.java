/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): time stamps (RFC 3161) of the signatures of CMS messages, OCSP (RFC 6960) requests,
 * responses and their verification, the update of CRLs from the HTTP distribution points of the
 * stores' certificates, and the fetch of issuers (AIA) and CRLs (CDP) for FLAG_INIT_USE_AIA_CDP.
 */
package spki1;

import static Pki1.LocalIface.*;

import Pki1.LocalIface;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CRLEntryHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.util.CollectionStore;

final class Tsp
{
	/* HTTP */

	/** The body of an HTTP GET (body null) or POST of url, with the login and password of the context. */
	static byte[] http(Ctx c, String url, String type, byte[] body) throws Exception
	{
		HttpURLConnection h = (HttpURLConnection)new URL(url).openConnection();
		h.setConnectTimeout(10000);
		h.setReadTimeout(30000);
		if(c.login != null)
			h.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((c.login + ":" + (c.password == null ? "" : c.password)).getBytes(StandardCharsets.UTF_8)));
		if(body != null)
		{
			h.setDoOutput(true);
			h.setRequestMethod("POST");
			h.setRequestProperty("Content-Type", type);
			h.getOutputStream().write(body);
		}
		if(h.getResponseCode() != 200)
			throw new java.io.IOException(url + ": HTTP " + h.getResponseCode());
		try(java.io.InputStream in = h.getInputStream())
		{
			return in.readAllBytes();
		}
	}

	/* CRLs, AIA and CDP */

	static List<String> urls(List<GeneralName> names)
	{
		List<String> r = new ArrayList<>();
		for(GeneralName g : names)
			if(g.getTagNo() == GeneralName.uniformResourceIdentifier && Records.text(g.getName()).startsWith("http"))
				r.add(Records.text(g.getName()));
		return r;
	}

	/** The HTTP URLs of the CRL distribution points of cert. */
	static List<String> cdp(X509CertificateHolder cert)
	{
		List<GeneralName> names = new ArrayList<>();
		CRLDistPoint cdp = CRLDistPoint.fromExtensions(cert.getExtensions());
		if(cdp != null)
			for(DistributionPoint dp : cdp.getDistributionPoints())
				if(dp.getDistributionPoint() != null && dp.getDistributionPoint().getType() == 0)
					names.addAll(Arrays.asList(GeneralNames.getInstance(dp.getDistributionPoint().getName()).getNames()));
		return urls(names);
	}

	/** The CRL of url, signed by a certificate verified to a trust anchor, put into the local store. */
	static X509CRLHolder fetch(Ctx c, String url) throws Exception
	{
		X509CRLHolder crl = Records.crl(http(c, url, null, null));
		Store.crlIssuer(c, crl, new ArrayList<>());
		Store.put(c.local, crl);
		return crl;
	}

	/** Fetches the CRLs of the HTTP distribution points of the stores' certificates into the local store. */
	static void updateCrls(Ctx c) throws Vcert
	{
		if(c.local == null)
			return;
		Set<String> done = new HashSet<>();
		List<String> failed = new ArrayList<>();
		List<X509CertificateHolder> certs = Store.certs(c.pse);
		certs.addAll(Store.certs(c.local));
		for(X509CertificateHolder cert : certs)
			for(String url : cdp(cert))
				if(done.add(url))
					try
					{
						fetch(c, url);
					}
					catch(Exception e)
					{
						failed.add(url + ": " + (e instanceof Vcert ? Core.text(((Vcert)e).code) : e.getMessage()));
					}
		if(!failed.isEmpty())
			throw new Vcert(VCERT_E_UPDATECRL, String.join("; ", failed));
	}

	static boolean aiaCdp(Ctx c)
	{
		return (c.flags & FLAG_INIT_USE_AIA_CDP) != 0;
	}

	/** The issuer of cert from its AIA URL, where the context allows AIA and CDP (FLAG_INIT_USE_AIA_CDP). */
	static X509CertificateHolder fetchIssuer(Ctx c, X509CertificateHolder cert)
	{
		AuthorityInformationAccess aia = AuthorityInformationAccess.fromExtensions(cert.getExtensions());
		if(!aiaCdp(c) || aia == null)
			return null;
		List<GeneralName> names = new ArrayList<>();
		for(AccessDescription ad : aia.getAccessDescriptions())
			if(ad.getAccessMethod().equals(AccessDescription.id_ad_caIssuers))
				names.add(ad.getAccessLocation());
		for(String url : urls(names))
			try
			{
				X509CertificateHolder issuer = Records.cert(http(c, url, null, null));
				if(Store.signs(issuer, cert))
				{
					if(c.local != null)
						Store.put(c.local, issuer);
					return issuer;
				}
			}
			catch(Exception e)
			{
			}
		return null;
	}

	/** The CRL of issuer from the distribution point of cert, where the context allows AIA and CDP. */
	static X509CRLHolder fetchCrl(Ctx c, X509CertificateHolder cert, X509CertificateHolder issuer)
	{
		if(aiaCdp(c))
			for(String url : cdp(cert))
				try
				{
					X509CRLHolder crl = Records.crl(http(c, url, null, null));
					if(Store.signs(issuer, crl))
					{
						if(c.local != null)
							Store.put(c.local, crl);
						return crl;
					}
				}
				catch(Exception e)
				{
				}
		return null;
	}

	/* Time stamps */

	/** The personal certificate of the PSE with this extended key usage (or the one that id names). */
	static X509CertificateHolder service(Ctx c, certid_t id, KeyPurposeId purpose, int error) throws Vcert
	{
		for(X509CertificateHolder cert : Store.personal(c))
			if((id == null || Store.matches(cert, id)) && Records.extKeyUsage(cert).contains(purpose.getId()))
				return cert;
		throw new Vcert(error, "нет личного сертификата " + purpose.getId());
	}

	static SignerInformation signer(CMSSignedData sd, int index) throws Vcert
	{
		List<SignerInformation> signers = new ArrayList<>(sd.getSignerInfos().getSigners());
		if(index < 0 || index >= signers.size())
			throw new Vcert(VCERT_E_TSP_INVALID_SIGNER_NUM, "ЭП [" + (index + 1) + "] из " + signers.size());
		return signers.get(index);
	}

	/** The time-stamp request for the signature value of signer index of a signed message. */
	static TimeStampRequest request(tsp_request_param_t p, byte[] cms) throws Vcert
	{
		TimeStampRequestGenerator g = new TimeStampRequestGenerator();
		g.setCertReq((p.flag & FLAG_TSP_REQUEST_ATTACHEDSIGNER) != 0);
		byte[] hash = Core.digest(null).digest(signer(Sign.parse(cms, null), p.index).getSignature());
		return g.generate(new ASN1ObjectIdentifier(Core.GOST_HASH), hash, (p.flag & FLAG_TSP_REQUEST_INCLUDENONCE) != 0 ? new BigInteger(64, Core.random) : null);
	}

	static byte[] signResponse(Ctx c, tsp_response_param_t p, byte[] request) throws Exception
	{
		TimeStampRequest req;
		try
		{
			req = new TimeStampRequest(request);
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_CMS_ASN1_DECODE, null, e);
		}
		X509CertificateHolder tsa = service(c, p.mycert, KeyPurposeId.id_kp_timeStamping, VCERT_E_TSP_CERT_PURPOSE);
		DigestCalculatorProvider dcp = new JcaDigestCalculatorProviderBuilder().setProvider("BC").build();
		TimeStampTokenGenerator tg;
		try
		{
			tg = new TimeStampTokenGenerator(Keys.signerInfo(Store.key(c, tsa), tsa, false), dcp.get(new AlgorithmIdentifier(new ASN1ObjectIdentifier(Core.GOST_HASH))),
				req.getReqPolicy() != null ? req.getReqPolicy() : new ASN1ObjectIdentifier("2.5.29.32.0"));
		}
		catch(org.bouncycastle.tsp.TSPException | IllegalArgumentException e)
		{
			throw new Vcert(VCERT_E_TSP_CERT_PURPOSE, null, e);
		}
		tg.addCertificates(new CollectionStore<>(List.of(tsa)));
		if((p.flag & FLAG_TSP_RESPONSE_INCLUDETSANAME) != 0)
			tg.setTSA(new GeneralName(tsa.getSubject()));
		TimeStampResponse resp = new TimeStampResponseGenerator(tg, TSPAlgorithms.ALLOWED).generate(req, new BigInteger(64, Core.random), new Date());
		return resp.getEncoded();
	}

	/** Verifies a time-stamp token: its TSA certificate (with timeStamping), chain and signature; fills r. */
	static TimeStampToken verifyToken(Ctx c, tsp_verify_param_t p, TimeStampToken token, tsp_verify_result_t r) throws Exception
	{
		X509CertificateHolder tsa = null;
		Collection<X509CertificateHolder> pool = new ArrayList<>();
		if((p.flag & FLAG_TSP_VERIFY_IGNOREATTACHEDSIGNER) == 0)
			pool.addAll(token.getCertificates().getMatches(null));
		pool.addAll(Store.all(c, null, 0));
		for(X509CertificateHolder cert : pool)
			if(tsa == null && token.getSID().match(cert))
				tsa = cert;
		if(tsa == null)
			throw new Vcert(VCERT_E_PUBKEY_NOT_FOUND, "сертификат службы штампов времени");
		if(c.pse != null)
			Store.chain(c, tsa, token.getCertificates().getMatches(null), token.getTimeStampInfo().getGenTime(), new Date());
		try
		{
			token.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(tsa));
		}
		catch(org.bouncycastle.tsp.TSPValidationException e)
		{
			throw new Vcert(e.getMessage() != null && e.getMessage().contains("ExtendedKeyUsage") ? VCERT_E_TSP_CERT_PURPOSE : VCERT_E_INVALID_SIGNATURE, e.getMessage(), e);
		}
		r.timeEx = Records.seconds(token.getTimeStampInfo().getGenTime());
		r.cert = Records.record(tsa, p.info);
		return token;
	}

	static TimeStampResponse response(byte[] b) throws Vcert
	{
		TimeStampResponse resp;
		try
		{
			resp = new TimeStampResponse(b);
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_TSP_RESP_ASN1_DECODE, null, e);
		}
		if(resp.getTimeStampToken() == null)
			throw new Vcert(VCERT_E_TSP_RESP_NOT_ISSUED, resp.getStatusString());
		return resp;
	}

	/** The message with a time stamp of the TSA at url added to signer index as signatureTimeStampToken. */
	static byte[] stamp(Ctx c, tsp_request_param_t p, String url, byte[] cms) throws Exception
	{
		TimeStampRequest req = request(p, cms);
		byte[] answer;
		try
		{
			answer = http(c, url, "application/timestamp-query", req.getEncoded());
		}
		catch(java.io.IOException e)
		{
			throw new Vcert(VCERT_E_TSP_RESP_NOT_ISSUED, url, e);
		}
		TimeStampResponse resp = response(answer);
		try
		{
			resp.validate(req);
		}
		catch(org.bouncycastle.tsp.TSPException e)
		{
			throw new Vcert(VCERT_E_TSP_DIGEST_MISMATCH, e.getMessage(), e);
		}
		CMSSignedData sd = Sign.parse(cms, null);
		List<SignerInformation> signers = new ArrayList<>(sd.getSignerInfos().getSigners());
		SignerInformation si = signers.get(p.index);
		ASN1EncodableVector attrs = si.getUnsignedAttributes() == null ? new ASN1EncodableVector() : si.getUnsignedAttributes().toASN1EncodableVector();
		attrs.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, new DERSet(resp.getTimeStampToken().toCMSSignedData().toASN1Structure())));
		signers.set(p.index, SignerInformation.replaceUnsignedAttributes(si, new AttributeTable(attrs)));
		return CMSSignedData.replaceSigners(sd, new SignerInformationStore(signers)).getEncoded();
	}

	/** Verifies the time stamp of signer index of a message, and that it is of that signature. */
	static void verifyStamp(Ctx c, tsp_verify_param_t p, byte[] cms, tsp_verify_result_t r) throws Exception
	{
		SignerInformation si = signer(Sign.parse(cms, null), p.index);
		Attribute a = si.getUnsignedAttributes() == null ? null : si.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
		if(a == null)
			throw new Vcert(VCERT_E_TSP_NO_TST_INFO, "ЭП [" + (p.index + 1) + "]");
		TimeStampToken token;
		try
		{
			token = new TimeStampToken(new CMSSignedData(Records.encoded(a.getAttrValues().getObjectAt(0))));
		}
		catch(org.bouncycastle.tsp.TSPException e)
		{
			throw new Vcert(VCERT_E_INVALID_SIGNATURE, e.getMessage(), e);
		}
		verifyToken(c, p, token, r);
		byte[] hash = Core.digest(token.getTimeStampInfo().getMessageImprintAlgOID().getId()).digest(si.getSignature());
		if(!Arrays.equals(hash, token.getTimeStampInfo().getMessageImprintDigest()))
			throw new Vcert(VCERT_E_TSP_DIGEST_MISMATCH, "ЭП [" + (p.index + 1) + "]");
	}

	/* OCSP */

	static DigestCalculator sha1() throws Exception
	{
		return new JcaDigestCalculatorProviderBuilder().setProvider("BC").build().get(CertificateID.HASH_SHA1);
	}

	/** The certificate of the stores (or of extra) that issued a certificate of this CertificateID. */
	static X509CertificateHolder issuer(Ctx c, CertificateID id, Collection<X509CertificateHolder> extra) throws Exception
	{
		List<X509CertificateHolder> pool = Store.all(c, null, 0);
		pool.addAll(extra);
		for(X509CertificateHolder cert : pool)
			if(id.matchesIssuer(cert, new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()))
				return cert;
		return null;
	}

	/** An OCSP request for the certificates of the signers of a message. */
	static byte[] createRequest(Ctx c, byte[] cms) throws Exception
	{
		CMSSignedData sd = Sign.parse(cms, null);
		List<X509CertificateHolder> pool = new ArrayList<>(Sign.certificates(sd));
		pool.addAll(Store.all(c, null, 0));
		OCSPReqBuilder b = new OCSPReqBuilder();
		for(SignerInformation si : sd.getSignerInfos())
		{
			X509CertificateHolder cert = null, issuer = null;
			for(X509CertificateHolder x : pool)
				if(cert == null && si.getSID().match(x))
					cert = x;
			for(X509CertificateHolder x : pool)
				if(cert != null && issuer == null && Store.signs(x, cert))
					issuer = x;
			if(issuer == null)
				throw new Vcert(cert == null ? VCERT_E_PUBKEY_NOT_FOUND : VCERT_E_CERT_MISSING, null);
			b.addRequest(new CertificateID(sha1(), issuer, cert.getSerialNumber()));
		}
		b.setRequestExtensions(new Extensions(new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false, new DEROctetString(new DEROctetString(Crypt.random(16))))));
		return b.build().getEncoded();
	}

	/** The response of the OCSP responder of the PSE: each certificate's status from its issuer's CRL of the local store. */
	static byte[] signOcsp(Ctx c, ocsp_response_param_t p, byte[] request) throws Exception
	{
		OCSPReq req;
		try
		{
			req = new OCSPReq(request);
		}
		catch(Exception e)
		{
			return new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null).getEncoded();
		}
		X509CertificateHolder responder = service(c, p.mycert, KeyPurposeId.id_kp_OCSPSigning, VCERT_E_OCSP_CERT_PURPOSE);
		BasicOCSPRespBuilder b = new BasicOCSPRespBuilder(new RespID(responder.getSubject()));
		Date now = new Date();
		for(Req r : req.getRequestList())
		{
			CertificateID id = r.getCertID();
			X509CertificateHolder issuer = issuer(c, id, List.of());
			X509CRLHolder crl = null;
			for(X509CRLHolder x : Store.crls(c.local))
				if(issuer != null && Store.signs(issuer, x) && (crl == null || x.getThisUpdate().after(crl.getThisUpdate())))
					crl = x;
			X509CRLEntryHolder e = crl == null ? null : crl.getRevokedCertificate(id.getSerialNumber());
			Extension reason = e == null ? null : e.getExtension(Extension.reasonCode);
			CertificateStatus status = crl == null ? new UnknownStatus() : e == null ? CertificateStatus.GOOD
				: new RevokedStatus(e.getRevocationDate(), reason == null ? 0 : org.bouncycastle.asn1.x509.CRLReason.getInstance(reason.getParsedValue()).getValue().intValue());
			b.addResponse(id, status, now, crl == null ? null : crl.getNextUpdate(), null);
		}
		Extension nonce = req.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
		if(nonce != null)
			b.setResponseExtensions(new Extensions(nonce));
		BasicOCSPResp basic = b.build(Keys.signer(Store.key(c, responder), responder.getSubjectPublicKeyInfo()), new X509CertificateHolder[] {responder}, now);
		return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, basic).getEncoded();
	}

	/**
	 * Verifies an OCSP response: a basic one, signed by its responder, which is the issuer of the
	 * certificate or has OCSPSigning from it, about the certificate that mycert names where given.
	 */
	static void verifyOcsp(Ctx c, ocsp_verify_param_t p, byte[] response, ocsp_verify_result_t r) throws Exception
	{
		OCSPResp resp;
		try
		{
			resp = new OCSPResp(response);
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_OCSP_RESP_ASN1_DECODE, null, e);
		}
		if(resp.getStatus() != OCSPRespBuilder.SUCCESSFUL)
			throw new Vcert(VCERT_E_OCSP_RESP_NOT_ISSUED, "статус " + resp.getStatus());
		Object o;
		try
		{
			o = resp.getResponseObject();
		}
		catch(Exception e)
		{
			o = null;
		}
		if(!(o instanceof BasicOCSPResp))
			throw new Vcert(VCERT_E_OCSP_NOT_BASICRESP, null);
		BasicOCSPResp basic = (BasicOCSPResp)o;
		List<X509CertificateHolder> pool = new ArrayList<>(Arrays.asList(basic.getCerts()));
		pool.addAll(Store.all(c, null, 0));
		X509CertificateHolder responder = null;
		for(X509CertificateHolder cert : pool)
			if(responder == null && (basic.getResponderId().equals(new RespID(cert.getSubject()))
				|| basic.getResponderId().equals(new RespID(cert.getSubjectPublicKeyInfo(), sha1()))))
				responder = cert;
		if(responder == null)
			throw new Vcert(VCERT_E_PUBKEY_NOT_FOUND, "сертификат службы OCSP");
		if(!basic.isSignatureValid(Store.verifier(responder)))
			throw new Vcert(VCERT_E_INVALID_SIGNATURE, "OCSP");
		SingleResp single = basic.getResponses()[0];
		X509CertificateHolder issuer = issuer(c, single.getCertID(), Arrays.asList(basic.getCerts()));
		if(issuer == null || !issuer.equals(responder) && !Store.signs(issuer, responder))
			throw new Vcert(VCERT_E_OCSP_ISSUER_MISMATCH, Records.name(responder.getSubject(), 0));
		if(!issuer.equals(responder) && !Records.extKeyUsage(responder).contains(KeyPurposeId.id_kp_OCSPSigning.getId()))
			throw new Vcert(VCERT_E_OCSP_CERT_PURPOSE, Records.name(responder.getSubject(), 0));
		if(c.pse != null)
			Store.chain(c, responder, Arrays.asList(basic.getCerts()), new Date(), null);
		if(p.mycert != null)
		{
			boolean named = false;
			for(X509CertificateHolder cert : Store.all(c, null, 0))
				named |= Store.matches(cert, p.mycert) && single.getCertID().matchesIssuer(issuer, new JcaDigestCalculatorProviderBuilder().setProvider("BC").build())
					&& cert.getSerialNumber().equals(single.getCertID().getSerialNumber());
			if(!named)
				throw new Vcert(VCERT_E_OCSP_CERTID_MISMATCH, null);
		}
		Object status = single.getCertStatus();
		r.status = status == CertificateStatus.GOOD ? 0 : status instanceof RevokedStatus ? 1 : 2;
		if(status instanceof RevokedStatus)
		{
			r.revtimeEx = Records.seconds(((RevokedStatus)status).getRevocationTime());
			r.reason = ((RevokedStatus)status).hasRevocationReason() ? ((RevokedStatus)status).getRevocationReason() : 0;
		}
		r.thisupdEx = Records.seconds(single.getThisUpdate());
		r.nextupdEx = Records.seconds(single.getNextUpdate());
		r.cert = Records.record(responder, p.info);
	}

	/* Natives */

	static int UpdateCRLs(LocalIface add)
	{
		return Ctx.run(add, c -> updateCrls(c));
	}

	static int TspBlkRequestFromCmsMem(LocalIface add, tsp_request_param_t pParam, mem_blk_t CmsMessage, mem_blk_t TspRequest)
	{
		return Ctx.run(add, c -> Ctx.out(TspRequest, request(pParam, Ctx.in(CmsMessage)).getEncoded()));
	}

	static int TspBlkRequestFromCmsFile(LocalIface add, tsp_request_param_t pParam, String szCmsFile, mem_blk_t TspRequest)
	{
		return Ctx.run(add, c -> Ctx.out(TspRequest, request(pParam, Ctx.read(szCmsFile)).getEncoded()));
	}

	static int TspRequestFromPkcs7(LocalIface add, tsp_request_param_t pParam, mem_blk_t Pkcs7Message, mem_blk_t TspRequest)
	{
		return TspBlkRequestFromCmsMem(add, pParam, Pkcs7Message, TspRequest);
	}

	static int TspSignResponse(LocalIface add, tsp_response_param_t pParam, mem_blk_t TspRequest, mem_blk_t TspResponse)
	{
		return Ctx.run(add, c -> Ctx.out(TspResponse, signResponse(c, pParam, Ctx.in(TspRequest))));
	}

	static int TspVerifyResponse(LocalIface add, tsp_verify_param_t pParam, mem_blk_t TspRequest, tsp_verify_result_t pResult)
	{
		return Ctx.run(add, c -> verifyToken(c, pParam, response(Ctx.in(TspRequest)).getTimeStampToken(), pResult));
	}

	/** The Mem and Init forms take the input message in the block that LocalIface names pLogin. */
	static int TspBlkUrlStampCmsMem(LocalIface add, tsp_request_param_t pParam, String szTspUrl, mem_blk_t pLogin, mem_blk_t Cms)
	{
		return Ctx.run(add, c -> Ctx.out(Cms, stamp(c, pParam, szTspUrl, Ctx.in(pLogin))));
	}

	static int TspBlkUrlStampCmsFile(LocalIface add, tsp_request_param_t pParam, String szTspUrl, String szInputCms, String szOutputTspCms)
	{
		return Ctx.run(add, c -> Ctx.write(szOutputTspCms, stamp(c, pParam, szTspUrl, Ctx.read(szInputCms))));
	}

	static int TspStrUrlStampCmsInitMem(LocalIface add, tsp_request_param_t pParam, String szTspUrl, mem_blk_t pLogin, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pLogin));
	}

	static int TspStrUrlStampCmsUpdateMem(LocalIface add, tsp_request_param_t pParam, String szTspUrl, strcms_handle_t pHandle, mem_blk_t CmsFragment, mem_blk_t TspCmsFragment)
	{
		return Ctx.run(add, c -> {
			Ctx.append(pHandle.handle, CmsFragment);
			Ctx.out(TspCmsFragment, new byte[0]);
		});
	}

	static int TspStrUrlStampCmsFinalMem(LocalIface add, tsp_request_param_t pParam, String szTspUrl, strcms_handle_t pHandle, mem_blk_t TspCmsFragment)
	{
		return Ctx.run(add, c -> Ctx.out(TspCmsFragment, stamp(c, pParam, szTspUrl, Ctx.gathered(pHandle.handle))));
	}

	static int TspStrUrlStampCmsFile(LocalIface add, tsp_request_param_t pParam, String szTspUrl, String szInputCms, String szOutputTspCms)
	{
		return TspBlkUrlStampCmsFile(add, pParam, szTspUrl, szInputCms, szOutputTspCms);
	}

	static int TspUrlStampPkcs7Mem(LocalIface add, tsp_request_param_t pParam, String szTspUrl, mem_blk_t pLogin, mem_blk_t Pkcs7Message)
	{
		return TspBlkUrlStampCmsMem(add, pParam, szTspUrl, pLogin, Pkcs7Message);
	}

	static int TspUrlStampPkcs7File(LocalIface add, tsp_request_param_t pParam, String szTspUrl, String szPkcs7File, String szTspPkcs7File)
	{
		return TspBlkUrlStampCmsFile(add, pParam, szTspUrl, szPkcs7File, szTspPkcs7File);
	}

	static int TspBlkVerifyCmsMem(LocalIface add, tsp_verify_param_t pParam, mem_blk_t Cms, tsp_verify_result_t pResult)
	{
		return Ctx.run(add, c -> verifyStamp(c, pParam, Ctx.in(Cms), pResult));
	}

	static int TspBlkVerifyCmsFile(LocalIface add, tsp_verify_param_t pParam, String szTspCmsFile, tsp_verify_result_t pResult)
	{
		return Ctx.run(add, c -> verifyStamp(c, pParam, Ctx.read(szTspCmsFile), pResult));
	}

	static int TspStrVerifyCmsInitMem(LocalIface add, tsp_verify_param_t pParam, mem_blk_t Cms, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(Cms));
	}

	static int TspStrVerifyCmsUpdateMem(LocalIface add, tsp_verify_param_t pParam, strcms_handle_t pHandle, mem_blk_t CmsFragment)
	{
		return Ctx.run(add, c -> Ctx.append(pHandle.handle, CmsFragment));
	}

	static int TspStrVerifyCmsFinalMem(LocalIface add, tsp_verify_param_t pParam, strcms_handle_t pHandle, tsp_verify_result_t pResult)
	{
		return Ctx.run(add, c -> verifyStamp(c, pParam, Ctx.gathered(pHandle.handle), pResult));
	}

	static int TspStrVerifyCmsFile(LocalIface add, tsp_verify_param_t pParam, String szTspCmsFile, tsp_verify_result_t pResult)
	{
		return TspBlkVerifyCmsFile(add, pParam, szTspCmsFile, pResult);
	}

	static int TspVerifyPkcs7Mem(LocalIface add, tsp_verify_param_t pParam, mem_blk_t Pkcs7Message, tsp_verify_result_t pResult)
	{
		return TspBlkVerifyCmsMem(add, pParam, Pkcs7Message, pResult);
	}

	static int TspVerifyPkcs7File(LocalIface add, tsp_verify_param_t pParam, String szTspPkcs7File, tsp_verify_result_t pResult)
	{
		return TspBlkVerifyCmsFile(add, pParam, szTspPkcs7File, pResult);
	}

	static int OcspCreateRequest(LocalIface add, ocsp_request_param_t pParam, mem_blk_t CmsMessage, mem_blk_t OcspRequest)
	{
		return Ctx.run(add, c -> Ctx.out(OcspRequest, createRequest(c, Ctx.in(CmsMessage))));
	}

	static int OcspSignResponse(LocalIface add, ocsp_response_param_t pParam, mem_blk_t OcspRequest, mem_blk_t OcspResponse)
	{
		return Ctx.run(add, c -> Ctx.out(OcspResponse, signOcsp(c, pParam, Ctx.in(OcspRequest))));
	}

	/** Posts the request (the block LocalIface names pLogin) to url; the response into the last block. */
	static int OcspUrlObtainResponse(LocalIface add, ocsp_request_param_t pParam, String szOcspUrl, mem_blk_t pLogin, mem_blk_t OcspRequest)
	{
		return Ctx.run(add, c -> {
			try
			{
				Ctx.out(OcspRequest, http(c, szOcspUrl, "application/ocsp-request", Ctx.in(pLogin)));
			}
			catch(java.io.IOException e)
			{
				throw new Vcert(VCERT_E_OCSP_RESP_NOT_ISSUED, szOcspUrl, e);
			}
		});
	}

	static int OcspVerifyResponse(LocalIface add, ocsp_verify_param_t pParam, mem_blk_t OcspRequest, ocsp_verify_result_t pResult)
	{
		return Ctx.run(add, c -> verifyOcsp(c, pParam, Ctx.in(OcspRequest), pResult));
	}
}
