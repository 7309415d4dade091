/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): CMS encryption and decryption.
 */
package spki1;

import Pki1.LocalIface;
import org.bouncycastle.asn1.cms.ContentInfo;

final class Crypt
{
	/** The message info of an enveloped message. */
	static LocalIface.cms_msginf_t msgInf(ContentInfo ci, LocalIface.cms_msginf_t m) throws Vcert
	{
		throw new Vcert(LocalIface.VCERT_E_OPERATION_NOT_SUPPORTED, null);
	}

	static void pkcs7Info(byte[] cms, LocalIface.pkcs7_info_t r) throws Vcert
	{
		throw new Vcert(LocalIface.VCERT_E_OPERATION_NOT_SUPPORTED, null);
	}

	static int EncryptMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.mem_blk_t pDataToEncrypt, LocalIface.mem_blk_t pEncryptedData)
	{
		return Ctx.unsupported(add);
	}

	static int EncryptFile(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, String szDataFile, String szEncryptedFile)
	{
		return Ctx.unsupported(add);
	}

	static int DecryptMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.mem_blk_t pEncryptedData, LocalIface.mem_blk_t pDataToDecrypt, LocalIface.decrypt_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int DecryptFile(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, String szEncryptedFile, String szDataFile, LocalIface.decrypt_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int EncryptedInfoMem(LocalIface add, LocalIface.mem_blk_t pEncryptedData, LocalIface.encrypted_info_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int EncryptedInfoFile(LocalIface add, String szEncryptedFile, LocalIface.encrypted_info_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int SignAndEncryptMem(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.encrypt_param_t pEncryptParam, LocalIface.mem_blk_t pDataToSign, LocalIface.mem_blk_t pDataEncrypted)
	{
		return Ctx.unsupported(add);
	}

	static int SignAndEncryptFile(LocalIface add, LocalIface.sign_param_t pSignParam, LocalIface.encrypt_param_t pEncryptParam, String pDataToSign, String pDataEncrypted)
	{
		return Ctx.unsupported(add);
	}

	static int DecryptAndVerifyMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.verify_param_t pVerifyParam, LocalIface.mem_blk_t pDataEncrypted, LocalIface.mem_blk_t pDataDecrypted, LocalIface.decrypt_result_t pDecryptResult, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int DecryptAndVerifyFile(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.verify_param_t pVerifyParam, String pDataEncrypted, String pDataDecrypted, LocalIface.decrypt_result_t pDecryptResult, LocalIface.verify_result_t pVerifyResult)
	{
		return Ctx.unsupported(add);
	}

	static int StrEncryptInitMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.strencrypt_handle_t pCtx)
	{
		return Ctx.unsupported(add);
	}

	static int StrEncryptUpdateMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.strencrypt_handle_t pCtx, LocalIface.mem_blk_t pDataToEncrypt, LocalIface.mem_blk_t pEncryptedData)
	{
		return Ctx.unsupported(add);
	}

	static int StrEncryptFinalMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.strencrypt_handle_t pCtx, LocalIface.mem_blk_t pEncryptedData)
	{
		return Ctx.unsupported(add);
	}

	static int StrEncryptFile(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, String szDataFile, String szEncryptedFile)
	{
		return Ctx.unsupported(add);
	}

	static int StrDecryptInitMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.mem_blk_t pEncryptedData, int[] readed, LocalIface.strdecrypt_handle_t pCtx)
	{
		return Ctx.unsupported(add);
	}

	static int StrDecryptUpdateMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.strdecrypt_handle_t pCtx, LocalIface.mem_blk_t pEncryptedData, int[] readed, LocalIface.mem_blk_t pDataToDecrypt)
	{
		return Ctx.unsupported(add);
	}

	static int StrDecryptFinalMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.strdecrypt_handle_t pCtx, LocalIface.decrypt_result_t pDecryptResult)
	{
		return Ctx.unsupported(add);
	}

	static int StrDecryptFile(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, String szEncryptedFile, String szDataFile, LocalIface.decrypt_result_t pDecryptResult)
	{
		return Ctx.unsupported(add);
	}

	static int StrEncryptedInfoMem(LocalIface add, LocalIface.mem_blk_t pEncryptedData, LocalIface.encrypted_info_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int StrEncryptedInfoFile(LocalIface add, String szEncryptedFile, LocalIface.encrypted_info_result_t pRet)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkEncryptMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.mem_blk_t pDataToEncrypt, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkEncryptFile(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, String szDataFile, String szCmsFile)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrEncryptInitMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.mem_blk_t pDataToEncrypt, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrEncryptUpdateMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pDataToEncrypt, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrEncryptFinalMem(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pCmsMessage)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrEncryptFile(LocalIface add, LocalIface.encrypt_param_t pEncryptParam, String szDataFile, String szCmsFile)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkDecryptMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.mem_blk_t pCmsMessage, LocalIface.mem_blk_t pDataToDecrypt, LocalIface.decrypt_result_t pDecryptResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsBlkDecryptFile(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, String szCmsFile, String szDataFile, LocalIface.decrypt_result_t pDecryptResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDecryptInitMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.mem_blk_t pCmsMessage, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDecryptUpdateMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pCmsMessage, LocalIface.mem_blk_t pDataToDecrypt)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDecryptFinalMem(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t pDataToDecrypt, LocalIface.decrypt_result_t pDecryptResult)
	{
		return Ctx.unsupported(add);
	}

	static int CmsStrDecryptFile(LocalIface add, LocalIface.decrypt_param_t pDecryptParam, String szCmsFile, String szDataFile, LocalIface.decrypt_result_t pDecryptResult)
	{
		return Ctx.unsupported(add);
	}
}
