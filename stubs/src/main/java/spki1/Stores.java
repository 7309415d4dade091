/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): the registry of profiles, the creation of stores, import and export, enumeration and
 * search of their objects, parsing, and the dialogs that show objects (a text summary on standard
 * output) and make requests (no dialog: the request is made as the flags say). The key carrier
 * (vdToken) is a device that is not rebuilt: a key generated "on the carrier" is made and kept as
 * the other keys are.
 */
package spki1;

import static Pki1.LocalIface.*;

import Pki1.LocalIface;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.OtherName;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * Each entry point passes its work as a lambda to Ctx.run and returns the int that Ctx.run gives;
 * the Ex show variants pass through to the plain ones. Stores are folders: the profile list is a
 * text file in the registry folder, one profile per line with tab-separated fields, and objects go
 * into the PSE, local or given folder through Store.put. An enumeration keeps its object list
 * behind pEc.handle between calls. It refills the list when the flags change and drops the handle
 * when the enumeration is closed or runs out.
 */
final class Stores
{
	/** The state of an enumeration: its store and object bits, the objects and the next one. */
	private static final class Enumeration
	{
		interface Source
		{
			void fill(Ctx c, List<byte[]> objects) throws Exception;
		}

		int flags, next;
		List<byte[]> objects = new ArrayList<>();
	}

	/* Registry of profiles */

