/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): CMS enveloped messages. One recipient info per recipient certificate, key transport
 * or (FLAG_CMS_ENCRYPT_RECIPKEYAGREEMENT) VKO key agreement with an ephemeral key; the content in
 * GOST 28147-89 CFB, or in GOST R 34.12-2015 Magma or Kuznyechik CTR-ACPKM, with an OMAC attribute
 * on request, whose content key goes to GOST recipients by KExp15. Decryption with the personal
 * key; the streaming forms gather their input.
 */
package spki1;

import static Pki1.LocalIface.*;

import Pki1.LocalIface;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyAgreeRecipientIdentifier;
import org.bouncycastle.asn1.cms.KeyAgreeRecipientInfo;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.OriginatorIdentifierOrKey;
import org.bouncycastle.asn1.cms.OriginatorPublicKey;
import org.bouncycastle.asn1.cms.RecipientEncryptedKey;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.cms.RecipientKeyIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSEnvelopedDataStreamGenerator;
import org.bouncycastle.cms.CMSEnvelopedGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.KeyAgreeRecipientInformation;
import org.bouncycastle.cms.OriginatorInfoGenerator;
import org.bouncycastle.cms.Recipient;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientOperator;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipient;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.agreement.ECVKOAgreement;
import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;
import org.bouncycastle.crypto.digests.GOST3411_2012_512Digest;
import org.bouncycastle.crypto.engines.GOST28147Engine;
import org.bouncycastle.crypto.engines.GOST3412_2015Engine;
import org.bouncycastle.crypto.generators.KDFCounterBytesGenerator;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.modes.G3413CTRBlockCipher;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.KDFCounterParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithSBox;
import org.bouncycastle.crypto.params.ParametersWithUKM;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.operator.GenericKey;
import org.bouncycastle.operator.InputDecryptor;
import org.bouncycastle.operator.OutputEncryptor;

/**
 * Builds and reads CMS enveloped messages with Bouncy Castle; each native entry point at the end
 * runs its work in Ctx.run, moving bytes between memory blocks or files. encrypt takes the
 * certificates from recipients and adds one recipient info generator for each: KExp15 through
 * recipientInfo for a GOST certificate when a GOST R 34.12-2015 or OMAC flag is set, else key
 * agreement for an EC key or a GOST key with the agreement flag, else key transport. It then
 * encrypts the content with Gost3412 or with GOST 28147-89 CFB. decrypt matches the recipient
 * infos against the personal certificates and compares the OMAC attribute only after getContent,
 * because Gost3412 feeds the MAC while it decrypts. msgInf, pkcs7Info and encryptedInfo only read
 * the recipient identifiers and algorithms, and the streaming natives encrypt or decrypt at Final,
 * or, in the older decryption, at the first Update whose gathered bytes parse as a whole message.
 */
final class Crypt
{
	/** The OMAC of the content (id-cms-mac-attr), an unprotected attribute. */
	static final ASN1ObjectIdentifier MAC_ATTRIBUTE = new ASN1ObjectIdentifier("1.2.643.7.1.0.6.1.1");

	/** The block cipher Magma of GOST R 34.12-2015: GOST 28147-89 with the Z S-box, in big-endian order. */
	static final class Magma implements BlockCipher
	{
		private final GOST28147Engine engine = new GOST28147Engine();

		public void init(boolean forEncryption, CipherParameters params)
		{
			byte[] k = ((KeyParameter)params).getKey(), w = new byte[k.length];
			for(int i = 0; i < k.length; i++)
				w[i] = k[i / 4 * 4 + 3 - i % 4];
			engine.init(forEncryption, new ParametersWithSBox(new KeyParameter(w), GOST28147Engine.getSBox("Param-Z")));
		}

		public String getAlgorithmName()
		{
			return "Magma";
		}

		public int getBlockSize()
		{
			return 8;
		}

		public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
		{
			byte[] b = new byte[8];
			for(int i = 0; i < 8; i++)
				b[i] = in[inOff + 7 - i];
			engine.processBlock(b, 0, b, 0);
			for(int i = 0; i < 8; i++)
				out[outOff + i] = b[7 - i];
			return 8;
		}

		public void reset()
		{
		}
	}

	/**
	 * Magma or Kuznyechik in CTR-ACPKM (GOST R 34.13-2015 CTR, the key renewed after each section of
	 * 1 KB or 4 KB, as openssl's gost engine has them), with OMAC of the plain text where asked; the
	 * content key and the OMAC key are derived from the content encryption key by KDF_TREE with the
	 * seed of the ukm.
	 */
	static final class Gost3412 implements OutputEncryptor, InputDecryptor
	{
		private static final String MAGMA = "1.2.643.7.1.1.5.1.", KUZNYECHIK = "1.2.643.7.1.1.5.2.";
		private final AlgorithmIdentifier alg;
		private final byte[] cek;
		private final boolean magma;
		private final int n, section;
		private byte[] key, counter, gamma;
		private int used;
		private long done;
		private final CMac mac;

		/** A new content key for the flags of encryption (FLAG_CMS_ENCRYPT_GOST_R_34_12_15*, ADDOMACATTRIBUTE). */
		Gost3412(int flags)
		{
			this(new AlgorithmIdentifier(new ASN1ObjectIdentifier(((flags & FLAG_CMS_ENCRYPT_GOST_R_34_12_15MG) != 0 ? MAGMA : KUZNYECHIK)
				+ ((flags & FLAG_CMS_ENCRYPT_ADDOMACATTRIBUTE) != 0 ? "2" : "1")),
				new DERSequence(new DEROctetString(random((flags & FLAG_CMS_ENCRYPT_GOST_R_34_12_15MG) != 0 ? 12 : 16)))), random(32));
		}

