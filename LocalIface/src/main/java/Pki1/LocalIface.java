/*
 * Binds Java to a native certificate and cryptography library through JNI. A static block loads
 * the DLL, static native functions do the work, and the public VCERT_ methods pass this and their
 * arguments to a matching native function and return its result. The private handle field holds
 * the instance's native context. The synchronized Initialize, InitializeEx and InitMinimal refuse
 * while it is nonzero, and Uninitialize refuses while it is zero and then clears it. Callers
 * therefore initialize once, run operations, then uninitialize, with finalize as a fallback.
 * Nested classes are mutable holders for inputs and outputs, and the int constants supply their
 * flags, selectors and status codes.
 */
package Pki1;

/**
 * An instance has a single long handle, so it tracks at most one native context at a time, while
 * the native library is loaded once for the class rather than per instance. Only the four
 * lifecycle methods are synchronized. Calls from several threads on one instance are therefore
 * serialized around initializing and uninitializing, but not around the operation wrappers.
 */
public class LocalIface
{
	/**
	 * Runs once, when the class is first initialized, so the library is in place before any native
	 * method here can be reached. If System.load throws, the first use of the class fails with
	 * ExceptionInInitializerError. Every later use in the same class loader then fails with
	 * NoClassDefFoundError, and the load is not retried.
	 */
	static
	{
		// System.load accepts only an absolute path, so the location is assembled from the Windows
		// directory instead of being looked up on java.library.path as System.loadLibrary would
		// do.
		String windir = System.getenv("WINDIR");
		// getenv returns null when WINDIR is unset, and concatenating that null would give the
		// text "null\system32\..."; the fixed default keeps the path absolute in that case.
		if(null==windir)
			windir = "C:\\Windows";
		// Example: with WINDIR set to D:\Win the path is D:\Win\system32\spki1jni.dll, and with
		// WINDIR unset it is C:\Windows\system32\spki1jni.dll. Each doubled backslash in the
		// literals is a Java escape that yields one separator.
		System.load(windir+"\\system32\\spki1jni.dll");
	}

	/**
	 * These build numbers, like every static final int set from a literal or constant expression
	 * here, are compile-time constants. javac copies their values into the callers' class files,
	 * so a caller compiled against other values keeps those until it is recompiled.
	 */
	static public final int MAJOR_VERSION = 6;
	static public final int MINOR_VERSION = 0;
	static public final int BUILD_NUMBER = 466;
	static public final int QFE = 0;

	/** simple CMS (default) */
	static public final int FLAG_SIMPLE = 0x00000000;
	/** raw PKCS#7 */
	static public final int FLAG_PKCS7 = 0x00000001;
	/** detached PKCS#7 */
	static public final int FLAG_DETACHED = 0x00000002;


	/**
	 * Every VCERTJNI_ declaration is static and package-private, so code outside package Pki1
	 * reaches them only through the public VCERT_ methods below. Each takes the LocalIface
	 * instance first, which gives native code that object and its private handle field. All return
	 * an int status except VCERTJNI_GetErrorText, which returns a String. Native linking matches
	 * on package, class, method name and parameter types, so renaming one of these, moving the
	 * class or changing a parameter type breaks the link to the native code.
	 */
	static native int VCERTJNI_Initialize(LocalIface add,String config,int flag);
	/**
	 * pParam is declared as a plain Object here; the only restriction on its runtime class comes
	 * from the VCERT_InitializeEx wrapper, which admits a local_param_t alone.
	 */
	static native int VCERTJNI_InitializeEx(LocalIface add,int type,Object pParam);
	static native int VCERTJNI_InitMinimal(LocalIface add);
	/**
	 * Called only from VCERT_Uninitialize, which clears handle in a finally block after this
	 * returns or throws, so native code still sees the old handle value during this call.
	 */
	static native int VCERTJNI_Uninitialize(LocalIface add);

	/**
	 * Hashing, signing, verification, encryption and decryption come in Mem and File pairs. The
	 * Mem form passes mem_blk_t holders where the File form passes path strings, and the parameter
	 * and result objects are the same in both.
	 */
	static native int VCERTJNI_HashMem(LocalIface add,mem_blk_t pDataToHash,mem_blk_t pHash);
	static native int VCERTJNI_HashFile(LocalIface add,String szFileToHash,mem_blk_t pHash);

	static native int VCERTJNI_SignMem(LocalIface add,sign_param_t pSignParam,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pExtCert);
	static native int VCERTJNI_SignFile(LocalIface add,sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szExtCertFile);
	/**
	 * Verification takes a verify_param_t in and a verify_result_t holder for per-signature
	 * status. A third block or file rides beside the data and signature for a separate
	 * certificate.
	 */
	static native int VCERTJNI_VerifyMem(LocalIface add,verify_param_t pVerifyParam,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob,mem_blk_t pExtCert,verify_result_t pRet);
	static native int VCERTJNI_VerifyFile(LocalIface add,verify_param_t pVerifyParam,String szDataFile,String szSignatureFile,String szExtCertFile,verify_result_t pRet);

	static native int VCERTJNI_EncryptMem(LocalIface add,encrypt_param_t pEncryptParam,mem_blk_t pDataToEncrypt,mem_blk_t pEncryptedData);
	static native int VCERTJNI_EncryptFile(LocalIface add,encrypt_param_t pEncryptParam,String szDataFile,String szEncryptedFile);
	/**
	 * The decrypt forms add a decrypt_result_t, whose one field is the sender's certificate_t.
	 */
	static native int VCERTJNI_DecryptMem(LocalIface add,decrypt_param_t pDecryptParam,mem_blk_t pEncryptedData,mem_blk_t pDataToDecrypt,decrypt_result_t pRet);
	static native int VCERTJNI_DecryptFile(LocalIface add,decrypt_param_t pDecryptParam,String szEncryptedFile,String szDataFile,decrypt_result_t pRet);

	/**
	 * The info calls take only the message and a result holder, with no parameter object and no
	 * certid_t, so no local certificate or flag word reaches native code through them.
	 */
	static native int VCERTJNI_SignedInfoMem(LocalIface add,mem_blk_t pSignatureBlob,signed_info_result_t pRet);
	static native int VCERTJNI_SignedInfoFile(LocalIface add,String szSignatureFile,signed_info_result_t pRet);
	static native int VCERTJNI_EncryptedInfoMem(LocalIface add,mem_blk_t pEncryptedData,encrypted_info_result_t pRet);
	static native int VCERTJNI_EncryptedInfoFile(LocalIface add,String szEncryptedFile,encrypted_info_result_t pRet);	
	/**
	 * Attach and Detach take no parameter object, just three blocks or three path strings, so
	 * neither flags nor a certificate id are passed.
	 */
	static native int VCERTJNI_AttachSignMem(LocalIface add,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pDataWithSignature);
	static native int VCERTJNI_AttachSignFile(LocalIface add,String szDataFile,String szSignatureFile,String szDataToVerify);
	static native int VCERTJNI_DetachSignMem(LocalIface add,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pDataWithSignature);
	static native int VCERTJNI_DetachSignFile(LocalIface add,String szDataFile,String szSignatureFile,String szDataToVerify);

	/**
	 * The combined calls take one parameter object per step, in the order their names give.
	 * VerifyAndSign also takes a third block for the re-signed output, and its verify_param_t
	 * carries the nSignToDelete count that the DELETE_ALL_SIGNS constant is declared for.
	 */
	static native int VCERTJNI_VerifyAndSignMem(LocalIface add,verify_param_t pVerifyParam,sign_param_t pSignParam,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob,mem_blk_t pResignBlob,verify_result_t pVerifyResult);
	static native int VCERTJNI_VerifyAndSignFile(LocalIface add,verify_param_t pVerifyParam,sign_param_t pSignParam,String pDataToVerify,String pSignatureBlob,String pResignBlob,verify_result_t pVerifyResult);
	static native int VCERTJNI_SignAndEncryptMem(LocalIface add,sign_param_t pSignParam,encrypt_param_t pEncryptParam,mem_blk_t pDataToSign,mem_blk_t pDataEncrypted);
	static native int VCERTJNI_SignAndEncryptFile(LocalIface add,sign_param_t pSignParam,encrypt_param_t pEncryptParam,String pDataToSign,String pDataEncrypted);
	static native int VCERTJNI_DecryptAndVerifyMem(LocalIface add,decrypt_param_t pDecryptParam,verify_param_t pVerifyParam,mem_blk_t pDataEncrypted,mem_blk_t pDataDecrypted,decrypt_result_t pDecryptResult,verify_result_t pVerifyResult);
	static native int VCERTJNI_DecryptAndVerifyFile(LocalIface add,decrypt_param_t pDecryptParam,verify_param_t pVerifyParam,String pDataEncrypted,String pDataDecrypted,decrypt_result_t pDecryptResult,verify_result_t pVerifyResult);

	/**
	 * Streamed calls form an Init, Update and Final sequence around one handle object. Each
	 * operation has its own handle class (strhash, strsign, strverify, strencrypt, strdecrypt), so
	 * Java's type checking stops, for example, a hash handle from being passed to a sign step. The
	 * File variants take paths and use no handle.
	 */
	static native int VCERTJNI_StrHashInitMem(LocalIface add,String szAlgorithm,strhash_handle_t pCtx);
	static native int VCERTJNI_StrHashUpdateMem(LocalIface add,strhash_handle_t pCtx,mem_blk_t pDataToHash);
	static native int VCERTJNI_StrHashFinalMem(LocalIface add,strhash_handle_t pCtx,mem_blk_t pHash);
	static native int VCERTJNI_StrHashFile(LocalIface add,String szAlgorithm,String szFileToHash,mem_blk_t pHash);
	/**
	 * The sign and verify Init calls already receive a first data block, and the parameter object
	 * is passed again at Update and Final along with the handle. The same flags and certificate id
	 * therefore travel with every step.
	 */
	static native int VCERTJNI_StrSignInitMem(LocalIface add,sign_param_t pSignParam,mem_blk_t pDataToSign,strsign_handle_t pCtx);
	static native int VCERTJNI_StrSignUpdateMem(LocalIface add,sign_param_t pSignParam,strsign_handle_t pCtx,mem_blk_t pDataToSign);
	static native int VCERTJNI_StrSignFinalMem(LocalIface add,sign_param_t pSignParam,strsign_handle_t pCtx,mem_blk_t pSignatureBlob);
	static native int VCERTJNI_StrSignFile(LocalIface add,sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szExtCertFile);
	static native int VCERTJNI_StrVerifyInitMem(LocalIface add,verify_param_t pVerifyParam,mem_blk_t pDataToVerify,strverify_handle_t pCtx);
	static native int VCERTJNI_StrVerifyUpdateMem(LocalIface add,verify_param_t pVerifyParam,strverify_handle_t pCtx,mem_blk_t pDataToVerify);
	/**
	 * The streamed verify ends with both a pCert block and a verify_result_t, where the block form
	 * VerifyMem takes its certificate block at the single call.
	 */
	static native int VCERTJNI_StrVerifyFinalMem(LocalIface add,verify_param_t pVerifyParam,strverify_handle_t pCtx,mem_blk_t pCert,verify_result_t pRet);
	static native int VCERTJNI_StrVerifyFile(LocalIface add,verify_param_t pVerifyParam,String szDataFile,String szSignatureFile,String szExtCertFile,verify_result_t pRet);
	/**
	 * StrEncryptInitMem takes no data block, unlike the sign and verify Init calls. Each Update
	 * takes an input block and an output block together, so an output holder is supplied at every
	 * Update as well as at Final.
	 */
	static native int VCERTJNI_StrEncryptInitMem(LocalIface add,encrypt_param_t pEncryptParam,strencrypt_handle_t pCtx);
	static native int VCERTJNI_StrEncryptUpdateMem(LocalIface add,encrypt_param_t pEncryptParam,strencrypt_handle_t pCtx,mem_blk_t pDataToEncrypt,mem_blk_t pEncryptedData);
	static native int VCERTJNI_StrEncryptFinalMem(LocalIface add,encrypt_param_t pEncryptParam,strencrypt_handle_t pCtx,mem_blk_t pEncryptedData);
	static native int VCERTJNI_StrEncryptFile(LocalIface add,encrypt_param_t pEncryptParam,String szDataFile,String szEncryptedFile);
	/**
	 * The decrypt stream passes an int[] named readed at Init and Update. Java passes int by
	 * value, so an array is the available way for native code to write a number back where the
	 * caller can see it; the caller creates the array.
	 */
	static native int VCERTJNI_StrDecryptInitMem(LocalIface add,decrypt_param_t pDecryptParam,mem_blk_t pEncryptedData,int []readed,strdecrypt_handle_t pCtx);
	static native int VCERTJNI_StrDecryptUpdateMem(LocalIface add,decrypt_param_t pDecryptParam,strdecrypt_handle_t pCtx,mem_blk_t pEncryptedData,int []readed,mem_blk_t pDataToDecrypt);
	/**
	 * StrDecryptFinalMem receives no output block, only the decrypt_result_t, whereas the encrypt
	 * Final call takes one.
	 */
	static native int VCERTJNI_StrDecryptFinalMem(LocalIface add,decrypt_param_t pDecryptParam,strdecrypt_handle_t pCtx,decrypt_result_t pDecryptResult);
	static native int VCERTJNI_StrDecryptFile(LocalIface add,decrypt_param_t pDecryptParam,String szEncryptedFile,String szDataFile,decrypt_result_t pDecryptResult);
	static native int VCERTJNI_StrEncryptedInfoMem(LocalIface add,mem_blk_t pEncryptedData,encrypted_info_result_t pRet);
	static native int VCERTJNI_StrEncryptedInfoFile(LocalIface add,String szEncryptedFile,encrypted_info_result_t pRet);

	/**
	 * Encode and Decode work on plain byte arrays with an explicit length instead of mem_blk_t
	 * holders. VCERT_BASE64_LEN computes a buffer size from an input length for use with them.
	 */
	static native int VCERTJNI_EncodeMem(LocalIface add, byte []buf,byte []text,int length);
	static native int VCERTJNI_DecodeMem(LocalIface add, byte []buf,byte []text,int length);

	/**
	 * Store management follows the Mem/File pairing for import and export. FindCert fills a
	 * find_result_t, and AddCertificate and AddCRL share add_param_t and differ only in the blob
	 * they pass.
	 */
	static native int VCERTJNI_ImportMem(LocalIface add,import_param_t pImportParam,mem_blk_t pData);
	static native int VCERTJNI_ImportFile(LocalIface add,import_param_t pImportParam,String szInputFile);
	static native int VCERTJNI_ExportMem(LocalIface add,export_param_t pExportParam,mem_blk_t pResultBlob);
	static native int VCERTJNI_ExportFile(LocalIface add,export_param_t pExportParam,String szOutputFile);
	static native int VCERTJNI_FindCert(LocalIface add,find_param_t pFindParam,find_result_t pFindResult);
	static native int VCERTJNI_AddCertificate(LocalIface add,add_param_t pAddParam,mem_blk_t CertBlob);
	static native int VCERTJNI_AddCRL(LocalIface add,add_param_t pAddParam,mem_blk_t CrlBlob);
	/**
	 * SignHashMem and VerifyHashMem take a certid_t directly instead of a parameter object, so
	 * they receive no flag word.
	 */
	static native int VCERTJNI_SignHashMem(LocalIface add,certid_t pCertId,mem_blk_t pHash,mem_blk_t pSignatureBlob);
	static native int VCERTJNI_VerifyHashMem(LocalIface add,certid_t pCertId,mem_blk_t pHash,mem_blk_t pSignatureBlob,mem_blk_t pExtCert);

	/**
	 * ParseCert and ParseCrl take an int flag word between the blob and the holder to fill. The
	 * FIELD_ and FIELD_CRL_ constants below name the bits of certificate_t.fields and
	 * crl_t.fields.
	 */
	static native int VCERTJNI_ParseCert(LocalIface add,mem_blk_t CertBlob,int flag,certificate_t pCertificate);
	static native int VCERTJNI_GenRandom(LocalIface add,int dwLen,mem_blk_t pResult);
	static native int VCERTJNI_ShowCertificate(LocalIface add,mem_blk_t CertBlob);
	/**
	 * The one native method here that returns something other than an int status; it turns a
	 * status code into text.
	 */
	static native String VCERTJNI_GetErrorText(LocalIface add,int nErrCode);
	static native int VCERTJNI_UpdateCRLs(LocalIface add);
	static native int VCERTJNI_VerifyCert(LocalIface add,verify_param_t pVerifyParam,mem_blk_t CertBlob,certificate_t pCertificate);
	static native int VCERTJNI_VerifyCertificatePolicy(LocalIface add,verify_policy_param_t pVerifyParam,mem_blk_t CertBlob);
	static native int VCERTJNI_GetPkcs7InfoMem(LocalIface add,mem_blk_t pPKCS7,pkcs7_info_t pPkInfo);
	static native int VCERTJNI_GetPkcs7InfoFile(LocalIface add,String szPKCS7File,pkcs7_info_t pPkInfo);