	private static void saveProfiles(List<String[]> profiles) throws Exception
	{
		StringBuilder s = new StringBuilder();
		for(String[] p : profiles)
			s.append(String.join("\t", p)).append('\n');
		File f = new File(Ctx.registry(), "profiles");
		Files.createDirectories(f.getParentFile().toPath());
		Files.write(f.toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String path(String p)
	{
		return p == null || p.isEmpty() ? "" : new File(p).getAbsolutePath();
	}

	private static void createProfile(String name, String pse, String local, String ldap, int flags) throws Exception
	{
		if(name == null || name.isEmpty() || name.contains("\t"))
			throw new Vcert(VCERT_E_INVALID_PARAMETER, "имя профиля");
		List<String[]> profiles = Ctx.profiles();
		String[] p = {name, path(pse), path(local), ldap == null ? "" : ldap};
		for(int i = 0; i < profiles.size(); i++)
			if(profiles.get(i)[0].equals(name))
			{
				if((flags & FLAG_CREATE_REGISTRY_PROFILE_OVER) == 0)
					throw new Vcert(VCERT_E_INVALID_PARAMETER, "профиль " + name + " уже есть");
				profiles.set(i, p);
				saveProfiles(profiles);
				return;
			}
		profiles.add(p);
		saveProfiles(profiles);
	}

	static int CreateRegistryProfileEx(LocalIface add, String szProfileName, String szCertStore, String szLogin, String szPassword, int dwFlags)
	{
		return Ctx.run(add, c -> createProfile(szProfileName, szCertStore, szLogin, szPassword, dwFlags));
	}

	/** A profile with its stores in the registry folder, whose PSE trusts the certificate of the file. */
	static int CreateRegistryProfile(LocalIface add, String szProfileName, String szCertFileName, int dwFlags)
	{
		return Ctx.run(add, c -> {
			X509CertificateHolder cert = Records.cert(Ctx.read(szCertFileName));
			File dir = new File(Ctx.registry(), szProfileName);
			createProfile(szProfileName, new File(dir, "pse").getPath(), new File(dir, "local").getPath(), null, dwFlags);
			Store.put(new File(dir, "pse"), cert);
			Files.createDirectories(new File(dir, "local").toPath());
		});
	}

	static int QueryRegistryProfile(LocalIface add, String[] ppProfiles, int nProfileCount, int dwFlags)
	{
		return Ctx.run(add, c -> {
			List<String[]> profiles = Ctx.profiles();
			for(int i = 0; i < nProfileCount && i < ppProfiles.length; i++)
				ppProfiles[i] = i < profiles.size() ? profiles.get(i)[0] : null;
		});
	}

	/** The profile of index dwFlags; 0xE0D5001A past the last. */
	static int QueryRegistryProfileEx(LocalIface add, LocalIface.mem_blk_t EncodedProfilesString, LocalIface.mem_blk_t EncodedProfileStore, LocalIface.mem_blk_t EncodedLogin, LocalIface.mem_blk_t EncodedPassword, int dwFlags)
	{
		return Ctx.run(add, c -> {
			List<String[]> profiles = Ctx.profiles();
			if(dwFlags < 0 || dwFlags >= profiles.size())
				throw new Vcert(0xE0D5001A, null);
			String[] p = profiles.get(dwFlags);
			Ctx.text(EncodedProfilesString, p[0], Ctx.CP1251);
			Ctx.text(EncodedProfileStore, p[1], StandardCharsets.UTF_8);
			Ctx.text(EncodedLogin, p[2], StandardCharsets.UTF_8);
			if(!p[3].isEmpty())
				Ctx.text(EncodedPassword, p[3], StandardCharsets.UTF_8);
		});
	}

	/* Stores */

	/** Creates the PSE (szLogin) with the certificates and the local store (szPassword) with the CRLs. */
	static int CreateCertificateStore(LocalIface add, LocalIface.mem_blk_t[] certList, int dwCertCount, LocalIface.mem_blk_t[] crlList, int dwCrlCount, String szLogin, String szPassword, int dwFlags)
	{
		return Ctx.run(add, c -> {
			if(szLogin == null || szPassword == null)
				throw new Vcert(VCERT_E_INVALID_PARAMETER, "пути хранилищ");
			File pse = new File(szLogin), local = new File(szPassword);
			Files.createDirectories(pse.toPath());
			Files.createDirectories(local.toPath());
			for(int i = 0; i < dwCertCount; i++)
				Store.put(pse, Records.cert(Ctx.in(certList[i])));
			for(int i = 0; i < dwCrlCount; i++)
				Store.put(local, Records.crl(Ctx.in(crlList[i])));
		});
	}

	/** Issues a store: the certificates and CRLs of the folder szInputDir and the certificate, into szOutputDir. */
	static int IssueCertificateStore(LocalIface add, LocalIface.mem_blk_t CertBlob, String szInputDir, String szOutputDir)
	{
		return Ctx.run(add, c -> {
			File in = new File(szInputDir), out = new File(szOutputDir);
			if(!in.isDirectory())
				throw new Vcert(VCERT_E_OPEN_PSESTORE, szInputDir);
			for(X509CertificateHolder cert : Store.certs(in))
				Store.put(out, cert);
			for(X509CRLHolder crl : Store.crls(in))
				Store.put(out, crl);
			Store.put(out, Records.cert(Ctx.in(CertBlob)));
		});
	}

	static int AddCertificate(LocalIface add, LocalIface.add_param_t pAddParam, LocalIface.mem_blk_t CertBlob)
	{
		return Ctx.run(add, c -> Store.put(c.local, Records.cert(Ctx.in(CertBlob))));
	}

	static int AddCRL(LocalIface add, LocalIface.add_param_t pAddParam, LocalIface.mem_blk_t CrlBlob)
	{
		return Ctx.run(add, c -> Store.put(c.local, Records.crl(Ctx.in(CrlBlob))));
	}

	/** Copies the trust anchors and the personal certificates to the system store of the registry. */
	static int ExportToSystemStore(LocalIface add, int dwFlags)
	{
		return Ctx.run(add, c -> {
			File sys = new File(Ctx.registry(), (dwFlags & FLAG_EXPORT_SYSTEM_STORE_MACHINE) != 0 ? "system-machine" : "system");
			List<X509CertificateHolder> certs = Store.anchors(Store.certs(c.pse));
			certs.addAll(Store.personal(c));
			for(X509CertificateHolder cert : certs)
				Store.put(sys, cert);
		});
	}

	/* Import */

	private static void importObject(Ctx c, int flag, byte[] data) throws Exception
	{
		boolean check = (flag & FLAG_IMPORT_DONOTVERIFYCHAIN) == 0, remote = (flag & FLAG_IMPORT_FORCEREMOTESTORE) != 0;
		List<X509CertificateHolder> none = new ArrayList<>();
		if((flag & (FLAG_IMPORT_CERTWITHPRIVATE | FLAG_IMPORT_CERTDERPEMFORMAT)) != 0)
		{
			X509CertificateHolder cert = Records.cert(data);
			boolean personal = (flag & FLAG_IMPORT_CERTWITHPRIVATE) != 0;
			if(personal && !Store.keyFile(c, cert).exists())
				throw new Vcert(VCERT_E_CERT_FIND_PRIVATE_KEY, Records.name(cert.getSubject(), 0));
			if(check)
				Store.chain(c, cert, none, new Date(), new Date());
			if((flag & FLAG_IMPORT_DISPLAYOBJECTUI) != 0)
				System.out.print(Records.show(cert));
			if(remote)
				Ldap.put(c, cert, null);
			else
				Store.put(personal ? c.pse : c.local, cert);
		}
		else if((flag & FLAG_IMPORT_CRLDERPEMFORMAT) != 0)
		{
			X509CRLHolder crl = Records.crl(data);
			if(check)
				Store.crlIssuer(c, crl, none);
			if((flag & FLAG_IMPORT_DISPLAYOBJECTUI) != 0)
				System.out.print(Records.show(crl));
			if(remote)
				Ldap.put(c, null, crl);
			else
				Store.put(c.local, crl);
		}
		else if((flag & FLAG_IMPORT_SIGNEDCARAUPDATE) != 0)
			importUpdate(c, data, check);
		else
			throw new Vcert(VCERT_E_INVALID_FLAG, Integer.toHexString(flag));
	}

	/** A CMS-signed update from a CA or a registration authority (ЦР): its certificates and CRLs go to the local store. */
	private static void importUpdate(Ctx c, byte[] data, boolean check) throws Exception
	{
		CMSSignedData sd;
		try
		{
			sd = new CMSSignedData(Records.der(data));
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_CMS_ASN1_DECODE, null, e);
		}
		@SuppressWarnings("unchecked")
		Collection<X509CertificateHolder> certs = sd.getCertificates().getMatches(null);
		@SuppressWarnings("unchecked")
		Collection<X509CRLHolder> crls = sd.getCRLs().getMatches(null);
		if(sd.getSignerInfos().size() == 0)
			throw new Vcert(VCERT_E_CMS_INVALID_SIGNERS, "нет подписи обновления");
		for(SignerInformation si : sd.getSignerInfos())
		{
			X509CertificateHolder signer = null;
			for(X509CertificateHolder cert : certs)
				if(si.getSID().match(cert))
					signer = cert;
			if(signer == null)
				throw new Vcert(VCERT_E_CERT_NOT_FOUND, "нет сертификата подписи обновления");
			boolean valid;
			try
			{
				valid = si.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(signer));
			}
			catch(org.bouncycastle.cms.CMSException e)
			{
				valid = false;
			}
			if(!valid)
				throw new Vcert(VCERT_E_INVALID_SIGNATURE, "подпись обновления");
			if(check)
				Store.chain(c, signer, certs, new Date(), new Date());
		}
		List<X509CertificateHolder> trusted = Store.certs(c.pse);
		for(X509CertificateHolder cert : certs)
			if(!trusted.contains(cert))
				Store.put(c.local, cert);
		for(X509CRLHolder crl : crls)
		{
			if(check)
				Store.crlIssuer(c, crl, certs);
			Store.put(c.local, crl);
		}
	}

