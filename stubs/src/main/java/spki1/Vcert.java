/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): the failure of a call, carrying the LocalIface return code and a remark for the
 * error stack.
 */
package spki1;

final class Vcert extends Exception
{
	final int code;

	Vcert(int code, String remark)
	{
		super(remark);
		this.code = code;
	}

	Vcert(int code, String remark, Throwable cause)
	{
		super(remark, cause);
		this.code = code;
	}
}
