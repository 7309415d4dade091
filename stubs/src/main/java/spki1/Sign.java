/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): CMS signing and verification, attach and detach, message info.
 */
package spki1;

import Pki1.LocalIface;

final class Sign
{
	static int SignMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pExtCert)
	{
		return Ctx.unsupported(add);
	}

	static int SignFile(LocalIface add, LocalIface.sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szExtCertFile)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t pDataToVerify, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pExtCert, LocalIface.verify_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyFile(LocalIface add, LocalIface.verify_param_t pVerifyParam, String szDataFile, String szSignatureFile, String szExtCertFile, LocalIface.verify_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int SignedInfoMem(LocalIface add, LocalIface.mem_blk_t pSignatureBlob, LocalIface.signed_info_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int SignedInfoFile(LocalIface add, String szSignatureFile, LocalIface.signed_info_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int AttachSignMem(LocalIface add, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pDataWithSignature)
	{
		return Ctx.unsupported(add);
	}

	static int AttachSignFile(LocalIface add, String szDataFile, String szSignatureFile, String szDataToVerify)
	{
		return Ctx.unsupported(add);
	}

	static int DetachSignMem(LocalIface add, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pDataWithSignature)
	{
		return Ctx.unsupported(add);
	}

	static int DetachSignFile(LocalIface add, String szDataFile, String szSignatureFile, String szDataToVerify)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyAndSignMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.sign_param_t pSignParam, LocalIface.mem_blk_t pDataToVerify, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pResignBlob, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyAndSignFile(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.sign_param_t pSignParam, String pDataToVerify, String pSignatureBlob, String pResignBlob, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int StrSignInitMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.mem_blk_t pDataToSign, LocalIface.strsign_handle_t pCtx)
	{
		return Ctx.unsupported(add);
	}

	static int StrSignUpdateMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.strsign_handle_t pCtx, LocalIface.mem_blk_t pDataToSign)
	{
		return Ctx.unsupported(add);
	}

	static int StrSignFinalMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.strsign_handle_t pCtx, LocalIface.mem_blk_t pSignatureBlob)
	{
		return Ctx.unsupported(add);
	}

	static int StrSignFile(LocalIface add, LocalIface.sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szExtCertFile)
	{
		return Ctx.unsupported(add);
	}

	static int StrVerifyInitMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t pDataToVerify, LocalIface.strverify_handle_t pCtx)
	{
		return Ctx.unsupported(add);
	}

	static int StrVerifyUpdateMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.strverify_handle_t pCtx, LocalIface.mem_blk_t pDataToVerify)
	{
		return Ctx.unsupported(add);
	}

	static int StrVerifyFinalMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.strverify_handle_t pCtx, LocalIface.mem_blk_t pCert, LocalIface.verify_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int StrVerifyFile(LocalIface add, LocalIface.verify_param_t pVerifyParam, String szDataFile, String szSignatureFile, String szExtCertFile, LocalIface.verify_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int SignHashMem(LocalIface add, LocalIface.certid_t pCertId, LocalIface.mem_blk_t pHash, LocalIface.mem_blk_t pSignatureBlob)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyHashMem(LocalIface add, LocalIface.certid_t pCertId, LocalIface.mem_blk_t pHash, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pExtCert)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyCert(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t CertBlob, LocalIface.certificate_t pCertificate)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyCertificatePolicy(LocalIface add, LocalIface.verify_policy_param_t pVerifyParam, LocalIface.mem_blk_t CertBlob)
	{
		return Ctx.unsupported(add);
	}

	static int GetPkcs7InfoMem(LocalIface add, LocalIface.mem_blk_t pPKCS7, LocalIface.pkcs7_info_t pPkInfo)
	{
		return Ctx.unsupported(add);
	}

	static int GetPkcs7InfoFile(LocalIface add, String szPKCS7File, LocalIface.pkcs7_info_t pPkInfo)
	{
		return Ctx.unsupported(add);
	}

	static int VerifyCrlPolicy(LocalIface add, LocalIface.verify_policy_param_t pVerifyParam, LocalIface.mem_blk_t CrlBlob)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkAttSignMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkAttSignFile(LocalIface add, LocalIface.sign_param_t pSignParam, String szDataToSign, String szCmsFile)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttSignInitMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.mem_blk_t pDataToSign, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttSignUpdateMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttSignFinalMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttSignFile(LocalIface add, LocalIface.sign_param_t pSignParam, String szDataToSign, String szCmsFile)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkDetSignMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkDetSignFile(LocalIface add, LocalIface.sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szCmsFile)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetSignInitMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.mem_blk_t pDataToSign, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetSignUpdateMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pDataToSign)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetSignFinalMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pSignatureBlob)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetSignFile(LocalIface add, LocalIface.sign_param_t pSignParam, String szDataFile, String szSignatureFile, String szCmsFile)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkAttVerifyMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t pCmsMessage, LocalIface.mem_blk_t pDataToVerify, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkAttVerifyFile(LocalIface add, LocalIface.verify_param_t pVerifyParam, String szCmsFile, String szDataFile, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttVerifyInitMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t pCmsMessage, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttVerifyUpdateMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pCmsMessage, LocalIface.mem_blk_t pDataToVerify)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttVerifyFinalMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pDataToVerify, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrAttVerifyFile(LocalIface add, LocalIface.verify_param_t pVerifyParam, String szCmsFile, String szDataFile, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkDetVerifyMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t pCmsMessage, LocalIface.mem_blk_t pDataToVerify, LocalIface.mem_blk_t pSignatureBlob, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkDetVerifyFile(LocalIface add, LocalIface.verify_param_t pVerifyParam, String szCmsFile, String szDataFile, String szSignatureFile, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetVerifyInitMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t pCmsMessage, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetVerifyUpdateMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetVerifyFinalMem(LocalIface add, LocalIface.verify_param_t pVerifyParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pDataToVerify, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDetVerifyFile(LocalIface add, LocalIface.verify_param_t pVerifyParam, String szCmsFile, String szDataFile, String szSignatureFile, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkSignAttachMem(LocalIface add, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pCmsMessage, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkSignAttachFile(LocalIface add, String szDataFile, String szSignatureFile, String szCmsFile, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkSignDetachMem(LocalIface add, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pSignatureBlob, LocalIface.mem_blk_t pCmsMessage, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkSignDetachFile(LocalIface add, String szDataFile, String szSignatureFile, String szCmsFile, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrSignDetachInitMem(LocalIface add, LocalIface.mem_blk_t pCmsMessage, LocalIface.strcms_handle_t pHandle, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrSignDetachUpdateMem(LocalIface add, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pCmsMessage, LocalIface.mem_blk_t pDataToVerify)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrSignDetachFinalMem(LocalIface add, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pDataToVerify, LocalIface.mem_blk_t pSignatureBlob)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrSignDetachFile(LocalIface add, String szDataFile, String szSignatureFile, String szCmsFile, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkMsgInfMem(LocalIface add, LocalIface.mem_blk_t pCmsMessage, LocalIface.cms_msginf_t pMessageInfo, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkMsgInfFile(LocalIface add, String szCmsFile, LocalIface.cms_msginf_t pMessageInfo, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrMsgInfInitMem(LocalIface add, LocalIface.mem_blk_t pCmsMessage, LocalIface.strcms_handle_t pHandle, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrMsgInfUpdateMem(LocalIface add, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pCmsMessageFragment)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrMsgInfFinalMem(LocalIface add, LocalIface.strcms_handle_t pHandle, LocalIface.cms_msginf_t pMessageInfo)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrMsgInfFile(LocalIface add, String szCmsFile, LocalIface.cms_msginf_t pMessageInfo, int dwFlags)
	{
		return Ctx.unsupported(add);
	}
}