		Gost3412(AlgorithmIdentifier alg, byte[] cek)
		{
			this.alg = alg;
			this.cek = cek;
			magma = alg.getAlgorithm().getId().startsWith(MAGMA);
			n = magma ? 8 : 16;
			section = magma ? 1024 : 4096;
			byte[] ukm = ASN1OctetString.getInstance(ASN1Sequence.getInstance(alg.getParameters()).getObjectAt(0)).getOctets();
			counter = Arrays.copyOf(Arrays.copyOf(ukm, n / 2), n);
			key = cek;
			mac = alg.getAlgorithm().getId().endsWith("2") ? new CMac(cipher()) : null;
			if(mac != null)
			{
				byte[] keys = kdfTree(cek, Arrays.copyOfRange(ukm, n / 2, ukm.length));
				key = Arrays.copyOf(keys, 32);
				mac.init(new KeyParameter(Arrays.copyOfRange(keys, 32, 64)));
			}
		}

		static boolean handles(AlgorithmIdentifier alg)
		{
			String id = alg.getAlgorithm().getId();
			return id.startsWith(MAGMA) || id.startsWith(KUZNYECHIK);
		}

		private BlockCipher cipher()
		{
			return magma ? new Magma() : new GOST3412_2015Engine();
		}

		private byte[] encryptBlock(byte[] k, byte[] block)
		{
			BlockCipher c = cipher();
			c.init(true, new KeyParameter(k));
			byte[] out = new byte[n];
			c.processBlock(block, 0, out, 0);
			return out;
		}

		/** CTR: the plain or cipher text xor the gamma; the key renewed by ACPKM at each section's end. */
		byte[] process(byte[] in, int off, int len, boolean encrypt)
		{
			byte[] out = new byte[len];
			if(mac != null && encrypt)
				mac.update(in, off, len);
			for(int i = 0; i < len; i++)
			{
				if(done > 0 && done % section == 0 && used == n)
				{
					byte[] d = new byte[32], k = new byte[32];
					for(int j = 0; j < 32; j++)
						d[j] = (byte)(0x80 + j);
					for(int j = 0; j < 32; j += n)
						System.arraycopy(encryptBlock(key, Arrays.copyOfRange(d, j, j + n)), 0, k, j, n);
					key = k;
				}
				if(gamma == null || used == n)
				{
					gamma = encryptBlock(key, counter);
					used = 0;
					for(int j = n - 1; j >= 0 && ++counter[j] == 0; j--);
				}
				out[i] = (byte)(in[off + i] ^ gamma[used++]);
				done++;
			}
			if(mac != null && !encrypt)
				mac.update(out, 0, len);
			return out;
		}

		/** The OMAC of the plain text, encrypted with the gamma that follows the content (as the attribute carries it). */
		byte[] mac()
		{
			byte[] m = new byte[n];
			mac.doFinal(m, 0);
			return process(m, 0, n, false);
		}

		public AlgorithmIdentifier getAlgorithmIdentifier()
		{
			return alg;
		}

		public OutputStream getOutputStream(OutputStream out)
		{
			return new FilterOutputStream(out)
			{
				public void write(int b) throws java.io.IOException
				{
					write(new byte[] {(byte)b}, 0, 1);
				}

				public void write(byte[] b, int off, int len) throws java.io.IOException
				{
					out.write(process(b, off, len, true));
				}
			};
		}

		public InputStream getInputStream(InputStream in)
		{
			try
			{
				byte[] b = in.readAllBytes();
				return new ByteArrayInputStream(process(b, 0, b.length, false));
			}
			catch(java.io.IOException e)
			{
				throw new IllegalStateException(e);
			}
		}

		public GenericKey getKey()
		{
			return new GenericKey(alg, cek);
		}

		/** The unprotected OMAC attribute of the content encrypted so far. */
		AttributeTable attributes()
		{
			return new AttributeTable(new Attribute(MAC_ATTRIBUTE, new DERSet(new DEROctetString(mac()))));
		}
	}

	/** 64 bytes of KDF_TREE_GOSTR3411_2012_256 (R 50.1.113-2016) of a key with the label "kdf tree" and a seed. */
	static byte[] kdfTree(byte[] key, byte[] seed)
	{
		KDFCounterBytesGenerator kdf = new KDFCounterBytesGenerator(new HMac(new GOST3411_2012_256Digest()));
		ByteArrayOutputStream suffix = new ByteArrayOutputStream();
		suffix.writeBytes("kdf tree".getBytes());
		suffix.write(0);
		suffix.writeBytes(seed);
		suffix.writeBytes(new byte[] {2, 0});
		kdf.init(new KDFCounterParameters(key, new byte[0], suffix.toByteArray(), 8));
		byte[] keys = new byte[64];
		kdf.generateBytes(keys, 0, 64);
		return keys;
	}

	/* The content key of a GOST R 34.12-2015 message, exported by KExp15 (R 1323565.1.017-2018) as openssl's gost engine does */

	static final String KEXP15_MAGMA = "1.2.643.7.1.1.7.1.1", KEXP15_KUZNYECHIK = "1.2.643.7.1.1.7.2.1";

	static boolean kexp15(AlgorithmIdentifier keyEncAlg)
	{
		String id = keyEncAlg.getAlgorithm().getId();
		return id.equals(KEXP15_MAGMA) || id.equals(KEXP15_KUZNYECHIK);
	}

