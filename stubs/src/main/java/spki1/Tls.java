/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): TLS sessions on the JDK's SSLEngine. The caller carries the bytes: Handshake, Write
 * and Read take the peer's bytes and hand back ours; the session keeps what it has not used yet.
 * JSSE has no GOST cipher suites, so a session's own certificate is the first personal one of the
 * PSE with an RSA or EC key; the peer's chain is checked to a trust anchor of the PSE with
 * Store.chain, which also verifies GOST signatures. Each session has its own SSLContext, so no
 * session is ever resumed. JSSE allows secure renegotiation only: FLAG_TLS_ENABLE_UNSAFE_RENEGO
 * has no effect.
 */
package spki1;

import static Pki1.LocalIface.*;
import static javax.net.ssl.SSLEngineResult.HandshakeStatus.*;

import Pki1.LocalIface;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;

final class Tls
{
	static
	{
		// JSSE would list in signature_algorithms_cert only the algorithms it knows, and a peer that
		// takes the list at its word refuses a chain that a GOST CA signed; without it, the list of
		// signature_algorithms applies to the handshake alone. Set before the first SSLContext.
		for(String side : new String[] {"client", "server"})
			if(System.getProperty("jdk.tls." + side + ".disableExtensions") == null)
				System.setProperty("jdk.tls." + side + ".disableExtensions", "signature_algorithms_cert");
	}

	/** A session: its engine, the peer's bytes not used yet, our bytes and the clear data not handed back yet. */
	static final class Session extends X509ExtendedTrustManager
	{
		final Ctx c;
		final String target;
		final int flags;
		SSLEngine engine;
		byte[] pending = new byte[0];
		final ByteArrayOutputStream sent = new ByteArrayOutputStream(), clear = new ByteArrayOutputStream();
		boolean done;
		/** the cipher suite value, read from the ServerHello record, or -1 */
		int suite = -1;

		Session(Ctx c, String target, int flags)
		{
			this.c = c;
			this.target = target;
			this.flags = flags;
		}

		/** Takes the peer's bytes and runs the engine as far as they go. */
		void step(byte[] in, int code) throws Vcert
		{
			ByteBuffer src = ByteBuffer.wrap(concat(pending, in));
			try
			{
				for(;;)
				{
					SSLEngineResult.HandshakeStatus hs = engine.getHandshakeStatus();
					SSLEngineResult r;
					if(hs == NEED_TASK)
					{
						for(Runnable t; (t = engine.getDelegatedTask()) != null;)
							t.run();
						continue;
					}
					if(hs == NEED_WRAP)
					{
						r = wrap(ByteBuffer.allocate(0));
						if(r.getStatus() == SSLEngineResult.Status.CLOSED && r.bytesProduced() == 0)
							break;
					}
					else if(src.hasRemaining() && !engine.isInboundDone())
					{
						if(suite < 0 && engine.getUseClientMode())
							suite = suite(src.array(), src.position(), src.remaining());
						ByteBuffer dst = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
						r = engine.unwrap(src, dst);
						clear.write(dst.array(), 0, dst.position());
						if(r.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW)
							break;
					}
					else
						break;
					if(r.getHandshakeStatus() == FINISHED)
						done = true;
				}
			}
			catch(SSLException e)
			{
				for(Throwable t = e; t != null; t = t.getCause())
					if(t instanceof Vcert)
						throw (Vcert)t;
				throw new Vcert(code, e.getMessage(), e);
			}
			pending = Arrays.copyOfRange(src.array(), src.position(), src.limit());
		}

		SSLEngineResult wrap(ByteBuffer src) throws SSLException
		{
			for(int size = engine.getSession().getPacketBufferSize();; size *= 2)
			{
				ByteBuffer dst = ByteBuffer.allocate(size);
				SSLEngineResult r = engine.wrap(src, dst);
				if(r.getStatus() != SSLEngineResult.Status.BUFFER_OVERFLOW)
				{
					if(suite < 0 && !engine.getUseClientMode())
						suite = suite(dst.array(), 0, dst.position());
					sent.write(dst.array(), 0, dst.position());
					return r;
				}
			}
		}

