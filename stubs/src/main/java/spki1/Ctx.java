/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): the contexts that LocalIface's handle names, the error stack of each wrapper, the
 * handles of streaming calls and enumerations, and the mem_blk_t and file helpers of all calls.
 */
package spki1;

import Pki1.LocalIface;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

final class Ctx
{
	interface Op
	{
		void run(Ctx c) throws Exception;
	}

	interface Task
	{
		void run() throws Exception;
	}

	static final Charset CP1251 = Charset.forName("CP1251");
	private static final Map<Long, Ctx> contexts = new ConcurrentHashMap<>();
	private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
	private static final AtomicLong ids = new AtomicLong();
	/** the error stack of each wrapper, one a thread, as threads may share a wrapper (the speed test) */
	private static final ThreadLocal<Map<LocalIface, Deque<String[]>>> errors = ThreadLocal.withInitial(WeakHashMap::new);
	private static final Field HANDLE;

	static
	{
		Security.addProvider(new BouncyCastleProvider());
		try
		{
			HANDLE = LocalIface.class.getDeclaredField("handle");
			HANDLE.setAccessible(true);
		}
		catch(NoSuchFieldException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	final long id = ids.incrementAndGet();
	/** profile name, or null for a context of InitializeEx or InitMinimal */
	final String profile;
	/** personal store (ПСП), local store (ЛСП) and LDAP URL; null where the context has none */
	final File pse, local;
	String ldap, login, password;
	final int flags;

	Ctx(String profile, File pse, File local, String ldap, int flags)
	{
		this.profile = profile;
		this.pse = pse;
		this.local = local;
		this.ldap = ldap;
		this.flags = flags;
	}

	/** The registry folder, read on each use so that user.home may change. */
	static File registry()
	{
		return new File(System.getProperty("user.home"), ".spki1");
	}

	/** The profiles of the registry, one a line: name, PSE path, local store path, LDAP URL. */
	static List<String[]> profiles() throws IOException
	{
		File f = new File(registry(), "profiles");
		List<String[]> r = new ArrayList<>();
		if(f.exists())
			for(String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
				if(!line.isEmpty())
					r.add(Arrays.copyOf(line.split("\t", -1), 4));
		return r;
	}

	/** The folder of the keys: the PSE, or pse/ of the registry for a minimal context. */
	File keys()
	{
		return pse != null ? pse : new File(registry(), "pse");
	}

	static Ctx of(LocalIface add) throws Vcert
	{
		Ctx c = null;
		try
		{
			c = contexts.get(HANDLE.getLong(add));
		}
		catch(IllegalAccessException e)
		{
		}
		if(c == null)
			throw new Vcert(LocalIface.VCERT_E_INVALID_CONTEXT, null);
		return c;
	}

	void attach(LocalIface add) throws IllegalAccessException
	{
		contexts.put(id, this);
		HANDLE.setLong(add, id);
	}

	static void detach(LocalIface add) throws Exception
	{
		if(contexts.remove(HANDLE.getLong(add)) == null)
			throw new Vcert(LocalIface.VCERT_E_INVALID_CONTEXT, null);
	}

	/** Runs a call without a context: its error stack is cleared first and filled on failure. */
	static int call(LocalIface add, Task task)
	{
		Deque<String[]> stack = errors.get().computeIfAbsent(add, k -> new ArrayDeque<>());
		stack.clear();
		try
		{
			task.run();
			return LocalIface.VCERT_OK;
		}
		catch(Throwable e)
		{
			int code = e instanceof Vcert ? ((Vcert)e).code : e instanceof IOException ? LocalIface.VCERT_E_READ_FILE : LocalIface.VCERT_E_INVALID_PARAMETER;
			for(Throwable t = e; t != null; t = t.getCause())
			{
				StackTraceElement at = t.getStackTrace().length > 0 ? t.getStackTrace()[0] : new StackTraceElement("", "", "", 0);
				String message = t == e ? Core.text(code) : t.getClass().getSimpleName();
				stack.add(new String[] {message, at.getFileName(), Integer.toString(at.getLineNumber()), t.getMessage()});
			}
			return code;
		}
	}

	/** Runs a call on the context of add. */
	static int run(LocalIface add, Op op)
	{
		return call(add, () -> op.run(of(add)));
	}

	/** The next entry of the error stack of add in this thread (message, source, line, remark), or null. */
	static String[] nextError(LocalIface add)
	{
		Deque<String[]> stack = errors.get().get(add);
		return stack == null ? null : stack.poll();
	}

	static long keep(Object state)
	{
		long h = ids.incrementAndGet();
		handles.put(h, state);
		return h;
	}

	static <T> T held(long h, Class<T> type) throws Vcert
	{
		Object state = handles.get(h);
		if(!type.isInstance(state))
			throw new Vcert(LocalIface.VCERT_E_BAD_STREAM_EOC, "handle " + h);
		return type.cast(state);
	}

	/** The input of a streaming call, gathered until its Final: the block of Init, then those of Update. */
	static final class Stream
	{
		final java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
		final byte[] head;
		/** whether an Update has handed back the result already */
		boolean done;

		Stream(byte[] head)
		{
			this.head = head;
		}
	}

	static long open(LocalIface.mem_blk_t head) throws Vcert
	{
		return keep(new Stream(opt(head)));
	}

	static void append(long h, LocalIface.mem_blk_t m) throws Vcert
	{
		held(h, Stream.class).data.writeBytes(in(m));
	}

	/** Ends a streaming call and hands back what it gathered. */
	static Stream close(long h) throws Vcert
	{
		Stream s = held(h, Stream.class);
		drop(h);
		return s;
	}

	/** Ends a streaming call: the block of its Init followed by those of Update. */
	static byte[] gathered(long h) throws Vcert
	{
		Stream s = close(h);
		if(s.head != null)
			return java.nio.ByteBuffer.allocate(s.head.length + s.data.size()).put(s.head).put(s.data.toByteArray()).array();
		return s.data.toByteArray();
	}

	/** The bytes of an optional block, or null where it is absent or empty. */
	static byte[] opt(LocalIface.mem_blk_t m) throws Vcert
	{
		return m == null || m.len == 0 ? null : in(m);
	}

	static void drop(long h)
	{
		handles.remove(h);
	}

	/** The bytes of a block handed in. */
	static byte[] in(LocalIface.mem_blk_t m) throws Vcert
	{
		if(m == null || m.buf == null && m.len != 0)
			throw new Vcert(LocalIface.VCERT_E_INVALID_PARAMETER, "mem_blk_t");
		return m.buf == null ? new byte[0] : Arrays.copyOf(m.buf, Math.min(m.len, m.buf.length));
	}

	static void out(LocalIface.mem_blk_t m, byte[] b) throws Vcert
	{
		if(m == null)
			throw new Vcert(LocalIface.VCERT_E_INVALID_PARAMETER, "mem_blk_t");
		m.buf = b;
		m.len = b.length;
	}

	/** Text handed back: CP1251 (or the charset given) with one NUL byte that len counts. */
	static void text(LocalIface.mem_blk_t m, String s, Charset cs) throws Vcert
	{
		byte[] b = s.getBytes(cs);
		out(m, Arrays.copyOf(b, b.length + 1));
	}

	/** The bytes of an optional file, or null where no name is given. */
	static byte[] optRead(String file) throws Vcert
	{
		return file == null ? null : read(file);
	}

	static byte[] read(String file) throws Vcert
	{
		try
		{
			return Files.readAllBytes(new File(file).toPath());
		}
		catch(IOException | RuntimeException e)
		{
			throw new Vcert(LocalIface.VCERT_E_OPEN_INFILE, file, e);
		}
	}

	static void write(String file, byte[] b) throws Vcert
	{
		try
		{
			Files.write(new File(file).toPath(), b);
		}
		catch(IOException | RuntimeException e)
		{
			throw new Vcert(LocalIface.VCERT_E_OPEN_OUTFILE, file, e);
		}
	}
}