	/**
	 * The export keys of a private key and a public key with a 32-byte ukm: VKO GOST R 34.10-2012 of
	 * ukm[0..16] (a big-endian number here, where VKO of GOST 28147-89 takes a little-endian one),
	 * 512 bits, or 256 bits stretched by KDF_TREE with the seed ukm[16..24]; the OMAC key first, then
	 * the cipher key.
	 */
	static byte[] exportKeys(PrivateKey priv, SubjectPublicKeyInfo pub, byte[] ukm) throws Exception
	{
		ECPrivateKeyParameters d = (ECPrivateKeyParameters)ECUtil.generatePrivateKeyParameter(priv);
		boolean big = d.getParameters().getN().bitLength() > 256;
		ECVKOAgreement vko = new ECVKOAgreement(big ? new GOST3411_2012_512Digest() : new GOST3411_2012_256Digest());
		vko.init(new ParametersWithUKM(d, org.bouncycastle.util.Arrays.reverse(Arrays.copyOf(ukm, 16))));
		byte[] k = vko.calculateAgreement(PublicKeyFactory.createKey(pub));
		return big ? k : kdfTree(k, Arrays.copyOfRange(ukm, 16, 24));
	}

	/**
	 * KExp15 of a 32-byte key (export): the key and its OMAC over iv || key, in CTR with the cipher
	 * key; KImp15 (import) the reverse, failing where the OMAC does not match. iv is ukm[24..], half a block.
	 */
	static byte[] kexp15(boolean magma, byte[] keys, byte[] ukm, byte[] in, boolean export) throws CMSException
	{
		int n = magma ? 8 : 16;
		byte[] iv = Arrays.copyOfRange(ukm, 24, 24 + n / 2), out = new byte[32 + n], omac = new byte[n];
		G3413CTRBlockCipher ctr = new G3413CTRBlockCipher(magma ? new Magma() : new GOST3412_2015Engine());
		ctr.init(true, new ParametersWithIV(new KeyParameter(Arrays.copyOfRange(keys, 32, 64)), iv));
		CMac mac = new CMac(magma ? new Magma() : new GOST3412_2015Engine());
		mac.init(new KeyParameter(Arrays.copyOf(keys, 32)));
		mac.update(iv, 0, iv.length);
		if(export)
		{
			mac.update(in, 0, 32);
			mac.doFinal(omac, 0);
			ctr.processBytes(Tls.concat(in, omac), 0, out.length, out, 0);
			return out;
		}
		if(in.length != out.length)
			throw new CMSException("KImp15: " + in.length);
		ctr.processBytes(in, 0, in.length, out, 0);
		mac.update(out, 0, 32);
		mac.doFinal(omac, 0);
		if(!Arrays.equals(omac, Arrays.copyOfRange(out, 32, out.length)))
			throw new CMSException("KImp15: OMAC");
		return Arrays.copyOf(out, 32);
	}

