/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): profiles, certificate stores, import and export, search, parsing and the shown objects.
 */
package spki1;

import Pki1.LocalIface;

final class Stores
{
	static int ImportMem(LocalIface add, LocalIface.import_param_t pImportParam, LocalIface.mem_blk_t pData)
	{
		return Ctx.unsupported(add);
	}

	static int ImportFile(LocalIface add, LocalIface.import_param_t pImportParam, String szInputFile)
	{
		return Ctx.unsupported(add);
	}

	static int ExportMem(LocalIface add, LocalIface.export_param_t pExportParam, LocalIface.mem_blk_t pResultBlob)
	{
		return Ctx.unsupported(add);
	}

	static int ExportFile(LocalIface add, LocalIface.export_param_t pExportParam, String szOutputFile)
	{
		return Ctx.unsupported(add);
	}

	static int FindCert(LocalIface add, LocalIface.find_param_t pFindParam, LocalIface.find_result_t pFindResult)
	{
		return Ctx.unsupported(add);
	}

	static int AddCertificate(LocalIface add, LocalIface.add_param_t pAddParam, LocalIface.mem_blk_t CertBlob)
	{
		return Ctx.unsupported(add);
	}

	static int AddCRL(LocalIface add, LocalIface.add_param_t pAddParam, LocalIface.mem_blk_t CrlBlob)
	{
		return Ctx.unsupported(add);
	}

	static int ParseCert(LocalIface add, LocalIface.mem_blk_t CertBlob, int flag, LocalIface.certificate_t pCertificate)
	{
		return Ctx.unsupported(add);
	}

	static int ShowCertificate(LocalIface add, LocalIface.mem_blk_t CertBlob)
	{
		return Ctx.unsupported(add);
	}

	static int ExportToSystemStore(LocalIface add, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int EnumStoreObjects(LocalIface add, LocalIface.certid_t pFindCriteria, LocalIface.enuobj_handle_t pEc, LocalIface.mem_blk_t ObjectBlob, int flag)
	{
		return Ctx.unsupported(add);
	}

	static int ShowCrl(LocalIface add, LocalIface.mem_blk_t CrlBlob)
	{
		return Ctx.unsupported(add);
	}

	static int ParseCrl(LocalIface add, LocalIface.mem_blk_t CrlBlob, int flag, LocalIface.crl_t pCrl)
	{
		return Ctx.unsupported(add);
	}

	static int EnumStoreObjectsEx(LocalIface add, LocalIface.certid_t pFindCriteria, String szLdapServer, String szLdapBaseDN, LocalIface.enuobj_handle_t pEc, LocalIface.mem_blk_t ObjectBlob, int flag)
	{
		return Ctx.unsupported(add);
	}

	static int ParseAltnameEx(LocalIface add, LocalIface.mem_blk_t pAltName, LocalIface.altname_ex_t p_altname)
	{
		return Ctx.unsupported(add);
	}

	static int ParseBasicConstraintsEx(LocalIface add, LocalIface.mem_blk_t pExtensionData, LocalIface.basic_constraints_ex_t pConstraints)
	{
		return Ctx.unsupported(add);
	}

	static int ParseKeyIdentifierEx(LocalIface add, LocalIface.mem_blk_t pExtensionData, LocalIface.mem_blk_t pKeyId)
	{
		return Ctx.unsupported(add);
	}

	static int IssueCertificateStore(LocalIface add, LocalIface.mem_blk_t CertBlob, String szInputDir, String szOutputDir)
	{
		return Ctx.unsupported(add);
	}

	static int CreateCertificateStore(LocalIface add, LocalIface.mem_blk_t[] certList, int dwCertCount, LocalIface.mem_blk_t[] crlList, int dwCrlCount, String szLogin, String szPassword, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CreateRegistryProfile(LocalIface add, String szProfileName, String szCertFileName, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CreateRegistryProfileEx(LocalIface add, String szProfileName, String szCertStore, String szLogin, String szPassword, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int QueryRegistryProfile(LocalIface add, String[] ppProfiles, int nProfileCount, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int QueryRegistryProfileEx(LocalIface add, LocalIface.mem_blk_t EncodedProfilesString, LocalIface.mem_blk_t EncodedProfileStore, LocalIface.mem_blk_t EncodedLogin, LocalIface.mem_blk_t EncodedPassword, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int ShowCertificateEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t CertBlob)
	{
		return Ctx.unsupported(add);
	}

	static int ShowCrlEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t CrlBlob)
	{
		return Ctx.unsupported(add);
	}

	static int ShowRequestEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t RequestBlob)
	{
		return Ctx.unsupported(add);
	}

	static int ShowRevocationEx(LocalIface add, long lShellInstance, LocalIface.mem_blk_t RequestBlob)
	{
		return Ctx.unsupported(add);
	}

	static int CreateXmlRequest(LocalIface add, int dwCertFlags, LocalIface.certificate_t pCertificate, LocalIface.mem_blk_t pEncodedRequest)
	{
		return Ctx.unsupported(add);
	}
}