	static int ImportMem(LocalIface add, LocalIface.import_param_t pImportParam, LocalIface.mem_blk_t pData)
	{
		return Ctx.run(add, c -> importObject(c, pImportParam.flag, Ctx.in(pData)));
	}

	static int ImportFile(LocalIface add, LocalIface.import_param_t pImportParam, String szInputFile)
	{
		return Ctx.run(add, c -> importObject(c, pImportParam.flag, Ctx.read(szInputFile)));
	}

	/* Export */

	private static byte[] exportObject(Ctx c, LocalIface.export_param_t p) throws Exception
	{
		boolean der = (p.flag & FLAG_EXPORT_PUREDERFORMAT) != 0;
		if((p.flag & FLAG_EXPORT_PKCS10REQUEST) != 0)
		{
			PKCS10CertificationRequest req = Keys.request(c, Keys.subject(c, null), (p.flag & FLAG_EXPORT_GOST_R_34_10_12_512) != 0, false,
				KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyEncipherment | KeyUsage.keyAgreement);
			if((p.flag & FLAG_EXPORT_SHOWREQUESTUI) != 0)
				System.out.print(showRequest(req));
			return der ? req.getEncoded() : Records.pem("CERTIFICATE REQUEST", req.getEncoded()).getBytes(StandardCharsets.US_ASCII);
		}
		X509CertificateHolder my = Store.my(c, p.mycert);
		if((p.flag & FLAG_EXPORT_REVOKEREQUEST) != 0)
		{
			CMSSignedDataGenerator g = new CMSSignedDataGenerator();
			g.addSignerInfoGenerator(Keys.signerInfo(Store.key(c, my), my, false));
			g.addCertificate(my);
			byte[] req = g.generate(new CMSProcessableByteArray(Records.encoded(new IssuerAndSerialNumber(my.getIssuer(), my.getSerialNumber()))), true).getEncoded();
			if((p.flag & FLAG_EXPORT_SHOWREQUESTUI) != 0)
				System.out.print(showRevocation(req));
			return der ? req : Records.pem("PKCS7", req).getBytes(StandardCharsets.US_ASCII);
		}
		if((p.flag & FLAG_EXPORT_BACKUPKEY) != 0)
		{
			KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
			ks.load(null, null);
			ks.setKeyEntry(Records.hex(Records.keyId(my)), Store.key(c, my), new char[0],
				new Certificate[] {new JcaX509CertificateConverter().setProvider("BC").getCertificate(my)});
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ks.store(out, new char[0]);
			return out.toByteArray();
		}
		byte[] cert = Records.encoded(my.toASN1Structure());
		return der ? cert : Records.pem("CERTIFICATE", cert).getBytes(StandardCharsets.US_ASCII);
	}