		/** Our bytes gathered for the peer, handed back once. */
		byte[] take()
		{
			byte[] b = sent.toByteArray();
			sent.reset();
			return b;
		}

		/** Checks the peer's chain to a trust anchor of the PSE and, for a server, its name. */
		void check(X509Certificate[] chain, String name) throws CertificateException
		{
			if((flags & FLAG_TLS_NO_PEER_VERIFICATION) != 0)
				return;
			List<X509CertificateHolder> certs = new ArrayList<>();
			for(X509Certificate x : chain)
				certs.add(new X509CertificateHolder(org.bouncycastle.asn1.x509.Certificate.getInstance(x.getEncoded())));
			X509CertificateHolder peer = certs.get(0);
			try
			{
				Date now = new Date();
				Store.chain(c, peer, certs, now, now);
			}
			catch(Vcert e)
			{
				throw new CertificateException(new Vcert(VCERT_E_TLS_WRONG_CERT, Records.name(peer.getSubject(), 0) + ": " + Core.text(e.code) + " (" + e.getMessage() + ")", e));
			}
			if(name == null || name.isEmpty())
				return;
			List<String> names = new ArrayList<>();
			names.add(Store.cn(peer.getSubject()));
			GeneralNames alt = GeneralNames.fromExtensions(peer.getExtensions(), Extension.subjectAlternativeName);
			for(GeneralName g : alt == null ? new GeneralName[0] : alt.getNames())
				if(g.getTagNo() == GeneralName.dNSName)
					names.add(Records.text(g.getName()));
			if(names.stream().noneMatch(name::equalsIgnoreCase))
				throw new CertificateException(new Vcert(VCERT_E_TLS_WRONG_NAME, name + ", " + names));
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine e) throws CertificateException
		{
			check(chain, null);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine e) throws CertificateException
		{
			check(chain, target);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, Socket s) throws CertificateException
		{
			check(chain, null);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, Socket s) throws CertificateException
		{
			check(chain, target);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			check(chain, null);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			check(chain, target);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}
	}

	static byte[] concat(byte[] a, byte[] b)
	{
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** The cipher suite of a ServerHello record at off (record type 22, message type 2), or -1. */
	static int suite(byte[] b, int off, int len)
	{
		// 5 bytes of record header, 4 of message header, 2 of version, 32 random, then the session id
		int i = off + 43;
		if(len < 44 || b[off] != 22 || b[off + 5] != 2 || i + (b[i] & 0xFF) + 2 >= off + len)
			return -1;
		i += (b[i] & 0xFF) + 1;
		return (b[i] & 0xFF) << 8 | b[i + 1] & 0xFF;
	}

	/** The key managers of the first personal certificate with an RSA or EC key, or null where there is none. */
	static KeyManager[] keys(Ctx c) throws Exception
	{
		for(X509CertificateHolder cert : Store.personal(c))
		{
			org.bouncycastle.asn1.ASN1ObjectIdentifier alg = cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm();
			if(!alg.equals(PKCSObjectIdentifiers.rsaEncryption) && !alg.equals(X9ObjectIdentifiers.id_ecPublicKey))
				continue;
			KeyFactory kf = KeyFactory.getInstance(alg.equals(PKCSObjectIdentifiers.rsaEncryption) ? "RSA" : "EC");
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			List<X509Certificate> chain = new ArrayList<>();
			for(X509CertificateHolder x : Store.chain(c, cert, null, null, null))
				chain.add((X509Certificate)cf.generateCertificate(new ByteArrayInputStream(x.getEncoded())));
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			char[] pin = "tls".toCharArray();
			ks.setKeyEntry("my", kf.generatePrivate(new PKCS8EncodedKeySpec(Store.key(c, cert).getEncoded())), pin, chain.toArray(new X509Certificate[0]));
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, pin);
			return kmf.getKeyManagers();
		}
		return null;
	}

