/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): TLS sessions.
 */
package spki1;

import Pki1.LocalIface;

final class Tls
{
	static int TlsSessionCreate(LocalIface add, String szTargetName, LocalIface.tls_handle_t pTls, int dwFlags)
	{
		return Ctx.unsupported(add);
	}

	static int TlsSessionDestroy(LocalIface add, LocalIface.tls_handle_t pTls)
	{
		return Ctx.unsupported(add);
	}

	static int TlsSessionHandshake(LocalIface add, LocalIface.tls_handle_t pTls, LocalIface.mem_blk_t ServerMessage, LocalIface.mem_blk_t ClientMessage)
	{
		return Ctx.unsupported(add);
	}

	static int TlsSessionComplete(LocalIface add, LocalIface.tls_handle_t pTls)
	{
		return Ctx.unsupported(add);
	}

	static int TlsSessionQuery(LocalIface add, LocalIface.tls_handle_t pTls, int dwQueryType, LocalIface.mem_blk_t pQueryData)
	{
		return Ctx.unsupported(add);
	}

	static int TlsSessionWrite(LocalIface add, LocalIface.tls_handle_t pTls, LocalIface.mem_blk_t ClearData, LocalIface.mem_blk_t EncryptedData)
	{
		return Ctx.unsupported(add);
	}

	static int TlsSessionRead(LocalIface add, LocalIface.tls_handle_t pTls, LocalIface.mem_blk_t EncryptedData, LocalIface.mem_blk_t ClearData)
	{
		return Ctx.unsupported(add);
	}
}