	static int ExportMem(LocalIface add, LocalIface.export_param_t pExportParam, LocalIface.mem_blk_t pResultBlob)
	{
		return Ctx.run(add, c -> Ctx.out(pResultBlob, exportObject(c, pExportParam)));
	}

	static int ExportFile(LocalIface add, LocalIface.export_param_t pExportParam, String szOutputFile)
	{
		return Ctx.run(add, c -> Ctx.write(szOutputFile, exportObject(c, pExportParam)));
	}

	/* The request wizard */

	static byte[] xmlRequest(Ctx c, String subject, int keyUsage, boolean big, boolean reuse) throws Exception
	{
		X500Name name = Keys.subject(c, subject);
		return Keys.xml(name, Keys.request(c, name, big, reuse, keyUsage));
	}

	static int CreateXmlRequest(LocalIface add, int dwCertFlags, LocalIface.certificate_t pCertificate, LocalIface.mem_blk_t pEncodedRequest)
	{
		return Ctx.run(add, c -> {
			Ctx.out(pEncodedRequest, xmlRequest(c, pCertificate == null ? null : pCertificate.subject, KeyUsage.digitalSignature | KeyUsage.nonRepudiation,
				(dwCertFlags & FLAG_XML_REQUEST_GOST_R_34_10_12_512) != 0, (dwCertFlags & FLAG_XML_REQUEST_DO_NOT_GENERATE) != 0));
		});
	}

	/* Enumeration and search */

	private static int enumerate(LocalIface add, LocalIface.enuobj_handle_t pEc, LocalIface.mem_blk_t ObjectBlob, int dwFlags, Enumeration.Source source)
	{
		return Ctx.run(add, c -> {
			Enumeration e = pEc.handle == 0 ? null : Ctx.held(pEc.handle, Enumeration.class);
			if((dwFlags & FLAG_ENUM_STORE_OBJECTS_CLOSE_ENUM) != 0)
			{
				Ctx.drop(pEc.handle);
				pEc.handle = 0;
				return;
			}
			if(e == null || e.flags != dwFlags)
			{
				Ctx.drop(pEc.handle);
				e = new Enumeration();
				e.flags = dwFlags;
				source.fill(c, e.objects);
				pEc.handle = Ctx.keep(e);
			}
			if(e.next >= e.objects.size())
			{
				Ctx.drop(pEc.handle);
				pEc.handle = 0;
				throw new Vcert(VCERT_E_ENUM_NO_MORE, null);
			}
			Ctx.out(ObjectBlob, e.objects.get(e.next++));
		});
	}

