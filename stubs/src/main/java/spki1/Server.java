/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): the stand-in server for time stamps, OCSP and CRL distribution. It listens on a
 * loopback port, answers POSTed time-stamp requests (application/timestamp-query) with
 * VCERT_TspSignResponse and OCSP requests (application/ocsp-request) with VCERT_OcspSignResponse,
 * through LocalIface on a profile whose PSE holds the TSA and OCSP keys, and serves the files of a
 * folder (CRLs, CA certificates) to GET.
 *
 * Usage: spki1.Server PROFILE PORT FOLDER
 */
package spki1;

import Pki1.LocalIface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class Server
{
	public static void main(String[] args) throws Exception
	{
		HttpServer s = start(args[0], Integer.parseInt(args[1]), new File(args[2]));
		System.out.println("http://127.0.0.1:" + s.getAddress().getPort() + "/");
	}

	/** Starts the server on the port (0: any free one) of the loopback address. */
	public static HttpServer start(String profile, int port, File folder) throws IOException
	{
		LocalIface iface = new LocalIface();
		int status = iface.VCERT_Initialize(profile, LocalIface.FLAG_INIT_NOCRLUPDATE);
		if(status != LocalIface.VCERT_OK)
			throw new IOException(iface.VCERT_GetErrorText(status) + " (" + profile + ")");
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", x -> answer(iface, folder, x));
		s.start();
		return s;
	}

	private static void answer(LocalIface iface, File folder, HttpExchange x) throws IOException
	{
		byte[] body = null;
		String type = null;
		if(x.getRequestMethod().equals("POST"))
		{
			LocalIface.mem_blk_t in = Records.blk(x.getRequestBody().readAllBytes()), out = new LocalIface.mem_blk_t();
			String asked = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			int status = -1;
			if(asked.equals("application/timestamp-query"))
			{
				LocalIface.tsp_response_param_t p = new LocalIface.tsp_response_param_t();
				p.flag = LocalIface.FLAG_TSP_RESPONSE_INCLUDETSANAME;
				status = iface.VCERT_TspSignResponse(p, in, out);
				type = "application/timestamp-reply";
			}
			else if(asked.equals("application/ocsp-request"))
			{
				status = iface.VCERT_OcspSignResponse(new LocalIface.ocsp_response_param_t(), in, out);
				type = "application/ocsp-response";
			}
			body = status == LocalIface.VCERT_OK ? out.buf : null;
		}
		else
		{
			File f = new File(folder, x.getRequestURI().getPath()).getCanonicalFile();
			if(f.toPath().startsWith(folder.getCanonicalFile().toPath()) && f.isFile())
			{
				body = Files.readAllBytes(f.toPath());
				type = "application/octet-stream";
			}
		}
		if(body == null)
			x.sendResponseHeaders(x.getRequestMethod().equals("POST") ? 500 : 404, -1);
		else
		{
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
		}
		x.close();
	}
}