	/**
	 * Receives the FLAG_EXPORT_SYSTEM_STORE_ bits as dwFlags.
	 */
	static native int VCERTJNI_ExportToSystemStore(LocalIface add,int dwFlags);
	/**
	 * Writes a language value through the int[] pdwLang, using the same one-array idiom as readed,
	 * next to three mem_blk_t holders.
	 */
	static native int VCERTJNI_GetErrorLineEx(LocalIface add,mem_blk_t ErrorData,mem_blk_t pIdBuf,int []pdwLang,mem_blk_t pstrDescr);
	/**
	 * The enumeration keeps its position in an enuobj_handle_t passed to each call. dwFlags
	 * carries the FLAG_ENUM_STORE_OBJECTS_ bits, which include a CLOSE_ENUM bit. The Ex form adds
	 * an LDAP server string and a base DN string.
	 */
	static native int VCERTJNI_EnumStoreObjects(LocalIface add,certid_t pFindCriteria,enuobj_handle_t pEc,mem_blk_t ObjectBlob,int flag);
	static native int VCERTJNI_ShowCrl(LocalIface add,mem_blk_t CrlBlob);
	static native int VCERTJNI_ParseCrl(LocalIface add,mem_blk_t CrlBlob,int flag,crl_t pCrl);
	static native int VCERTJNI_EnumStoreObjectsEx(LocalIface add,certid_t pFindCriteria,String szLdapServer,String szLdapBaseDN,enuobj_handle_t pEc,mem_blk_t ObjectBlob,int flag);
	static native int VCERTJNI_VerifyCrlPolicy(LocalIface add,verify_policy_param_t pVerifyParam,mem_blk_t CrlBlob);
	/**
	 * The Ex parsers take raw extension or alternative-name bytes in a mem_blk_t and fill a
	 * dedicated holder: altname_ex_t, basic_constraints_ex_t, or a plain mem_blk_t for the key
	 * identifier.
	 */
	static native int VCERTJNI_ParseAltnameEx(LocalIface add,mem_blk_t pAltName,altname_ex_t p_altname);
	static native int VCERTJNI_ParseBasicConstraintsEx(LocalIface add,mem_blk_t pExtensionData,basic_constraints_ex_t pConstraints);
	static native int VCERTJNI_ParseKeyIdentifierEx(LocalIface add,mem_blk_t pExtensionData,mem_blk_t pKeyId);
	/**
	 * CMS calls vary on two axes. Blk forms take the whole input in one call and have no handle,
	 * while Str forms spread the work over Init, Update and Final sharing one strcms_handle_t. Det
	 * forms take an extra signature block or file that Att forms lack.
	 */
	static native int VCERTJNI_CmsBlkAttSignMem(LocalIface add,sign_param_t pSignParam,mem_blk_t pDataToSign,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsBlkAttSignFile(LocalIface add,sign_param_t pSignParam,String szDataToSign,String szCmsFile);
	static native int VCERTJNI_CmsStrAttSignInitMem(LocalIface add,sign_param_t pSignParam,mem_blk_t pDataToSign,strcms_handle_t pHandle);
	static native int VCERTJNI_CmsStrAttSignUpdateMem(LocalIface add,sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pDataToSign,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsStrAttSignFinalMem(LocalIface add,sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsStrAttSignFile(LocalIface add,sign_param_t pSignParam,String szDataToSign,String szCmsFile);
	static native int VCERTJNI_CmsBlkDetSignMem(LocalIface add,sign_param_t pSignParam,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsBlkDetSignFile(LocalIface add,sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szCmsFile);
	static native int VCERTJNI_CmsStrDetSignInitMem(LocalIface add,sign_param_t pSignParam,mem_blk_t pDataToSign,strcms_handle_t pHandle);
	static native int VCERTJNI_CmsStrDetSignUpdateMem(LocalIface add,sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pDataToSign);
	static native int VCERTJNI_CmsStrDetSignFinalMem(LocalIface add,sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pSignatureBlob);
	static native int VCERTJNI_CmsStrDetSignFile(LocalIface add,sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szCmsFile);
	/**
	 * BlkHash takes an OID string to pick the algorithm, where StrHashInitMem and StrHashFile take
	 * an algorithm name string.
	 */
	static native int VCERTJNI_BlkHashMem(LocalIface add,String oid,mem_blk_t pDataToHash,mem_blk_t pHash);
	static native int VCERTJNI_BlkHashFile(LocalIface add,String oid,String szFileToHash,mem_blk_t pHash);
	static native int VCERTJNI_CmsBlkAttVerifyMem(LocalIface add,verify_param_t pVerifyParam,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsBlkAttVerifyFile(LocalIface add,verify_param_t pVerifyParam,String szCmsFile,String szDataFile,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsStrAttVerifyInitMem(LocalIface add,verify_param_t pVerifyParam,mem_blk_t pCmsMessage,strcms_handle_t pHandle);
	static native int VCERTJNI_CmsStrAttVerifyUpdateMem(LocalIface add,verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify);
	static native int VCERTJNI_CmsStrAttVerifyFinalMem(LocalIface add,verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pDataToVerify,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsStrAttVerifyFile(LocalIface add,verify_param_t pVerifyParam,String szCmsFile,String szDataFile,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsBlkDetVerifyMem(LocalIface add,verify_param_t pVerifyParam,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsBlkDetVerifyFile(LocalIface add,verify_param_t pVerifyParam,String szCmsFile,String szDataFile,String szSignatureFile,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsStrDetVerifyInitMem(LocalIface add,verify_param_t pVerifyParam,mem_blk_t pCmsMessage,strcms_handle_t pHandle);
	static native int VCERTJNI_CmsStrDetVerifyUpdateMem(LocalIface add,verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsStrDetVerifyFinalMem(LocalIface add,verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pDataToVerify,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsStrDetVerifyFile(LocalIface add,verify_param_t pVerifyParam,String szCmsFile,String szDataFile,String szSignatureFile,verify_result_t pVerifyResult);
	static native int VCERTJNI_CmsBlkEncryptMem(LocalIface add,encrypt_param_t pEncryptParam,mem_blk_t pDataToEncrypt,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsBlkEncryptFile(LocalIface add,encrypt_param_t pEncryptParam,String szDataFile,String szCmsFile);
	static native int VCERTJNI_CmsStrEncryptInitMem(LocalIface add,encrypt_param_t pEncryptParam,mem_blk_t pDataToEncrypt,strcms_handle_t pHandle);
	static native int VCERTJNI_CmsStrEncryptUpdateMem(LocalIface add,encrypt_param_t pEncryptParam,strcms_handle_t pHandle,mem_blk_t pDataToEncrypt,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsStrEncryptFinalMem(LocalIface add,encrypt_param_t pEncryptParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage);
	static native int VCERTJNI_CmsStrEncryptFile(LocalIface add,encrypt_param_t pEncryptParam,String szDataFile,String szCmsFile);
	static native int VCERTJNI_CmsBlkDecryptMem(LocalIface add,decrypt_param_t pDecryptParam,mem_blk_t pCmsMessage,mem_blk_t pDataToDecrypt,decrypt_result_t pDecryptResult);
	static native int VCERTJNI_CmsBlkDecryptFile(LocalIface add,decrypt_param_t pDecryptParam,String szCmsFile,String szDataFile,decrypt_result_t pDecryptResult);
	static native int VCERTJNI_CmsStrDecryptInitMem(LocalIface add,decrypt_param_t pDecryptParam,mem_blk_t pCmsMessage,strcms_handle_t pHandle);
	static native int VCERTJNI_CmsStrDecryptUpdateMem(LocalIface add,decrypt_param_t pDecryptParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage,mem_blk_t pDataToDecrypt);
	static native int VCERTJNI_CmsStrDecryptFinalMem(LocalIface add,decrypt_param_t pDecryptParam,strcms_handle_t pHandle,mem_blk_t pDataToDecrypt,decrypt_result_t pDecryptResult);
	static native int VCERTJNI_CmsStrDecryptFile(LocalIface add,decrypt_param_t pDecryptParam,String szCmsFile,String szDataFile,decrypt_result_t pDecryptResult);
	/**
	 * The CMS attach and detach calls take no parameter object but do take dwFlags, which the
	 * older AttachSign and DetachSign calls do not.
	 */
	static native int VCERTJNI_CmsBlkSignAttachMem(LocalIface add,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pCmsMessage,int dwFlags);
	static native int VCERTJNI_CmsBlkSignAttachFile(LocalIface add,String szDataFile,String szSignatureFile,String szCmsFile,int dwFlags);
	static native int VCERTJNI_CmsBlkSignDetachMem(LocalIface add,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pCmsMessage,int dwFlags);
	static native int VCERTJNI_CmsBlkSignDetachFile(LocalIface add,String szDataFile,String szSignatureFile,String szCmsFile,int dwFlags);
	/**
	 * The streamed detach starts from a message block and a flag word with no data block at Init.
	 * Its Update yields a data block and its Final yields the signature block.
	 */
	static native int VCERTJNI_CmsStrSignDetachInitMem(LocalIface add,mem_blk_t pCmsMessage,strcms_handle_t pHandle,int dwFlags);
	static native int VCERTJNI_CmsStrSignDetachUpdateMem(LocalIface add,strcms_handle_t pHandle,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify);
	static native int VCERTJNI_CmsStrSignDetachFinalMem(LocalIface add,strcms_handle_t pHandle,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob);
	static native int VCERTJNI_CmsStrSignDetachFile(LocalIface add,String szDataFile,String szSignatureFile,String szCmsFile,int dwFlags);
	/**
	 * Message-info calls fill a cms_msginf_t. The streamed form takes dwFlags only at Init, and
	 * only its Final call receives the result holder.
	 */
	static native int VCERTJNI_CmsBlkMsgInfMem(LocalIface add,mem_blk_t pCmsMessage,cms_msginf_t pMessageInfo,int dwFlags);
	static native int VCERTJNI_CmsBlkMsgInfFile(LocalIface add,String szCmsFile,cms_msginf_t pMessageInfo,int dwFlags);
	static native int VCERTJNI_CmsStrMsgInfInitMem(LocalIface add,mem_blk_t pCmsMessage,strcms_handle_t pHandle,int dwFlags);
	static native int VCERTJNI_CmsStrMsgInfUpdateMem(LocalIface add,strcms_handle_t pHandle,mem_blk_t pCmsMessageFragment);
	static native int VCERTJNI_CmsStrMsgInfFinalMem(LocalIface add,strcms_handle_t pHandle,cms_msginf_t pMessageInfo);
	static native int VCERTJNI_CmsStrMsgInfFile(LocalIface add,String szCmsFile,cms_msginf_t pMessageInfo,int dwFlags);

	/**
	 * Store and profile creation receive directory names, profile names and credentials as plain
	 * Strings, handed to native code without checks on the Java side.
	 */
	static native int VCERTJNI_IssueCertificateStore(LocalIface add,mem_blk_t CertBlob,String szInputDir,String szOutputDir);
	/**
	 * Both lists go as arrays with separate counts, and no Java code compares dwCertCount with
	 * certList.length or dwCrlCount with crlList.length.
	 */
	static native int VCERTJNI_CreateCertificateStore(LocalIface add,mem_blk_t []certList,int dwCertCount,mem_blk_t []crlList,int dwCrlCount,String szLogin,String szPassword,int dwFlags);
	static native int VCERTJNI_CreateRegistryProfile(LocalIface add,String szProfileName,String szCertFileName,int dwFlags);
	static native int VCERTJNI_CreateRegistryProfileEx(LocalIface add,String szProfileName,String szCertStore,String szLogin,String szPassword,int dwFlags);
	static native int VCERTJNI_QueryRegistryProfile(LocalIface add,String []ppProfiles,int nProfileCount,int dwFlags);
	/**
	 * The Ex query returns its four values as encoded mem_blk_t blocks instead of the String array
	 * the plain query uses.
	 */
	static native int VCERTJNI_QueryRegistryProfileEx(LocalIface add,mem_blk_t EncodedProfilesString,mem_blk_t EncodedProfileStore,mem_blk_t EncodedLogin,mem_blk_t EncodedPassword,int dwFlags);

	/**
	 * TSP calls build a request from a CMS message, sign a response, verify a response, stamp a
	 * CMS message through a URL, and verify a stamped message, with stamping and verification in
	 * both Blk and Str forms. All streamed TSP calls reuse strcms_handle_t, so the type system
	 * does not keep a TSP stream apart from a CMS stream.
	 */
	static native int VCERTJNI_TspBlkRequestFromCmsMem(LocalIface add,tsp_request_param_t pParam,mem_blk_t CmsMessage,mem_blk_t TspRequest);
	static native int VCERTJNI_TspBlkRequestFromCmsFile(LocalIface add,tsp_request_param_t pParam,String szCmsFile,mem_blk_t TspRequest);
	static native int VCERTJNI_TspSignResponse(LocalIface add,tsp_response_param_t pParam,mem_blk_t TspRequest,mem_blk_t TspResponse);
	static native int VCERTJNI_TspVerifyResponse(LocalIface add,tsp_verify_param_t pParam,mem_blk_t TspRequest,tsp_verify_result_t pResult);
	/**
	 * The URL stamping calls take a login block next to the URL. The Mem form has a single Cms
	 * block and no separate output holder.
	 */
	static native int VCERTJNI_TspBlkUrlStampCmsMem(LocalIface add,tsp_request_param_t pParam,String szTspUrl,mem_blk_t pLogin,mem_blk_t Cms);
	static native int VCERTJNI_TspBlkUrlStampCmsFile(LocalIface add,tsp_request_param_t pParam,String szTspUrl,String szInputCms,String szOutputTspCms);
	/**
	 * Each streamed stamping step takes the URL string again, not just Init.
	 */
	static native int VCERTJNI_TspStrUrlStampCmsInitMem(LocalIface add,tsp_request_param_t pParam,String szTspUrl,mem_blk_t pLogin,strcms_handle_t pHandle);
	static native int VCERTJNI_TspStrUrlStampCmsUpdateMem(LocalIface add,tsp_request_param_t pParam,String szTspUrl,strcms_handle_t pHandle,mem_blk_t CmsFragment,mem_blk_t TspCmsFragment);
	static native int VCERTJNI_TspStrUrlStampCmsFinalMem(LocalIface add,tsp_request_param_t pParam,String szTspUrl,strcms_handle_t pHandle,mem_blk_t TspCmsFragment);
	static native int VCERTJNI_TspStrUrlStampCmsFile(LocalIface add,tsp_request_param_t pParam,String szTspUrl,String szInputCms,String szOutputTspCms);
	static native int VCERTJNI_TspBlkVerifyCmsMem(LocalIface add,tsp_verify_param_t pParam,mem_blk_t Cms,tsp_verify_result_t pResult);
	static native int VCERTJNI_TspBlkVerifyCmsFile(LocalIface add,tsp_verify_param_t pParam,String szTspCmsFile,tsp_verify_result_t pResult);
	static native int VCERTJNI_TspStrVerifyCmsInitMem(LocalIface add,tsp_verify_param_t pParam,mem_blk_t Cms,strcms_handle_t pHandle);
	static native int VCERTJNI_TspStrVerifyCmsUpdateMem(LocalIface add,tsp_verify_param_t pParam,strcms_handle_t pHandle,mem_blk_t CmsFragment);
	static native int VCERTJNI_TspStrVerifyCmsFinalMem(LocalIface add,tsp_verify_param_t pParam,strcms_handle_t pHandle,tsp_verify_result_t pResult);
	static native int VCERTJNI_TspStrVerifyCmsFile(LocalIface add,tsp_verify_param_t pParam,String szTspCmsFile,tsp_verify_result_t pResult);

	/**
	 * OCSP calls build a request, sign a response, fetch one from a URL, and verify one into an
	 * ocsp_verify_result_t.
	 */
	static native int VCERTJNI_OcspCreateRequest(LocalIface add,ocsp_request_param_t pParam,mem_blk_t CmsMessage,mem_blk_t OcspRequest);
	static native int VCERTJNI_OcspSignResponse(LocalIface add,ocsp_response_param_t pParam,mem_blk_t OcspRequest,mem_blk_t OcspResponse);
	/**
	 * The URL call has no separate response holder; its last block is the one named OcspRequest.
	 */
	static native int VCERTJNI_OcspUrlObtainResponse(LocalIface add,ocsp_request_param_t pParam,String szOcspUrl,mem_blk_t pLogin,mem_blk_t OcspRequest);
	static native int VCERTJNI_OcspVerifyResponse(LocalIface add,ocsp_verify_param_t pParam,mem_blk_t OcspRequest,ocsp_verify_result_t pResult);

	/**
	 * TLS calls share one tls_handle_t from Create to Destroy. Handshake takes a server-message
	 * block and a client-message block, Write takes clear data with an encrypted block, Read takes
	 * them the other way round, and Query chooses its answer by an int query type.
	 */
	static native int VCERTJNI_TlsSessionCreate(LocalIface add,String szTargetName,tls_handle_t pTls,int dwFlags);
	static native int VCERTJNI_TlsSessionDestroy(LocalIface add,tls_handle_t pTls);
	static native int VCERTJNI_TlsSessionHandshake(LocalIface add,tls_handle_t pTls,mem_blk_t ServerMessage,mem_blk_t ClientMessage);
	static native int VCERTJNI_TlsSessionComplete(LocalIface add,tls_handle_t pTls);
	static native int VCERTJNI_TlsSessionQuery(LocalIface add,tls_handle_t pTls,int dwQueryType,mem_blk_t pQueryData);
	static native int VCERTJNI_TlsSessionWrite(LocalIface add,tls_handle_t pTls,mem_blk_t ClearData,mem_blk_t EncryptedData);
	static native int VCERTJNI_TlsSessionRead(LocalIface add,tls_handle_t pTls,mem_blk_t EncryptedData,mem_blk_t ClearData);

	/**
	 * The Show calls and ControlEx take a long lShellInstance first and pass it through unchanged
	 * as a 64-bit value.
	 */
	static native int VCERTJNI_ShowCertificateEx(LocalIface add,long lShellInstance,mem_blk_t CertBlob);
	static native int VCERTJNI_ShowCrlEx(LocalIface add,long lShellInstance,mem_blk_t CrlBlob);
	static native int VCERTJNI_ShowRequestEx(LocalIface add,long lShellInstance,mem_blk_t RequestBlob);
	static native int VCERTJNI_ShowRevocationEx(LocalIface add,long lShellInstance,mem_blk_t RequestBlob);
	/**
	 * Fills pEncodedRequest from a certificate_t and an int of FLAG_XML_REQUEST_ bits.
	 */
	static native int VCERTJNI_CreateXmlRequest(LocalIface add,int dwCertFlags,certificate_t pCertificate,mem_blk_t pEncodedRequest);

	/**
	 * Takes a VCERT_CMD_ value in nCommand, an input and an output block, and FLAG_CTRL_ bits in
	 * flags.
	 */
	static native int VCERTJNI_ControlEx(LocalIface add,long lShellInstance,int nCommand,mem_blk_t pDataIn,mem_blk_t pDataOut,int flags);

	/**
	 * PKCS#7 counterparts of the CMS TSP calls, in block form only, with no streaming handle.
	 */
	static native int VCERTJNI_TspRequestFromPkcs7(LocalIface add,tsp_request_param_t pParam,mem_blk_t Pkcs7Message,mem_blk_t TspRequest);
	static native int VCERTJNI_TspUrlStampPkcs7Mem(LocalIface add,tsp_request_param_t pParam,String szTspUrl,mem_blk_t pLogin,mem_blk_t Pkcs7Message);
	static native int VCERTJNI_TspUrlStampPkcs7File(LocalIface add,tsp_request_param_t pParam,String szTspUrl,String szPkcs7File,String szTspPkcs7File);
	static native int VCERTJNI_TspVerifyPkcs7Mem(LocalIface add,tsp_verify_param_t pParam,mem_blk_t Pkcs7Message,tsp_verify_result_t pResult);
	static native int VCERTJNI_TspVerifyPkcs7File(LocalIface add,tsp_verify_param_t pParam,String szTspPkcs7File,tsp_verify_result_t pResult);

	/**
	 * The only dwType value that VCERT_InitializeEx lets through to native code; every other value
	 * is rejected in Java.
	 */
	static public final int CRYPT_LOCAL = 0x0001;		/** использование локального CSP */

	/*
	**	local_param_t.flag
	*/
	static public final int FLAG_INIT_NOCRLUPDATE = 0x00000001;	/** do not update CRL's */
	/**
	 * Within a group the flags are distinct single bits that combine with |, for example
	 * FLAG_INIT_NOCRLUPDATE | FLAG_INIT_NOLDAP = 0x5. FLAG_INIT_VERIFYCONTEXT below is bit 31, the
	 * sign bit of a Java int, so a flag word containing it is negative. Test bits with (flag & X)
	 * != 0 rather than comparing the word with zero.
	 */
	static public final int FLAG_INIT_CHECKEXPIRED = 0x00000002;	/** check key expired */
	static public final int FLAG_INIT_NOLDAP = 0x00000004;	/** forbid use LDAP store */
	static public final int FLAG_INIT_NOKEYUNLOAD = 0x00000008;	/** do not unload private key from CSP */
	static public final int FLAG_INIT_CHECKEXPIRED_REQ = 0x00000010;	/** check key expired only on request */
	static public final int FLAG_INIT_NOSAVECACHE = 0x00000020;	/** do not save cache on exit */
	static public final int FLAG_INIT_REGISTRY = 0x00000040;	/** using configuration data from registry */
	static public final int FLAG_INIT_FORCE_CACHE_CERTS = 0x00000080;	/** force contactars's certificates to cache store */
	static public final int FLAG_INIT_ALLOW_RA_IN_CHAIN = 0x00000100;	/** allow RA surogates in certification chains */
	static public final int FLAG_INIT_LDAP_CHAIN_SEARCH = 0x00000200;	/** search certification chains in LDAP */
	static public final int FLAG_INIT_USE_AIA_CDP = 0x00000400;	/** allow to use AIA & CDP */
	static public final int FLAG_INIT_SILENT_KEYLOAD = 0x00000800;	/** load private keys in silent mode */
	/**
	 * 0x80000000 equals Integer.MIN_VALUE in Java.
	 */
	static public final int FLAG_INIT_VERIFYCONTEXT = 0x80000000;	/** enable verify-only context */
	/* for compatibilities */
	static public final int FLAG_INIT_DISABLECRLUPDATE = FLAG_INIT_NOCRLUPDATE;
	/**
	 * Each compatibility name has the same value as a FLAG_INIT_ constant above, so either name
	 * sets the same bit, and OR-ing both changes nothing.
	 */
	static public final int FLAG_INIT_EXPIRINGOBJECTUI = FLAG_INIT_CHECKEXPIRED;
	static public final int FLAG_INIT_DISABLELDAPUSAGE = FLAG_INIT_NOLDAP;
	static public final int FLAG_INIT_DISABLECACHESAVE = FLAG_INIT_NOSAVECACHE;
	static public final int FLAG_INIT_CERTSTOREPROFILE = FLAG_INIT_REGISTRY;
	static public final int FLAG_INIT_FORCECERTCACHING = FLAG_INIT_FORCE_CACHE_CERTS;
	static public final int FLAG_INIT_ALLOWAIACDPUSAGE = FLAG_INIT_USE_AIA_CDP;
	static public final int FLAG_INIT_USESILENTKEYLOAD = FLAG_INIT_SILENT_KEYLOAD;
	static public final int FLAG_INIT_USEVERIFYCONTEXT = FLAG_INIT_VERIFYCONTEXT;

	/*
	**	certid_t.type
	*/
	static public final int ID_ISSUER_AND_SERIAL = 0;
	/**
	 * These are sequential selectors, not bits: ID_ALIAS is 3, which equals ID_KEYID |
	 * ID_CERTHASH, so they cannot be combined. certid_t.type takes one of them, and certid_t has
	 * one field for each: ias, keyId, certHash and alias.
	 */
	static public final int ID_KEYID = 1;
	static public final int ID_CERTHASH = 2;
	static public final int ID_ALIAS = 3;

	/*
	**	sign_param_t.flag
	*/
	static public final int FLAG_SIGN_SENDCERT = 0x00000008;		/** add certificate */
	/**
	 * FLAG_SIGN_SENDCERT is 0x8, and the CMS group below reuses 0x8 for FLAG_CMS_SIGN_ADDSIGNER.
	 * An int flag word alone therefore does not show which of the two names set the bit.
	 */
	static public final int FLAG_SIGN_MARK = 0x00000020;		/** инициализация при формировании пакета */
	/*
	**	LOCALCMS sign_param_t.flag
	*/
	/** add signer */
	static public final int FLAG_CMS_SIGN_ADDSIGNER = 0x00000008;
	/**
	 * The CMS-only sign bits start at 0x10000, above the plain sign bits, so they combine with
	 * ADDSIGNER without overlap. CADESBES and CADESLON are separate bits, and setting both gives
	 * 0xC0000.
	 */
	static public final int FLAG_CMS_SIGN_SUBJKEYID = 0x00010000;
	static public final int FLAG_CMS_SIGN_ENVELOPE = 0x00020000;	/* RECIP.INF */
	static public final int FLAG_CMS_SIGN_CADESBES = 0x00040000;  /** enable CAdES-BES signature */
	static public final int FLAG_CMS_SIGN_CADESLON = 0x00080000;  /** enable CAdEST-LONG signature */

	/*
	**	verify_param_t.flag
	*/
	static public final int FLAG_VERIFY_DELSIGN = 0x00000004;
	/**
	 * The plain verify bits from 0x4 to 0x4000 reappear with the same values among the CMS verify
	 * flags; for example, FLAG_VERIFY_KEYUSAGE and FLAG_CMS_VERIFY_SIGNERKEYUSAGES are both 0x8.
	 */
	static public final int FLAG_VERIFY_KEYUSAGE = 0x00000008;		/** check keyUsage field */
	static public final int FLAG_VERIFY_POLICY = 0x00000010;		/** check certificate policies */
	static public final int FLAG_VERIFY_EXTKEYUSAGE = 0x00000020;		/** check extendedKeyUsage field */
	/**
	 * verify_param_t has a minsigns int field beside this bit.
	 */
	static public final int FLAG_VERIFY_MINSIGNS = 0x00000080;        /** check for minimum count of signatures */
	static public final int FLAG_VERIFY_NOTIMECHECK = 0x00000400;		/** do not check signature expired */
	/** do not add certificate to cache */
	static public final int FLAG_VERIFY_NOCACHECERT = 0x00000800;
	/** do not check for attached certificate */
	static public final int FLAG_VERIFY_NOATTACHEDCERT = 0x00001000;
	/** use specified time value as check time */
	static public final int FLAG_VERIFY_USEREVTIME = 0x00002000;
	static public final int FLAG_VERIFY_NOADDCER_FRM_PKCS7 = 0x00004000;		/** do not extract certs from PKCS7 to CERT_STORE_PROV_MEMORY*/
	/*
	**	nSignToDelete param for VCERT_VerifyAndSignMem/File()
	*/
	static public final int DELETE_ALL_SIGNS = 0xFFFFFFFF;

	/*
	**	LOCALCMS verify_param_t.flag
	*/
	static public final int FLAG_CMS_VERIFY_DELETESIGNATURES = 0x00000004;	/* not used */
	/**
	 * Up to 0x4000 each CMS verify bit equals a plain verify bit above; for example, 0x800 is both
	 * FLAG_VERIFY_NOCACHECERT and FLAG_CMS_VERIFY_DONOTADDSIGNER. The CMS group then adds 0x8000,
	 * 0x10000 and 0x20000, which have no plain counterpart.
	 */
	static public final int FLAG_CMS_VERIFY_SIGNERKEYUSAGES = 0x00000008;
	static public final int FLAG_CMS_VERIFY_SIGNERPOLICIES = 0x00000010;
	static public final int FLAG_CMS_VERIFY_SIGNEREXTKEYUSAGES = 0x00000020;
	static public final int FLAG_CMS_VERIFY_MINIMUMSIGNATURES = 0x00000080;
	static public final int FLAG_CMS_VERIFY_DONOTCHECKTIMES = 0x00000400;
	static public final int FLAG_CMS_VERIFY_DONOTADDSIGNER = 0x00000800;
	/** ignore attached signer */
	static public final int FLAG_CMS_VERIFY_IGNOREATTACHEDSIGNER = 0x00001000;
	/** use specified time value as revocation check time */
	static public final int FLAG_CMS_VERIFY_USEREVOCATIONTIME = 0x00002000;
	/** don't add attached signers to store */
	static public final int FLAG_CMS_VERIFY_DONOTADDATTACHEDSIGNER = 0x00004000;
	/** require signer attached with message */
	static public final int FLAG_CMS_VERIFY_REQUIREATTACHEDSIGNER = 0x00008000;
	/** add attached certificates to memory store prior to chain building */
	static public final int FLAG_CMS_VERIFY_USEATTACHEDCHAIN = 0x00010000;
	/** require use of attached chain rather than from store */
	static public final int FLAG_CMS_VERIFY_REQUIREATTACHEDCHAIN = 0x00020000;

	/*
	**	certificate keyUsage bits
	*/
	static public final int KEYUSAGE_DIGITAL_SIGNATURE = 0x0001;
	/**
	 * Key-usage bits combine with |: digital signature plus non-repudiation is 0x3, and adding key
	 * encipherment gives 0x7. The int keyUsage fields of verify_param_t and certificate_t and the
	 * keyusage field of verify_policy_param_t are int masks of this shape.
	 */
	static public final int KEYUSAGE_NON_REPUDIATION = 0x0002;
	static public final int KEYUSAGE_KEY_ENCIPHERMENT = 0x0004;
	static public final int KEYUSAGE_DATA_ENCIPHERMENT = 0x0008;
	static public final int KEYUSAGE_KEY_AGREEMENT = 0x0010;
	static public final int KEYUSAGE_KEY_CERT_SIGN = 0x0020;
	static public final int KEYUSAGE_CRL_SIGN = 0x0040;
	static public final int KEYUSAGE_ENCIPHER_ONLY = 0x0080;
	static public final int KEYUSAGE_DECIPHER_ONLY = 0x0100;

	/** RSA algorithm */
	static public final String ALGORITHM_RSA = "RSA";
	/** intermediate standard ALGORITHM_GOST_R_34.10-2012-256bit */
	static public final String ALGORITHM_GOST_R_34_10_12_256 = "GOST R 34.10-2012 (256 bit)";
	/** intermediate standard ALGORITHM_GOST_R_34.10-2012-512bit */
	static public final String ALGORITHM_GOST_R_34_10_12_512 = "GOST R 34.10-2012 (512 bit)";

	/** intermediate standard ALGORITHM_GOST_R_34.10-2001 */
	static public final String ALGORITHM_GOST_R_34_10_2001 = "GOST R 34.10-2001";
	/** intermediate standard ALGORITHM_GOST_RK_34.310-2004 */
	static public final String ALGORITHM_GOST_RK_34_310_2004 = "GOST RK 34.310-2004";
	/** intermediate standard ALGORITHM_DSTU_4145-2002 */
	static public final String ALGORITHM_DSTU_4145_2002 = "DSTU 4145-2002";

	/*
	**	certificate_t.fields
	*/
	static public final int FIELD_SERIAL = 0x00000001;		/** serialNumber */
	/**
	 * FIELD_SERIAL through FIELD_ALGORITHM occupy bits 0 to 18 with no gaps, one bit per
	 * certificate_t field group they name.
	 */
	static public final int FIELD_ISSUER = 0x00000002;		/** issuerName */
	static public final int FIELD_SUBJECT = 0x00000004;		/** subjectName */
	static public final int FIELD_ISSUERUID = 0x00000008;		/** issuerUniqueId */
	static public final int FIELD_SUBJECTUID = 0x00000010;		/** subjectUniqueId */
	static public final int FIELD_NOTBEFORE = 0x00000020;		/** notBefore */
	static public final int FIELD_NOTAFTER = 0x00000040;		/** notAfter */
	static public final int FIELD_KEYUSAGE = 0x00000080;		/** keyUsage */
	static public final int FIELD_ISSUERALTNAME = 0x00000100;		/** issuerAltName */
	static public final int FIELD_SUBJECTALTNAME = 0x00000200;		/** subjectAltName */
	static public final int FIELD_EXTKEYUSAGE = 0x00000400;		/** extKeyUsage */
	static public final int FIELD_POLICY = 0x00000800;		/** policies */
	static public final int FIELD_EXTENSIONS = 0x00001000;		/** extensions */
	static public final int FIELD_NOTBEFOREPRIVATE = 0x00002000;		/** notBeforeEx */
	static public final int FIELD_NOTAFTERPRIVATE = 0x00004000;		/** notAfterEx */
	static public final int FIELD_KEYID = 0x00008000;		/** keyId */
	static public final int FIELD_CERTENCODED = 0x00010000;
	static public final int FIELD_CERTHASH = 0x00020000;
	static public final int FIELD_ALGORITHM = 0x00040000;
	/**
	 * The nineteen contiguous bits OR together to 0x7FFFF. The three formatting bits below are not
	 * included, so asking for every field plus OID-style names takes FIELD_ALL |
	 * FIELD_X500_NAME_OID_FORMAT, which is 0x2007FFFF.
	 */
	static public final int FIELD_ALL = (FIELD_SERIAL |
			FIELD_ISSUER |
			FIELD_SUBJECT |
			FIELD_ISSUERUID |
			FIELD_SUBJECTUID |
			FIELD_NOTBEFORE |
			FIELD_NOTAFTER |
			FIELD_KEYUSAGE |
			FIELD_ISSUERALTNAME |
			FIELD_SUBJECTALTNAME |
			FIELD_EXTKEYUSAGE |
			FIELD_POLICY |
			FIELD_EXTENSIONS |
			FIELD_NOTBEFOREPRIVATE |
			FIELD_NOTAFTERPRIVATE |
			FIELD_KEYID |
			FIELD_CERTENCODED |
			FIELD_CERTHASH |
			FIELD_ALGORITHM);

	/**
	 * These three use bits 29 to 31, well above FIELD_ALL. FIELD_ALGORITHM_OID_FORMAT is bit 31,
	 * so any mask that includes it is a negative int.
	 */
	static public final int FIELD_X500_NAME_OID_FORMAT = 0x20000000;    /** Formatting "2.5.4.3=commonName" */
	static public final int FIELD_SUBJECT_QUALIFIED = 0x40000000;     /** Qualified name to PKCS#9 portions */
	static public final int FIELD_ALGORITHM_OID_FORMAT = 0x80000000;    /** Formatting "1.2.643.2.2.3" */

	/*
	**	encrypt_param_t.
	*/
	static public final int FLAG_ENCRYPT_REMOTE = 0x00000004;	/* not supported */
	/**
	 * The plain encrypt group uses 0x4, 0x10, 0x20, 0x80 and 0x100 to 0x800, and leaves 0x1, 0x2,
	 * 0x8 and 0x40 unassigned.
	 */
	static public final int FLAG_ENCRYPT_NOTIMECHECK = 0x00000010;
	static public final int FLAG_ENCRYPT_NOVERIFY = 0x00000020;
	static public final int FLAG_ENCRYPT_ADD_LDAP2LOCAL = 0x00000080;
	static public final int FLAG_ENCRYPT_NOKEYTIMECHECK = 0x00000100;
	static public final int FLAG_ENCRYPT_PARTIAL_SUBJECT = 0x00000200;  /** subject is partially defined */
	/** search only in LDAP */
	static public final int FLAG_ENCRYPT_IGNORE_CACHED = 0x00000400;
	/** search only in CACHE then in LDAP */
	static public final int FLAG_ENCRYPT_IGNORE_LOCAL = 0x00000800;

	/*
	**	LOCALCMS encrypt_param_t.flag
	*/
	static public final int FLAG_CMS_ENCRYPT_USEREMOTESEARCH = 0x00000004;	/* not supported */
	/**
	 * Up to 0x800 the CMS encrypt bits repeat the plain encrypt bits value for value; for example,
	 * 0x20 is both FLAG_ENCRYPT_NOVERIFY and FLAG_CMS_ENCRYPT_DONOTVERIFYCHAIN. The CMS group then
	 * adds 0x1000 and bits from 0x10000 upward.
	 */
	static public final int FLAG_CMS_ENCRYPT_DONOTCHECKTIMES = 0x00000010;
	static public final int FLAG_CMS_ENCRYPT_DONOTVERIFYCHAIN = 0x00000020;
	static public final int FLAG_CMS_ENCRYPT_ADDREMOTETOLOCAL = 0x00000080;
	static public final int FLAG_CMS_ENCRYPT_DONOTCHECKKEYTIME = 0x00000100;
	static public final int FLAG_CMS_ENCRYPT_SUBJECTISPARTIAL = 0x00000200;
	/** search recepients only in LDAP */
	static public final int FLAG_CMS_ENCRYPT_IGNORESTORECACHE = 0x00000400;
	/** search recipients only in CACHE then in LDAP */
	static public final int FLAG_CMS_ENCRYPT_IGNORESTORELOCAL = 0x00000800;
	static public final int FLAG_CMS_ENCRYPT_SUBJECTATTRIBUTE = 0x00001000;
	static public final int FLAG_CMS_ENCRYPT_SUBJKEYID = 0x00010000;
	/** GOST R 34.12-2015 encryption in MG mode */
	static public final int FLAG_CMS_ENCRYPT_GOST_R_34_12_15MG = 0x00020000;
	/** GOST R 34.12-2015 encryption in GH mode */
	static public final int FLAG_CMS_ENCRYPT_GOST_R_34_12_15GH = 0x00040000;
	/**
	 * The two GOST R 34.12-2015 modes are separate bits, 0x20000 and 0x40000, beside the OMAC bit
	 * at 0x80000 and the key-agreement bit at 0x100000.
	 */
	static public final int FLAG_CMS_ENCRYPT_ADDOMACATTRIBUTE = 0x00080000;
	/** add encrypted key agreement recipients */
	static public final int FLAG_CMS_ENCRYPT_RECIPKEYAGREEMENT = 0x00100000;

	/*
	**	decrypt_param_t.
	*/
	static public final int FLAG_DECRYPT_NOCACHE = 0x00000002;
	/**
	 * The plain decrypt group uses 0x2, 0x4 and 0x80, and the single CMS decrypt bit, 0x8, is none
	 * of these.
	 */
	static public final int FLAG_DECRYPT_NOCRLCHECK = 0x00000004;
	static public final int FLAG_DECRYPT_ADD_LDAP2LOCAL = 0x00000080;

	/*
	**	LOCALCMS decrypt_param_t.flag
	*/
	static public final int FLAG_CMS_DECRYPT_FINALAFTERUPDATE = 0x00000008;

	/*
	**	import_param_t.flag
	*/
	static public final int FLAG_IMPORT_UI = 0x00000001;		/** диалог ввода пароля */
	static public final int FLAG_IMPORT_CERTIFICATE = 0x00000002;		/* not used */
	static public final int FLAG_IMPORT_CRL = 0x00000004;		/** импорт CRL */
	static public final int FLAG_IMPORT_MY_CERTIFICATE = 0x00000008;		/** импорт личного сертификата */
	static public final int FLAG_IMPORT_UPDATE = 0x00000010;		/** импортировать только СОС и служебные сертификаты */

	/*
	**	LOCALCMS import_param_t.flag
	*/
	static public final int FLAG_IMPORT_DISPLAYOBJECTUI = 0x00000001;
	/**
	 * The CMS import bits 0x1 to 0x10 have the same values as the plain import bits above, so
	 * FLAG_IMPORT_UI and FLAG_IMPORT_DISPLAYOBJECTUI are both 0x1. The CMS group adds 0x20 and
	 * 0x40.
	 */
	static public final int FLAG_IMPORT_CERTDERPEMFORMAT = 0x00000002;
	static public final int FLAG_IMPORT_CRLDERPEMFORMAT = 0x00000004;
	static public final int FLAG_IMPORT_CERTWITHPRIVATE = 0x00000008;		/** импорт личного сертификата */
	/** импортировать только СОС и служебные сертификаты */
	static public final int FLAG_IMPORT_SIGNEDCARAUPDATE = 0x00000010;
	static public final int FLAG_IMPORT_DONOTVERIFYCHAIN = 0x00000020;
	static public final int FLAG_IMPORT_FORCEREMOTESTORE = 0x00000040;

	/*
	**	export_param_t.flag
	*/
	static public final int FLAG_EXPORT_UI = 0x00000001;		/** диалог ввода пароля */
	/**
	 * Besides the low bits, the plain export group assigns 0x20 and 0x40 to token-specific exports
	 * and 0x80 and 0x100 to the two GOST standards.
	 */
	static public final int FLAG_EXPORT_ASN1 = 0x00000002;		/** экспортировать в DER формате */
	static public final int FLAG_EXPORT_NEWREQUEST = 0x00000004;		/* not supported */
	static public final int FLAG_EXPORT_REVREQUEST = 0x00000008;		/* not supported */
	static public final int FLAG_EXPORT_BACKUPKEY = 0x00000010;		/** экспорт закрытого ключа */
	// FLAG_EXPORT_ETOKEN_GOST	(0x00000020) Экспортировать pfx для ключа eToken CSP v2.
	static public final int FLAG_EXPORT_ETOKEN_GOST = 0x00000020;
	// FLAG_EXPORT_RUTOKEN_GOST	(0x00000040) Экспортировать pfx для ключа Рутокен ЭЦП.
	static public final int FLAG_EXPORT_RUTOKEN_GOST = 0x00000040;
	/** use GOST R 34.10-2001 standard */
	static public final int FLAG_EXPORT_GOST_R_34_10_2001 = 0x00000080;
	/** use GOST R 34.10-2012 standard (256 or 512 bit) */
	static public final int FLAG_EXPORT_GOST_R_34_10_2012 = 0x00000100;

	/*
	**	LOCALCMS export_param_t.flag
	*/
	static public final int FLAG_EXPORT_SHOWREQUESTUI = 0x00000001;
	/**
	 * The CMS export group reuses 0x1 to 0x8 from the plain group. Its
	 * FLAG_EXPORT_GOST_R_34_10_12_256 is 0x100, the same value as FLAG_EXPORT_GOST_R_34_10_2012
	 * above, and the 512-bit variant is 0x200.
	 */
	static public final int FLAG_EXPORT_PUREDERFORMAT = 0x00000002;
	static public final int FLAG_EXPORT_PKCS10REQUEST = 0x00000004;
	static public final int FLAG_EXPORT_REVOKEREQUEST = 0x00000008;
	/** use GOST R 34.10-2012-256bit standard */
	static public final int FLAG_EXPORT_GOST_R_34_10_12_256 = 0x00000100;
	/** use GOST R 34.10-2012-512bit standard */
	static public final int FLAG_EXPORT_GOST_R_34_10_12_512 = 0x00000200;
	/** generate keys on cryptocarrier */
	static public final int FLAG_EXPORT_CARRIER_GENERATION = 0x00000400;

	/*
	**	find_param_t.flag
	*/
	static public final int FLAG_FIND_MY = 0x00000001;
	/**
	 * The plain find group runs from 0x1 to 0x800; 0x2 and 0x40 are not assigned in it.
	 */
	static public final int FLAG_FIND_REMOTE = 0x00000004;           /* not used */
	static public final int FLAG_FIND_SELECTUI = 0x00000008;		/** диалог выбора сертификата */
	static public final int FLAG_FIND_NOTIMECHECK = 0x00000010;		/* not used */
	static public final int FLAG_FIND_NOVERIFY = 0x00000020;		/** режим без проверки сертификата */
	static public final int FLAG_FIND_ADD_LDAP2LOCAL = 0x00000080;           /* not used */
	static public final int FLAG_FIND_NOKEYTIMECHECK = 0x00000100;
	static public final int FLAG_FIND_PARTIAL_SUBJECT = 0x00000200;  /** subject is partially defined */
	/** search only in LDAP */
	static public final int FLAG_FIND_IGNORE_CACHED = 0x00000400;
	/** search only in CACHE then in LDAP */
	static public final int FLAG_FIND_IGNORE_LOCAL = 0x00000800;

	/*
	**	LOCALCMS find_param_t.flag
	*/
	static public final int FLAG_FIND_CERTWITHPRIVATE = 0x00000001;
	/* Flag not used (only for compatibilities) */
	static public final int FLAG_FIND_USEREMOTESEARCH = 0x00000004;
	/**
	 * The CMS find names reuse the plain find values: FLAG_FIND_CERTWITHPRIVATE shares 0x1 with
	 * FLAG_FIND_MY, and 0x4 through 0x800 repeat one for one. The CMS group adds 0x1000 for
	 * subject-attribute search.
	 */
	static public final int FLAG_FIND_SHOWUISELECTOR = 0x00000008;
	static public final int FLAG_FIND_DONOTCHECKTIMES = 0x00000010;
	static public final int FLAG_FIND_DONOTVERIFYCHAIN = 0x00000020;
	static public final int FLAG_FIND_ADDREMOTETOLOCAL = 0x00000080;
	static public final int FLAG_FIND_DONOTCHECKKEYTIME = 0x00000100;
	static public final int FLAG_FIND_SUBJECTISPARTIAL = 0x00000200;
	/** search only in LDAP */
	static public final int FLAG_FIND_IGNORESTORECACHE = 0x00000400;
	/** search only in CACHE then in LDAP */
	static public final int FLAG_FIND_IGNORESTORELOCAL = 0x00000800;
	/** search in subject's attribute */
	static public final int FLAG_FIND_SUBJECTATTRIBUTE = 0x00001000;

	/*
	**	verify_policy_param_t.flag
	*/
	static public final int FLAG_POLICY_NOTIMECHECK = 0x00000004;
	/**
	 * FLAG_POLICY_NOTIMECHECK is 0x4, while FLAG_ENCRYPT_NOTIMECHECK and FLAG_FIND_NOTIMECHECK are
	 * 0x10, so bits with similar names are not interchangeable across groups.
	 */
	static public final int FLAG_POLICY_VERIFY_CRL = 0x00000020;		/** check CRL for key */
	static public final int FLAG_POLICY_NOKEYTIMECHECK = 0x00000040;		/* not supported */

	/*
	**	pkcs7_info_t.
	*/
	static public final int FLAG_PKCS7_INFO_TYPE_SIGNED = 0x00000002;
	/**
	 * The three message types are separate bits, 0x2, 0x4 and 0x8, so each can be tested on its
	 * own with &.
	 */
	static public final int FLAG_PKCS7_INFO_TYPE_ENVELOPED = 0x00000004;
	static public final int FLAG_PKCS7_INFO_TYPE_DETACHED = 0x00000008;

	/*
	**	VCERT_ExportToSystemStore()
	*/
	static public final int FLAG_EXPORT_SYSTEM_STORE_MACHINE = 0x00000002;
	/**
	 * The two system-store options are bits 0x2 and 0x4 and combine to 0x6.
	 */
	static public final int FLAG_EXPORT_SYSTEM_STORE_IGNORE = 0x00000004;

	/*
	**	crl_t.fields
	*/
	static public final int FIELD_CRL_ISSUER = 0x00000001;
	/**
	 * FIELD_CRL_ISSUER through FIELD_CRL_CRLHASH occupy bits 0 to 6, so FIELD_CRL_ALL below is
	 * 0x7F.
	 */
	static public final int FIELD_CRL_LASTUPDATE = 0x00000002;
	static public final int FIELD_CRL_NEXTUPDATE = 0x00000004;
	static public final int FIELD_CRL_NUMBER = 0x00000008;
	static public final int FIELD_CRL_REVOKED = 0x00000010;
	static public final int FIELD_CRL_CRLENCODED = 0x00000020;
	static public final int FIELD_CRL_CRLHASH = 0x00000040;
	static public final int FIELD_CRL_ALL = (FIELD_CRL_ISSUER |
			FIELD_CRL_LASTUPDATE |
			FIELD_CRL_NEXTUPDATE |
			FIELD_CRL_NUMBER |
			FIELD_CRL_REVOKED |
			FIELD_CRL_CRLENCODED |
			FIELD_CRL_CRLHASH);


	/* VCERT_EnumStoreObjects() flags */
	static public final int FLAG_ENUM_STORE_OBJECTS_STORE_PERS = 0x00000001;
	/**
	 * Enumeration flags fall in three ranges: store selectors in the low byte (0x1 to 0x8), object
	 * kinds at 0x100 and 0x200, and CLOSE_ENUM at 0x10000. One dwFlags can therefore name stores
	 * and object kinds together; for example, LOCL plus CER is 0x102.
	 */
	static public final int FLAG_ENUM_STORE_OBJECTS_STORE_LOCL = 0x00000002;
	static public final int FLAG_ENUM_STORE_OBJECTS_STORE_LDAP = 0x00000004;
	static public final int FLAG_ENUM_STORE_OBJECTS_STORE_SURI = 0x00000008;
	static public final int FLAG_ENUM_STORE_OBJECTS_OBJECT_CER = 0x00000100;
	static public final int FLAG_ENUM_STORE_OBJECTS_OBJECT_CRL = 0x00000200;
	static public final int FLAG_ENUM_STORE_OBJECTS_CLOSE_ENUM = 0x00010000;

	/* LOCALCMS */
	static public final int FLAG_CMS_CERTID_TYPE_ISSN = 0x00000001;
	/**
	 * The two certificate-id kinds are the values 1 and 2.
	 */
	static public final int FLAG_CMS_CERTID_TYPE_SKID = 0x00000002;

	/*
	**	cms_recinf_t.type
	*/
	static public final int FLAG_CMS_RECINF_TYPE_KTRI = 0x00000001;
	/**
	 * Recipient kinds 1 and 2 are the values that cms_recinf_t.type is listed for.
	 */
	static public final int FLAG_CMS_RECINF_TYPE_KARI = 0x00000002;

	/*
	**	cms_msginf_t.type
	*/
	static public final int FLAG_CMS_MSGINF_TYPE_SIGN = 0x00000001;
	/**
	 * The two message types are 1 and 2; cms_msginf_t.flags is described by the separate values
	 * listed next.
	 */
	static public final int FLAG_CMS_MSGINF_TYPE_ENVL = 0x00000002;

	/*
	**	cms_msginf_t.flags
	*/
	static public final int FLAG_CMS_MSGINF_FLAG_NDEF = 0x00000001;
	/**
	 * NDEF and DTCH are bits 0x1 and 0x2. The streamed-only FLAG_CMS_MSGINF_ENVL_PRFX below is
	 * also 0x1, so the same bit carries different names depending on the operation.
	 */
	static public final int FLAG_CMS_MSGINF_FLAG_DTCH = 0x00000002;

	/* specific for Streamed operations */
	static public final int FLAG_CMS_MSGINF_ENVL_PRFX = 0x00000001;

	/* for CreateRegistryProfile */
	static public final int FLAG_CREATE_REGISTRY_PROFILE_OVER = 0x00000002;

	/* for TSP */
	static public final int FLAG_TSP_REQUEST_INCLUDENONCE = 0x00000002;
	/**
	 * The TSP flags are grouped by request, response and verify, and 0x2 carries a different name
	 * in each of the three groups; only the request group has a second bit, 0x4.
	 */
	static public final int FLAG_TSP_REQUEST_ATTACHEDSIGNER = 0x00000004;
	static public final int FLAG_TSP_RESPONSE_INCLUDETSANAME = 0x00000002;
	static public final int FLAG_TSP_VERIFY_IGNOREATTACHEDSIGNER = 0x00000002;

	/* for TLS */
	/** create client-side connection session */
	static public final int FLAG_TLS_CREAT_CLIENT_SESSION = 0x00000001;
	/** proceed without checking peer's credentials */
	static public final int FLAG_TLS_NO_PEER_VERIFICATION = 0x00000002;
	/** accept peer certificate (server side only) */
	static public final int FLAG_TLS_ACCEPT_CLIENT_CERTIF = 0x00000004;
	/** require peer certificate (server side only) */
	static public final int FLAG_TLS_REQUIRE_CLIENT_CERTIF = 0x00000008;
	/** disable TLS-renegotiation and resumption */
	static public final int FLAG_TLS_NO_RENEGO_RESUMPTION = 0x00000010;
	/** enable unsecure TLS-renegotiation */
	static public final int FLAG_TLS_ENABLE_UNSAFE_RENEGO = 0x00000020;
	/** use TLS v1.2 only */
	static public final int FLAG_TLS_PROTOCOL_VERSION_1_2 = 0x00000040;

	/** return original peer's certificate's blob */
	static public final int VCERT_TLS_QRY_PEER_CERTIF_BLOB = 0x00000001;
	/** return client-supported TLS protocol version */
	static public final int VCERT_TLS_QRY_PROTOCOL_VERSION = 0x00000002;
	/** return the chosen cipher suite value */
	static public final int VCERT_TLS_QRY_CIPH_SUITE_VALUE = 0x00000003;
	/** return the chosen cipher suite descriptive name */
	static public final int VCERT_TLS_QRY_CIPH_SUITE_DESCR = 0x00000004;
	/** check current session state */
	static public final int VCERT_TLS_QRY_SESSION_SHUTDOWN = 0x00000005;

	// for VCERT_CreateXmlRequest
	// FLAG_XML_REQUEST_DO_NOT_GENERATE	(0x00000004) Не запускать мастер генерации ключей но использовать уже имеющиеся ключи.
	static public final int FLAG_XML_REQUEST_DO_NOT_GENERATE = 0x00000004;
	// FLAG_XML_REQUEST_GOST_R_34_10_12_256	(0x00000020) Использование алгоритма ГОСТ Р 34.10-2012 (256 бит)
	static public final int FLAG_XML_REQUEST_GOST_R_34_10_12_256 = 0x00000020;
	/** use GOST R 34.10-2012-512bit standard */
	static public final int FLAG_XML_REQUEST_GOST_R_34_10_12_512 = 0x00000040;
	/** generate keys on cryptocarrier */
	static public final int FLAG_XML_REQUEST_CARRIER_GENERATION = 0x00000080;

	/* VCERT_ControlEx commands */

	static public final int VCERT_CMD_PING = 0x00000001;
	/**
	 * The ControlEx commands are sequential values from 1 to 14 (0xE), not bits.
	 * VCERT_CMD_SETAUTHDATA is 3, which equals PING | UPDATECRLS, so nCommand takes exactly one
	 * value.
	 */
	static public final int VCERT_CMD_UPDATECRLS = 0x00000002;
	static public final int VCERT_CMD_SETAUTHDATA = 0x00000003;
	static public final int VCERT_CMD_UPDATECRLSCRIT = 0x00000004;
	static public final int VCERT_CMD_SETDEFHWND = 0x00000005;
	static public final int VCERT_CMD_KERBEROS_FRESH = 0x00000006;
	static public final int VCERT_CMD_KERBEROS_RENEW = 0x00000007;
	static public final int VCERT_CMD_SIGN_WIZARD = 0x00000008;
	static public final int VCERT_CMD_VERIFY_WIZARD = 0x00000009;
	static public final int VCERT_CMD_XMLREQ_WIZARD = 0x0000000A;
	static public final int VCERT_CMD_PROFILE_WIZARD = 0x0000000B;
	static public final int VCERT_CMD_PRIVKEY_WIZARD = 0x0000000C;
	static public final int VCERT_CMD_CARRIER_SETPIN = 0x0000000D;		/* not supproted */
	static public final int VCERT_CMD_CARRIER_FORMAT = 0x0000000E;		/* not supproted */
	/* end of VCERT_ControlEx() commands */

	/* input flags for VCERT_ControlEx() */
	static public final int FLAG_CTRL_XMLREQ_FOR_ENCRYPTION = 0x00000001;
	/**
	 * The ControlEx input flags are separate bits, 0x1 to 0x10, passed in the flags argument
	 * alongside a command.
	 */
	static public final int FLAG_CTRL_XMLREQ_GOST_R_34_10_12_256 = 0x00000002;
	static public final int FLAG_CTRL_XMLREQ_GOST_R_34_10_12_512 = 0x00000004;
	/** generate keys on cryptocarrier */
	static public final int FLAG_CTRL_XMLREQ_CARRIER_GENERATION = 0x00000008;
	static public final int FLAG_CTRL_PROFWIZ_PROHIBIT_MODIFIES = 0x00000010;

	/**
	 * The sentinel that handle starts at and that the lifecycle methods compare against.
	 * VCERT_Uninitialize restores it, and no Java code here assigns handle any other value.
	 */
	static public final long VCERT_NULL_HANDLE = 0;

	/** native context handle, filled in by the JNI library */
	private long handle = VCERT_NULL_HANDLE;

	/*
	**	Коды ошибок
	*/
	static public final int VCERT_OK = 0;		/** Операция закончена успешно */
	/**
	 * Every error constant in this class has its top bit set (it starts with 0xE or 0xA), so as a
	 * Java int each one is negative, while VCERT_OK is 0. Compare a result with VCERT_OK, and pass
	 * a failing code to VCERT_GetErrorText for its text.
	 */
	static public final int VCERT_E_GENERIC = 0xE0700001;	/* not used */
	static public final int VCERT_E_INVALID_PARAMETER = 0xE0700002;		/** Параметр имеет недопустимое значение */
	static public final int VCERT_E_INVALID_CONTEXT = 0xE0700003;		/** Контекст не инициализирован функцией VCERT_Initialize */
	static public final int VCERT_E_OPERATION_NOT_SUPPORTED = 0xE0700004;		/* not used */
	static public final int VCERT_E_INVALID_FLAG = 0xE0700005;		/* not used */
	static public final int VCERT_E_NO_MEMORY = 0xE0700006;		/** Недостаточно памяти */
	static public final int VCERT_E_DIGEST = 0xE0700007;		/* not used */
	static public final int VCERT_E_CERT_USAGE = 0xE0700008;		/* not used */
	static public final int VCERT_E_CERT_FIND_PRIVATE_KEY = 0xE0700009;		/** Не удалось найти личный ключ для сертификата */
	/* СКЗИ */
	static public final int VCERT_E_CMS_ADD_SIGNATURE = 0xE070000C;		/* not used */
	static public final int VCERT_E_CMS_ASN1_DECODE = 0xE070000F;		/** Ошибка преобразования буфера в АСН.1 представление сообщения/сертификата/CRL */
	static public final int VCERT_E_CMS_ASN1_ENCODE = 0xE0700010;		/* not used */
	static public final int VCERT_E_SIGN_HASH = 0xE0700012;		/** Ошибка хэширования или подписи заданных данных */
	static public final int VCERT_E_VERIFY_POLICY = 0xE0700013;		/* not used */
	static public final int VCERT_E_VERIFY_EXTKEYUSAGE = 0xE0700014;		/* not used */
	static public final int VCERT_E_OVERFLOW = 0xE0700016;		/* not used */
	static public final int VCERT_E_PKCS10_DAMAGED = 0xE0700017;		/* not used */
	static public final int VCERT_E_REVREQ_DAMAGED = 0xE0700018;		/* not used */
	static public final int VCERT_E_VERIFY = 0xE0700019;		/** сертификат неправильно сформирован или поврежден */
	static public final int VCERT_E_CMS_INVALID_TYPE = 0xE0700022;		/* not used */
	static public final int VCERT_E_CMS_NO_RECIPIENTS = 0xE0700024;		/* not used */
	static public final int VCERT_E_CMS_NOT_RECIPIENT = 0xE0700026;		/* not used */
	static public final int VCERT_E_CMS_KEY_DECRYPT = 0xE0700027;		/* not used */
	static public final int VCERT_E_DATA_DECRYPT = 0xE0700028;		/* not used */
	static public final int VCERT_E_RANDOM = 0xE0700029;		/* not used */
	static public final int VCERT_E_OPEN_CONFIG = 0xE071002A;		/* not used */
	static public final int VCERT_E_READ_CONFIG = 0xE071002B;		/* not used */
	static public final int VCERT_E_NO_DEFAULT_CONFIG = 0xE071002C;		/* not used */
	static public final int VCERT_E_OPEN_PSESTORE = 0xE070002D;
	static public final int VCERT_E_OPEN_LOCALSTORE = 0xE070002E;		/* not used */
	static public final int VCERT_E_VERIFY_STORE_USAGE = 0xE070002F;		/* not used */
	static public final int VCERT_E_VERIFY_STORE = 0xE0700030;		/* not used */
	static public final int VCERT_E_OPEN_LDAPSTORE = 0xE0700031;		/* not used */
	static public final int VCERT_E_VERIFY_CERT = 0xE0700034;		/* not used */
	static public final int VCERT_E_CERT_MISSING = 0xE0700035;		/** Ошибка построения цепочки сертификатов */
	static public final int VCERT_E_CERT_EXPIRED = 0xE0700036;		/** Срок действия одного из сертификатов цепочки истек */
	static public final int VCERT_E_CERT_DAMAGED = 0xE0700037;		/* not used */
	static public final int VCERT_E_CERT_BROKEN_CONSTRAINT = 0xE0700038;		/** Ошибка в структуре цепочки, в частности нарушение ограничения на длину пути сертификации */
	static public final int VCERT_E_CERT_REVOKED = 0xE0700039;		/** Сертификат или один из сертификатов цепочки отозван */
	static public final int VCERT_E_CERT_UNTRUSTED = 0xE070003A;		/** Один из сертификатов цепочки присутствует в списке запрещенных */
	static public final int VCERT_E_CRL_MISSING = 0xE070003B;		/** Список отозванных сертификатов не найден */
	static public final int VCERT_E_CRL_EXPIRED = 0xE070003C;		/** Срок действия списка отозванных сертификатов истек */
	static public final int VCERT_E_CRL_DAMAGED = 0xE070003D;		/** Список отозванных сертификатов поврежден */
	static public final int VCERT_E_CERT_BROKEN_HIERARCHY = 0xE070003E;		/* not used */
	static public final int VCERT_E_CHAIN_ERROR = 0xE070003F;		/** Ошибка построения цепочки сертификатов */
	static public final int VCERT_E_INVALID_USAGE = 0xE0700041;		/* not used */
	static public final int VCERT_E_INVALID_SIGNATURE = 0xE0700042;		/** Ошибка проверки подписи */
	static public final int VCERT_E_PUBKEY_NOT_FOUND = 0xE0700043;		/** Не удалось найти открытый ключ для ПСВ или поврежден целевой сертификат */
	static public final int VCERT_E_UPDATECRL = 0xE0700045;		/** Ошибка импорта списка сертификатов, списка отозванных сертификатов в локальное хранилище. */
	static public final int VCERT_E_CERT_NOT_FOUND = 0xE0700046;		/** Не удалось найти сертификат для доступа к удаленной платежной системе (банку эмитенту) */
	static public final int VCERT_E_CERT_NOT_YET_VALID = 0xE0700047;		/** Срок действия одного из сертификатов цепочки еще не наступил */
	static public final int VCERT_E_NO_ATTACHED_SIGNER = 0xE070004A;		/* not used */
	static public final int VCERT_E_KERBEROS_FAILURE = 0xE070004B;		/* not used */
	static public final int VCERT_E_KEY_EXPIRED = 0xE070004C;		/* not used */
	static public final int VCERT_E_KEY_NOT_YET_VALID = 0xE070004D;		/* not used */
	static public final int VCERT_E_CRL_NOT_YET_VALID = 0xE070004E;		/** Срок действия списка отозванных сертификатов еще не наступил */
	static public final int VCERT_E_INIT_CSP = 0xE070004F;		/* not used */
	static public final int VCERT_E_ENUM_OBJECTS = 0xE0700050;		/* not used */
	static public final int VCERT_E_ENUM_NO_MORE = 0xE0700051;		/* not used */
	static public final int VCERT_E_INVALID_X500_NAME = 0xE0700052;		/* not used */
	static public final int VCERT_E_INVALID_HEX_STRING = 0xE0700053;		/* not used */
	static public final int VCERT_E_CMS_STREAM_MISMATCH = 0xE0700054;		/* not used */
	static public final int VCERT_E_CMS_DETACH_MISMATCH = 0xE0700055;		/* not used */
	static public final int VCERT_E_CMS_INVALID_DIGESTS = 0xE0700056;		/* not used */
	static public final int VCERT_E_CMS_INVALID_SIGNERS = 0xE0700057;		/* not used */
	static public final int VCERT_E_CMS_INVALID_CIPHER = 0xE0700058;		/* not used */
	static public final int VCERT_E_CMS_DATA_SIGNING = 0xE0700059;		/* not used */
	static public final int VCERT_E_CMS_OMAC_MISMATCH = 0xE070005A;		/* not used */
	static public final int VCERT_E_FIND_SESSION = 0xE0700081;		/* not used */
	static public final int VCERT_E_CMS_NOT_ENCRYPTED = 0xE0700083;		/* not used */
	static public final int VCERT_E_ADD_OBJECT = 0xE0700087;		/* not used */
	static public final int VCERT_E_TOO_MANY_CERTS_FOUND = 0xE0720089;		/* not used */
	static public final int VCERT_E_USER_CANCEL = 0xE072008A;		/* not used */
	/* file processing */
	static public final int VCERT_E_OPEN_INFILE = 0xE070008B;		/* not used */
	static public final int VCERT_E_OPEN_OUTFILE = 0xE070008C;		/* not used */
	static public final int VCERT_E_READ_FILE = 0xE070008D;		/* not used */
	static public final int VCERT_E_WRITE_FILE = 0xE070008E;		/* not used */
	static public final int VCERT_E_FILE_LENGTH = 0xE070008F;		/* not used */
	static public final int VCERT_E_DELETE_OBJECT = 0xE0700091;		/** Попытка удалить ресурс, который не был добавлен во время выполнения */
	static public final int VCERT_E_TOO_FEW_SIGNATURES = 0xE0700092;    /** В сообщении имеется недостаточное количество подписей */
	static public final int VCERT_E_GET_PUBKEY = 0xE0700094;		/** Неверный формат ключевых данных */
	static public final int VCERT_E_PKCS10_CREATE = 0xE0700098;		/* not used */
	static public final int VCERT_E_PKCS10_SIGN = 0xE070009A;		/* not used */
	static public final int VCERT_E_REVREQ_CREATE = 0xE070009B;		/* not used */
	static public final int VCERT_E_REVREQ_SIGN = 0xE070009C;		/* not used */
	static public final int VCERT_E_LOAD_PRIVATE_KEY = 0xE070009D;		/* not used */
	static public final int VCERT_E_ADD_SIGNER = 0xE070009E;		/* not used */
	static public final int VCERT_E_OPEN_IDP = 0xE07000A1;		/* not used */
	static public final int VCERT_E_READ_IDP = 0xE07000A2;		/* not used */
	/* new codes for Kerberos */
	static public final int VCERT_E_INVALID_CREDENTIALS = 0xE02000A8;		/* not used */
	static public final int VCERT_E_ACCESS_DENIED = 0xE02000A9;		/* not used */
	/**
	 * SESSION_BLOCKED and SESSION_TIMEOUT start with 0xA0 rather than 0xE0, but their top bit is
	 * still set, so both are negative ints like the rest.
	 */
	static public final int VCERT_E_SESSION_BLOCKED = 0xA02000AA;		/* not used */
	static public final int VCERT_E_CLIENT_INFO = 0xE02000AB;		/* not used */
	static public final int VCERT_E_UNSECURE_CREDENTIALS = 0xE02000AC;		/* not used */
	static public final int VCERT_E_SESSION_TIMEOUT = 0xA07000AE;		/* not used */
	/* new codes for TSP, OCSP, CMS Streamed */
	static public final int VCERT_E_TSP_HASH_LENGTH = 0xE0700100;		/* not used */
	static public final int VCERT_E_TSP_HASH_ALGORITHM = 0xE0700101;		/* not used */
	static public final int VCERT_E_TSP_CERT_PURPOSE = 0xE0700102;		/* not used */
	static public final int VCERT_E_TSP_SIGN_FAILED = 0xE0700103;		/* not used */
	static public final int VCERT_E_TSP_NO_DIGEST = 0xE0700104;		/* not used */
	static public final int VCERT_E_TSP_INVALID_SIGNER_NUM = 0xE0700105;		/* not used */
	static public final int VCERT_E_TSP_NO_TST_INFO = 0xE0700106;		/* not used */
	static public final int VCERT_E_TSP_RESP_ASN1_DECODE = 0xE0700107;		/* not used */
	static public final int VCERT_E_TSP_RESP_NOT_ISSUED = 0xE0700108;		/* not used */
	static public final int VCERT_E_TSP_DIGEST_MISMATCH = 0xE0700109;		/* not used */
	static public final int VCERT_E_OCSP_CERT_PURPOSE = 0xE0700140;		/* not used */
	static public final int VCERT_E_OCSP_SIGN_FAILED = 0xE0700141;		/* not used */
	static public final int VCERT_E_OCSP_RESP_ASN1_DECODE = 0xE0700142;		/* not used */
	static public final int VCERT_E_OCSP_RESP_NOT_ISSUED = 0xE0700143;		/* not used */
	static public final int VCERT_E_OCSP_NOT_BASICRESP = 0xE0700144;
	static public final int VCERT_E_OCSP_CERTID_MISMATCH = 0xE0700145;
	static public final int VCERT_E_OCSP_ISSUER_MISMATCH = 0xE0700146;
	/* codes for TLS */
	/** TLS protocol not supported */
	static public final int VCERT_E_TLS_UNSUPPORTED = 0xE0700180;
	/** failed creating new TLS context */
	static public final int VCERT_E_TLS_NEW_CONTEXT = 0xE0700181;
	/** wrong TLS session state */
	static public final int VCERT_E_TLS_INVALID_STATE = 0xE0700182;
	/** TLS handshake failed */
	static public final int VCERT_E_TLS_HANDSHAKE = 0xE0700183;
	/** TLS handshake not complete */
	static public final int VCERT_E_TLS_NOT_COMPLETE = 0xE0700184;
	/** no data to TLS read */
	static public final int VCERT_E_TLS_NO_QUERY_DATA = 0xE0700185;
	/** wrong peer's certificate */
	static public final int VCERT_E_TLS_WRONG_CERT = 0xE0700186;
	/** wrong TLS server's name */
	static public final int VCERT_E_TLS_WRONG_NAME = 0xE0700187;
	/** wrong TLS writing operation */
	static public final int VCERT_E_TLS_WRITE_ERROR = 0xE0700188;
	/** wrong TLS reading operation */
	static public final int VCERT_E_TLS_READ_ERROR = 0xE0700189;
	/** more data to TLS read */
	static public final int VCERT_E_TLS_READ_MORE = 0xE0700190;

	/* older error code names */
	static public final int VCERT_E_HASH = VCERT_E_DIGEST;      // 0xE0700007
	/**
	 * Some older names alias newer constants, such as VCERT_E_HASH equal to VCERT_E_DIGEST, while
	 * others, such as VCERT_E_PKCS7_SET_TYPE, hold values no newer name uses. A switch cannot list
	 * a name and its alias as separate case labels, since equal constants would duplicate a label.
	 */
	static public final int VCERT_E_PKCS7_SET_TYPE = 0xE070000A;
	static public final int VCERT_E_PKCS7_ADD_SIGNATURE = VCERT_E_CMS_ADD_SIGNATURE;// 0xE070000C
	static public final int VCERT_E_PKCS7_ADD_CERTIFICATE = 0xE070000D;
	static public final int VCERT_E_PKCS7_CONTENT_NEW = 0xE070000E;
	static public final int VCERT_E_PKCS7_D2I = VCERT_E_CMS_ASN1_DECODE;// 0xE070000F
	static public final int VCERT_E_PKCS7_I2D = VCERT_E_CMS_ASN1_ENCODE;// 0xE0700010
	static public final int VCERT_E_PKEY_NOT_GOST = 0xE0700011;
	static public final int VCERT_E_SIGN = VCERT_E_SIGN_HASH;// 0xE0700012
    static public final int VCERT_E_PKCS7_READ = 0xE0700015;
    static public final int VCERT_E_REQ_DAMAGED = VCERT_E_PKCS10_DAMAGED;// 0xE0700017
    static public final int VCERT_E_VERIFY_FORMAT = 0xE070001A;
    static public final int VCERT_E_DELETE_SIGN = 0xE070001B;
    static public final int VCERT_E_PKCS7_SET_CIPHER = 0xE070001D;
    static public final int VCERT_E_PKCS7_SET_CIPHER_INFO = 0xE070001E;
    static public final int VCERT_E_PKCS7_ADD_RECIPIENT = 0xE070001F;
    static public final int VCERT_E_PKCS7_ENCRYPT = 0xE0700020;
    static public final int VCERT_E_PKCS7_WRONG_TYPE = VCERT_E_CMS_INVALID_TYPE;// 0xE0700022
    static public final int VCERT_E_EVP_GET_CIPHER = 0xE0700023;
    static public final int VCERT_E_DECRYPT_NO_RECIPIENTS = VCERT_E_CMS_NO_RECIPIENTS;// 0xE0700024
    static public final int VCERT_E_DECRYPT_NO_SENDER = 0xE0700025;
    static public final int VCERT_E_DECRYPT_NO_RECIPIENT = VCERT_E_CMS_NOT_RECIPIENT;// 0xE0700026
    static public final int VCERT_E_PKCS7_DECRYPT = VCERT_E_CMS_KEY_DECRYPT;// 0xE0700027
    static public final int VCERT_E_DECRYPT = VCERT_E_DATA_DECRYPT;// 0xE0700028

	/* new errcodes */
    static public final int VCERT_E_OPEN_PSE = VCERT_E_OPEN_PSESTORE;                     /** Не удалось получить доступ */
    static public final int VCERT_E_NO_STREAM_DATA = 0xE0700032;         /** Ошибка открытия контекста функциями потокового преобразования данных */
	static public final int VCERT_E_BAD_STREAM_EOC = 0xE0700033;               /** Недопустимое состояние контекста функциями потокового преобразования */
    static public final int VCERT_E_OPENKEY_NOT_FOUND = VCERT_E_PUBKEY_NOT_FOUND;         /** Публичный ключ не найден в открытом виде */
	static public final int VCERT_E_REQ_NOT_FOUND = 0xE0700048;               /* not used */
	static public final int VCERT_E_PKCS7_WRONG_ALGORITHM = 0xE0700049;      /** Неверный вид алгоритма (только GOST R 34.10-94/2001, 34.12 и 28147) */
	static public final int VCERT_E_SIGNLEN = 0xE0700082;                  /* not used */
	static public final int VCERT_E_DECRYPT_FORMAT = VCERT_E_CMS_NOT_ENCRYPTED;
	static public final int VCERT_E_FILE_MAPPING = 0xE0700090;       /* not used */
	static public final int VCERT_E_INSUFFICIENT_SIGNS = VCERT_E_TOO_FEW_SIGNATURES;      /** Недостаточно подписей в сообщении */
	static public final int VCERT_E_VERIFY_CRL = 0xE0700093;                       /* not used */
	static public final int VCERT_E_REQ_NEW = VCERT_E_PKCS10_CREATE;                      /* not used */
	static public final int VCERT_E_REQ_SIGN = VCERT_E_PKCS10_SIGN;                       /* not used */
	static public final int VCERT_E_MAKE_REVREQ = VCERT_E_REVREQ_CREATE;                  /* not used */
	static public final int VCERT_E_SIGN_REVREQ = VCERT_E_REVREQ_SIGN;                    /* not used */
	static public final int VCERT_E_PKCS7_DATA_INIT = 0xE070009F;            /** Ошибка при разборе данных сообщения PKCS#7 */
	static public final int VCERT_E_BIO_WRITE = 0xE07000A0;                  /* not used */
	static public final int VCERT_E_RESIGN_PROHIBIT = 0xE02000AD;      /* not used */
	static public final int VCERT_E_TSP_RESP_D2I = VCERT_E_TSP_RESP_ASN1_DECODE;          /* not used */
	static public final int VCERT_E_OCSP_RESP_D2I = VCERT_E_OCSP_RESP_ASN1_DECODE;        /* not used */

	/* init errcodes */
	static public final int VCERT_E_ENCRYPT = 0xE0700021;
	static public final int VCERT_E_TOO_MUCH_CERT = 0xE0700040;
	static public final int VCERT_E_SELFCHECK = 0xE0700044;
	/**
	 * VCERT_E_SIGN_INIT has the value 0xE0700053, the same as VCERT_E_INVALID_HEX_STRING, and
	 * VCERT_E_CRYPTO_INIT below has 0xE0700054, the same as VCERT_E_CMS_STREAM_MISMATCH. A
	 * returned code cannot tell the members of such a pair apart, and both cannot be case labels
	 * in one switch.
	 */
	static public final int VCERT_E_SIGN_INIT = 0xE0700053;
	static public final int VCERT_E_CRYPTO_INIT = 0xE0700054;
	static public final int VCERT_E_OPEN_PROFILES_KEY = 0xE070005F;

	/* session errcodes */
	static public final int VCERT_E_SESSIONCORRUPTED = 0xE07000A3;
	static public final int VCERT_E_MAC = 0xE07000A4;
	static public final int VCERT_E_CRYPT = 0xE07000A5;
	static public final int VCERT_E_SPOOFING = 0xE07000A6;

	/* send parameters errcodes */
	static public final int VCERT_E_CERTDONOTMATCH = 0xE07000A7;

	/* xml init */
	static public final int VCERT_E_XMLINIT = 0xE07000A8;

	/**
	 * The lpInfo object that VCERT_InitializeEx accepts with CRYPT_LOCAL. flag takes FLAG_INIT_
	 * bits, and the wrapper checks only the object's class, not the values of its fields.
	 */
	public static class local_param_t
	{
		public int flag;
		/** pse=имя[;пароль][;;имя_ключа] */
		public String pse;
		public String localstore;
		/** ldap=url[;логин][;пароль] */
		public String ldap;
		public String pincode;
	}

	/**
	 * The general byte holder for input and output. len travels beside buf, and no Java code ties
	 * len to buf.length or checks buf for null, so a block can carry a count larger or smaller
	 * than its array.
	 */
	public static class mem_blk_t
	{
		public int len;
		public byte buf[];
	}

	/**
	 * serialNumber is a String, not a number, so Java passes its text on as given, with no parsing
	 * or normalization.
	 */
	public static class issuer_and_serial_t
	{
		public String issuer;
		public String serialNumber;
	}
	/**
	 * type takes one ID_ selector. ias, keyId, certHash and alias are the four fields those
	 * selectors name. certHash is a byte block, while the other three are Strings or String pairs.
	 */
	public static class certid_t
	{
		public int type;
		public issuer_and_serial_t ias;
		public String keyId;
		public mem_blk_t certHash;
		public String alias;
	}

	/**
	 * Carries FLAG_SIGN_ or FLAG_CMS_SIGN_ bits plus the signer's certid_t. Many parameter classes
	 * below repeat this same flag-plus-mycert pair.
	 */
	public static class sign_param_t
	{
		public int flag;
		public certid_t mycert;
	}

	/**
	 * Appears in arrays in verify_param_t, certificate_t and verify_policy_param_t, each of which
	 * keeps its own count field next to the array.
	 */
	public static class policy_t
	{
		public String oid;
		public String org_name;
		public int not_num;
		public String text;
	}

	public static class extkeyusage_t
	{
		public String oid;
	}

	/**
	 * Three arrays each travel with a separate count (policy_num, extkeyusage_num, extension_num).
	 * Java does not link a count to its array's length.
	 */
	public static class verify_param_t
	{
		/*
		*	flags
		*/
		public int flag;
		public certid_t mycert;
		public int keyUsage;
		public int policy_num;
		public policy_t policies[];
		public int extkeyusage_num;
		public extkeyusage_t extKeyUsage[];

		public int extension_num;
		public extension_t extensions[];
        /**
         * DELETE_ALL_SIGNS is 0xFFFFFFFF, which as a Java int is -1, so that is the value this
         * field holds when the constant is used.
         */
        public int nSignToDelete;
        public int minsigns;
		/*!
		*	index of signer to verify (1-based)
		*/
		public int info;
	}

	/**
	 * fields is a FIELD_ mask naming the member groups that carry data. The same class serves as
	 * ParseCert and VerifyCert output, as the find template, as an encryption receiver, as
	 * CreateXmlRequest input and inside several result holders.
	 */
	public static class certificate_t
	{
		public int fields;
		public String issuer;
		public String serialNumber;
		public String subject;
		public String algorithm;
		public long notBeforeEx;
		public long notAfterEx;
		public String issuerUID;
		public String subjectUID;
		public int keyUsage;
		public long notBeforePrivateEx;
		public long notAfterPrivateEx;
		public altname_t issuerAltName;
		public altname_t subjectAltName;
		public String keyId;
		public int policy_num;
		public policy_t policies[];
		public int extkeyusage_num;
		public extkeyusage_t extKeyUsage[];
		public int extension_num;
		public extension_t extensions[];
		public mem_blk_t certEncoded;
		public mem_blk_t certHash;
	}

	/**
	 * One entry of verify_result_t.signs: an int status, a time, and the signer's certificate.
	 */
	public static class sign_status_t
	{
		public int status;
		public long timeEx;
		public certificate_t cert;
	}

	/**
	 * sign_num sits beside the signs array as a separate count.
	 */
	public static class verify_result_t
	{
		public int sign_num;
		public sign_status_t signs[];
	}

	/**
	 * receiver_num counts the certificate_t entries in receivers; the two are separate fields.
	 */
	public static class encrypt_param_t
	{
		public int flag;
		public certid_t mycert;
		public int receiver_num;
		public certificate_t receivers[];
	}

	/**
	 * Besides flags and mycert, this carries an int info, as verify_param_t and find_param_t also
	 * do.
	 */
	public static class decrypt_param_t
	{
		public int flag;
		public certid_t mycert;
		public int info;
	}

	public static class decrypt_result_t
	{
		public certificate_t sender;
	}

	/**
	 * One entry of signed_info_result_t.infos: a time and the signer's certid_t.
	 */
	public static class sign_info_t
	{
		public long timeEx;
		public certid_t certid;
	}

	/**
	 * type and sign_num accompany the infos array.
	 */
	public static class signed_info_result_t
	{
		public int type;
		public int sign_num;
		public sign_info_t infos[];
	}

	/**
	 * Lists recipient ids with their own count, plus a single sender id.
	 */
	public static class encrypted_info_result_t
	{
		public int type;
		public int recipients_num;
		public certid_t recipients[];
		public certid_t sender;
	}

	/**
	 * Takes FLAG_IMPORT_ bits plus a certid_t, the same shape as export_param_t and add_param_t.
	 */
	public static class import_param_t
	{
		public int flag;
		public certid_t mycert;
	}

	public static class export_param_t
	{
		public int flag;
		public certid_t mycert;
	}

	/**
	 * Combines a certid_t with a certificate_t template and an int info, so a search can be
	 * described either by id or by field values.
	 */
	public static class find_param_t
	{
		public int flag;
		public certid_t mycert;
		public certificate_t certTemplate;
		public int info;
	}

	/**
	 * num counts the certs array and is stored separately from it.
	 */
	public static class find_result_t
	{
		public int num;
		public certificate_t certs[];
	}

	/**
	 * Shared by AddCertificate and AddCRL.
	 */
	public static class add_param_t
	{
		public int flag;
		public certid_t mycert;
	}

	/**
	 * Passed to both VerifyCertificatePolicy and VerifyCrlPolicy. check_timeEx is a long time
	 * value, and two arrays travel with their own counts.
	 */
	public static class verify_policy_param_t
	{
		public int flag;
		public certid_t mycert;
		public long check_timeEx;
		public int keyusage;
		public int eku_num;
		public extkeyusage_t extkeyusages[];
		public int policy_num;
		public policy_t policies[];
	}

	/**
	 * Algorithm names and attribute lists come as Strings, each attribute array beside its own
	 * count.
	 */
	public static class pkcs7_signer_t
	{
		public String digest;
		public String encryption;
		public issuer_and_serial_t signer;

		public int authAttr_num;
		public String authAttrs[];
		public int unauthAttr_num;
		public String unauthAttrs[];
	}

	public static class pkcs7_recipient_t
	{
		public String publicKey;
		public issuer_and_serial_t recipient;
	}

	/**
	 * type uses the FLAG_PKCS7_INFO_TYPE_ bits; signers and recipients are arrays with separate
	 * counts.
	 */
	public static class pkcs7_info_t
	{
		public int type;
		public int signer_num;
		public pkcs7_signer_t signers[];
		public String dataCipher;
		public int recipient_num;
		public pkcs7_recipient_t recipients[];
	}

	/**
	 * Five streaming handle classes share this one-long shape but are distinct types. That keeps a
	 * hash context out of a sign call at compile time, while a raw long would not.
	 */
	public static class strhash_handle_t
	{
		public long handle;
	}

	public static class strsign_handle_t
	{
		public long handle;
	}

	public static class strverify_handle_t
	{
		public long handle;
	}

	public static class strencrypt_handle_t
	{
		public long handle;
	}

	public static class strdecrypt_handle_t
	{
		public long handle;
	}

	/**
	 * len sits beside data, and critical is an int rather than a boolean.
	 */
	public static class extension_t
	{
		public String oid;
		public int type;
		public int critical;
		public int len;
		public byte []data;
	}

	/**
	 * One revoked entry: serial as a String, a long time and an int reason.
	 */
	public static class revcert_t
	{
		public String serialNumber;
		public long revtimeEx;
		public int reason;
	}

	/**
	 * fields uses the FIELD_CRL_ bits. revcerts travels with revcert_num, and the encoded CRL and
	 * its hash are byte blocks.
	 */
	public static class crl_t
	{
		public int fields;
		public String issuer;
		public long lastUpdateEx;
		public long nextUpdateEx;
		public int number;
		public int revcert_num;
		public revcert_t revcerts[];
		public mem_blk_t crlEncoded;
		public mem_blk_t crlHash;
	}

	/**
	 * An alternative-name entry given as an OID string and its value string, collected by
	 * altname_ex_t.
	 */
	public static class othername_t
	{
		public String oid;
		public String name;
	}

	/**
	 * A fixed set of String slots. Alternative names outside this set are reached through
	 * VCERT_ParseAltnameEx and altname_ex_t instead.
	 */
	public static class altname_t
	{
		public String emailAddress;
		public String DNS;
		public String URI;
		public String IP;
		public String organizationName;
		public String registredAddress;
		public String surname;
		public String businessCategory;
		public String telephoneNumber;
		public String description;
		public String account_number;
		public String bank_id;
		public String physicalDelivery;
		public String exchange_address;
		public String notes_address;
	}

	/**
	 * othername_num counts othernames and is kept separately from the array.
	 */
	public static class altname_ex_t
	{
		public int othername_num;
		public othername_t othernames[];
	}

	/* LOCALCMS */

	public static class enuobj_handle_t
	{
		/**
		 * Holds the enumeration position between VCERT_EnumStoreObjects calls, so the same object
		 * must be reused across one enumeration.
		 */
		public long handle;
	}

	/**
	 * Shared by all streamed CMS, CMS sign-detach, message-info and TSP stamp and verify calls, so
	 * unlike the older stream handles its type does not say which operation owns it.
	 */
	public static class strcms_handle_t
	{
		public long handle;
	}

	/**
	 * Unlike certid_t, every id here is a String, including certHash, and type uses the
	 * FLAG_CMS_CERTID_TYPE_ values.
	 */
	public static class cms_certid_t
	{
		public int type;
		public String issuer;
		public String serialNum;
		public String certHash;
		public String subjKeyId;
	}

	/**
	 * One signer entry of cms_msginf_t with version, algorithm names, signer id, a long signing
	 * time and two attribute arrays with counts.
	 */
	public static class cms_siginf_t
	{
		public int version;
		public String digestAlg;
		public String signatureAlg;
		public cms_certid_t signerId;
		public long signingTimeEx;
		public int authAttr_num;
		public String authAttrs[];
		public int unauthAttr_num;
		public String unauthAttrs[];
	}

	/**
	 * type takes FLAG_CMS_RECINF_TYPE_KTRI or KARI, and index is a plain int position.
	 */
	public static class cms_recinf_t
	{
		public int type;
		public int index;
		/* KTRI\KARI common part */
		public int version;
		public cms_certid_t originatorId;
		public String publicKeyAlg;
		public String cipherAlg;
		/* KTRI part */
		public cms_certid_t recipientId;
	}

	/**
	 * type and flags use the FLAG_CMS_MSGINF_ constants. Signers, recipients and unprotected
	 * attributes each come as an array with a separate count.
	 */
	public static class cms_msginf_t
	{
		public int type;
		public int flags;
		public int signer_num;
		public cms_siginf_t signers[];
		public int recipient_num;
		public cms_recinf_t recipients[];
		public String cipherAlg;
		public int unprotAttr_num;
		public String unprotAttrs[];
	}

	/* TSP */
	public static class tsp_request_param_t
	{
		/**
		 * Adds an int index to the usual flag-plus-certid pair.
		 */
		public int flag;
		public certid_t mycert;
		public int index;
	}
	/**
	 * The plain flag-plus-certid pair.
	 */
	public static class tsp_response_param_t
	{
		public int flag;
		public certid_t mycert;
	}
	/**
	 * Carries both index and info next to flag and mycert.
	 */
	public static class tsp_verify_param_t
	{
		public int flag;
		public certid_t mycert;
		public int index;
		public int info;
	}
	/**
	 * A long time value and the certificate that goes with it.
	 */
	public static class tsp_verify_result_t
	{
		public long timeEx;
		public certificate_t cert;
	}

	/* OCSP */
	public static class ocsp_request_param_t
	{
		/**
		 * The plain flag-plus-certid pair, as in ocsp_response_param_t.
		 */
		public int flag;
		public certid_t mycert;
	}
	public static class ocsp_response_param_t
	{
		public int flag;
		public certid_t mycert;
	}
	public static class ocsp_verify_param_t
	{
		public int flag;
		public certid_t mycert;
		public int info;
	}
	/**
	 * status and reason are ints, and the three times are longs beside the certificate.
	 */
	public static class ocsp_verify_result_t
	{
		public int status;
		public int reason;
		public long revtimeEx;
		public long thisupdEx;
		public long nextupdEx;
		public certificate_t cert;
	}

	/**
	 * Both values are ints; ca is not a boolean.
	 */
	public static class basic_constraints_ex_t {
		public int ca;
		public int pathlen;
	}

	/**
	 * Identifies one TLS session from VCERT_TlsSessionCreate through VCERT_TlsSessionDestroy.
	 */
	public static class tls_handle_t
	{
		public long handle;
	}

	/* common part for CRSRV/RSIGN, SAMLD */
	public enum crsrv_function_t
	{
/** not used function */
	CRSRV_FUNC_NOTDEF,
/** encryption */
	CRSRV_FUNC_ENCRYPT,
/** decryption */
	CRSRV_FUNC_DECRYPT,
/** authentification */
	CRSRV_FUNC_SIGN,
/** certificate registration */
	CRSRV_FUNC_ADDCERT,
/** CRL registration */
	CRSRV_FUNC_ADDCRL,
/** certificate re-signature*/
	CRSRV_FUNC_RESIGN
	}
	
	/**
	 * The garbage collector calls finalize at most once per object and at no fixed time. The
	 * status from VCERT_Uninitialize is dropped, so an instance that was never initialized or was
	 * already uninitialized just gets VCERT_E_INVALID_CONTEXT back and nothing else happens.
	 */
	@Override
	protected void finalize()
	{
		// Not synchronized itself, but VCERT_Uninitialize takes the instance lock.
		VCERT_Uninitialize();
	}
	/**
	 * Synchronized together with the other lifecycle methods, so the handle check and the native
	 * call cannot interleave with another initialize or uninitialize on the same instance. Native
	 * code is the only place handle becomes nonzero.
	 */
	public synchronized int VCERT_Initialize(String szConfigName,int dwFlags)
	{
		// Example: a second call after a successful one returns VCERT_E_INVALID_CONTEXT and leaves
		// the existing context alone; VCERT_Uninitialize must run first before initializing again.
		if(handle!=VCERT_NULL_HANDLE)
			return VCERT_E_INVALID_CONTEXT;

		return VCERTJNI_Initialize(this,szConfigName,dwFlags);
	}
	/**
	 * The handle check comes before argument checks, so an instance that is already initialized
	 * reports VCERT_E_INVALID_CONTEXT even when dwType or lpInfo is also invalid.
	 */
	public synchronized int VCERT_InitializeEx(int dwType,Object lpInfo)
	{
		if(handle!=VCERT_NULL_HANDLE)
			return VCERT_E_INVALID_CONTEXT;

		// Only CRYPT_LOCAL (1) passes. Any other dwType, 0 included, returns
		// VCERT_E_INVALID_PARAMETER before native code runs.
		switch(dwType)
		{
		case CRYPT_LOCAL: /* local crypto */
			// instanceof is false for null, so a null lpInfo is rejected here just like an object
			// of the wrong class. Subclasses of local_param_t pass.
			if(!(lpInfo instanceof local_param_t))
				return VCERT_E_INVALID_PARAMETER;
			break;

		default:
			return VCERT_E_INVALID_PARAMETER;
		}

		// Reached only with dwType equal to CRYPT_LOCAL and lpInfo a local_param_t.
		return VCERTJNI_InitializeEx(this,dwType,lpInfo);
	}
	/**
	 * Same guard as the other initializers, with no configuration argument; once it sets handle,
	 * the other initializers refuse just as they would after VCERT_Initialize.
	 */
	public synchronized int VCERT_InitMinimal()
	{
		if(handle!=VCERT_NULL_HANDLE)
			return VCERT_E_INVALID_CONTEXT;

		return VCERTJNI_InitMinimal(this);
	}
	/**
	 * The only Java path that resets handle.
	 */
	public synchronized int VCERT_Uninitialize()
	{
		// A second call, or a call before any initialization, returns VCERT_E_INVALID_CONTEXT
		// without calling native code. That is why finalize after an explicit uninitialize does
		// nothing further.
		if(handle==VCERT_NULL_HANDLE)
			return VCERT_E_INVALID_CONTEXT;
		// The finally block clears handle even if the native call throws. When it returns
		// normally, its status is still what the caller gets back.
		try
		{
			return VCERTJNI_Uninitialize(this);
		}
		finally {handle=VCERT_NULL_HANDLE;}
	}

	/*
	**	Data processing functions 
	*/
	/*!
	*	\brief	Hash data specified in memory
	*
	*		Calculates hash value for incoming data
	*
	*	\param[in]	pDataToHash	Data identificator
	*	\param[out]	pHash		Resulting value
	*/
	public int VCERT_HashMem(mem_blk_t pDataToHash,mem_blk_t pHash)
	{
		// Unlike the lifecycle methods, the operation wrappers are not synchronized and do not
		// examine handle. A call on an uninitialized instance goes straight to native code, and
		// the int it returns is the whole answer.
		return VCERTJNI_HashMem(this,pDataToHash,pHash);
	}
	/*!
	*	\brief	Hash data specified in file
	*
	*		Calculates file's hash value
	*
	*	\param[in]	szFileToHash	Name of file to be calculated
	*	\param[out]	pHash			Resulting value
	*/
	public int VCERT_HashFile(String szFileToHash,mem_blk_t pHash)
	{
		return VCERTJNI_HashFile(this,szFileToHash,pHash);
	}

	/*!
	*	\brief	Sign data specified in memory
	*
	*		This function calculates binary digital signature for incoming data
	*
	*	\param[in]	pSignParam		Signing parameters
	*	\param[in]	pDataToSign		Data identificator
	*	\param[out]	pSignatureBlob	Resulting value
	*	\param[out]	pExtCert		Attached certificate identificator
	*/
	public int VCERT_SignMem(sign_param_t pSignParam,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pExtCert)
	{
		// The signer is chosen through pSignParam.mycert, and its flag word takes the FLAG_SIGN_
		// bits.
		return VCERTJNI_SignMem(this,pSignParam,pDataToSign,pSignatureBlob,pExtCert);
	}
	/*!
	*	\brief	Sign data specified in file
	*
	*		This function calculates binary digital signature for incoming data
	*
	*	\param[in]	pSignParam		Signing parameters
	*	\param[in]	szDataFile		Raw data file name
	*	\param[out]	szSignatureFile	Resulting value
	*	\param[out]	szExtCertFile	Attached certificate
	*/
	public int VCERT_SignFile(sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szExtCertFile)
	{
		return VCERTJNI_SignFile(this,pSignParam,szDataFile,szSignatureFile,szExtCertFile);
	}
	/*!
	*	\brief	Verify signature value of data specified
	*
	*		This function verify is the signature is right for incoming data
	*
	*	\param[in]	pVerifyParam		Paramters of this verification
	*	\param[in]	pDataToVerify		Data to verify
	*	\param[in]	pSignatureBlob		Signature value
	*	\param[in]	pExtCert			Attached certificate
	*	\param[out]	pRet				Result of verification
	*/
	public int VCERT_VerifyMem(verify_param_t pVerifyParam,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob,mem_blk_t pExtCert,verify_result_t pRet)
	{
		// The int return is only a status; per-signature outcomes are readable only through pRet,
		// which the caller creates and this wrapper passes on as it is.
		return VCERTJNI_VerifyMem(this,pVerifyParam,pDataToVerify,pSignatureBlob,pExtCert,pRet);
	}
	/*!
	*	\brief	Verify signature value of data specified
	*
	*		This function verify is the signature is right for incoming data
	*
	*	\param[in]	pVerifyParam		Paramters of this verification
	*	\param[in]	szDataFile			Raw data file name to verify
	*	\param[in]	szSignatureFile		Signature value
	*	\param[in]	szExtCertFile		Attached certificate
	*	\param[out]	pRet				Result of verification
	*/
	public int VCERT_VerifyFile(verify_param_t pVerifyParam,String szDataFile,String szSignatureFile,String szExtCertFile,verify_result_t pRet)
	{
		return VCERTJNI_VerifyFile(this,pVerifyParam,szDataFile,szSignatureFile,szExtCertFile,pRet);
	}

	/*!
	*	\brief	Encrypt data specified in memory
	*
	*		This function encrypt incoming data to our contractors
	*
	*	\param[in]	pEncryptParam		Options
	*	\param[in]	pDataToEncrypt		Data to encrypt
	*	\param[out]	pEncryptedData		Encrypted data
	*/
	public int VCERT_EncryptMem(encrypt_param_t pEncryptParam,mem_blk_t pDataToEncrypt,mem_blk_t pEncryptedData)
	{
		// Recipients come from pEncryptParam.receivers with receiver_num as its count, and the
		// flag word takes FLAG_ENCRYPT_ bits.
		return VCERTJNI_EncryptMem(this,pEncryptParam,pDataToEncrypt,pEncryptedData);
	}
	public int VCERT_EncryptFile(encrypt_param_t pEncryptParam,String szDataFile,String szEncryptedFile)
	{
		return VCERTJNI_EncryptFile(this,pEncryptParam,szDataFile,szEncryptedFile);
	}
	public int VCERT_DecryptMem(decrypt_param_t pDecryptParam,mem_blk_t pEncryptedData,mem_blk_t pDataToDecrypt,decrypt_result_t pRet)
	{
		// The arguments reach native code in the same order they arrive here, with this added in
		// front.
		return VCERTJNI_DecryptMem(this,pDecryptParam,pEncryptedData,pDataToDecrypt,pRet);
	}
	public int VCERT_DecryptFile(decrypt_param_t pDecryptParam,String szEncryptedFile,String szDataFile,decrypt_result_t pRet)
	{
		return VCERTJNI_DecryptFile(this,pDecryptParam,szEncryptedFile,szDataFile,pRet);
	}
	public int VCERT_SignedInfoMem(mem_blk_t pSignatureBlob,signed_info_result_t pRet)
	{
		// pRet reports its own count in sign_num beside the infos array.
		return VCERTJNI_SignedInfoMem(this,pSignatureBlob,pRet);
	}
	public int VCERT_SignedInfoFile(String szSignatureFile,signed_info_result_t pRet)
	{
		return VCERTJNI_SignedInfoFile(this,szSignatureFile,pRet);
	}
	public int VCERT_EncryptedInfoMem(mem_blk_t pEncryptedData,encrypted_info_result_t pRet)
	{
		return VCERTJNI_EncryptedInfoMem(this,pEncryptedData,pRet);
	}
	public int VCERT_EncryptedInfoFile(String szEncryptedFile,encrypted_info_result_t pRet)
	{
		return VCERTJNI_EncryptedInfoFile(this,szEncryptedFile,pRet);		
	}
	public int VCERT_AttachSignMem(mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pDataWithSignature)
	{
		// Unlike the CMS attach form, no flag word is passed.
		return VCERTJNI_AttachSignMem(this,pDataToSign,pSignatureBlob,pDataWithSignature);		
	}
	public int VCERT_AttachSignFile(String szDataFile,String szSignatureFile,String szDataToVerify)
	{
		return VCERTJNI_AttachSignFile(this,szDataFile,szSignatureFile,szDataToVerify);
	}
	public int VCERT_DetachSignMem(mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pDataWithSignature)
	{
		return VCERTJNI_DetachSignMem(this,pDataToSign,pSignatureBlob,pDataWithSignature);		
	}
	public int VCERT_DetachSignFile(String szDataFile,String szSignatureFile,String szDataToVerify)
	{
		return VCERTJNI_DetachSignFile(this,szDataFile,szSignatureFile,szDataToVerify);
	}
	public int VCERT_VerifyAndSignMem(verify_param_t pVerifyParam,sign_param_t pSignParam,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob,mem_blk_t pResignBlob,verify_result_t pVerifyResult) 
	{
		// The verify object precedes the sign object, and pResignBlob is the block for the
		// re-signed output.
		return VCERTJNI_VerifyAndSignMem(this,pVerifyParam,pSignParam,pDataToVerify,pSignatureBlob,pResignBlob,pVerifyResult);
	}
	public int VCERT_VerifyAndSignFile(verify_param_t pVerifyParam,sign_param_t pSignParam,String pDataToVerify,String pSignatureBlob,String pResignBlob,verify_result_t pVerifyResult) 
	{
		return VCERTJNI_VerifyAndSignFile(this,pVerifyParam,pSignParam,pDataToVerify,pSignatureBlob,pResignBlob,pVerifyResult);
	}

	public int VCERT_SignAndEncryptMem(sign_param_t pSignParam,encrypt_param_t pEncryptParam,mem_blk_t pDataToSign,mem_blk_t pDataEncrypted)
	{
		return VCERTJNI_SignAndEncryptMem(this,pSignParam,pEncryptParam,pDataToSign,pDataEncrypted);
	}
	public int VCERT_SignAndEncryptFile(sign_param_t pSignParam,encrypt_param_t pEncryptParam,String pDataToSign,String pDataEncrypted)
	{
		return VCERTJNI_SignAndEncryptFile(this,pSignParam,pEncryptParam,pDataToSign,pDataEncrypted);
	}
	public int VCERT_DecryptAndVerifyMem(decrypt_param_t pDecryptParam,verify_param_t pVerifyParam,mem_blk_t pDataEncrypted,mem_blk_t pDataDecrypted,decrypt_result_t pDecryptResult,verify_result_t pVerifyResult)
	{
		// Two result holders are filled by one call: the decrypt result for the sender and the
		// verify result for signatures.
		return VCERTJNI_DecryptAndVerifyMem(this,pDecryptParam,pVerifyParam,pDataEncrypted,pDataDecrypted,pDecryptResult,pVerifyResult);
	}
	public int VCERT_DecryptAndVerifyFile(decrypt_param_t pDecryptParam,verify_param_t pVerifyParam,String pDataEncrypted,String pDataDecrypted,decrypt_result_t pDecryptResult,verify_result_t pVerifyResult)
	{
		return VCERTJNI_DecryptAndVerifyFile(this,pDecryptParam,pVerifyParam,pDataEncrypted,pDataDecrypted,pDecryptResult,pVerifyResult);
	}

	/*
	**	stream functions
	**	поточные методы для типов данных
	**		- CRYPT_DATA_VCERT (целый пакет), 
	**		- CRYPT_DATA_CMS(подписанные\зашифрованные), 
	**		- CRYPT_DATA_RAW(сырые),
	**		- CRYPT_DATA_BASE64 (в base64)
	*/
	public int VCERT_StrHashInitMem(String szAlgorithm,strhash_handle_t pCtx)
	{
		// The algorithm is chosen by name string here. pCtx must be the same object passed to the
		// Update and Final calls of this stream.
		return VCERTJNI_StrHashInitMem(this,szAlgorithm,pCtx);
	}
	public int VCERT_StrHashUpdateMem(strhash_handle_t pCtx,mem_blk_t pDataToHash)
	{
		// Takes only the handle and the next block, with no parameter object.
		return VCERTJNI_StrHashUpdateMem(this,pCtx,pDataToHash);
	}
	public int VCERT_StrHashFinalMem(strhash_handle_t pCtx,mem_blk_t pHash)
	{
		// pHash receives the digest for the whole stream started at Init.
		return VCERTJNI_StrHashFinalMem(this,pCtx,pHash);
	}
	public int VCERT_StrHashFile(String szAlgorithm,String szFileToHash,mem_blk_t pHash)
	{
		return VCERTJNI_StrHashFile(this,szAlgorithm,szFileToHash,pHash);
	}
	public int VCERT_StrSignInitMem(sign_param_t pSignParam,mem_blk_t pDataToSign,strsign_handle_t pCtx)
	{
		// Unlike StrHashInitMem, this Init already takes a first data block along with the
		// parameters.
		return VCERTJNI_StrSignInitMem(this,pSignParam,pDataToSign,pCtx);
	}
	public int VCERT_StrSignUpdateMem(sign_param_t pSignParam,strsign_handle_t pCtx,mem_blk_t pDataToSign)
	{
		return VCERTJNI_StrSignUpdateMem(this,pSignParam,pCtx,pDataToSign);
	}
	public int VCERT_StrSignFinalMem(sign_param_t pSignParam,strsign_handle_t pCtx,mem_blk_t pSignatureBlob)
	{
		return VCERTJNI_StrSignFinalMem(this,pSignParam,pCtx,pSignatureBlob);
	}
	public int VCERT_StrSignFile(sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szExtCertFile)
	{
		return VCERTJNI_StrSignFile(this,pSignParam,szDataFile,szSignatureFile,szExtCertFile);
	}
	public int VCERT_StrVerifyInitMem(verify_param_t pVerifyParam,mem_blk_t pDataToVerify,strverify_handle_t pCtx)
	{
		// Mirrors the sign Init, taking the verify parameters and a first data block.
		return VCERTJNI_StrVerifyInitMem(this,pVerifyParam,pDataToVerify,pCtx);
	}
	public int VCERT_StrVerifyUpdateMem(verify_param_t pVerifyParam,strverify_handle_t pCtx,mem_blk_t pDataToVerify)
	{
		return VCERTJNI_StrVerifyUpdateMem(this,pVerifyParam,pCtx,pDataToVerify);
	}
	public int VCERT_StrVerifyFinalMem(verify_param_t pVerifyParam,strverify_handle_t pCtx,mem_blk_t pCert,verify_result_t pRet)
	{
		return VCERTJNI_StrVerifyFinalMem(this,pVerifyParam,pCtx,pCert,pRet);
	}
	public int VCERT_StrVerifyFile(verify_param_t pVerifyParam,String szDataFile,String szSignatureFile,String szExtCertFile,verify_result_t pRet)
	{
		return VCERTJNI_StrVerifyFile(this,pVerifyParam,szDataFile,szSignatureFile,szExtCertFile,pRet);
	}
	public int VCERT_StrEncryptInitMem(encrypt_param_t pEncryptParam,strencrypt_handle_t pCtx)
	{
		// Takes no data block; the first input arrives with the first Update.
		return VCERTJNI_StrEncryptInitMem(this,pEncryptParam,pCtx);
	}
	public int VCERT_StrEncryptUpdateMem(encrypt_param_t pEncryptParam,strencrypt_handle_t pCtx,mem_blk_t pDataToEncrypt,mem_blk_t pEncryptedData)
	{
		return VCERTJNI_StrEncryptUpdateMem(this,pEncryptParam,pCtx,pDataToEncrypt,pEncryptedData);
	}
	public int VCERT_StrEncryptFinalMem(encrypt_param_t pEncryptParam,strencrypt_handle_t pCtx,mem_blk_t pEncryptedData)
	{
		return VCERTJNI_StrEncryptFinalMem(this,pEncryptParam,pCtx,pEncryptedData);
	}
	public int VCERT_StrEncryptFile(encrypt_param_t pEncryptParam,String szDataFile,String szEncryptedFile)
	{
		return VCERTJNI_StrEncryptFile(this,pEncryptParam,szDataFile,szEncryptedFile);
	}
	public int VCERT_StrDecryptInitMem(decrypt_param_t pDecryptParam,mem_blk_t pEncryptedData,int []readed,strdecrypt_handle_t pCtx)
	{
		// readed is an int array the caller supplies, and native code can write a count into it
		// during this call.
		return VCERTJNI_StrDecryptInitMem(this,pDecryptParam,pEncryptedData,readed,pCtx);
	}
	public int VCERT_StrDecryptUpdateMem(decrypt_param_t pDecryptParam,strdecrypt_handle_t pCtx,mem_blk_t pEncryptedData,int []readed,mem_blk_t pDataToDecrypt)
	{
		// Takes the same readed array as Init together with an output block for decrypted data.
		return VCERTJNI_StrDecryptUpdateMem(this,pDecryptParam,pCtx,pEncryptedData,readed,pDataToDecrypt);
	}
	public int VCERT_StrDecryptFinalMem(decrypt_param_t pDecryptParam,strdecrypt_handle_t pCtx,decrypt_result_t pDecryptResult)
	{
		return VCERTJNI_StrDecryptFinalMem(this,pDecryptParam,pCtx,pDecryptResult);
	}
	public int VCERT_StrDecryptFile(decrypt_param_t pDecryptParam,String szEncryptedFile,String szDataFile,decrypt_result_t pDecryptResult)
	{
		return VCERTJNI_StrDecryptFile(this,pDecryptParam,szEncryptedFile,szDataFile,pDecryptResult);
	}
	public int VCERT_StrEncryptedInfoMem(mem_blk_t pEncryptedData,encrypted_info_result_t pRet)
	{
		return VCERTJNI_StrEncryptedInfoMem(this,pEncryptedData,pRet);
	}
	public int VCERT_StrEncryptedInfoFile(String szEncryptedFile,encrypted_info_result_t pRet)
	{
		return VCERTJNI_StrEncryptedInfoFile(this,szEncryptedFile,pRet);
	}

	/**
	 * An instance method that reads no instance state, so it works whether or not the context is
	 * initialized.
	 */
	public int VCERT_BASE64_LEN(int dwDataLen) {
		// Integer division rounds down before 3 is added. For example, 10 gives 40/3 = 13, plus 3
		// is 16; 3 gives 4 + 3 = 7; 0 gives 3. For dwDataLen * 4 to fit in an int, dwDataLen must
		// be at most 536870911.
		return ((dwDataLen * 4) / 3 + 3);
	}
	public int VCERT_EncodeMem(byte []buf,byte []text,int length)
	{
		// The explicit length argument is passed on as given, and no Java code compares it with
		// buf.length or text.length.
		return VCERTJNI_EncodeMem(this,buf,text,length);
	}
	public int VCERT_DecodeMem(byte []buf,byte []text,int length)
	{
		return VCERTJNI_DecodeMem(this,buf,text,length);
	}

	public int VCERT_ImportMem(import_param_t pImportParam,mem_blk_t pData)
	{
		// Import flags take FLAG_IMPORT_ bits.
		return VCERTJNI_ImportMem(this,pImportParam,pData);
	}
	public int VCERT_ImportFile(import_param_t pImportParam,String szInputFile)
	{
		return VCERTJNI_ImportFile(this,pImportParam,szInputFile);
	}
	public int VCERT_ExportMem(export_param_t pExportParam,mem_blk_t pResultBlob)
	{
		return VCERTJNI_ExportMem(this,pExportParam,pResultBlob);
	}
	public int VCERT_ExportFile(export_param_t pExportParam,String szOutputFile)
	{
		return VCERTJNI_ExportFile(this,pExportParam,szOutputFile);
	}

	public int VCERT_FindCert(find_param_t pFindParam,find_result_t pFindResult)
	{
		// pFindResult.num counts the certs array.
		return VCERTJNI_FindCert(this,pFindParam,pFindResult);
	}
	public int VCERT_AddCertificate(add_param_t pAddParam,mem_blk_t CertBlob)
	{
		// The certificate arrives as an encoded blob in CertBlob.
		return VCERTJNI_AddCertificate(this,pAddParam,CertBlob);
	}
	public int VCERT_AddCRL(add_param_t pAddParam,mem_blk_t CrlBlob)
	{
		return VCERTJNI_AddCRL(this,pAddParam,CrlBlob);
	}
	public int VCERT_SignHashMem(certid_t pCertId,mem_blk_t pHash,mem_blk_t pSignatureBlob)
	{
		// The hash is supplied ready-made in pHash, and the signer is picked by pCertId.
		return VCERTJNI_SignHashMem(this,pCertId,pHash,pSignatureBlob);
	}
	public int VCERT_VerifyHashMem(certid_t pCertId,mem_blk_t pHash,mem_blk_t pSignatureBlob,mem_blk_t pExtCert)
	{
		return VCERTJNI_VerifyHashMem(this,pCertId,pHash,pSignatureBlob,pExtCert);
	}
	public int VCERT_ParseCert(mem_blk_t Cert,int dwFlags,certificate_t pCertificate)
	{
		// dwFlags is forwarded in the flag position of the native call.
		return VCERTJNI_ParseCert(this,Cert,dwFlags,pCertificate);
	}

	public int VCERT_GenRandom(int dwLen,mem_blk_t pResult)
	{
		// The requested length is a separate int, and whether pResult.buf is replaced or filled in
		// place is decided by native code.
		return VCERTJNI_GenRandom(this,dwLen,pResult);
	}
	public int VCERT_ShowCertificate(mem_blk_t CertBlob)
	{
		return VCERTJNI_ShowCertificate(this,CertBlob);
	}
	public String VCERT_GetErrorText(int nErrCode)
	{
		// Returns a String rather than a status, so there is no separate success code to check.
		return VCERTJNI_GetErrorText(this,nErrCode);
	}
	public int VCERT_UpdateCRLs()
	{
		// Takes no argument other than the instance.
		return VCERTJNI_UpdateCRLs(this);
	}
	public int VCERT_VerifyCert(verify_param_t pVerifyParam,mem_blk_t CertBlob,certificate_t pCertificate)
	{
		return VCERTJNI_VerifyCert(this,pVerifyParam,CertBlob,pCertificate);
	}
	public int VCERT_VerifyCertificatePolicy(verify_policy_param_t pVerifyParam,mem_blk_t CertBlob)
	{
		return VCERTJNI_VerifyCertificatePolicy(this,pVerifyParam,CertBlob);
	}
	public int VCERT_GetPkcs7InfoMem(mem_blk_t pPKCS7,pkcs7_info_t pPkInfo)
	{
		return VCERTJNI_GetPkcs7InfoMem(this,pPKCS7,pPkInfo);
	}
	public int VCERT_GetPkcs7InfoFile(String szPKCS7File,pkcs7_info_t pPkInfo)
	{
		return VCERTJNI_GetPkcs7InfoFile(this,szPKCS7File,pPkInfo);
	}
	public int VCERT_ExportToSystemStore(int dwFlags)
	{
		return VCERTJNI_ExportToSystemStore(this,dwFlags);
	}

	public int VCERT_GetErrorLineEx(mem_blk_t pErrorData,mem_blk_t pIdBuf,int []pdwLang,mem_blk_t pstrDescr)
	{
		// pdwLang is a caller-created int array through which a language value comes back.
		return VCERTJNI_GetErrorLineEx(this,pErrorData,pIdBuf,pdwLang,pstrDescr);
	}
	public int VCERT_EnumStoreObjects(certid_t pFindCriteria,enuobj_handle_t pEc,mem_blk_t ObjectBlob,int dwFlags)
	{
		// The same pEc object has to be reused across calls of one enumeration.
		return VCERTJNI_EnumStoreObjects(this,pFindCriteria,pEc,ObjectBlob,dwFlags);
	}
	public int VCERT_ShowCrl(mem_blk_t CrlBlob)
	{
		return VCERTJNI_ShowCrl(this,CrlBlob);
	}
	public int VCERT_ParseCrl(mem_blk_t CrlBlob,int dwFlags,crl_t pCrl)
	{
		return VCERTJNI_ParseCrl(this,CrlBlob,dwFlags,pCrl);
	}

	public int VCERT_EnumStoreObjectsEx(certid_t pFindCriteria,String szLdapServer,String szLdapBaseDN,enuobj_handle_t pEc,mem_blk_t ObjectBlob,int dwFlags)
	{
		// The LDAP server and base DN strings are the only additions over VCERT_EnumStoreObjects.
		return VCERTJNI_EnumStoreObjectsEx(this,pFindCriteria,szLdapServer,szLdapBaseDN,pEc,ObjectBlob,dwFlags);
	}

	public int VCERT_VerifyCrlPolicy(verify_policy_param_t pVerifyParam,mem_blk_t CrlBlob)
	{
		return VCERTJNI_VerifyCrlPolicy(this,pVerifyParam,CrlBlob);
	}
	public int VCERT_ParseAltnameEx(mem_blk_t pAltName,altname_ex_t p_altname)
	{
		return VCERTJNI_ParseAltnameEx(this,pAltName,p_altname);
	}
	public int VCERT_ParseBasicConstraintsEx(mem_blk_t pExtensionData,basic_constraints_ex_t pConstraints)
	{
		return VCERTJNI_ParseBasicConstraintsEx(this,pExtensionData,pConstraints);
	}
	public int VCERT_ParseKeyIdentifierEx(mem_blk_t pExtensionData,mem_blk_t pKeyId)
	{
		return VCERTJNI_ParseKeyIdentifierEx(this,pExtensionData,pKeyId);
	}

	public int VCERT_CmsBlkAttSignMem(sign_param_t pSignParam,mem_blk_t pDataToSign,mem_blk_t pCmsMessage)
	{
		// Block form: the whole data arrives in one call, and no handle is involved.
		return VCERTJNI_CmsBlkAttSignMem(this,pSignParam,pDataToSign,pCmsMessage);		
	}
	public int VCERT_CmsBlkAttSignFile(sign_param_t pSignParam,String szDataToSign,String szCmsFile)
	{
		return VCERTJNI_CmsBlkAttSignFile(this,pSignParam,szDataToSign,szCmsFile);
	}
	public int VCERT_CmsStrAttSignInitMem(sign_param_t pSignParam,mem_blk_t pDataToSign,strcms_handle_t pHandle)
	{
		// pHandle must be reused for the matching Update and Final calls.
		return VCERTJNI_CmsStrAttSignInitMem(this,pSignParam,pDataToSign,pHandle);
	}
	public int VCERT_CmsStrAttSignUpdateMem(sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pDataToSign,mem_blk_t pCmsMessage)
	{
		return VCERTJNI_CmsStrAttSignUpdateMem(this,pSignParam,pHandle,pDataToSign,pCmsMessage);
	}
	public int VCERT_CmsStrAttSignFinalMem(sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage)
	{
		return VCERTJNI_CmsStrAttSignFinalMem(this,pSignParam,pHandle,pCmsMessage);		
	}
	public int VCERT_CmsStrAttSignFile(sign_param_t pSignParam,String szDataToSign,String szCmsFile)
	{
		return VCERTJNI_CmsStrAttSignFile(this,pSignParam,szDataToSign,szCmsFile);
	}
	public int VCERT_CmsBlkDetSignMem(sign_param_t pSignParam,mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pCmsMessage)
	{
		// The Det block form returns both a detached signature block and a CMS message block.
		return VCERTJNI_CmsBlkDetSignMem(this,pSignParam,pDataToSign,pSignatureBlob,pCmsMessage);		
	}
	public int VCERT_CmsBlkDetSignFile(sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szCmsFile)
	{
		return VCERTJNI_CmsBlkDetSignFile(this,pSignParam,szDataFile,szSignatureFile,szCmsFile);
	}
	public int VCERT_CmsStrDetSignInitMem(sign_param_t pSignParam,mem_blk_t pDataToSign,strcms_handle_t pHandle)
	{
		return VCERTJNI_CmsStrDetSignInitMem(this,pSignParam,pDataToSign,pHandle);
	}
	public int VCERT_CmsStrDetSignUpdateMem(sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pDataToSign)
	{
		return VCERTJNI_CmsStrDetSignUpdateMem(this,pSignParam,pHandle,pDataToSign);
	}
	public int VCERT_CmsStrDetSignFinalMem(sign_param_t pSignParam,strcms_handle_t pHandle,mem_blk_t pSignatureBlob)
	{
		return VCERTJNI_CmsStrDetSignFinalMem(this,pSignParam,pHandle,pSignatureBlob);
	}
	public int VCERT_CmsStrDetSignFile(sign_param_t pSignParam,String szDataFile,String szSignatureFile,String szCmsFile)
	{
		return VCERTJNI_CmsStrDetSignFile(this,pSignParam,szDataFile,szSignatureFile,szCmsFile);		
	}
	public int VCERT_BlkHashMem(String oid,mem_blk_t pDataToHash,mem_blk_t pHash)
	{
		// The hash algorithm is named by OID text rather than by name.
		return VCERTJNI_BlkHashMem(this,oid,pDataToHash,pHash);		
	}
	public int VCERT_BlkHashFile(String oid,String szFileToHash,mem_blk_t pHash)
	{
		return VCERTJNI_BlkHashFile(this,oid,szFileToHash,pHash);
	}
	public int VCERT_CmsBlkAttVerifyMem(verify_param_t pVerifyParam,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify,verify_result_t pVerifyResult)
	{
		// The CMS message comes first, then the data block and the result holder.
		return VCERTJNI_CmsBlkAttVerifyMem(this,pVerifyParam,pCmsMessage,pDataToVerify,pVerifyResult);		
	}
	public int VCERT_CmsBlkAttVerifyFile(verify_param_t pVerifyParam,String szCmsFile,String szDataFile,verify_result_t pVerifyResult)
	{
		return VCERTJNI_CmsBlkAttVerifyFile(this,pVerifyParam,szCmsFile,szDataFile,pVerifyResult);
	}
	public int VCERT_CmsStrAttVerifyInitMem(verify_param_t pVerifyParam,mem_blk_t pCmsMessage,strcms_handle_t pHandle)
	{
		return VCERTJNI_CmsStrAttVerifyInitMem(this,pVerifyParam,pCmsMessage,pHandle);
	}
	public int VCERT_CmsStrAttVerifyUpdateMem(verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify)
	{
		return VCERTJNI_CmsStrAttVerifyUpdateMem(this,pVerifyParam,pHandle,pCmsMessage,pDataToVerify);
	}
	public int VCERT_CmsStrAttVerifyFinalMem(verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pDataToVerify,verify_result_t pVerifyResult)
	{
		return VCERTJNI_CmsStrAttVerifyFinalMem(this,pVerifyParam,pHandle,pDataToVerify,pVerifyResult);		
	}
	public int VCERT_CmsStrAttVerifyFile(verify_param_t pVerifyParam,String szCmsFile,String szDataFile,verify_result_t pVerifyResult)
	{
		return VCERTJNI_CmsStrAttVerifyFile(this,pVerifyParam,szCmsFile,szDataFile,pVerifyResult);
	}
	public int VCERT_CmsBlkDetVerifyMem(verify_param_t pVerifyParam,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob,verify_result_t pVerifyResult)
	{
		// Detached verification takes the message, data and signature blocks together.
		return VCERTJNI_CmsBlkDetVerifyMem(this,pVerifyParam,pCmsMessage,pDataToVerify,pSignatureBlob,pVerifyResult);
	}
	public int VCERT_CmsBlkDetVerifyFile(verify_param_t pVerifyParam,String szCmsFile,String szDataFile,String szSignatureFile,verify_result_t pVerifyResult)
	{
		return VCERTJNI_CmsBlkDetVerifyFile(this,pVerifyParam,szCmsFile,szDataFile,szSignatureFile,pVerifyResult);
	}
	public int VCERT_CmsStrDetVerifyInitMem(verify_param_t pVerifyParam,mem_blk_t pCmsMessage,strcms_handle_t pHandle)
	{
		return VCERTJNI_CmsStrDetVerifyInitMem(this,pVerifyParam,pCmsMessage,pHandle);
	}
	public int VCERT_CmsStrDetVerifyUpdateMem(verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage)
	{
		return VCERTJNI_CmsStrDetVerifyUpdateMem(this,pVerifyParam,pHandle,pCmsMessage);		
	}
	public int VCERT_CmsStrDetVerifyFinalMem(verify_param_t pVerifyParam,strcms_handle_t pHandle,mem_blk_t pDataToVerify,verify_result_t pVerifyResult)
	{
		return VCERTJNI_CmsStrDetVerifyFinalMem(this,pVerifyParam,pHandle,pDataToVerify,pVerifyResult);				
	}
	public int VCERT_CmsStrDetVerifyFile(verify_param_t pVerifyParam,String szCmsFile,String szDataFile,String szSignatureFile,verify_result_t pVerifyResult)
	{
		return VCERTJNI_CmsStrDetVerifyFile(this,pVerifyParam,szCmsFile,szDataFile,szSignatureFile,pVerifyResult);
	}

	public int VCERT_CmsBlkEncryptMem(encrypt_param_t pEncryptParam,mem_blk_t pDataToEncrypt,mem_blk_t pCmsMessage)
	{
		// Block form with no handle; recipients come from pEncryptParam.receivers.
		return VCERTJNI_CmsBlkEncryptMem(this,pEncryptParam,pDataToEncrypt,pCmsMessage);
	}
	public int VCERT_CmsBlkEncryptFile(encrypt_param_t pEncryptParam,String szDataFile,String szCmsFile)
	{
		return VCERTJNI_CmsBlkEncryptFile(this,pEncryptParam,szDataFile,szCmsFile);
	}
	public int VCERT_CmsStrEncryptInitMem(encrypt_param_t pEncryptParam,mem_blk_t pDataToEncrypt,strcms_handle_t pHandle)
	{
		return VCERTJNI_CmsStrEncryptInitMem(this,pEncryptParam,pDataToEncrypt,pHandle);
	}
	public int VCERT_CmsStrEncryptUpdateMem(encrypt_param_t pEncryptParam,strcms_handle_t pHandle,mem_blk_t pDataToEncrypt,mem_blk_t pCmsMessage)
	{
		return VCERTJNI_CmsStrEncryptUpdateMem(this,pEncryptParam,pHandle,pDataToEncrypt,pCmsMessage);
	}
	public int VCERT_CmsStrEncryptFinalMem(encrypt_param_t pEncryptParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage)
	{
		return VCERTJNI_CmsStrEncryptFinalMem(this,pEncryptParam,pHandle,pCmsMessage);		
	}
	public int VCERT_CmsStrEncryptFile(encrypt_param_t pEncryptParam,String szDataFile,String szCmsFile)
	{
		return VCERTJNI_CmsStrEncryptFile(this,pEncryptParam,szDataFile,szCmsFile);		
	}
	public int VCERT_CmsBlkDecryptMem(decrypt_param_t pDecryptParam,mem_blk_t pCmsMessage,mem_blk_t pDataToDecrypt,decrypt_result_t pDecryptResult)
	{
		// The sender certificate comes back in pDecryptResult.sender.
		return VCERTJNI_CmsBlkDecryptMem(this,pDecryptParam,pCmsMessage,pDataToDecrypt,pDecryptResult);
	}
	public int VCERT_CmsBlkDecryptFile(decrypt_param_t pDecryptParam,String szCmsFile,String szDataFile,decrypt_result_t pDecryptResult)
	{
		return VCERTJNI_CmsBlkDecryptFile(this,pDecryptParam,szCmsFile,szDataFile,pDecryptResult);
	}
	public int VCERT_CmsStrDecryptInitMem(decrypt_param_t pDecryptParam,mem_blk_t pCmsMessage,strcms_handle_t pHandle)
	{
		return VCERTJNI_CmsStrDecryptInitMem(this,pDecryptParam,pCmsMessage,pHandle);
	}
	public int VCERT_CmsStrDecryptUpdateMem(decrypt_param_t pDecryptParam,strcms_handle_t pHandle,mem_blk_t pCmsMessage,mem_blk_t pDataToDecrypt)
	{
		return VCERTJNI_CmsStrDecryptUpdateMem(this,pDecryptParam,pHandle,pCmsMessage,pDataToDecrypt);		
	}
	public int VCERT_CmsStrDecryptFinalMem(decrypt_param_t pDecryptParam,strcms_handle_t pHandle,mem_blk_t pDataToDecrypt,decrypt_result_t pDecryptResult)
	{
		return VCERTJNI_CmsStrDecryptFinalMem(this,pDecryptParam,pHandle,pDataToDecrypt,pDecryptResult);		
	}
	public int VCERT_CmsStrDecryptFile(decrypt_param_t pDecryptParam,String szCmsFile,String szDataFile,decrypt_result_t pDecryptResult)
	{
		return VCERTJNI_CmsStrDecryptFile(this,pDecryptParam,szCmsFile,szDataFile,pDecryptResult);		
	}
	public int VCERT_CmsBlkSignAttachMem(mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pCmsMessage,int dwFlags)
	{
		// dwFlags is passed alongside the three blocks.
		return VCERTJNI_CmsBlkSignAttachMem(this,pDataToSign,pSignatureBlob,pCmsMessage,dwFlags);
	}
	public int VCERT_CmsBlkSignAttachFile(String szDataFile,String szSignatureFile,String szCmsFile,int dwFlags)
	{
		return VCERTJNI_CmsBlkSignAttachFile(this,szDataFile,szSignatureFile,szCmsFile,dwFlags);
	}
	public int VCERT_CmsBlkSignDetachMem(mem_blk_t pDataToSign,mem_blk_t pSignatureBlob,mem_blk_t pCmsMessage,int dwFlags)
	{
		return VCERTJNI_CmsBlkSignDetachMem(this,pDataToSign,pSignatureBlob,pCmsMessage, dwFlags);		
	}
	public int VCERT_CmsBlkSignDetachFile(String szDataFile,String szSignatureFile,String szCmsFile,int dwFlags)
	{
		return VCERTJNI_CmsBlkSignDetachFile(this,szDataFile,szSignatureFile,szCmsFile,dwFlags);
	}
	public int VCERT_CmsStrSignDetachInitMem(mem_blk_t pCmsMessage,strcms_handle_t pHandle,int dwFlags)
	{
		// pHandle starts the stream used by the matching Update and Final calls.
		return VCERTJNI_CmsStrSignDetachInitMem(this,pCmsMessage,pHandle,dwFlags);
	}
	public int VCERT_CmsStrSignDetachUpdateMem(strcms_handle_t pHandle,mem_blk_t pCmsMessage,mem_blk_t pDataToVerify)
	{
		return VCERTJNI_CmsStrSignDetachUpdateMem(this,pHandle,pCmsMessage,pDataToVerify);
	}
	public int VCERT_CmsStrSignDetachFinalMem(strcms_handle_t pHandle,mem_blk_t pDataToVerify,mem_blk_t pSignatureBlob)
	{
		return VCERTJNI_CmsStrSignDetachFinalMem(this,pHandle,pDataToVerify,pSignatureBlob);
	}
	public int VCERT_CmsStrSignDetachFile(String szDataFile,String szSignatureFile,String szCmsFile,int dwFlags)
	{
		return VCERTJNI_CmsStrSignDetachFile(this,szDataFile,szSignatureFile,szCmsFile,dwFlags);
	}
	public int VCERT_CmsBlkMsgInfMem(mem_blk_t pCmsMessage,cms_msginf_t pMessageInfo,int dwFlags)
	{
		// pMessageInfo receives the parsed information in block form.
		return VCERTJNI_CmsBlkMsgInfMem(this,pCmsMessage,pMessageInfo,dwFlags);		
	}
	public int VCERT_CmsBlkMsgInfFile(String szCmsFile,cms_msginf_t pMessageInfo,int dwFlags)
	{
		return VCERTJNI_CmsBlkMsgInfFile(this,szCmsFile,pMessageInfo,dwFlags);
	}
	public int VCERT_CmsStrMsgInfInitMem(mem_blk_t pCmsMessage,strcms_handle_t pHandle,int dwFlags)
	{
		// The streamed info form takes dwFlags only here at Init.
		return VCERTJNI_CmsStrMsgInfInitMem(this,pCmsMessage,pHandle,dwFlags);
	}
	public int VCERT_CmsStrMsgInfUpdateMem(strcms_handle_t pHandle,mem_blk_t pCmsMessageFragment)
	{
		return VCERTJNI_CmsStrMsgInfUpdateMem(this,pHandle,pCmsMessageFragment);
	}
	public int VCERT_CmsStrMsgInfFinalMem(strcms_handle_t pHandle,cms_msginf_t pMessageInfo)
	{
		return VCERTJNI_CmsStrMsgInfFinalMem(this,pHandle,pMessageInfo);
	}
	public int VCERT_CmsStrMsgInfFile(String szCmsFile,cms_msginf_t pMessageInfo,int dwFlags)
	{
		return VCERTJNI_CmsStrMsgInfFile(this,szCmsFile,pMessageInfo,dwFlags);
	}
	public int VCERT_IssueCertificateStore(mem_blk_t CertBlob,String szInputDir,String szOutputDir)
	{
		return VCERTJNI_IssueCertificateStore(this,CertBlob,szInputDir,szOutputDir);
	}
	public int VCERT_CreateCertificateStore(mem_blk_t []certList,int dwCertCount,mem_blk_t []crlList,int dwCrlCount,String szLogin,String szPassword,int dwFlags)
	{
		// The counts are sent exactly as given, separately from the arrays.
		return VCERTJNI_CreateCertificateStore(this,certList,dwCertCount,crlList,dwCrlCount,szLogin,szPassword,dwFlags);
	}
	public int VCERT_CreateRegistryProfile(String szProfileName,String szCertFileName,int dwFlags)
	{
		return VCERTJNI_CreateRegistryProfile(this,szProfileName,szCertFileName,dwFlags);
	}
	public int VCERT_CreateRegistryProfileEx(String szProfileName,String szCertStore,String szLogin,String szPassword,int dwFlags)
	{
		return VCERTJNI_CreateRegistryProfileEx(this,szProfileName,szCertStore,szLogin,szPassword,dwFlags);
	}
	public int VCERT_QueryRegistryProfile(String []ppProfiles,int nProfileCount,int dwFlags)
	{
		// nProfileCount is passed separately from ppProfiles.length.
		return VCERTJNI_QueryRegistryProfile(this,ppProfiles,nProfileCount,dwFlags);
	}
	public int VCERT_QueryRegistryProfileEx(mem_blk_t EncodedProfilesString,mem_blk_t EncodedProfileStore,mem_blk_t EncodedLogin,mem_blk_t EncodedPassword,int dwFlags)
	{
		return VCERTJNI_QueryRegistryProfileEx(this,EncodedProfilesString,EncodedProfileStore,EncodedLogin,EncodedPassword,dwFlags);
	}

	/*!
	*	functions to request/response TSP
	*/
	public int VCERT_TspBlkRequestFromCmsMem(tsp_request_param_t pParam,mem_blk_t CmsMessage,mem_blk_t TspRequest)
	{
		// Builds the request from a CMS message block into TspRequest.
		return VCERTJNI_TspBlkRequestFromCmsMem(this,pParam,CmsMessage,TspRequest);
	}
	public int VCERT_TspBlkRequestFromCmsFile(tsp_request_param_t pParam,String szCmsFile,mem_blk_t TspRequest)
	{
		return VCERTJNI_TspBlkRequestFromCmsFile(this,pParam,szCmsFile,TspRequest);
	}
	public int VCERT_TspSignResponse(tsp_response_param_t pParam,mem_blk_t TspRequest,mem_blk_t TspResponse)
	{
		return VCERTJNI_TspSignResponse(this,pParam,TspRequest,TspResponse);
	}
	public int VCERT_TspVerifyResponse(tsp_verify_param_t pParam,mem_blk_t TspResponse,tsp_verify_result_t pResult)
	{
		// The response block is handed to the native call in its second position, which the native
		// declaration names TspRequest.
		return VCERTJNI_TspVerifyResponse(this,pParam,TspResponse,pResult);
	}
	public int VCERT_TspBlkUrlStampCmsMem(tsp_request_param_t pParam,String szTspUrl,mem_blk_t pLogin,mem_blk_t Cms)
	{
		// Cms is the only message block, with no separate output holder.
		return VCERTJNI_TspBlkUrlStampCmsMem(this,pParam,szTspUrl,pLogin,Cms);
	}
	public int VCERT_TspBlkUrlStampCmsFile(tsp_request_param_t pParam,String szTspUrl,String szInputCms,String szOutputTspCms)
	{
		return VCERTJNI_TspBlkUrlStampCmsFile(this,pParam,szTspUrl,szInputCms,szOutputTspCms);
	}
	public int VCERT_TspStrUrlStampCmsInitMem(tsp_request_param_t pParam,String szTspUrl,mem_blk_t pLogin,strcms_handle_t pHandle)
	{
		// The login block is passed at Init, while Update and Final take only the URL and handle.
		return VCERTJNI_TspStrUrlStampCmsInitMem(this,pParam,szTspUrl,pLogin,pHandle);
	}
	public int VCERT_TspStrUrlStampCmsUpdateMem(tsp_request_param_t pParam,String szTspUrl,strcms_handle_t pHandle,mem_blk_t CmsFragment,mem_blk_t TspCmsFragment)
	{
		return VCERTJNI_TspStrUrlStampCmsUpdateMem(this,pParam,szTspUrl,pHandle,CmsFragment,TspCmsFragment);
	}
	public int VCERT_TspStrUrlStampCmsFinalMem(tsp_request_param_t pParam,String szTspUrl,strcms_handle_t pHandle,mem_blk_t TspCmsFragment)
	{
		return VCERTJNI_TspStrUrlStampCmsFinalMem(this,pParam,szTspUrl,pHandle,TspCmsFragment);
	}
	public int VCERT_TspStrUrlStampCmsFile(tsp_request_param_t pParam,String szTspUrl,String szInputCms,String szOutputTspCms)
	{
		return VCERTJNI_TspStrUrlStampCmsFile(this,pParam,szTspUrl,szInputCms,szOutputTspCms);
	}
	public int VCERT_TspBlkVerifyCmsMem(tsp_verify_param_t pParam,mem_blk_t Cms,tsp_verify_result_t pResult)
	{
		// Block-form verification; the result holds a long time value and a certificate.
		return VCERTJNI_TspBlkVerifyCmsMem(this,pParam,Cms,pResult);
	}
	public int VCERT_TspBlkVerifyCmsFile(tsp_verify_param_t pParam,String szTspCmsFile,tsp_verify_result_t pResult)
	{
		return VCERTJNI_TspBlkVerifyCmsFile(this,pParam,szTspCmsFile,pResult);
	}
	public int VCERT_TspStrVerifyCmsInitMem(tsp_verify_param_t pParam,mem_blk_t Cms,strcms_handle_t pHandle)
	{
		// Streamed verification starts with the first CMS block and the handle.
		return VCERTJNI_TspStrVerifyCmsInitMem(this,pParam,Cms,pHandle);
	}
	public int VCERT_TspStrVerifyCmsUpdateMem(tsp_verify_param_t pParam,strcms_handle_t pHandle,mem_blk_t CmsFragment)
	{
		return VCERTJNI_TspStrVerifyCmsUpdateMem(this,pParam,pHandle,CmsFragment);
	}
	public int VCERT_TspStrVerifyCmsFinalMem(tsp_verify_param_t pParam,strcms_handle_t pHandle,tsp_verify_result_t pResult)
	{
		return VCERTJNI_TspStrVerifyCmsFinalMem(this,pParam,pHandle,pResult);
	}
	public int VCERT_TspStrVerifyCmsFile(tsp_verify_param_t pParam,String szTspCmsFile,tsp_verify_result_t pResult)
	{
		return VCERTJNI_TspStrVerifyCmsFile(this,pParam,szTspCmsFile,pResult);
	}

	/*!
	*	functions to request/response for OCSP
	*/
	public int VCERT_OcspCreateRequest(ocsp_request_param_t pParam,mem_blk_t CmsMessage,mem_blk_t OcspRequest)
	{
		// The request is built from a CMS message block into OcspRequest.
		return VCERTJNI_OcspCreateRequest(this,pParam,CmsMessage,OcspRequest);
	}
	public int VCERT_OcspSignResponse(ocsp_response_param_t pParam,mem_blk_t OcspRequest,mem_blk_t OcspResponse)
	{
		return VCERTJNI_OcspSignResponse(this,pParam,OcspRequest,OcspResponse);
	}
	public int VCERT_OcspUrlObtainResponse(ocsp_request_param_t pParam,String szOcspUrl,mem_blk_t pLogin,mem_blk_t OcspRequest)
	{
		// The last block argument is the one named OcspRequest.
		return VCERTJNI_OcspUrlObtainResponse(this,pParam,szOcspUrl,pLogin,OcspRequest);
	}
	public int VCERT_OcspVerifyResponse(ocsp_verify_param_t pParam,mem_blk_t OcspRequest,ocsp_verify_result_t pResult)
	{
		return VCERTJNI_OcspVerifyResponse(this,pParam,OcspRequest,pResult);
	}

	/**
	 * create TLS client-side session context
	* \param	szTarget	destination name for TLS server
	* \param	pTls	TLS session handle
	* \param	dwFlags	control flags
	*/
	public int VCERT_TlsSessionCreate(String szTarget,tls_handle_t pTls,int dwFlags)
	{
		// pTls is the handle object for all later calls of this session, and dwFlags takes
		// FLAG_TLS_ bits.
		return VCERTJNI_TlsSessionCreate(this,szTarget,pTls,dwFlags);
	}
	public int VCERT_TlsSessionDestroy(tls_handle_t pTls)
	{
		// Ends the session named by pTls; the same object is not used by later calls.
		return VCERTJNI_TlsSessionDestroy(this,pTls);
	}
	public int VCERT_TlsSessionHandshake(tls_handle_t pTls,mem_blk_t ServerMessage,mem_blk_t ClientMessage)
	{
		// Exchanges a server-message block and a client-message block for the session in pTls.
		return VCERTJNI_TlsSessionHandshake(this,pTls,ServerMessage,ClientMessage);
	}
	public int VCERT_TlsSessionComplete(tls_handle_t pTls)
	{
		return VCERTJNI_TlsSessionComplete(this,pTls);
	}
	public int VCERT_TlsSessionQuery(tls_handle_t pTls,int dwQueryType,mem_blk_t pQueryData)
	{
		// dwQueryType takes one of the sequential VCERT_TLS_QRY_ values, 1 to 5, not a bit
		// combination.
		return VCERTJNI_TlsSessionQuery(this,pTls,dwQueryType,pQueryData);
	}
	public int VCERT_TlsSessionWrite(tls_handle_t pTls,mem_blk_t ClearData,mem_blk_t EncryptedData)
	{
		// Takes clear data in and an encrypted block beside it.
		return VCERTJNI_TlsSessionWrite(this,pTls,ClearData,EncryptedData);
	}
	public int VCERT_TlsSessionRead(tls_handle_t pTls,mem_blk_t EncryptedData,mem_blk_t ClearData)
	{
		return VCERTJNI_TlsSessionRead(this,pTls,EncryptedData,ClearData);
	}

	public int VCERT_ShowCertificateEx(long lShellInstance,mem_blk_t CertBlob)
	{
		// lShellInstance is forwarded unchanged.
		return VCERTJNI_ShowCertificateEx(this,lShellInstance,CertBlob);
	}
	public int VCERT_ShowCrlEx(long lShellInstance,mem_blk_t CrlBlob)
	{
		return VCERTJNI_ShowCrlEx(this,lShellInstance,CrlBlob);
	}
	public int VCERT_ShowRequestEx(long lShellInstance,mem_blk_t RequestBlob)
	{
		return VCERTJNI_ShowRequestEx(this,lShellInstance,RequestBlob);
	}
	public int VCERT_ShowRevocationEx(long lShellInstance,mem_blk_t RequestBlob)
	{
		return VCERTJNI_ShowRevocationEx(this,lShellInstance,RequestBlob);		
	}
	public int VCERT_CreateXmlRequest(int dwCertFlags,certificate_t pCertificate,mem_blk_t pEncodedRequest)
	{
		// dwCertFlags takes FLAG_XML_REQUEST_ bits.
		return VCERTJNI_CreateXmlRequest(this,dwCertFlags,pCertificate,pEncodedRequest);
	}

	public int VCERT_ControlEx(long lShellInstance,int nCommand,mem_blk_t pDataIn,mem_blk_t pDataOut,int flags)
	{
		// nCommand and flags are forwarded as given, with no check on the Java side that they are
		// valid VCERT_CMD_ or FLAG_CTRL_ values.
		return VCERTJNI_ControlEx(this,lShellInstance,nCommand,pDataIn,pDataOut, flags);
	}

	public int VCERT_TspRequestFromPkcs7(tsp_request_param_t pParam,mem_blk_t Pkcs7Message, mem_blk_t TspRequest)
	{
		// The PKCS#7 counterpart of VCERT_TspBlkRequestFromCmsMem.
		return VCERTJNI_TspRequestFromPkcs7(this,pParam,Pkcs7Message,TspRequest);
	}
	public int VCERT_TspUrlStampPkcs7Mem(tsp_request_param_t pParam,String szTspUrl,mem_blk_t pLogin,mem_blk_t Pkcs7Message)
	{
		return VCERTJNI_TspUrlStampPkcs7Mem(this,pParam,szTspUrl,pLogin,Pkcs7Message);
	}
	public int VCERT_TspUrlStampPkcs7File(tsp_request_param_t pParam,String szTspUrl,String szPkcs7File,String szTspPkcs7File)
	{
		return VCERTJNI_TspUrlStampPkcs7File(this,pParam,szTspUrl,szPkcs7File,szTspPkcs7File);
	}
	public int VCERT_TspVerifyPkcs7Mem(tsp_verify_param_t pParam,mem_blk_t Pkcs7Message,tsp_verify_result_t pResult)
	{
		// The PKCS#7 counterpart of VCERT_TspBlkVerifyCmsMem.
		return VCERTJNI_TspVerifyPkcs7Mem(this,pParam,Pkcs7Message,pResult);
	}
	public int VCERT_TspVerifyPkcs7File(tsp_verify_param_t pParam,String szTspPkcs7File,tsp_verify_result_t pResult)
	{
		return VCERTJNI_TspVerifyPkcs7File(this,pParam,szTspPkcs7File,pResult);
	}
}