	static int EnumStoreObjects(LocalIface add, LocalIface.certid_t pFindCriteria, LocalIface.enuobj_handle_t pEc, LocalIface.mem_blk_t ObjectBlob, int dwFlags)
	{
		return enumerate(add, pEc, ObjectBlob, dwFlags, (c, objects) -> {
			List<File> stores = new ArrayList<>();
			if((dwFlags & FLAG_ENUM_STORE_OBJECTS_STORE_PERS) != 0)
				stores.add(c.pse);
			if((dwFlags & FLAG_ENUM_STORE_OBJECTS_STORE_LOCL) != 0)
				stores.add(c.local);
			for(File store : stores)
			{
				if((dwFlags & FLAG_ENUM_STORE_OBJECTS_OBJECT_CER) != 0)
					for(X509CertificateHolder cert : Store.certs(store))
						if(pFindCriteria == null || Store.matches(cert, pFindCriteria))
							objects.add(Records.encoded(cert.toASN1Structure()));
				if((dwFlags & FLAG_ENUM_STORE_OBJECTS_OBJECT_CRL) != 0)
					for(File f : Store.files(store, ".crl"))
						objects.add(Store.bytes(f));
			}
			if((dwFlags & FLAG_ENUM_STORE_OBJECTS_STORE_LDAP) != 0)
				Ldap.objects(c, c.ldap, null, dwFlags, pFindCriteria, objects);
		});
	}

	/** The objects of the directory szLdapServer (ldap://host:port/baseDN) that the filter szLdapBaseDN selects. */
	static int EnumStoreObjectsEx(LocalIface add, LocalIface.certid_t pFindCriteria, String szLdapServer, String szLdapBaseDN, LocalIface.enuobj_handle_t pEc, LocalIface.mem_blk_t ObjectBlob, int dwFlags)
	{
		return enumerate(add, pEc, ObjectBlob, dwFlags, (c, objects) -> Ldap.objects(c, szLdapServer, szLdapBaseDN, dwFlags, pFindCriteria, objects));
	}

	static int FindCert(LocalIface add, LocalIface.find_param_t pFindParam, LocalIface.find_result_t pFindResult)
	{
		return Ctx.run(add, c -> {
			List<X509CertificateHolder> found = Store.find(c, pFindParam.certTemplate, pFindParam.flag);
			if((pFindParam.flag & FLAG_FIND_ADDREMOTETOLOCAL) != 0)
				for(X509CertificateHolder cert : found)
					Store.put(c.local, cert);
			pFindResult.num = found.size();
			pFindResult.certs = new LocalIface.certificate_t[found.size()];
			for(int i = 0; i < found.size(); i++)
				pFindResult.certs[i] = Records.record(found.get(i), pFindParam.info);
		});
	}

	/* Parsing */

	static int ParseCert(LocalIface add, LocalIface.mem_blk_t CertBlob, int flag, LocalIface.certificate_t pCertificate)
	{
		return Ctx.run(add, c -> Records.copy(Records.record(Records.cert(Ctx.in(CertBlob)), flag), pCertificate));
	}

	static int ParseCrl(LocalIface add, LocalIface.mem_blk_t CrlBlob, int flag, LocalIface.crl_t pCrl)
	{
		return Ctx.run(add, c -> Records.copy(Records.record(Records.crl(Ctx.in(CrlBlob)), flag), pCrl));
	}

	/** The ASN.1 sequence of an extension value. */
	private static ASN1Sequence sequence(LocalIface.mem_blk_t m) throws Vcert
	{
		try
		{
			return ASN1Sequence.getInstance(ASN1Sequence.fromByteArray(Ctx.in(m)));
		}
		catch(java.io.IOException | RuntimeException e)
		{
			throw new Vcert(VCERT_E_CMS_ASN1_DECODE, null, e);
		}
	}

