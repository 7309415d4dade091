/*
 * spki1jni: the replacement of the native library spki1jni.dll that Pki1.LocalIface loads (see
 * README). A JNI shim only: every native of LocalIface hands its arguments
 * unchanged to the static Java method of the same name in the package spki1 (class k below), found
 * through the class loader of LocalIface, and returns its result.
 */
#include <jni.h>
#include <stdarg.h>

/* Calls the static method f of class spki1.k with the signature sig; the return type is taken
 * from its last character. */
static jvalue call(JNIEnv *e, jclass iface, const char *k, const char *f, const char *sig, ...)
{
	char name[64] = "spki1.";
	jvalue r = {0};
	int i = 6;
	while(*k && i < 63) name[i++] = *k++;
	name[i] = 0;
	jobject loader = (*e)->CallObjectMethod(e, iface,
		(*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Class"), "getClassLoader", "()Ljava/lang/ClassLoader;"));
	jclass impl = (jclass)(*e)->CallObjectMethod(e, loader,
		(*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/ClassLoader"), "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"),
		(*e)->NewStringUTF(e, name));
	if((*e)->ExceptionCheck(e)) return r;
	jmethodID m = (*e)->GetStaticMethodID(e, impl, f, sig);
	if(m == NULL) return r;
	va_list v;
	va_start(v, sig);
	for(i = 0; sig[i]; i++);
	if(sig[i - 1] == 'I') r.i = (*e)->CallStaticIntMethodV(e, impl, m, v);
	else r.l = (*e)->CallStaticObjectMethodV(e, impl, m, v);
	va_end(v);
	return r;
}

/* Argument types: T_x is the C type, S_x the JNI signature of the code x. */
#define T_I jint
#define S_I "I"
#define T_J jlong
#define S_J "J"
#define T_S jstring
#define S_S "Ljava/lang/String;"
#define T_Ob jobject
#define S_Ob "Ljava/lang/Object;"
#define T_BA jbyteArray
#define S_BA "[B"
#define T_IA jintArray
#define S_IA "[I"
#define T_SA jobjectArray
#define S_SA "[Ljava/lang/String;"
#define T_MA jobjectArray
#define S_MA "[LPki1/LocalIface$mem_blk_t;"
#define T_O(t) jobject
#define S_O(t) "LPki1/LocalIface$" #t ";"

#define N0(K, N) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" ")I", o).i; }
#define N1(K, N, A) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A ")I", o, p1).i; }
#define N2(K, N, A, B) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1, T_##B p2) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A S_##B ")I", o, p1, p2).i; }
#define N3(K, N, A, B, C) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1, T_##B p2, T_##C p3) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A S_##B S_##C ")I", o, p1, p2, p3).i; }
#define N4(K, N, A, B, C, D) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1, T_##B p2, T_##C p3, T_##D p4) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A S_##B S_##C S_##D ")I", o, p1, p2, p3, p4).i; }
#define N5(K, N, A, B, C, D, E) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1, T_##B p2, T_##C p3, T_##D p4, T_##E p5) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A S_##B S_##C S_##D S_##E ")I", o, p1, p2, p3, p4, p5).i; }
#define N6(K, N, A, B, C, D, E, F) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1, T_##B p2, T_##C p3, T_##D p4, T_##E p5, T_##F p6) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A S_##B S_##C S_##D S_##E S_##F ")I", o, p1, p2, p3, p4, p5, p6).i; }
#define N7(K, N, A, B, C, D, E, F, G) JNIEXPORT jint JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1, T_##B p2, T_##C p3, T_##D p4, T_##E p5, T_##F p6, T_##G p7) \
	{ return call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A S_##B S_##C S_##D S_##E S_##F S_##G ")I", o, p1, p2, p3, p4, p5, p6, p7).i; }
#define S1(K, N, A) JNIEXPORT jstring JNICALL Java_Pki1_LocalIface_VCERTJNI_1##N(JNIEnv *env, jclass cls, jobject o, T_##A p1) \
	{ return (jstring)call(env, cls, #K, #N, "(LPki1/LocalIface;" S_##A ")Ljava/lang/String;", o, p1).l; }

N2(Core, Initialize, S, I)
N2(Core, InitializeEx, I, Ob)
N0(Core, InitMinimal)
N0(Core, Uninitialize)
N2(Core, HashMem, O(mem_blk_t), O(mem_blk_t))
N2(Core, HashFile, S, O(mem_blk_t))
N4(Sign, SignMem, O(sign_param_t), O(mem_blk_t), O(mem_blk_t), O(mem_blk_t))
N4(Sign, SignFile, O(sign_param_t), S, S, S)
N5(Sign, VerifyMem, O(verify_param_t), O(mem_blk_t), O(mem_blk_t), O(mem_blk_t), O(verify_result_t))
N5(Sign, VerifyFile, O(verify_param_t), S, S, S, O(verify_result_t))
N3(Crypt, EncryptMem, O(encrypt_param_t), O(mem_blk_t), O(mem_blk_t))
N3(Crypt, EncryptFile, O(encrypt_param_t), S, S)
N4(Crypt, DecryptMem, O(decrypt_param_t), O(mem_blk_t), O(mem_blk_t), O(decrypt_result_t))
N4(Crypt, DecryptFile, O(decrypt_param_t), S, S, O(decrypt_result_t))
N2(Sign, SignedInfoMem, O(mem_blk_t), O(signed_info_result_t))
N2(Sign, SignedInfoFile, S, O(signed_info_result_t))
N2(Crypt, EncryptedInfoMem, O(mem_blk_t), O(encrypted_info_result_t))
N2(Crypt, EncryptedInfoFile, S, O(encrypted_info_result_t))
N3(Sign, AttachSignMem, O(mem_blk_t), O(mem_blk_t), O(mem_blk_t))
N3(Sign, AttachSignFile, S, S, S)
N3(Sign, DetachSignMem, O(mem_blk_t), O(mem_blk_t), O(mem_blk_t))
N3(Sign, DetachSignFile, S, S, S)
N6(Sign, VerifyAndSignMem, O(verify_param_t), O(sign_param_t), O(mem_blk_t), O(mem_blk_t), O(mem_blk_t), O(verify_result_t))
N6(Sign, VerifyAndSignFile, O(verify_param_t), O(sign_param_t), S, S, S, O(verify_result_t))
N4(Crypt, SignAndEncryptMem, O(sign_param_t), O(encrypt_param_t), O(mem_blk_t), O(mem_blk_t))
N4(Crypt, SignAndEncryptFile, O(sign_param_t), O(encrypt_param_t), S, S)
N6(Crypt, DecryptAndVerifyMem, O(decrypt_param_t), O(verify_param_t), O(mem_blk_t), O(mem_blk_t), O(decrypt_result_t), O(verify_result_t))
N6(Crypt, DecryptAndVerifyFile, O(decrypt_param_t), O(verify_param_t), S, S, O(decrypt_result_t), O(verify_result_t))
N2(Core, StrHashInitMem, S, O(strhash_handle_t))
N2(Core, StrHashUpdateMem, O(strhash_handle_t), O(mem_blk_t))
N2(Core, StrHashFinalMem, O(strhash_handle_t), O(mem_blk_t))
N3(Core, StrHashFile, S, S, O(mem_blk_t))
N3(Sign, StrSignInitMem, O(sign_param_t), O(mem_blk_t), O(strsign_handle_t))
N3(Sign, StrSignUpdateMem, O(sign_param_t), O(strsign_handle_t), O(mem_blk_t))
N3(Sign, StrSignFinalMem, O(sign_param_t), O(strsign_handle_t), O(mem_blk_t))
N4(Sign, StrSignFile, O(sign_param_t), S, S, S)
N3(Sign, StrVerifyInitMem, O(verify_param_t), O(mem_blk_t), O(strverify_handle_t))
N3(Sign, StrVerifyUpdateMem, O(verify_param_t), O(strverify_handle_t), O(mem_blk_t))
N4(Sign, StrVerifyFinalMem, O(verify_param_t), O(strverify_handle_t), O(mem_blk_t), O(verify_result_t))
N5(Sign, StrVerifyFile, O(verify_param_t), S, S, S, O(verify_result_t))
N2(Crypt, StrEncryptInitMem, O(encrypt_param_t), O(strencrypt_handle_t))
N4(Crypt, StrEncryptUpdateMem, O(encrypt_param_t), O(strencrypt_handle_t), O(mem_blk_t), O(mem_blk_t))
N3(Crypt, StrEncryptFinalMem, O(encrypt_param_t), O(strencrypt_handle_t), O(mem_blk_t))
N3(Crypt, StrEncryptFile, O(encrypt_param_t), S, S)
N4(Crypt, StrDecryptInitMem, O(decrypt_param_t), O(mem_blk_t), IA, O(strdecrypt_handle_t))
N5(Crypt, StrDecryptUpdateMem, O(decrypt_param_t), O(strdecrypt_handle_t), O(mem_blk_t), IA, O(mem_blk_t))
N3(Crypt, StrDecryptFinalMem, O(decrypt_param_t), O(strdecrypt_handle_t), O(decrypt_result_t))
N4(Crypt, StrDecryptFile, O(decrypt_param_t), S, S, O(decrypt_result_t))
N2(Crypt, StrEncryptedInfoMem, O(mem_blk_t), O(encrypted_info_result_t))
N2(Crypt, StrEncryptedInfoFile, S, O(encrypted_info_result_t))
N3(Core, EncodeMem, BA, BA, I)
N3(Core, DecodeMem, BA, BA, I)
N2(Stores, ImportMem, O(import_param_t), O(mem_blk_t))
N2(Stores, ImportFile, O(import_param_t), S)
N2(Stores, ExportMem, O(export_param_t), O(mem_blk_t))
N2(Stores, ExportFile, O(export_param_t), S)
N2(Stores, FindCert, O(find_param_t), O(find_result_t))
N2(Stores, AddCertificate, O(add_param_t), O(mem_blk_t))
N2(Stores, AddCRL, O(add_param_t), O(mem_blk_t))
N3(Sign, SignHashMem, O(certid_t), O(mem_blk_t), O(mem_blk_t))
N4(Sign, VerifyHashMem, O(certid_t), O(mem_blk_t), O(mem_blk_t), O(mem_blk_t))
N3(Stores, ParseCert, O(mem_blk_t), I, O(certificate_t))
N2(Core, GenRandom, I, O(mem_blk_t))
N1(Stores, ShowCertificate, O(mem_blk_t))
S1(Core, GetErrorText, I)
N0(Tsp, UpdateCRLs)
N3(Sign, VerifyCert, O(verify_param_t), O(mem_blk_t), O(certificate_t))
N2(Sign, VerifyCertificatePolicy, O(verify_policy_param_t), O(mem_blk_t))
N2(Sign, GetPkcs7InfoMem, O(mem_blk_t), O(pkcs7_info_t))
N2(Sign, GetPkcs7InfoFile, S, O(pkcs7_info_t))
N1(Stores, ExportToSystemStore, I)
N4(Core, GetErrorLineEx, O(mem_blk_t), O(mem_blk_t), IA, O(mem_blk_t))
N4(Stores, EnumStoreObjects, O(certid_t), O(enuobj_handle_t), O(mem_blk_t), I)
N1(Stores, ShowCrl, O(mem_blk_t))
N3(Stores, ParseCrl, O(mem_blk_t), I, O(crl_t))
N6(Stores, EnumStoreObjectsEx, O(certid_t), S, S, O(enuobj_handle_t), O(mem_blk_t), I)
N2(Sign, VerifyCrlPolicy, O(verify_policy_param_t), O(mem_blk_t))
N2(Stores, ParseAltnameEx, O(mem_blk_t), O(altname_ex_t))
N2(Stores, ParseBasicConstraintsEx, O(mem_blk_t), O(basic_constraints_ex_t))
N2(Stores, ParseKeyIdentifierEx, O(mem_blk_t), O(mem_blk_t))
N3(Sign, CmsBlkAttSignMem, O(sign_param_t), O(mem_blk_t), O(mem_blk_t))
N3(Sign, CmsBlkAttSignFile, O(sign_param_t), S, S)
N3(Sign, CmsStrAttSignInitMem, O(sign_param_t), O(mem_blk_t), O(strcms_handle_t))
N4(Sign, CmsStrAttSignUpdateMem, O(sign_param_t), O(strcms_handle_t), O(mem_blk_t), O(mem_blk_t))
N3(Sign, CmsStrAttSignFinalMem, O(sign_param_t), O(strcms_handle_t), O(mem_blk_t))
N3(Sign, CmsStrAttSignFile, O(sign_param_t), S, S)
N4(Sign, CmsBlkDetSignMem, O(sign_param_t), O(mem_blk_t), O(mem_blk_t), O(mem_blk_t))
N4(Sign, CmsBlkDetSignFile, O(sign_param_t), S, S, S)
N3(Sign, CmsStrDetSignInitMem, O(sign_param_t), O(mem_blk_t), O(strcms_handle_t))
N3(Sign, CmsStrDetSignUpdateMem, O(sign_param_t), O(strcms_handle_t), O(mem_blk_t))
N3(Sign, CmsStrDetSignFinalMem, O(sign_param_t), O(strcms_handle_t), O(mem_blk_t))
N4(Sign, CmsStrDetSignFile, O(sign_param_t), S, S, S)
N3(Core, BlkHashMem, S, O(mem_blk_t), O(mem_blk_t))
N3(Core, BlkHashFile, S, S, O(mem_blk_t))
N4(Sign, CmsBlkAttVerifyMem, O(verify_param_t), O(mem_blk_t), O(mem_blk_t), O(verify_result_t))
N4(Sign, CmsBlkAttVerifyFile, O(verify_param_t), S, S, O(verify_result_t))
N3(Sign, CmsStrAttVerifyInitMem, O(verify_param_t), O(mem_blk_t), O(strcms_handle_t))
N4(Sign, CmsStrAttVerifyUpdateMem, O(verify_param_t), O(strcms_handle_t), O(mem_blk_t), O(mem_blk_t))
N4(Sign, CmsStrAttVerifyFinalMem, O(verify_param_t), O(strcms_handle_t), O(mem_blk_t), O(verify_result_t))
N4(Sign, CmsStrAttVerifyFile, O(verify_param_t), S, S, O(verify_result_t))
N5(Sign, CmsBlkDetVerifyMem, O(verify_param_t), O(mem_blk_t), O(mem_blk_t), O(mem_blk_t), O(verify_result_t))
N5(Sign, CmsBlkDetVerifyFile, O(verify_param_t), S, S, S, O(verify_result_t))
N3(Sign, CmsStrDetVerifyInitMem, O(verify_param_t), O(mem_blk_t), O(strcms_handle_t))
N3(Sign, CmsStrDetVerifyUpdateMem, O(verify_param_t), O(strcms_handle_t), O(mem_blk_t))
N4(Sign, CmsStrDetVerifyFinalMem, O(verify_param_t), O(strcms_handle_t), O(mem_blk_t), O(verify_result_t))
N5(Sign, CmsStrDetVerifyFile, O(verify_param_t), S, S, S, O(verify_result_t))
N3(Crypt, CmsBlkEncryptMem, O(encrypt_param_t), O(mem_blk_t), O(mem_blk_t))
N3(Crypt, CmsBlkEncryptFile, O(encrypt_param_t), S, S)
N3(Crypt, CmsStrEncryptInitMem, O(encrypt_param_t), O(mem_blk_t), O(strcms_handle_t))
N4(Crypt, CmsStrEncryptUpdateMem, O(encrypt_param_t), O(strcms_handle_t), O(mem_blk_t), O(mem_blk_t))
N3(Crypt, CmsStrEncryptFinalMem, O(encrypt_param_t), O(strcms_handle_t), O(mem_blk_t))
N3(Crypt, CmsStrEncryptFile, O(encrypt_param_t), S, S)
N4(Crypt, CmsBlkDecryptMem, O(decrypt_param_t), O(mem_blk_t), O(mem_blk_t), O(decrypt_result_t))
N4(Crypt, CmsBlkDecryptFile, O(decrypt_param_t), S, S, O(decrypt_result_t))
N3(Crypt, CmsStrDecryptInitMem, O(decrypt_param_t), O(mem_blk_t), O(strcms_handle_t))
N4(Crypt, CmsStrDecryptUpdateMem, O(decrypt_param_t), O(strcms_handle_t), O(mem_blk_t), O(mem_blk_t))
N4(Crypt, CmsStrDecryptFinalMem, O(decrypt_param_t), O(strcms_handle_t), O(mem_blk_t), O(decrypt_result_t))
N4(Crypt, CmsStrDecryptFile, O(decrypt_param_t), S, S, O(decrypt_result_t))
N4(Sign, CmsBlkSignAttachMem, O(mem_blk_t), O(mem_blk_t), O(mem_blk_t), I)
N4(Sign, CmsBlkSignAttachFile, S, S, S, I)
N4(Sign, CmsBlkSignDetachMem, O(mem_blk_t), O(mem_blk_t), O(mem_blk_t), I)
N4(Sign, CmsBlkSignDetachFile, S, S, S, I)
N3(Sign, CmsStrSignDetachInitMem, O(mem_blk_t), O(strcms_handle_t), I)
N3(Sign, CmsStrSignDetachUpdateMem, O(strcms_handle_t), O(mem_blk_t), O(mem_blk_t))
N3(Sign, CmsStrSignDetachFinalMem, O(strcms_handle_t), O(mem_blk_t), O(mem_blk_t))
N4(Sign, CmsStrSignDetachFile, S, S, S, I)
N3(Sign, CmsBlkMsgInfMem, O(mem_blk_t), O(cms_msginf_t), I)
N3(Sign, CmsBlkMsgInfFile, S, O(cms_msginf_t), I)
N3(Sign, CmsStrMsgInfInitMem, O(mem_blk_t), O(strcms_handle_t), I)
N2(Sign, CmsStrMsgInfUpdateMem, O(strcms_handle_t), O(mem_blk_t))
N2(Sign, CmsStrMsgInfFinalMem, O(strcms_handle_t), O(cms_msginf_t))
N3(Sign, CmsStrMsgInfFile, S, O(cms_msginf_t), I)
N3(Stores, IssueCertificateStore, O(mem_blk_t), S, S)
N7(Stores, CreateCertificateStore, MA, I, MA, I, S, S, I)
N3(Stores, CreateRegistryProfile, S, S, I)
N5(Stores, CreateRegistryProfileEx, S, S, S, S, I)
N3(Stores, QueryRegistryProfile, SA, I, I)
N5(Stores, QueryRegistryProfileEx, O(mem_blk_t), O(mem_blk_t), O(mem_blk_t), O(mem_blk_t), I)
N3(Tsp, TspBlkRequestFromCmsMem, O(tsp_request_param_t), O(mem_blk_t), O(mem_blk_t))
N3(Tsp, TspBlkRequestFromCmsFile, O(tsp_request_param_t), S, O(mem_blk_t))
N3(Tsp, TspSignResponse, O(tsp_response_param_t), O(mem_blk_t), O(mem_blk_t))
N3(Tsp, TspVerifyResponse, O(tsp_verify_param_t), O(mem_blk_t), O(tsp_verify_result_t))
N4(Tsp, TspBlkUrlStampCmsMem, O(tsp_request_param_t), S, O(mem_blk_t), O(mem_blk_t))
N4(Tsp, TspBlkUrlStampCmsFile, O(tsp_request_param_t), S, S, S)
N4(Tsp, TspStrUrlStampCmsInitMem, O(tsp_request_param_t), S, O(mem_blk_t), O(strcms_handle_t))
N5(Tsp, TspStrUrlStampCmsUpdateMem, O(tsp_request_param_t), S, O(strcms_handle_t), O(mem_blk_t), O(mem_blk_t))
N4(Tsp, TspStrUrlStampCmsFinalMem, O(tsp_request_param_t), S, O(strcms_handle_t), O(mem_blk_t))
N4(Tsp, TspStrUrlStampCmsFile, O(tsp_request_param_t), S, S, S)
N3(Tsp, TspBlkVerifyCmsMem, O(tsp_verify_param_t), O(mem_blk_t), O(tsp_verify_result_t))
N3(Tsp, TspBlkVerifyCmsFile, O(tsp_verify_param_t), S, O(tsp_verify_result_t))
N3(Tsp, TspStrVerifyCmsInitMem, O(tsp_verify_param_t), O(mem_blk_t), O(strcms_handle_t))
N3(Tsp, TspStrVerifyCmsUpdateMem, O(tsp_verify_param_t), O(strcms_handle_t), O(mem_blk_t))
N3(Tsp, TspStrVerifyCmsFinalMem, O(tsp_verify_param_t), O(strcms_handle_t), O(tsp_verify_result_t))
N3(Tsp, TspStrVerifyCmsFile, O(tsp_verify_param_t), S, O(tsp_verify_result_t))
N3(Tsp, OcspCreateRequest, O(ocsp_request_param_t), O(mem_blk_t), O(mem_blk_t))
N3(Tsp, OcspSignResponse, O(ocsp_response_param_t), O(mem_blk_t), O(mem_blk_t))
N4(Tsp, OcspUrlObtainResponse, O(ocsp_request_param_t), S, O(mem_blk_t), O(mem_blk_t))
N3(Tsp, OcspVerifyResponse, O(ocsp_verify_param_t), O(mem_blk_t), O(ocsp_verify_result_t))
N3(Tls, TlsSessionCreate, S, O(tls_handle_t), I)
N1(Tls, TlsSessionDestroy, O(tls_handle_t))
N3(Tls, TlsSessionHandshake, O(tls_handle_t), O(mem_blk_t), O(mem_blk_t))
N1(Tls, TlsSessionComplete, O(tls_handle_t))
N3(Tls, TlsSessionQuery, O(tls_handle_t), I, O(mem_blk_t))
N3(Tls, TlsSessionWrite, O(tls_handle_t), O(mem_blk_t), O(mem_blk_t))
N3(Tls, TlsSessionRead, O(tls_handle_t), O(mem_blk_t), O(mem_blk_t))
N2(Stores, ShowCertificateEx, J, O(mem_blk_t))
N2(Stores, ShowCrlEx, J, O(mem_blk_t))
N2(Stores, ShowRequestEx, J, O(mem_blk_t))
N2(Stores, ShowRevocationEx, J, O(mem_blk_t))
N3(Stores, CreateXmlRequest, I, O(certificate_t), O(mem_blk_t))
N5(Core, ControlEx, J, I, O(mem_blk_t), O(mem_blk_t), I)
N3(Tsp, TspRequestFromPkcs7, O(tsp_request_param_t), O(mem_blk_t), O(mem_blk_t))
N4(Tsp, TspUrlStampPkcs7Mem, O(tsp_request_param_t), S, O(mem_blk_t), O(mem_blk_t))
N4(Tsp, TspUrlStampPkcs7File, O(tsp_request_param_t), S, S, S)
N3(Tsp, TspVerifyPkcs7Mem, O(tsp_verify_param_t), O(mem_blk_t), O(tsp_verify_result_t))
N3(Tsp, TspVerifyPkcs7File, O(tsp_verify_param_t), S, O(tsp_verify_result_t))