	static Session session(LocalIface.tls_handle_t pTls) throws Vcert
	{
		try
		{
			return Ctx.held(pTls.handle, Session.class);
		}
		catch(Vcert e)
		{
			throw new Vcert(VCERT_E_TLS_INVALID_STATE, "нет сессии " + pTls.handle);
		}
	}

	static int TlsSessionCreate(LocalIface add, String szTargetName, LocalIface.tls_handle_t pTls, int dwFlags)
	{
		return Ctx.run(add, c -> {
			boolean client = (dwFlags & FLAG_TLS_CREAT_CLIENT_SESSION) != 0;
			Session s = new Session(c, szTargetName, dwFlags);
			try
			{
				KeyManager[] km = keys(c);
				if(km == null && !client)
					throw new Vcert(VCERT_E_CERT_NOT_FOUND, "нет личного сертификата с ключом RSA или EC");
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(km, new TrustManager[] {s}, Core.random);
				s.engine = client ? ctx.createSSLEngine(szTargetName, -1) : ctx.createSSLEngine();
				s.engine.setUseClientMode(client);
				if((dwFlags & FLAG_TLS_PROTOCOL_VERSION_1_2) != 0)
					s.engine.setEnabledProtocols(new String[] {"TLSv1.2"});
				if(!client && (dwFlags & FLAG_TLS_REQUIRE_CLIENT_CERTIF) != 0)
					s.engine.setNeedClientAuth(true);
				else if(!client && (dwFlags & FLAG_TLS_ACCEPT_CLIENT_CERTIF) != 0)
					s.engine.setWantClientAuth(true);
				s.engine.beginHandshake();
			}
			catch(Vcert e)
			{
				throw e;
			}
			catch(Exception e)
			{
				throw new Vcert(VCERT_E_TLS_NEW_CONTEXT, e.getMessage(), e);
			}
			pTls.handle = Ctx.keep(s);
		});
	}

	static int TlsSessionDestroy(LocalIface add, LocalIface.tls_handle_t pTls)
	{
		return Ctx.call(add, () -> {
			session(pTls).engine.closeOutbound();
			Ctx.drop(pTls.handle);
			pTls.handle = 0;
		});
	}

	/**
	 * ServerMessage: the peer's bytes (none at the start of a client); ClientMessage: ours, for the
	 * peer. Data that comes with the peer's last handshake bytes is kept for Read.
	 */
	static int TlsSessionHandshake(LocalIface add, LocalIface.tls_handle_t pTls, LocalIface.mem_blk_t ServerMessage, LocalIface.mem_blk_t ClientMessage)
	{
		return Ctx.call(add, () -> {
			Session s = session(pTls);
			synchronized(s)
			{
				byte[] in = Ctx.opt(ServerMessage);
				s.step(in == null ? new byte[0] : in, VCERT_E_TLS_HANDSHAKE);
				Ctx.out(ClientMessage, s.take());
				if(!s.done || s.engine.getHandshakeStatus() != NOT_HANDSHAKING)
					throw new Vcert(VCERT_E_TLS_READ_MORE, null);
			}
		});
	}

	/** VCERT_OK once the handshake is done, VCERT_E_TLS_NOT_COMPLETE before. */
	static int TlsSessionComplete(LocalIface add, LocalIface.tls_handle_t pTls)
	{
		return Ctx.call(add, () -> ready(session(pTls)));
	}

	static void ready(Session s) throws Vcert
	{
		if(!s.done)
			throw new Vcert(VCERT_E_TLS_NOT_COMPLETE, null);
	}