	/** The other names of an alternative name extension value (GeneralNames). */
	static int ParseAltnameEx(LocalIface add, LocalIface.mem_blk_t pAltName, LocalIface.altname_ex_t p_altname)
	{
		return Ctx.run(add, c -> {
			GeneralNames names = GeneralNames.getInstance(sequence(pAltName));
			List<LocalIface.othername_t> others = new ArrayList<>();
			for(GeneralName g : names.getNames())
				if(g.getTagNo() == GeneralName.otherName)
				{
					OtherName o = OtherName.getInstance(g.getName());
					LocalIface.othername_t on = new LocalIface.othername_t();
					on.oid = o.getTypeID().getId();
					on.name = Records.text(o.getValue());
					others.add(on);
				}
			p_altname.othername_num = others.size();
			p_altname.othernames = others.toArray(new LocalIface.othername_t[0]);
		});
	}

	static int ParseBasicConstraintsEx(LocalIface add, LocalIface.mem_blk_t pExtensionData, LocalIface.basic_constraints_ex_t pConstraints)
	{
		return Ctx.run(add, c -> {
			BasicConstraints bc = BasicConstraints.getInstance(sequence(pExtensionData));
			pConstraints.ca = bc.isCA() ? 1 : 0;
			pConstraints.pathlen = bc.getPathLenConstraint() == null ? -1 : bc.getPathLenConstraint().intValue();
		});
	}

	static int ParseKeyIdentifierEx(LocalIface add, LocalIface.mem_blk_t pExtensionData, LocalIface.mem_blk_t pKeyId)
	{
		return Ctx.run(add, c -> Ctx.out(pKeyId, Records.keyIdentifier(Ctx.in(pExtensionData))));
	}

	/* The dialogs that show objects */

	static String showRequest(PKCS10CertificationRequest req) throws Exception
	{
		boolean valid = req.isSignatureValid(new org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder().setProvider("BC").build(req.getSubjectPublicKeyInfo()));
		return "Запрос на сертификат\n  Владелец: " + Records.name(req.getSubject(), 0) + "\n  Алгоритм ключа: "
			+ Records.algorithm(req.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm(), 0) + "\n  Подпись запроса: " + (valid ? "верна" : "неверна") + "\n";
	}

	static String showRevocation(byte[] req) throws Exception
	{
		CMSSignedData sd = new CMSSignedData(Records.der(req));
		IssuerAndSerialNumber ias = IssuerAndSerialNumber.getInstance((byte[])sd.getSignedContent().getContent());
		return "Запрос на аннулирование сертификата\n  Издатель: " + Records.name(ias.getName(), 0) + "\n  Серийный номер: "
			+ Records.serial(ias.getSerialNumber().getValue()) + "\n";
	}

	static int ShowCertificate(LocalIface add, LocalIface.mem_blk_t CertBlob)
	{
		return Ctx.run(add, c -> System.out.print(Records.show(Records.cert(Ctx.in(CertBlob)))));
	}

	static int ShowCertificateEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t CertBlob)
	{
		return ShowCertificate(add, CertBlob);
	}

	static int ShowCrl(LocalIface add, LocalIface.mem_blk_t CrlBlob)
	{
		return Ctx.run(add, c -> System.out.print(Records.show(Records.crl(Ctx.in(CrlBlob)))));
	}

	static int ShowCrlEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t CrlBlob)
	{
		return ShowCrl(add, CrlBlob);
	}

	static int ShowRequestEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t RequestBlob)
	{
		return Ctx.run(add, c -> System.out.print(showRequest(Keys.parse(Ctx.in(RequestBlob)))));
	}

	static int ShowRevocationEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t RequestBlob)
	{
		return Ctx.run(add, c -> {
			String text;
			try
			{
				text = showRevocation(Ctx.in(RequestBlob));
			}
			catch(Exception e)
			{
				throw new Vcert(VCERT_E_REVREQ_DAMAGED, null, e);
			}
			System.out.print(text);
		});
	}
}