	/**
	 * The recipient info of a certificate for a GOST R 34.12-2015 message: an ephemeral key and a
	 * ukm, and the content key by KExp15, in ktri as GostR3410-KeyTransport or (agree) in kari.
	 */
	static RecipientInfo recipientInfo(X509CertificateHolder cert, PublicKey pub, boolean agree, boolean byKeyId, boolean magma, byte[] cek) throws Exception
	{
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECGOST3410-2012", "BC");
		kpg.initialize(((ECKey)pub).getParams(), Core.random);
		KeyPair eph = kpg.generateKeyPair();
		byte[] ukm = random(32), exp = kexp15(magma, exportKeys(eph.getPrivate(), cert.getSubjectPublicKeyInfo(), ukm), ukm, cek, true);
		boolean big = cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId().equals("1.2.643.7.1.1.1.2");
		AlgorithmIdentifier alg = new AlgorithmIdentifier(new ASN1ObjectIdentifier(magma ? KEXP15_MAGMA : KEXP15_KUZNYECHIK),
			new DERSequence(new ASN1ObjectIdentifier(big ? "1.2.643.7.1.1.6.2" : "1.2.643.7.1.1.6.1")));
		SubjectPublicKeyInfo ephPub = SubjectPublicKeyInfo.getInstance(eph.getPublic().getEncoded());
		IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cert.toASN1Structure());
		if(agree)
			return new RecipientInfo(new KeyAgreeRecipientInfo(new OriginatorIdentifierOrKey(new OriginatorPublicKey(ephPub.getAlgorithm(), ephPub.getPublicKeyData().getBytes())),
				new DEROctetString(ukm), alg, new DERSequence(new RecipientEncryptedKey(byKeyId ? new KeyAgreeRecipientIdentifier(new RecipientKeyIdentifier(Records.keyId(cert)))
				: new KeyAgreeRecipientIdentifier(ias), new DEROctetString(exp)))));
		return new RecipientInfo(new KeyTransRecipientInfo(byKeyId ? new RecipientIdentifier(new DEROctetString(Records.keyId(cert))) : new RecipientIdentifier(ias), alg,
			new DEROctetString(new DERSequence(new ASN1Encodable[] {new DEROctetString(exp), ephPub, new DEROctetString(ukm)}))));
	}

	/** The content key of a KExp15 recipient: the private key, the sender's (ephemeral) key and the ukm. */
	static byte[] kimp15(AlgorithmIdentifier keyEncAlg, PrivateKey key, SubjectPublicKeyInfo sender, byte[] ukm, byte[] exp) throws CMSException
	{
		try
		{
			return kexp15(keyEncAlg.getAlgorithm().getId().equals(KEXP15_MAGMA), exportKeys(key, sender, ukm), ukm, exp, false);
		}
		catch(CMSException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new CMSException("KImp15", e);
		}
	}

	static byte[] random(int len)
	{
		byte[] b = new byte[len];
		do
			Core.random.nextBytes(b);
		while(Arrays.equals(b, new byte[len]));
		return b;
	}

	/* Encryption */

	/** The certificates that the recipient templates of p name, each to be found in the stores. */
	static List<X509CertificateHolder> recipients(Ctx c, encrypt_param_t p) throws Vcert
	{
		List<X509CertificateHolder> r = new ArrayList<>();
		if(p.receivers == null || p.receiver_num <= 0)
			throw new Vcert(VCERT_E_CMS_NO_RECIPIENTS, "получатели не заданы");
		for(int i = 0; i < p.receiver_num; i++)
		{
			certificate_t t = p.receivers[i];
			List<X509CertificateHolder> found = new ArrayList<>();
			if((t.fields & FIELD_CERTENCODED) != 0 && t.certEncoded != null)
				found.add(Records.cert(Ctx.in(t.certEncoded)));
			else
				for(X509CertificateHolder cert : Store.find(c, t, p.flag & 0x1FFF & ~FLAG_FIND_CERTWITHPRIVATE & ~FLAG_FIND_SHOWUISELECTOR))
					if(Store.encrypts(cert))
						found.add(cert);
			if(found.isEmpty())
				throw new Vcert(VCERT_E_CERT_NOT_FOUND, "получатель " + (i + 1) + ": " + describe(t));
			if((p.flag & FLAG_ENCRYPT_ADD_LDAP2LOCAL) != 0 && c.local != null)
				for(X509CertificateHolder cert : found)
					Store.put(c.local, cert);
			for(X509CertificateHolder cert : found)
				if(!r.contains(cert))
					r.add(cert);
		}
		return r;
	}

	static String describe(certificate_t t)
	{
		return t.subject != null ? t.subject : t.keyId != null ? t.keyId : t.certHash != null ? Records.hex(t.certHash.buf)
			: t.subjectAltName != null ? t.subjectAltName.emailAddress : "";
	}

	static boolean gost(X509CertificateHolder cert)
	{
		return cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId().startsWith("1.2.643.");
	}

	static byte[] encrypt(Ctx c, encrypt_param_t p, byte[] data, boolean stream) throws Exception
	{
		CMSEnvelopedGenerator g = stream ? new CMSEnvelopedDataStreamGenerator() : new CMSEnvelopedDataGenerator();
		boolean gost3412 = (p.flag & (FLAG_CMS_ENCRYPT_GOST_R_34_12_15MG | FLAG_CMS_ENCRYPT_GOST_R_34_12_15GH | FLAG_CMS_ENCRYPT_ADDOMACATTRIBUTE)) != 0;
		for(X509CertificateHolder cert : recipients(c, p))
		{
			X509Certificate x = new JcaX509CertificateConverter().setProvider("BC").getCertificate(cert);
			PublicKey pub = x.getPublicKey();
			boolean byKeyId = (p.flag & FLAG_CMS_ENCRYPT_SUBJKEYID) != 0, ec = pub.getAlgorithm().equals("EC");
			if(gost3412 && gost(cert))
				g.addRecipientInfoGenerator(key -> {
					try
					{
						return recipientInfo(cert, pub, (p.flag & FLAG_CMS_ENCRYPT_RECIPKEYAGREEMENT) != 0, byKeyId, (p.flag & FLAG_CMS_ENCRYPT_GOST_R_34_12_15MG) != 0, (byte[])key.getRepresentation());
					}
					catch(Exception e)
					{
						throw new CMSException("KExp15", e);
					}
				});
			else if((p.flag & FLAG_CMS_ENCRYPT_RECIPKEYAGREEMENT) != 0 && gost(cert) || ec)
			{
				KeyPairGenerator kpg = KeyPairGenerator.getInstance(ec ? "EC" : "ECGOST3410-2012", "BC");
				kpg.initialize(((ECKey)pub).getParams(), Core.random);
				KeyPair eph = kpg.generateKeyPair();
				boolean big = cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId().equals("1.2.643.7.1.1.1.2");
				JceKeyAgreeRecipientInfoGenerator ka = ec ? new JceKeyAgreeRecipientInfoGenerator(CMSAlgorithm.ECDH_SHA256KDF, eph.getPrivate(), eph.getPublic(), CMSAlgorithm.AES256_WRAP)
					: new JceKeyAgreeRecipientInfoGenerator(big ? CMSAlgorithm.ECDHGOST3410_2012_512 : CMSAlgorithm.ECDHGOST3410_2012_256,
					eph.getPrivate(), eph.getPublic(), CMSAlgorithm.GOST28147_CRYPTOPRO_WRAP).setUserKeyingMaterial(random(8));
				g.addRecipientInfoGenerator((byKeyId ? ka.addRecipient(Records.keyId(cert), pub) : ka.addRecipient(x)).setProvider("BC"));
			}
			else
				g.addRecipientInfoGenerator((byKeyId ? new JceKeyTransRecipientInfoGenerator(Records.keyId(cert), pub) : new JceKeyTransRecipientInfoGenerator(x)).setProvider("BC"));
		}
		if(c.pse != null && !Store.personal(c).isEmpty())
			g.setOriginatorInfo(new OriginatorInfoGenerator(Store.my(c, p.mycert)).generate());
		OutputEncryptor enc;
		if(gost3412)
		{
			Gost3412 cipher = new Gost3412(p.flag);
			if((p.flag & FLAG_CMS_ENCRYPT_ADDOMACATTRIBUTE) != 0)
				g.setUnprotectedAttributeGenerator(params -> cipher.attributes());
			enc = cipher;
		}
		else
			enc = new JceCMSContentEncryptorBuilder(CMSAlgorithm.GOST28147_GCFB).setProvider("BC").build();
		if(!stream)
			return Records.encoded(((CMSEnvelopedDataGenerator)g).generate(new CMSProcessableByteArray(data), enc).toASN1Structure());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try(OutputStream o = ((CMSEnvelopedDataStreamGenerator)g).open(b, enc))
		{
			o.write(data);
		}
		return b.toByteArray();
	}

	/* Decryption */

	static CMSEnvelopedData parse(byte[] cms) throws Vcert
	{
		try
		{
			return new CMSEnvelopedData(Records.der(cms));
		}
		catch(CMSException | RuntimeException e)
		{
			throw new Vcert(VCERT_E_CMS_NOT_ENCRYPTED, null, e);
		}
	}

	/** The recipient of the personal key: the content key extracted, the content decrypted by alg. */
	private static Recipient recipient(RecipientInformation ri, PrivateKey key, Gost3412[] cipher)
	{
		if(ri instanceof KeyAgreeRecipientInformation)
			return new JceKeyAgreeRecipient(key)
			{
				public RecipientOperator getRecipientOperator(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier contentAlg, SubjectPublicKeyInfo senderKey, ASN1OctetString ukm, byte[] encryptedKey) throws CMSException
				{
					cipher[0] = new Gost3412(contentAlg, kexp15(keyEncAlg) ? kimp15(keyEncAlg, key, senderKey, ukm.getOctets(), encryptedKey)
						: extractSecretKey(keyEncAlg, contentAlg, senderKey, ukm, encryptedKey).getEncoded());
					return new RecipientOperator(cipher[0]);
				}
			}.setProvider("BC");
		return new JceKeyTransRecipient(key)
		{
			public RecipientOperator getRecipientOperator(AlgorithmIdentifier keyEncAlg, AlgorithmIdentifier contentAlg, byte[] encryptedKey) throws CMSException
			{
				ASN1Sequence t = kexp15(keyEncAlg) ? ASN1Sequence.getInstance(encryptedKey) : null;
				cipher[0] = new Gost3412(contentAlg, t != null ? kimp15(keyEncAlg, key, SubjectPublicKeyInfo.getInstance(t.getObjectAt(1)),
					ASN1OctetString.getInstance(t.getObjectAt(2)).getOctets(), ASN1OctetString.getInstance(t.getObjectAt(0)).getOctets())
					: extractSecretKey(keyEncAlg, contentAlg, encryptedKey).getEncoded());
				return new RecipientOperator(cipher[0]);
			}
		}.setProvider("BC");
	}

	/** The content of an enveloped message for a personal certificate; the sender (originator) into r. */
	static byte[] decrypt(Ctx c, decrypt_param_t p, byte[] cms, decrypt_result_t r) throws Exception
	{
		if(r != null)
			r.sender = new certificate_t();
		CMSEnvelopedData ed = parse(cms);
		if(r != null)
		{
			Collection<X509CertificateHolder> origin = ed.getOriginatorInfo() == null ? List.of() : ed.getOriginatorInfo().getCertificates().getMatches(null);
			if(!origin.isEmpty())
				r.sender = Records.record(origin.iterator().next(), p.info | FIELD_CERTENCODED);
		}
		List<X509CertificateHolder> mine = p.mycert == null ? Store.personal(c) : List.of(Store.my(c, p.mycert));
		for(RecipientInformation ri : ed.getRecipientInfos())
			for(X509CertificateHolder cert : mine)
				if(ri.getRID().match(cert))
				{
					PrivateKey key = Store.key(c, cert);
					byte[] data;
					try
					{
						if(!Gost3412.handles(ed.getContentEncryptionAlgorithm()))
							return ri.getContent(ri instanceof KeyAgreeRecipientInformation ? new org.bouncycastle.cms.jcajce.JceKeyAgreeEnvelopedRecipient(key).setProvider("BC")
								: new org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient(key).setProvider("BC"));
						Gost3412[] cipher = new Gost3412[1];
						data = ri.getContent(recipient(ri, key, cipher));
						if(cipher[0].mac != null)
						{
							Attribute a = ed.getUnprotectedAttributes() == null ? null : ed.getUnprotectedAttributes().get(MAC_ATTRIBUTE);
							if(a == null || !Arrays.equals(ASN1OctetString.getInstance(a.getAttrValues().getObjectAt(0)).getOctets(), cipher[0].mac()))
								throw new Vcert(VCERT_E_CMS_OMAC_MISMATCH, null);
						}
					}
					catch(CMSException e)
					{
						throw new Vcert(VCERT_E_CMS_KEY_DECRYPT, null, e);
					}
					return data;
				}
		throw new Vcert(VCERT_E_CMS_NOT_RECIPIENT, null);
	}

	/* Message info */

	static EnvelopedData enveloped(byte[] cms) throws Vcert
	{
		try
		{
			ContentInfo ci = ContentInfo.getInstance(org.bouncycastle.asn1.ASN1Primitive.fromByteArray(Records.der(cms)));
			return EnvelopedData.getInstance(ci.getContent());
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_CMS_NOT_ENCRYPTED, null, e);
		}
	}

	static cms_certid_t certId(RecipientIdentifier rid) throws Vcert
	{
		if(rid.getId() instanceof ASN1OctetString)
			return Sign.certId(null, null, ((ASN1OctetString)rid.getId()).getOctets());
		IssuerAndSerialNumber ias = IssuerAndSerialNumber.getInstance(rid.getId());
		return Sign.certId(ias.getName(), ias.getSerialNumber().getValue(), null);
	}

	static cms_certid_t certId(KeyAgreeRecipientIdentifier rid) throws Vcert
	{
		if(rid.getIssuerAndSerialNumber() != null)
			return Sign.certId(rid.getIssuerAndSerialNumber().getName(), rid.getIssuerAndSerialNumber().getSerialNumber().getValue(), null);
		return Sign.certId(null, null, rid.getRKeyID().getSubjectKeyIdentifier().getOctets());
	}

	/** The recipients, their identifiers and algorithms, and the content cipher of an enveloped message. */
	static cms_msginf_t msgInf(ContentInfo ci, cms_msginf_t m) throws Vcert
	{
		EnvelopedData ed = EnvelopedData.getInstance(ci.getContent());
		m.type = FLAG_CMS_MSGINF_TYPE_ENVL;
		List<cms_recinf_t> list = new ArrayList<>();
		for(int i = 0; i < ed.getRecipientInfos().size(); i++)
		{
			Object info = RecipientInfo.getInstance(ed.getRecipientInfos().getObjectAt(i)).getInfo();
			if(info instanceof KeyTransRecipientInfo)
			{
				KeyTransRecipientInfo k = (KeyTransRecipientInfo)info;
				cms_recinf_t r = recinf(list, FLAG_CMS_RECINF_TYPE_KTRI, k.getVersion().intValueExact());
				r.publicKeyAlg = k.getKeyEncryptionAlgorithm().getAlgorithm().getId();
				r.recipientId = certId(k.getRecipientIdentifier());
			}
			else if(info instanceof KeyAgreeRecipientInfo)
			{
				KeyAgreeRecipientInfo k = (KeyAgreeRecipientInfo)info;
				for(int j = 0; j < k.getRecipientEncryptedKeys().size(); j++)
				{
					cms_recinf_t r = recinf(list, FLAG_CMS_RECINF_TYPE_KARI, k.getVersion().intValueExact());
					OriginatorIdentifierOrKey o = k.getOriginator();
					if(o.getIssuerAndSerialNumber() != null)
						r.originatorId = Sign.certId(o.getIssuerAndSerialNumber().getName(), o.getIssuerAndSerialNumber().getSerialNumber().getValue(), null);
					else if(o.getSubjectKeyIdentifier() != null)
						r.originatorId = Sign.certId(null, null, o.getSubjectKeyIdentifier().getKeyIdentifier());
					else
						r.publicKeyAlg = o.getOriginatorKey().getAlgorithm().getAlgorithm().getId();
					r.cipherAlg = k.getKeyEncryptionAlgorithm().getAlgorithm().getId();
					r.recipientId = certId(RecipientEncryptedKey.getInstance(k.getRecipientEncryptedKeys().getObjectAt(j)).getIdentifier());
				}
			}
		}
		m.recipient_num = list.size();
		m.recipients = list.toArray(new cms_recinf_t[0]);
		m.cipherAlg = ed.getEncryptedContentInfo().getContentEncryptionAlgorithm().getAlgorithm().getId();
		m.unprotAttrs = Sign.attributes(ed.getUnprotectedAttrs() == null ? null : new AttributeTable(ed.getUnprotectedAttrs()));
		m.unprotAttr_num = m.unprotAttrs.length;
		return m;
	}

	private static cms_recinf_t recinf(List<cms_recinf_t> list, int type, int version)
	{
		cms_recinf_t r = new cms_recinf_t();
		r.type = type;
		r.index = list.size();
		r.version = version;
		r.originatorId = new cms_certid_t();
		list.add(r);
		return r;
	}

	static void pkcs7Info(byte[] cms, pkcs7_info_t r) throws Exception
	{
		cms_msginf_t m = msgInf(ContentInfo.getInstance(org.bouncycastle.asn1.ASN1Primitive.fromByteArray(Records.der(cms))), new cms_msginf_t());
		r.type = FLAG_PKCS7_INFO_TYPE_ENVELOPED;
		r.dataCipher = m.cipherAlg;
		r.recipient_num = m.recipient_num;
		r.recipients = new pkcs7_recipient_t[m.recipient_num];
		for(int i = 0; i < m.recipient_num; i++)
		{
			pkcs7_recipient_t p = r.recipients[i] = new pkcs7_recipient_t();
			p.publicKey = m.recipients[i].publicKeyAlg != null ? m.recipients[i].publicKeyAlg : m.recipients[i].cipherAlg;
			if(m.recipients[i].recipientId.issuer != null)
			{
				p.recipient = new issuer_and_serial_t();
				p.recipient.issuer = m.recipients[i].recipientId.issuer;
				p.recipient.serialNumber = m.recipients[i].recipientId.serialNum;
			}
		}
	}

	static void encryptedInfo(byte[] cms, encrypted_info_result_t r) throws Exception
	{
		CMSEnvelopedData ed = parse(cms);
		cms_msginf_t m = msgInf(ed.toASN1Structure(), new cms_msginf_t());
		r.type = FLAG_PKCS7_INFO_TYPE_ENVELOPED;
		r.recipients_num = m.recipient_num;
		r.recipients = new certid_t[m.recipient_num];
		for(int i = 0; i < m.recipient_num; i++)
		{
			cms_certid_t id = m.recipients[i].recipientId;
			certid_t to = r.recipients[i] = new certid_t();
			to.type = id.issuer != null ? ID_ISSUER_AND_SERIAL : ID_KEYID;
			to.keyId = id.subjKeyId;
			if(id.issuer != null)
			{
				to.ias = new issuer_and_serial_t();
				to.ias.issuer = id.issuer;
				to.ias.serialNumber = id.serialNum;
			}
		}
		if(ed.getOriginatorInfo() != null && !ed.getOriginatorInfo().getCertificates().getMatches(null).isEmpty())
		{
			X509CertificateHolder o = (X509CertificateHolder)ed.getOriginatorInfo().getCertificates().getMatches(null).iterator().next();
			r.sender = Sign.certid(o.getIssuer(), o.getSerialNumber(), null);
		}
	}

	/* Natives: CMS encryption and decryption */

	static int CmsBlkEncryptMem(LocalIface add, encrypt_param_t pEncryptParam, mem_blk_t pDataToEncrypt, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> Ctx.out(pCmsMessage, encrypt(c, pEncryptParam, Ctx.in(pDataToEncrypt), false)));
	}

	static int CmsBlkEncryptFile(LocalIface add, encrypt_param_t pEncryptParam, String szDataFile, String szCmsFile)
	{
		return Ctx.run(add, c -> Ctx.write(szCmsFile, encrypt(c, pEncryptParam, Ctx.read(szDataFile), false)));
	}

	static int CmsStrEncryptInitMem(LocalIface add, encrypt_param_t pEncryptParam, mem_blk_t pDataToEncrypt, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pDataToEncrypt));
	}

	static int CmsStrEncryptUpdateMem(LocalIface add, encrypt_param_t pEncryptParam, strcms_handle_t pHandle, mem_blk_t pDataToEncrypt, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> {
			Ctx.append(pHandle.handle, pDataToEncrypt);
			Ctx.out(pCmsMessage, new byte[0]);
		});
	}

	static int CmsStrEncryptFinalMem(LocalIface add, encrypt_param_t pEncryptParam, strcms_handle_t pHandle, mem_blk_t pCmsMessage)
	{
		return Ctx.run(add, c -> Ctx.out(pCmsMessage, encrypt(c, pEncryptParam, Ctx.gathered(pHandle.handle), true)));
	}

	static int CmsStrEncryptFile(LocalIface add, encrypt_param_t pEncryptParam, String szDataFile, String szCmsFile)
	{
		return Ctx.run(add, c -> Ctx.write(szCmsFile, encrypt(c, pEncryptParam, Ctx.read(szDataFile), true)));
	}

	static int CmsBlkDecryptMem(LocalIface add, decrypt_param_t pDecryptParam, mem_blk_t pCmsMessage, mem_blk_t pDataToDecrypt, decrypt_result_t pDecryptResult)
	{
		return Ctx.run(add, c -> Ctx.out(pDataToDecrypt, decrypt(c, pDecryptParam, Ctx.in(pCmsMessage), pDecryptResult)));
	}

	static int CmsBlkDecryptFile(LocalIface add, decrypt_param_t pDecryptParam, String szCmsFile, String szDataFile, decrypt_result_t pDecryptResult)
	{
		return Ctx.run(add, c -> {
			if(pDecryptResult != null)
				pDecryptResult.sender = new certificate_t(); // also when the message cannot be read
			Ctx.write(szDataFile, decrypt(c, pDecryptParam, Ctx.read(szCmsFile), pDecryptResult));
		});
	}

	static int CmsStrDecryptInitMem(LocalIface add, decrypt_param_t pDecryptParam, mem_blk_t pCmsMessage, strcms_handle_t pHandle)
	{
		return Ctx.run(add, c -> pHandle.handle = Ctx.open(pCmsMessage));
	}

	static int CmsStrDecryptUpdateMem(LocalIface add, decrypt_param_t pDecryptParam, strcms_handle_t pHandle, mem_blk_t pCmsMessage, mem_blk_t pDataToDecrypt)
	{
		return Ctx.run(add, c -> {
			Ctx.append(pHandle.handle, pCmsMessage);
			Ctx.out(pDataToDecrypt, new byte[0]);
		});
	}

	static int CmsStrDecryptFinalMem(LocalIface add, decrypt_param_t pDecryptParam, strcms_handle_t pHandle, mem_blk_t pDataToDecrypt, decrypt_result_t pDecryptResult)
	{
		return Ctx.run(add, c -> Ctx.out(pDataToDecrypt, decrypt(c, pDecryptParam, Ctx.gathered(pHandle.handle), pDecryptResult)));
	}

	static int CmsStrDecryptFile(LocalIface add, decrypt_param_t pDecryptParam, String szCmsFile, String szDataFile, decrypt_result_t pDecryptResult)
	{
		return CmsBlkDecryptFile(add, pDecryptParam, szCmsFile, szDataFile, pDecryptResult);
	}

	/* Natives: signing with encryption */

	static int SignAndEncryptMem(LocalIface add, sign_param_t pSignParam, encrypt_param_t pEncryptParam, mem_blk_t pDataToSign, mem_blk_t pDataEncrypted)
	{
		return Ctx.run(add, c -> Ctx.out(pDataEncrypted, encrypt(c, pEncryptParam, Sign.sign(c, pSignParam, Ctx.in(pDataToSign), true, null, false), false)));
	}

	static int SignAndEncryptFile(LocalIface add, sign_param_t pSignParam, encrypt_param_t pEncryptParam, String pDataToSign, String pDataEncrypted)
	{
		return Ctx.run(add, c -> Ctx.write(pDataEncrypted, encrypt(c, pEncryptParam, Sign.sign(c, pSignParam, Ctx.read(pDataToSign), true, null, false), false)));
	}

	/**
	 * Decrypts, then verifies the signed content, also by the originator's certificate; the sender is
	 * the first signer where there is one.
	 */
	static byte[] decryptAndVerify(Ctx c, decrypt_param_t dp, verify_param_t vp, byte[] cms, decrypt_result_t dr, verify_result_t vr) throws Exception
	{
		org.bouncycastle.cms.CMSSignedData sd = Sign.parse(decrypt(c, dp, cms, dr), null);
		int status = Sign.verify(c, vp, sd, dr.sender.certEncoded == null ? null : Ctx.in(dr.sender.certEncoded), vr);
		if(vr.sign_num > 0 && vr.signs[0].cert != null)
			dr.sender = vr.signs[0].cert;
		Sign.check(status, vr);
		return Sign.content(sd);
	}

	static int DecryptAndVerifyMem(LocalIface add, decrypt_param_t pDecryptParam, verify_param_t pVerifyParam, mem_blk_t pDataEncrypted, mem_blk_t pDataDecrypted, decrypt_result_t pDecryptResult, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> Ctx.out(pDataDecrypted, decryptAndVerify(c, pDecryptParam, pVerifyParam, Ctx.in(pDataEncrypted), pDecryptResult, pVerifyResult)));
	}

	static int DecryptAndVerifyFile(LocalIface add, decrypt_param_t pDecryptParam, verify_param_t pVerifyParam, String pDataEncrypted, String pDataDecrypted, decrypt_result_t pDecryptResult, verify_result_t pVerifyResult)
	{
		return Ctx.run(add, c -> Ctx.write(pDataDecrypted, decryptAndVerify(c, pDecryptParam, pVerifyParam, Ctx.read(pDataEncrypted), pDecryptResult, pVerifyResult)));
	}

	/* Natives: the older forms */

	static int EncryptMem(LocalIface add, encrypt_param_t pEncryptParam, mem_blk_t pDataToEncrypt, mem_blk_t pEncryptedData)
	{
		return CmsBlkEncryptMem(add, pEncryptParam, pDataToEncrypt, pEncryptedData);
	}

	static int EncryptFile(LocalIface add, encrypt_param_t pEncryptParam, String szDataFile, String szEncryptedFile)
	{
		return CmsBlkEncryptFile(add, pEncryptParam, szDataFile, szEncryptedFile);
	}

	static int DecryptMem(LocalIface add, decrypt_param_t pDecryptParam, mem_blk_t pEncryptedData, mem_blk_t pDataToDecrypt, decrypt_result_t pRet)
	{
		return CmsBlkDecryptMem(add, pDecryptParam, pEncryptedData, pDataToDecrypt, pRet);
	}

	static int DecryptFile(LocalIface add, decrypt_param_t pDecryptParam, String szEncryptedFile, String szDataFile, decrypt_result_t pRet)
	{
		return CmsBlkDecryptFile(add, pDecryptParam, szEncryptedFile, szDataFile, pRet);
	}

	static int StrEncryptInitMem(LocalIface add, encrypt_param_t pEncryptParam, strencrypt_handle_t pCtx)
	{
		return Ctx.run(add, c -> pCtx.handle = Ctx.open(null));
	}

	static int StrEncryptUpdateMem(LocalIface add, encrypt_param_t pEncryptParam, strencrypt_handle_t pCtx, mem_blk_t pDataToEncrypt, mem_blk_t pEncryptedData)
	{
		return Ctx.run(add, c -> {
			Ctx.append(pCtx.handle, pDataToEncrypt);
			Ctx.out(pEncryptedData, new byte[0]);
		});
	}

	static int StrEncryptFinalMem(LocalIface add, encrypt_param_t pEncryptParam, strencrypt_handle_t pCtx, mem_blk_t pEncryptedData)
	{
		return Ctx.run(add, c -> Ctx.out(pEncryptedData, encrypt(c, pEncryptParam, Ctx.gathered(pCtx.handle), true)));
	}

	static int StrEncryptFile(LocalIface add, encrypt_param_t pEncryptParam, String szDataFile, String szEncryptedFile)
	{
		return CmsStrEncryptFile(add, pEncryptParam, szDataFile, szEncryptedFile);
	}

	/**
	 * Streaming decryption in the older form: every block is taken whole (readed), and the data is
	 * handed back by the first Update at which the gathered message is complete, whether Init or
	 * Update completed it; Final ends it.
	 */
	static int StrDecryptInitMem(LocalIface add, decrypt_param_t pDecryptParam, mem_blk_t pEncryptedData, int[] readed, strdecrypt_handle_t pCtx)
	{
		return Ctx.run(add, c -> {
			pCtx.handle = Ctx.open(null);
			Ctx.append(pCtx.handle, pEncryptedData);
			readed[0] = Ctx.in(pEncryptedData).length;
		});
	}

	static int StrDecryptUpdateMem(LocalIface add, decrypt_param_t pDecryptParam, strdecrypt_handle_t pCtx, mem_blk_t pEncryptedData, int[] readed, mem_blk_t pDataToDecrypt)
	{
		return Ctx.run(add, c -> {
			Ctx.Stream s = Ctx.held(pCtx.handle, Ctx.Stream.class);
			Ctx.append(pCtx.handle, pEncryptedData);
			readed[0] = Ctx.in(pEncryptedData).length;
			boolean now = !s.done && complete(s.data.toByteArray());
			s.done |= now;
			Ctx.out(pDataToDecrypt, now ? decrypt(c, pDecryptParam, s.data.toByteArray(), null) : new byte[0]);
		});
	}

	/** Whether b holds a whole encoded message. */
	private static boolean complete(byte[] b)
	{
		try
		{
			return b.length > 0 && org.bouncycastle.asn1.ASN1Primitive.fromByteArray(b) != null;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	static int StrDecryptFinalMem(LocalIface add, decrypt_param_t pDecryptParam, strdecrypt_handle_t pCtx, decrypt_result_t pDecryptResult)
	{
		return Ctx.run(add, c -> {
			byte[] cms = Ctx.gathered(pCtx.handle);
			if(!complete(cms))
				throw new Vcert(VCERT_E_BAD_STREAM_EOC, "сообщение не завершено");
			decrypt(c, pDecryptParam, cms, pDecryptResult);
		});
	}

	static int StrDecryptFile(LocalIface add, decrypt_param_t pDecryptParam, String szEncryptedFile, String szDataFile, decrypt_result_t pDecryptResult)
	{
		return CmsBlkDecryptFile(add, pDecryptParam, szEncryptedFile, szDataFile, pDecryptResult);
	}

	static int EncryptedInfoMem(LocalIface add, mem_blk_t pEncryptedData, encrypted_info_result_t pRet)
	{
		return Ctx.run(add, c -> encryptedInfo(Ctx.in(pEncryptedData), pRet));
	}

	static int EncryptedInfoFile(LocalIface add, String szEncryptedFile, encrypted_info_result_t pRet)
	{
		return Ctx.run(add, c -> encryptedInfo(Ctx.read(szEncryptedFile), pRet));
	}

	static int StrEncryptedInfoMem(LocalIface add, mem_blk_t pEncryptedData, encrypted_info_result_t pRet)
	{
		return EncryptedInfoMem(add, pEncryptedData, pRet);
	}

	static int StrEncryptedInfoFile(LocalIface add, String szEncryptedFile, encrypted_info_result_t pRet)
	{
		return EncryptedInfoFile(add, szEncryptedFile, pRet);
	}
}