	/**
	 * The answers: PEER_CERTIF_BLOB the DER certificate of the peer; PROTOCOL_VERSION the protocol
	 * ("TLSv1.3") and CIPH_SUITE_DESCR the suite ("TLS_AES_256_GCM_SHA384"), text with a NUL;
	 * CIPH_SUITE_VALUE the suite's two bytes as they go on the wire; SESSION_SHUTDOWN one byte, 1
	 * once the peer has closed the session (or it was closed here), else 0.
	 */
	static int TlsSessionQuery(LocalIface add, LocalIface.tls_handle_t pTls, int dwQueryType, LocalIface.mem_blk_t pQueryData)
	{
		return Ctx.call(add, () -> {
			Session s = session(pTls);
			if(dwQueryType == VCERT_TLS_QRY_SESSION_SHUTDOWN)
			{
				Ctx.out(pQueryData, new byte[] {(byte)(s.engine.isInboundDone() || s.engine.isOutboundDone() ? 1 : 0)});
				return;
			}
			ready(s);
			switch(dwQueryType)
			{
			case VCERT_TLS_QRY_PEER_CERTIF_BLOB:
				try
				{
					Ctx.out(pQueryData, s.engine.getSession().getPeerCertificates()[0].getEncoded());
				}
				catch(SSLPeerUnverifiedException e)
				{
					throw new Vcert(VCERT_E_TLS_NO_QUERY_DATA, "нет сертификата абонента");
				}
				return;
			case VCERT_TLS_QRY_PROTOCOL_VERSION:
				Ctx.text(pQueryData, s.engine.getSession().getProtocol(), Ctx.CP1251);
				return;
			case VCERT_TLS_QRY_CIPH_SUITE_VALUE:
				Ctx.out(pQueryData, new byte[] {(byte)(s.suite >> 8), (byte)s.suite});
				return;
			case VCERT_TLS_QRY_CIPH_SUITE_DESCR:
				Ctx.text(pQueryData, s.engine.getSession().getCipherSuite(), Ctx.CP1251);
				return;
			default:
				throw new Vcert(VCERT_E_INVALID_PARAMETER, "запрос " + dwQueryType);
			}
		});
	}

	/** ClearData: the data to send, or null to close the session (close_notify); EncryptedData: the records for the peer. */
	static int TlsSessionWrite(LocalIface add, LocalIface.tls_handle_t pTls, LocalIface.mem_blk_t ClearData, LocalIface.mem_blk_t EncryptedData)
	{
		return Ctx.call(add, () -> {
			Session s = session(pTls);
			synchronized(s)
			{
				ready(s);
				if(ClearData == null)
				{
					s.engine.closeOutbound();
					s.step(new byte[0], VCERT_E_TLS_WRITE_ERROR);
				}
				else
					for(ByteBuffer src = ByteBuffer.wrap(Ctx.in(ClearData)); src.hasRemaining();)
						if(s.wrap(src).getStatus() == SSLEngineResult.Status.CLOSED)
							throw new Vcert(VCERT_E_TLS_WRITE_ERROR, "сессия закрыта");
				Ctx.out(EncryptedData, s.take());
			}
		});
	}

	/**
	 * EncryptedData: the peer's bytes (may be empty); ClearData: the data that they and the bytes kept
	 * from earlier calls carry. VCERT_E_TLS_READ_MORE where they complete no record of data;
	 * VCERT_E_TLS_NOT_COMPLETE where the peer starts a new handshake (call Handshake, which hands
	 * back our part of it), VCERT_E_TLS_INVALID_STATE then with FLAG_TLS_NO_RENEGO_RESUMPTION.
	 */
	static int TlsSessionRead(LocalIface add, LocalIface.tls_handle_t pTls, LocalIface.mem_blk_t EncryptedData, LocalIface.mem_blk_t ClearData)
	{
		return Ctx.call(add, () -> {
			Session s = session(pTls);
			synchronized(s)
			{
				ready(s);
				s.step(Ctx.in(EncryptedData), VCERT_E_TLS_READ_ERROR);
				byte[] b = s.clear.toByteArray();
				s.clear.reset();
				Ctx.out(ClearData, b);
				if(s.engine.getHandshakeStatus() != NOT_HANDSHAKING && !s.engine.isInboundDone() && !s.engine.isOutboundDone())
					throw new Vcert((s.flags & FLAG_TLS_NO_RENEGO_RESUMPTION) != 0 ? VCERT_E_TLS_INVALID_STATE : VCERT_E_TLS_NOT_COMPLETE, "новое установление соединения");
				if(b.length == 0 && !s.engine.isInboundDone())
					throw new Vcert(VCERT_E_TLS_READ_MORE, null);
			}
		});
	}
}
