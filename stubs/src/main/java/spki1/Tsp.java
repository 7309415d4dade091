/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): time stamps, OCSP and the update of CRLs.
 */
package spki1;

import Pki1.LocalIface;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;

final class Tsp
{
	/** Fetches the CRLs of the HTTP distribution points of the stores' certificates into the local store. */
	static void updateCrls(Ctx c) throws Vcert
	{
	}

	/** The issuer of cert from its AIA URL, where the context allows AIA and CDP (FLAG_INIT_USE_AIA_CDP). */
	static X509CertificateHolder fetchIssuer(Ctx c, X509CertificateHolder cert)
	{
		return null;
	}

	/** The CRL of issuer from the distribution point of cert, where the context allows AIA and CDP. */
	static X509CRLHolder fetchCrl(Ctx c, X509CertificateHolder cert, X509CertificateHolder issuer)
	{
		return null;
	}

	static int UpdateCRLs(LocalIface add)
	{
		return Ctx.unsupported(add);
	}

	static int TspBlkRequestFromCmsMem(LocalIface add, LocalIface.tsp_request_param_t pParam, LocalIface.mem_blk_t CmsMessage, LocalIface.mem_blk_t TspRequest)
	{
		return Ctx.unsupported(add);
	}

	static int TspBlkRequestFromCmsFile(LocalIface add, LocalIface.tsp_request_param_t pParam, String szCmsFile, LocalIface.mem_blk_t TspRequest)
	{
		return Ctx.unsupported(add);
	}

	static int TspSignResponse(LocalIface add, LocalIface.tsp_response_param_t pParam, LocalIface.mem_blk_t TspRequest, LocalIface.mem_blk_t TspResponse)
	{
		return Ctx.unsupported(add);
	}

	static int TspVerifyResponse(LocalIface add, LocalIface.tsp_verify_param_t pParam, LocalIface.mem_blk_t TspRequest, LocalIface.tsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}

	static int TspBlkUrlStampCmsMem(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, LocalIface.mem_blk_t pLogin, LocalIface.mem_blk_t Cms)
	{
		return Ctx.unsupported(add);
	}

	static int TspBlkUrlStampCmsFile(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, String szInputCms, String szOutputTspCms)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrUrlStampCmsInitMem(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, LocalIface.mem_blk_t pLogin, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrUrlStampCmsUpdateMem(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t CmsFragment, LocalIface.mem_blk_t TspCmsFragment)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrUrlStampCmsFinalMem(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t TspCmsFragment)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrUrlStampCmsFile(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, String szInputCms, String szOutputTspCms)
	{
		return Ctx.unsupported(add);
	}

	static int TspBlkVerifyCmsMem(LocalIface add, LocalIface.tsp_verify_param_t pParam, LocalIface.mem_blk_t Cms, LocalIface.tsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}

	static int TspBlkVerifyCmsFile(LocalIface add, LocalIface.tsp_verify_param_t pParam, String szTspCmsFile, LocalIface.tsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrVerifyCmsInitMem(LocalIface add, LocalIface.tsp_verify_param_t pParam, LocalIface.mem_blk_t Cms, LocalIface.strcms_handle_t pHandle)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrVerifyCmsUpdateMem(LocalIface add, LocalIface.tsp_verify_param_t pParam, LocalIface.strcms_handle_t pHandle, LocalIface.mem_blk_t CmsFragment)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrVerifyCmsFinalMem(LocalIface add, LocalIface.tsp_verify_param_t pParam, LocalIface.strcms_handle_t pHandle, LocalIface.tsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}

	static int TspStrVerifyCmsFile(LocalIface add, LocalIface.tsp_verify_param_t pParam, String szTspCmsFile, LocalIface.tsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}

	static int OcspCreateRequest(LocalIface add, LocalIface.ocsp_request_param_t pParam, LocalIface.mem_blk_t CmsMessage, LocalIface.mem_blk_t OcspRequest)
	{
		return Ctx.unsupported(add);
	}

	static int OcspSignResponse(LocalIface add, LocalIface.ocsp_response_param_t pParam, LocalIface.mem_blk_t OcspRequest, LocalIface.mem_blk_t OcspResponse)
	{
		return Ctx.unsupported(add);
	}

	static int OcspUrlObtainResponse(LocalIface add, LocalIface.ocsp_request_param_t pParam, String szOcspUrl, LocalIface.mem_blk_t pLogin, LocalIface.mem_blk_t OcspRequest)
	{
		return Ctx.unsupported(add);
	}

	static int OcspVerifyResponse(LocalIface add, LocalIface.ocsp_verify_param_t pParam, LocalIface.mem_blk_t OcspRequest, LocalIface.ocsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}

	static int TspRequestFromPkcs7(LocalIface add, LocalIface.tsp_request_param_t pParam, LocalIface.mem_blk_t Pkcs7Message, LocalIface.mem_blk_t TspRequest)
	{
		return Ctx.unsupported(add);
	}

	static int TspUrlStampPkcs7Mem(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, LocalIface.mem_blk_t pLogin, LocalIface.mem_blk_t Pkcs7Message)
	{
		return Ctx.unsupported(add);
	}

	static int TspUrlStampPkcs7File(LocalIface add, LocalIface.tsp_request_param_t pParam, String szTspUrl, String szPkcs7File, String szTspPkcs7File)
	{
		return Ctx.unsupported(add);
	}

	static int TspVerifyPkcs7Mem(LocalIface add, LocalIface.tsp_verify_param_t pParam, LocalIface.mem_blk_t Pkcs7Message, LocalIface.tsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}

	static int TspVerifyPkcs7File(LocalIface add, LocalIface.tsp_verify_param_t pParam, String szTspPkcs7File, LocalIface.tsp_verify_result_t pResult)
	{
		return Ctx.unsupported(add);
	}
}
