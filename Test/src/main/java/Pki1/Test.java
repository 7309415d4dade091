/*
 * Turns certificate, CRL, identifier and alternative-name records from LocalIface into labelled
 * Russian text lines, written either to a PrintStream or appended to a file in CP1251. Every dump
 * routine writes through print and println, which pick the destination by whether fileOut is null.
 * Byte fields go through dumpBuffer and dumpHex, and second-based timestamps go through dumpTime.
 * Other helpers read a whole file into a mem_blk_t, write one back, and convert between
 * colon-separated hex text, plain hex strings and byte arrays.
 */
package Pki1;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Test {

	private static final int MAX_ELEMENTS_NUM = 1024;

	/**
	 * Left-pads with zeros to sz characters but never truncates, so val 10 with sz 2 gives "0A",
	 * while a negative val yields eight digits.
	 */
	private static String dumpHex(int val, int sz) throws IOException {
		String res;

		res = Integer.toHexString(val).toUpperCase();

		while (res.length() < sz)
			res = "0" + res;

		return res;
	}

	/**
	 * Prints len bytes as uppercase hex pairs joined by colons, 32 per line; a null buf prints
	 * nothing, not even a newline.
	 */
	private static void dumpBuffer(PrintStream out, byte[] buf, int len, String fileOut) throws IOException {
		int i;

		for (i = 0; buf != null && (i < len); i ++) {
			// Masking with 0xFF keeps a byte such as -1 as FF instead of the sign-extended
			// FFFFFFFF.
			print(out, dumpHex(buf[i] & 0xFF, 2), fileOut);

			// The last byte gets no colon, but a byte ending a full 32-byte row that is not last
			// gets one before the line break.
			if (i != len - 1){
				print(out, ":", fileOut);
			}

			if (((i+1) % 32) == 0){
				print(out, "\r\n", fileOut);
			}
		}

		// Ends a partial last row: len 5 leaves i at 5 and adds a newline, while len 32 already
		// ended its row inside the loop.
		if ((i % 32 ) != 0){
			print(out, "\r\n", fileOut);
		}	
	}

	/**
	 * The type selects which single identifier form is printed; any type other than 0 to 3 prints
	 * nothing.
	 */
	private static void dumpCertificateID(PrintStream out, LocalIface.certid_t certid, String fileOut) throws IOException {
		if (certid == null)
			return;

		switch (certid.type) {
		case LocalIface.ID_ISSUER_AND_SERIAL:
			println(out, TestLoc.IDS_ISSUER + certid.ias.issuer, fileOut);
			println(out, TestLoc.IDS_SERIAL + certid.ias.serialNumber, fileOut);
			break;
		case LocalIface.ID_KEYID:
			println(out, TestLoc.IDS_KEYID + certid.keyId, fileOut);
			break;
		case LocalIface.ID_CERTHASH:
			print(out, TestLoc.IDS_CERTHASH, fileOut);
			dumpBuffer(out, certid.certHash.buf, certid.certHash.len, fileOut);
			break;
		case LocalIface.ID_ALIAS:
			println(out, TestLoc.IDS_ALIAS + certid.alias, fileOut);
			break;
		}
	}

	/**
	 * Every non-null field is printed after the padding prefix; empty strings still produce a
	 * line.
	 */
	private static void dumpAlternativeName(PrintStream out, String padding, LocalIface.altname_t altname, String fileOut) throws IOException {
		if (altname == null)
			return;

		if (altname.emailAddress != null)
			println(out, padding + TestLoc.IDS_EMAIL + altname.emailAddress, fileOut);
		if (altname.DNS != null)
			println(out, padding + TestLoc.IDS_DNS + altname.DNS, fileOut);
		if (altname.URI != null)
			println(out, padding + TestLoc.IDS_URL + altname.URI, fileOut);
		if (altname.IP != null)
			println(out, padding + TestLoc.IDS_IPADDR + altname.IP, fileOut);
		if (altname.organizationName != null)
			println(out, padding + TestLoc.IDS_ORGANIZ + altname.organizationName, fileOut);
		if (altname.registredAddress != null)
			println(out, padding + TestLoc.IDS_STREET + altname.registredAddress, fileOut);
		if (altname.surname != null)
			println(out, padding + TestLoc.IDS_SURNAME + altname.surname, fileOut);
		if (altname.businessCategory != null)
			println(out, padding + TestLoc.IDS_BUSINCAT + altname.businessCategory, fileOut);
		if (altname.telephoneNumber != null)
			println(out, padding + TestLoc.IDS_PHONE + altname.telephoneNumber, fileOut);
		if (altname.description !=  null)
			println(out, padding + TestLoc.IDS_DESCRIPT + altname.description, fileOut);
		if (altname.account_number != null)
			println(out, padding + TestLoc.IDS_ACCNUM + altname.account_number, fileOut);
		if (altname.bank_id != null)
			println(out, padding + TestLoc.IDS_BANKID + altname.bank_id, fileOut);
		if (altname.physicalDelivery !=  null)
			println(out, padding + TestLoc.IDS_PHYSDEL + altname.physicalDelivery, fileOut);
		if (altname.exchange_address != null)
			println(out, padding + TestLoc.IDS_EXCHANGE + altname.exchange_address, fileOut);
		if (altname.notes_address != null)
			println(out, padding + TestLoc.IDS_NOTES + altname.notes_address, fileOut);
	}

	/**
	 * The time is in seconds and is multiplied by 1000 for Date; a time of 0 prints the current
	 * moment instead.
	 */
	private static void dumpTime(PrintStream out, long time, String fmt, String postfix, String fileOut) throws IOException {
		SimpleDateFormat sdf;
		Date now;

		if (time == 0)
			now = new Date();
		else
			now = new Date(time * 1000);

		// An empty fmt falls back to a ctime-like pattern, for example "Mon Jan 05 14:30:00 2015".
		if (fmt.isEmpty())
			sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
		else
			sdf = new SimpleDateFormat(fmt);
		
		// Formats in the Moscow zone whatever the JVM default zone is.
		sdf.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));

		// Despite its name, the postfix text is written before the date, followed by CRLF.
		if (postfix.isEmpty()){
			print(out, sdf.format(now), fileOut);
			print(out, "\r\n", fileOut);
		}
		else{
			print(out, postfix + sdf.format(now), fileOut);
			print(out, "\r\n", fileOut);
		}
	}

	/**
	 * Maps the whole file read-only and copies it into a new array, so r.buf and r.len always
	 * equal the file's size.
	 */
	private static void MapFile(String fileName, LocalIface.mem_blk_t r) throws IOException {
		File file = new File(fileName);
		try (RandomAccessFile fileRef = new RandomAccessFile(file, "r")) {
			// Get the channel
			FileChannel cnl = fileRef.getChannel();

			MappedByteBuffer mbb;
			// The mapping length is the channel size, and FileChannel.map rejects sizes above
			// Integer.MAX_VALUE.
			mbb = cnl.map(FileChannel.MapMode.READ_ONLY, 0L, cnl.size());

			mbb.rewind();

			// After rewind, remaining() equals the mapped file length.
			r.buf = new byte[mbb.remaining()];
			r.len = mbb.remaining();
			mbb.get(r.buf);
		}
	}

	/**
	 * Creates or overwrites the file with all of r.buf; r.len is not consulted.
	 */
	private static void WriteMemToFile(String file_name, LocalIface.mem_blk_t r) throws IOException {
		try (FileOutputStream stream = new FileOutputStream(file_name)) {
			stream.write(r.buf);
		}
	}
	
	
	/**
	 * In file mode each call opens the file for append, writes CP1251 bytes and closes it, so
	 * output from successive calls accumulates in order.
	 */
	private static void print(PrintStream out, String msg, String fileOut) throws IOException{
		if(fileOut == null){
			out.print(msg);
		}
		else{
			
			try (FileOutputStream stream = new FileOutputStream(new File(fileOut), true)) {
				byte[] output = msg.getBytes("CP1251");
				stream.write(output);
			}
		}
		
	}
	
	/**
	 * In file mode the CRLF is added explicitly; in stream mode PrintStream's own line separator
	 * is used.
	 */
	private static void println(PrintStream out, String msg, String fileOut) throws IOException{
		if(fileOut == null){			
			out.println(msg);
		}
		else{			
			
			try (FileOutputStream stream = new FileOutputStream(new File(fileOut), true)) {
				String msg2 = msg+"\r\n";
				byte[] output = msg2.getBytes("CP1251");
				stream.write(output);
			}
		}
		
	}

	/**
	 * Prints present certificate fields in a fixed order, skipping null strings, zero times and
	 * empty hashes.
	 */
	private static void dumpCertificate(PrintStream out, LocalIface.certificate_t cert, String fileOut, LocalIface liface) throws IOException   {		
		if (cert == null)
			return;

		if (cert.serialNumber != null){
			println(out, TestLoc.IDS_SERIAL + cert.serialNumber, fileOut);
		}
		if (cert.issuer != null){
			println(out, TestLoc.IDS_ISSUER + cert.issuer, fileOut);
		}
		if (cert.subject != null){
			println(out, TestLoc.IDS_SUBJECT + cert.subject, fileOut);
		}
		if (cert.notBeforeEx != 0){
			dumpTime(out, cert.notBeforeEx, "", TestLoc.IDS_NOTBEFORE, fileOut);
		}
		if (cert.notAfterEx != 0){
			dumpTime(out, cert.notAfterEx, "", TestLoc.IDS_NOTAFTER, fileOut);
		}

		// The empty padding still leaves the two leading spaces built into each alternative-name
		// label.
		dumpAlternativeName(out, "", cert.subjectAltName, fileOut);

		if (cert.keyId != null)
		{
			println(out, TestLoc.IDS_KEYID + cert.keyId, fileOut);
		}

		// print key identifiers
		if (cert.extension_num != 0) {			
			for (int i = 0; i < cert.extension_num; i ++) {
				LocalIface.mem_blk_t result;

				// Zero-length extensions are skipped before any OID comparison.
				if (cert.extensions[i].len ==  0)
					continue;
				// extract and print subject key identifier
				result = new LocalIface.mem_blk_t();
				if (cert.extensions[i].oid.equals("2.5.29.14")) {					
					print(out, TestLoc.IDS_SUBKEYID, fileOut);
					dumpBuffer(out, cert.extensions[i].data, cert.extensions[i].len, fileOut);
				}

				// extract and print authority key identifier		
				if (cert.extensions[i].oid.equals("2.5.29.35")) {
					LocalIface.mem_blk_t data = new LocalIface.mem_blk_t();

					data.buf = cert.extensions[i].data;
					data.len = cert.extensions[i].len;

					if (liface.VCERT_ParseKeyIdentifierEx(data, result) == 0) {
						print (out, TestLoc.IDS_AUTHKEYID, fileOut);
						dumpBuffer(out, result.buf, result.len, fileOut);
					}
				}
			}
		}

		if (cert.certHash != null) {
			if (cert.certHash.len != 0) {
				print(out, TestLoc.IDS_CERTHASH, fileOut);
				dumpBuffer(out, cert.certHash.buf, cert.certHash.len, fileOut);
			}
		}
		
		if(cert.algorithm != null){
			println(out, TestLoc.IDS_KEYALG + cert.algorithm, fileOut);
		}
		
	}

	/**
	 * Creates and drops 100000 LocalIface instances, requesting garbage collection after each one;
	 * nothing is printed.
	 */
	public static void DumpTest() throws IOException {
		LocalIface lif;

		for (int i = 0; i < 100000; i++){
			lif = new LocalIface();
			lif = null;
			System.gc();
		}		
	}

		/**
		 * Mirrors dumpCertificate for a CRL; zero update times and a zero revoked count are
		 * skipped.
		 */
		private static void dumpCrl(PrintStream out, LocalIface.crl_t crl, String fileOut) throws IOException {
		if (crl == null)
			return;

		if (crl.issuer != null){
			println(out, TestLoc.IDS_ISSUER + crl.issuer, fileOut);
		}
		if (crl.lastUpdateEx != 0){
			dumpTime(out, crl.lastUpdateEx, "", TestLoc.IDS_LASTUPDATE, fileOut);
		}
		if (crl.nextUpdateEx != 0){
			dumpTime(out, crl.nextUpdateEx, "", TestLoc.IDS_NEXTUPDATE, fileOut);
		}
		// A number of 0 is printed; only negative numbers are suppressed.
		if (crl.number >= 0){
			println(out, TestLoc.IDS_CRLNUMBER + crl.number, fileOut);
		}
		if (crl.revcert_num != 0){
			println(out, TestLoc.IDS_REVCERTNUM + crl.revcert_num, fileOut);
		}
		if (crl.crlHash != null) {
			if (crl.crlHash.len != 0) {
				print(out, TestLoc.IDS_CRLHASH, fileOut);
				dumpBuffer(out, crl.crlHash.buf, crl.crlHash.len, fileOut);
			}
		}		
	}
	
		/**
		 * Parses colon-separated hex pairs, for example "0A:ff" into the two bytes 0x0A and 0xFF.
		 */
		public static byte[] string2hex(String stroka)throws IOException{
			byte[] bytes;
			
			String[] arr;
			arr = stroka.split(":");
			
			// The result is sized by token count before parsing, so an early exit returns the
			// bytes parsed so far followed by zeros.
			bytes = new byte[arr.length];
			
			for(int i=0; i<arr.length; i++){
				// A token not exactly two characters long stops the loop and returns the partial
				// array.
				if(arr[i].length() != 2){
					break;
				}
				byte[] multiByteString = arr[i].toLowerCase().getBytes();
				
				// Converts an ASCII hex digit to its value; 'c' (0x63) minus ('a' minus 0x0a)
				// gives 12.
				if (multiByteString[0] >= '0' && multiByteString[0] <= '9')
					multiByteString[0] -= '0';
				else if (multiByteString[0] >= 'a' && multiByteString[0] <= 'f')
					multiByteString[0] -= 'a' - 0x0a;
				else
					return bytes;

				if (multiByteString[1] >= '0' && multiByteString[1] <= '9')
					multiByteString[1] -= '0';
				else if (multiByteString[1] >= 'a' && multiByteString[1] <= 'f')
					multiByteString[1] -= 'a' - 0x0a;
				else
					return bytes;

				// "ff" gives 15 shifted left 4, OR 15, which is 0xFF, stored as byte -1.
				bytes[i] = (byte) ((multiByteString[0] << 4) | multiByteString[1]);				
			}
			
			return bytes;
		}
	
		/**
		 * Переводит массив байтов в строку в hex формате
		 * @throws IOException 
		 * */
		
		public static String bytesToHexString(byte[] bytes) throws IOException{					
			// Produces lowercase hex with no separators, so {0x0A, (byte)0xFF} becomes "0aff"; the
			// 0xff mask prevents sign extension.
			StringBuilder sb = new StringBuilder();
			for(byte b : bytes){
				sb.append(String.format("%02x", b&0xff));				
			}
			
			return sb.toString();
		}		

		public static String memBlkToString(LocalIface.mem_blk_t mem, boolean utf8) throws IOException{
			// The final byte is treated as a terminator and dropped, so len 4 decodes 3 bytes, and
			// len 0 or 1 or a null buf gives "".
			if(mem.len <= 1 || mem.buf == null)
				return "";
			
			return new String(mem.buf, 0, mem.len-1, Charset.forName(utf8 ? "UTF-8" : "CP1251"));
		}
		

	/*
	 * Parses command-line switches into one shared test_param_t, checks that exactly one operation was
	 * chosen (or a valid speed-test mix), and prints the help page otherwise. It then starts two
	 * LocalIface instances, optionally refreshes CRLs and fills in default encryption recipients. Next
	 * it either runs worker threads for the speed test or dispatches to the single VCERT_* call
	 * selected by the flags. Each non-speed run ends in a result line built from the returned status
	 * and, on error, the library's internal error stack. On the normal path both interfaces are
	 * uninitialized at the end, the working one first.
	 */

  /**
   * All state lives in param, filled in three phases that must run in this order: defaults, then
   * argument parsing, then validation. Only after that is the library started and one operation
   * run. The parser never touches plainParam, so it keeps only its own iface and default fields.
   * Its init error message is therefore passed plainParam.errfile, not the value given by -silent.
   */
  public static void main(String[] argv) throws Exception {
    // i is the argument cursor. After parsing it equals argv.length only when every argument was
    // consumed, and validation forces it to 0 to request the help page. Later it is reused as a
    // loop counter and once as a status holder. j is scratch: it holds the -reclist recipient
    // count and later serves as a loop index.
    int i, j;
    // param is the one structure that every parsing step, the validation and every operation read
    // and write; plainParam only ever receives an iface.
    test_param_t plainParam, param;
    plainParam = new test_param_t();
    param = new test_param_t();
    param.signParam = new LocalIface.sign_param_t();
    param.verifyParam = new LocalIface.verify_param_t();
    param.verifyPolicyParam = new LocalIface.verify_policy_param_t();
    param.encryptParam = new LocalIface.encrypt_param_t();
    param.decryptParam = new LocalIface.decrypt_param_t();
    param.findParam = new LocalIface.find_param_t();
    param.findParam.certTemplate = new LocalIface.certificate_t();
    // Each list has a fixed capacity of 1024. The single-entry options check their counters
    // against this bound and silently drop entries past it. -reclist instead rejects a file whose
    // count would overflow.
    param.verifyParam.policies = new LocalIface.policy_t[MAX_ELEMENTS_NUM];
    param.verifyParam.extKeyUsage = new LocalIface.extkeyusage_t[MAX_ELEMENTS_NUM];
    param.encryptParam.receivers = new LocalIface.certificate_t[MAX_ELEMENTS_NUM];
    
    // The default info mask 0x20004 is the same value -info produces for "subject,certhash" (4 |
    // 0x20000), which matches the help page's default of owner and hash. All six info masks start
    // equal, and -info and -vertime keep them in step.
    param.verifyParam.info = LocalIface.FIELD_SUBJECT | LocalIface.FIELD_CERTHASH;
    param.decryptParam.info = LocalIface.FIELD_SUBJECT | LocalIface.FIELD_CERTHASH;
    param.findParam.info = LocalIface.FIELD_SUBJECT | LocalIface.FIELD_CERTHASH;
    param.info = LocalIface.FIELD_SUBJECT | LocalIface.FIELD_CERTHASH;
    // Global init flags start at 5, i.e. bits 1 and 4. -registry adds 0x40, -aiacdp adds 0x400 and
    // -ldap clears bit 4, so "-ldap -registry" ends with 1 | 0x40 = 0x41. These flags reach the
    // library only through VCERT_Initialize in the non-minimal path.
    param.flags = LocalIface.FLAG_INIT_NOCRLUPDATE | LocalIface.FLAG_INIT_NOLDAP;
    // These are the speed-test defaults of 100 iterations and one thread, as the help page states.
    // block is computed later from the sizes of the mapped input files.
    param.iter = 100;
    param.threads = 1;
    param.block = 0;
    param.tspReqParam = new LocalIface.tsp_request_param_t();
    param.tspReqParam.flag  = LocalIface.FLAG_TSP_REQUEST_INCLUDENONCE | LocalIface.FLAG_TSP_REQUEST_ATTACHEDSIGNER;
    param.tspReqParam.index = 0;
    param.tspVerifyParam = new LocalIface.tsp_verify_param_t();
    param.tspVerifyParam.info = LocalIface.FIELD_SUBJECT | LocalIface.FIELD_CERTHASH;
    param.tspVerifyParam.index  = 0;
    param.ocspVerifyParam = new LocalIface.ocsp_verify_param_t();
    param.ocspVerifyParam.info = LocalIface.FIELD_SUBJECT | LocalIface.FIELD_CERTHASH;
    // Indices are zero-based internally. -index subtracts one from the user's 1-based value, so 0
    // here selects the first signature.
    param.index  = 0;
    param.format = 1;
    // This pattern is always used with matches(), so the whole argument must be decimal digits. A
    // sign, a space or hex digits make the option silently keep its current value.
    param.pattern = Pattern.compile("\\d+");
    // ncer and ncrl count the filled slots of mcer and mcrl; -crestor passes each array together
    // with its count.
    param.ncer = 0;
    param.ncrl = 0;
    param.mcer = new LocalIface.mem_blk_t[MAX_ELEMENTS_NUM];
    param.mcrl = new LocalIface.mem_blk_t[MAX_ELEMENTS_NUM];
    param.importParam = new LocalIface.import_param_t();
    param.exportParam = new LocalIface.export_param_t();
    // Any exception during parsing or validation lands in the catch below and sets i to 0, which
    // shows the help page. Examples are a value option placed last so that argv[i + 1] is out of
    // range, or a number too large for parseInt.
    try {
      for (i = 0;i < argv.length;i ++) {

        // Разбор командной строки

        int next = 0;
        if (argv[i].equals("-hash")) {
          param.hash = true;
        }
        else if (argv[i].equals("-sign")) {
          param.sign = true;
        }
        else if (argv[i].equals("-verify")) {
          param.verify = true;
        }
        else if (argv[i].equals("-encrypt")) {
          param.encrypt = true;
        }
        else if (argv[i].equals("-decrypt")) {
          param.decrypt  = true;
        }
        else if (argv[i].equals("-msginf")) {
          param.msginf  = true;
        }
        else if (argv[i].equals("-tssign")) {
          param.tssign  = true;
        }
        else if (argv[i].equals("-tsverif")) {
          param.tsverif  = true;
        }
        else if (argv[i].equals("-ocspinf")) {
          param.ocspinf  = true;
        }
        else if (argv[i].equals("-attach")) {
          param.attach  = true;
        }
        else if (argv[i].equals("-detach")) {
          param.detach  = true;
        }
        else if (argv[i].equals("-enuobj")) {
          param.enuobj  = true;
        }
        else if (argv[i].equals("-findcer")) {
          param.findcer  = true;
        }
        else if (argv[i].equals("-speed")) {
          param.speed  = true;
        }
        else if (argv[i].equals("-enuprof")) {
          param.enuprof  = true;
        }
        else if (argv[i].equals("-creprof")) {
          param.creprof  = true;
        }
        else if (argv[i].equals("-crestor")) {
          param.crestor  = true;
        }
        else if (argv[i].equals("-impobj")) {
          param.impobj  = true;
        }
        else if (argv[i].equals("-expreq")) {
          param.expreq  = true;
        }
        else if (argv[i].equals("-profile")) {
          // The profile name also serves -creprof. When it is absent, the non-minimal init falls
          // back to "MY".
          next = 1;
          param.profile = argv[i + 1];
        }
        else if (argv[i].equals("-registry")) {
          param.flags |= LocalIface.FLAG_INIT_REGISTRY;
        }
        else if (argv[i].equals("-minimal")) {
          param.minimal = true;
        }
        else if (argv[i].equals("-data")) {
          next = 1;
          param.data = argv[i + 1];
        }
        else if (argv[i].equals("-in")) {
          next = 1;
          param.in = argv[i + 1];
        }
        else if (argv[i].equals("-out")) {
          next = 1;
          param.out = argv[i + 1];
        }
        else if (argv[i].equals("-stream")) {
          param.stream = true;
        }
        else if (argv[i].equals("-format")) {
          next = 1;
          // A non-numeric format keeps 1. Numbers outside 2 to 4 fall to the default case of the
          // hash output switch, so "-format 7" prints like format 1.
          if (param.pattern.matcher(argv[i + 1]).matches()) param.format = Integer.parseInt(argv[i + 1]);
        }
        else if (argv[i].equals("-silent")) {
          next = 1;
          param.errfile = argv[i + 1];
          try {
            // The empty print is an early probe of the error file; if this call throws, the
            // program stops before any operation. Messages printed during later parsing, including
            // -reclist errors, use whatever errfile holds at that moment, so -silent should come
            // before those options.
            print(System.out, "", param.errfile);
          }
          catch (Exception ex) {
            // Printed straight to System.out, since the error file itself is what failed.
            System.out.println("\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n"); return;
          }
        }
        else if (argv[i].equals("-sendcert")) {
          // One switch drives both sides: bit 8 in the sign flags and 0x8000 in the verify flags.
          // This matches the help page's "add/require the signer certificate".
          param.signParam.flag |= LocalIface.FLAG_CMS_SIGN_ADDSIGNER;
          param.verifyParam.flag |= LocalIface.FLAG_CMS_VERIFY_REQUIREATTACHEDSIGNER;
        }
        else if (argv[i].equals("-detached")) {
          param.detached = true;
        }
        else if (argv[i].equals("-crlupdate")) {
          param.crlupdate = true;
        }
        else if (argv[i].equals("-critical")) {
          param.critical = true;
        }
        else if (argv[i].equals("-url")) {
          next = 1;
          param.url = argv[i + 1];
        }
        else if (argv[i].equals("-vertime")) {
          next = 1;
          // The value is parsed without the digit check, so a non-numeric value throws and shows
          // help. A positive value ORs 0x10000 into all six info masks.
          param.verifyPolicyParam.check_timeEx = Long.parseLong(argv[i + 1]);
          // If -info came earlier, this OR adds the bit to the masks it built. If -info comes
          // later, its own check keeps the bit. Either order ends with 0x10000 set.
          if (param.verifyPolicyParam.check_timeEx > 0) {
             param.verifyParam.info |= LocalIface.FIELD_CERTENCODED;
             param.decryptParam.info |= LocalIface.FIELD_CERTENCODED;
             param.findParam.info |= LocalIface.FIELD_CERTENCODED;
             param.tspVerifyParam.info |= LocalIface.FIELD_CERTENCODED;
             param.ocspVerifyParam.info |= LocalIface.FIELD_CERTENCODED;
             param.info |= LocalIface.FIELD_CERTENCODED;
          }
        }
        else if (argv[i].equals("-query")) {
          next = 1;
          param.query = argv[i + 1];
        }
        else if (argv[i].equals("-index")) {
          next = 1;
          if (param.pattern.matcher(argv[i + 1]).matches()) {
            // Example: "-index 2" stores 1 in param.index and in both TSP parameter blocks, so the
            // three stay equal.
            param.index = Integer.parseInt(argv[i + 1]) - 1;
            param.tspVerifyParam.index = param.index;
            param.tspReqParam.index = param.index;
          }
        }
        else if (argv[i].equals("-algorithm")) {
          next = 1;
          param.algorithm = argv[i + 1];
        }
        else if (argv[i].equals("-revtime")) {
          param.verifyParam.flag |= LocalIface.FLAG_CMS_VERIFY_USEREVOCATIONTIME;
        }
        else if (argv[i].equals("-policy")) {
          next = 1;
          // The policy flag bit 0x10 is set even when the list is already full. A 1025th -policy
          // therefore still enables policy checking but drops its OID. -eku follows the same
          // pattern with bit 0x20.
          param.verifyParam.flag |= LocalIface.FLAG_CMS_VERIFY_SIGNERPOLICIES;
          if (param.verifyParam.policy_num < MAX_ELEMENTS_NUM) {
            param.verifyParam.policies[param.verifyParam.policy_num] = new LocalIface.policy_t();
            param.verifyParam.policies[param.verifyParam.policy_num].oid = argv[i + 1];
            param.verifyParam.policy_num ++;
          }
        }
        else if (argv[i].equals("-eku")) {
          next = 1;
          param.verifyParam.flag |= LocalIface.FLAG_CMS_VERIFY_SIGNEREXTKEYUSAGES;
          if (param.verifyParam.extkeyusage_num < MAX_ELEMENTS_NUM) {
            param.verifyParam.extKeyUsage[param.verifyParam.extkeyusage_num] = new LocalIface.extkeyusage_t();
            param.verifyParam.extKeyUsage[param.verifyParam.extkeyusage_num].oid = argv[i + 1];
            param.verifyParam.extkeyusage_num ++;
          }
        }
        else if (argv[i].equals("-delete")) {
          next = 1;
          param.verifyParam.flag |= LocalIface.FLAG_VERIFY_DELSIGN;
          // The count is parsed without the digit check; a non-number throws and leads to help.
          param.verifyParam.nSignToDelete = Integer.parseInt(argv[i + 1]);
        }
        else if (argv[i].equals("-ldap")) {
          // Clears bit 4 of the global init flags (the default 5 becomes 1), sets bit 4 in the
          // encrypt and find flags, and adds the directory store to -enuobj.
          param.flags &= ~LocalIface.FLAG_INIT_NOLDAP;
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_USEREMOTESEARCH;
          param.findParam.flag |= LocalIface.FLAG_FIND_USEREMOTESEARCH;
          param.ldap = true;
        }
        else if (argv[i].equals("-aiacdp")) {
          param.flags |= LocalIface.FLAG_INIT_USE_AIA_CDP;
        }
        else if (argv[i].equals("-info")) {
          next = 1;
          // Keywords are found by substring, so a single argument such as "subject,keyid" carries
          // several and gives 4 | 0x8000 = 0x8004. Unknown words are ignored, and "all" sets every
          // bit up to 0x7ffff.
          int fields = 0;
          if (argv[i + 1].contains("serial")) fields |= LocalIface.FIELD_SERIAL;
          if (argv[i + 1].contains("issuer")) fields |= LocalIface.FIELD_ISSUER;
          if (argv[i + 1].contains("subject")) fields |= LocalIface.FIELD_SUBJECT;
          if (argv[i + 1].contains("notbefore")) fields |= LocalIface.FIELD_NOTBEFORE;
          if (argv[i + 1].contains("notafter")) fields |= LocalIface.FIELD_NOTAFTER;
          if (argv[i + 1].contains("altname")) fields |= LocalIface.FIELD_SUBJECTALTNAME;
          if (argv[i + 1].contains("keyid")) fields |= LocalIface.FIELD_KEYID;
          if (argv[i + 1].contains("certhash")) fields |= LocalIface.FIELD_CERTHASH;
          if (argv[i + 1].contains("algorithm")) fields |= LocalIface.FIELD_ALGORITHM;
          if (argv[i + 1].contains("all")) fields |= LocalIface.FIELD_ALL;
          // Keeps the 0x10000 bit that an earlier -vertime may have set; without this check -info
          // would wipe that bit from all masks.
          if ((param.info | LocalIface.FIELD_CERTENCODED) == param.info) fields |= LocalIface.FIELD_CERTENCODED;

          // Unlike -vertime, -info replaces the masks outright and drops the 0x20004 default, so
          // "-info serial" yields just 1 everywhere.
          param.verifyParam.info = fields;
          param.decryptParam.info = fields;
          param.findParam.info = fields;
          param.tspVerifyParam.info = fields;
          param.ocspVerifyParam.info = fields;
          param.info = fields;
        }
        else if (argv[i].equals("-recsubj")) {
          next = 1;
          // Each recipient option appends one template whose fields mask names the single field it
          // fills. The bits are 4 for subject, 0x20000 for certHash and 0x8000 for keyId, the same
          // values -info uses for those fields. Past 1024 entries, further recipients are ignored.
          if (param.encryptParam.receiver_num < MAX_ELEMENTS_NUM) {
            param.encryptParam.receivers[param.encryptParam.receiver_num] = new LocalIface.certificate_t();
            param.encryptParam.receivers[param.encryptParam.receiver_num].fields = LocalIface.FIELD_SUBJECT;
            param.encryptParam.receivers[param.encryptParam.receiver_num].subject = argv[i + 1];
            param.encryptParam.receiver_num ++;
          }
        }
        else if (argv[i].equals("-rechash")) {
          next = 1;
          if (param.encryptParam.receiver_num < MAX_ELEMENTS_NUM) {
            // string2hex turns the text into bytes, and len is taken from the resulting array, so
            // buf and len always agree.
            byte value[] = string2hex(argv[i + 1]);
            param.encryptParam.receivers[param.encryptParam.receiver_num] = new LocalIface.certificate_t();
            param.encryptParam.receivers[param.encryptParam.receiver_num].fields = LocalIface.FIELD_CERTHASH;
            param.encryptParam.receivers[param.encryptParam.receiver_num].certHash = new LocalIface.mem_blk_t();
            param.encryptParam.receivers[param.encryptParam.receiver_num].certHash.buf = value;
            param.encryptParam.receivers[param.encryptParam.receiver_num].certHash.len = value.length;
            param.encryptParam.receiver_num ++;
          }
        }
        else if (argv[i].equals("-reckeyid")) {
          next = 1;
          if (param.encryptParam.receiver_num < MAX_ELEMENTS_NUM) {
            param.encryptParam.receivers[param.encryptParam.receiver_num] = new LocalIface.certificate_t();
            param.encryptParam.receivers[param.encryptParam.receiver_num].fields = LocalIface.FIELD_KEYID;
            param.encryptParam.receivers[param.encryptParam.receiver_num].keyId = argv[i + 1];
            param.encryptParam.receiver_num ++;
          }
        }
        else if (argv[i].equals("-reclist")) {
          // Reads recipients from an INI-style file. It expects a [General] section with "Number =
          // N", then sections [Recipient1] to [RecipientN], each holding a "Type =
          // Subject|KeyId|Hash|Mail" line followed later by a "Value = ..." line. One
          // BufferedReader is read strictly forward, so sections must appear in that order and
          // Type must precede Value within a section.
          next = 1;
          Pattern pn, p0, pt, pv;
          BufferedReader pIr;
          String line;
          // Possessive quantifiers together with matches() require a line to hold only the key,
          // "=" and the value, plus optional whitespace. Matching is case-sensitive, so "number =
          // 3" or "Type = subject" is not recognised.
          p0 = Pattern.compile("\\s*+\\[General\\]\\s*+");
          pn = Pattern.compile("\\s*+(Number)\\s*+=\\s*+(\\d+)\\s*+");
          pt = Pattern.compile("\\s*+(Type)\\s*+=\\s*+(Subject|KeyId|Hash|Mail)\\s*+");
          pv = Pattern.compile("\\s*+(Value)\\s*+=\\s*+(.+)\\s*+");
          try {
              // An unreadable path stops the program with a file access message rather than
              // falling back to help.
              File file = new File(argv[i + 1]);
              FileReader fIr = new FileReader(file);
              pIr = new BufferedReader(fIr);
              line = pIr.readLine();
              // j stays 0 unless a valid Number line is found. The check after the scan relies on
              // this to detect a missing [General] section or a missing Number key.
              j = 0;
          }
          catch (Exception ex) {
            println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
          }
          // Чтение количества получателей из секции [General]
          while (line != null) {
            if (p0.matcher(line).matches()) {
              try {
                line = pIr.readLine();
              }
              catch (Exception ex) {
                println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
              }
              while (line != null) {
                Matcher mn = pn.matcher(line);
                if (mn.matches()) {
                   try {
                     // Number is already known to be all digits, so parseInt fails here only when
                     // the value is too large for an int.
                     j = Integer.parseInt(mn.group(2));
                   }
                   catch (Exception ex) {
                     println(System.out, "\r\n" + String.format(TestLoc.IDS_RECNUMERR, argv[i + 1]) + "\r\n", param.errfile); return;
                   }
                   // "Number = 0" matches the pattern but is rejected here, so a file must name at
                   // least one recipient.
                   if (j < 1) {
                      println(System.out, "\r\n" + String.format(TestLoc.IDS_RECNUMERR, argv[i + 1]) + "\r\n", param.errfile); return;
                   }
                   // The total must stay strictly below 1024. With 3 recipients already given on
                   // the command line, Number = 1020 is accepted (1023), but 1021 is rejected
                   // (1024).
                   if (j + param.encryptParam.receiver_num >= MAX_ELEMENTS_NUM) {
                      println(System.out, "\r\n" + String.format(TestLoc.IDS_RECOVERFLOW, j + param.encryptParam.receiver_num, MAX_ELEMENTS_NUM) + "\r\n", param.errfile); return;
                   }
                   break;
                } else {
                  // A new section header before Number means [General] had no count; the scan does
                  // not go on into later sections.
                  Pattern p = Pattern.compile("\\s*+\\[.*+");
                  if (p.matcher(line).matches()) {
                     println(System.out, "\r\n" + String.format(TestLoc.IDS_RECNUMERR, argv[i + 1]) + "\r\n", param.errfile); return;
                  }
                }
                try {
                  line = pIr.readLine();
                }
                catch (Exception ex) {
                  println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
                }
              }
              break;
            }
            try {
              line = pIr.readLine();
            }
            catch (Exception ex) {
              println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
            }
          }
          // Covers a file with no [General] section, or one where [General] runs to end of file
          // without a Number line.
          if (j < 1) {
            println(System.out, "\r\n" + String.format(TestLoc.IDS_RECNUMERR, argv[i + 1]) + "\r\n", param.errfile); return;
          }
          // Moves past the Number line so that the search for [Recipient1] starts on the following
          // line.
          try {
            line = pIr.readLine();
          }
          catch (Exception ex) {
            println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
          }
          int recipient = 1;
          while (recipient <= j) {
            // The pattern is built per recipient; because of the escaped closing bracket and
            // matches(), "[Recipient1]" does not match a "[Recipient10]" line.
            Pattern p = Pattern.compile("\\s*+\\[Recipient(" + recipient + ")\\]\\s*+");
            // Поиск секции [RecipientN]
            while (line != null && !p.matcher(line).matches()) {
              try {
                line = pIr.readLine();
              }
              catch (Exception ex) {
                println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
              }
            }
            // When line is null here, the section was never found, and the check after this block
            // reports a type error for that recipient.
            if (line != null) {
              Matcher mt;
              String pt_type = "";
              try {
                line = pIr.readLine();
              }
              catch (Exception ex) {
                println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
              }
              while (line != null) {
                mt = pt.matcher(line);
                // A line that is neither a valid Type line nor a section header is skipped, so
                // comments or unrelated keys may appear before Type.
                if (mt.matches()) {
                  try {
                    pt_type = mt.group(2);
                  }
                  catch (Exception ex) {
                    println(System.out, "\r\n" + String.format(TestLoc.IDS_RECTYPEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
                  }
                  break;
                } else {
                  Pattern p2 = Pattern.compile("\\s*+\\[.*+");
                  if (p2.matcher(line).matches()) {
                    println(System.out, "\r\n" + String.format(TestLoc.IDS_RECTYPEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
                  }
                  // A Type line whose value is not one of the four names is reported as
                  // unsupported, quoting that value, instead of being skipped.
                  Matcher m_unsup = Pattern.compile("\\s*+(Type)\\s*+=\\s*+(.+)").matcher(line);
                  if (m_unsup.matches()) {
                    try {
                      String unsupported = m_unsup.group(2);
                      println(System.out, "\r\n" + String.format(TestLoc.IDS_RECWRONGTYPE, unsupported, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
                    }
                    catch (Exception ex) {
                      println(System.out, "\r\n" + String.format(TestLoc.IDS_RECTYPEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
                    }
                  }
                }
                try {
                  line = pIr.readLine();
                }
                catch (Exception ex) {
                  println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
                }
              }
              // pt_type stays empty when the file ended before a Type line was found.
              if (pt_type.isEmpty()) {
                println(System.out, "\r\n" + String.format(TestLoc.IDS_RECTYPEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
              }
              String pt_value = "";
              try {
                // The Value search starts on the line after Type. A Value placed before Type was
                // skipped during the Type search, so this loop then runs into the next header and
                // fails there.
                line = pIr.readLine();
              }
              catch (Exception ex) {
                println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
              }
              while (line != null) {
                mt = pv.matcher(line);
                if (mt.matches()) {
                  try {
                    pt_value = mt.group(2);
                  }
                  catch (Exception ex) {
                    println(System.out, "\r\n" + String.format(TestLoc.IDS_RECVALUEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
                  }
                  break;
                } else {
                  Pattern p1 = Pattern.compile("\\s*+\\[.*+");
                  if (p1.matcher(line).matches()) {
                     println(System.out, "\r\n" + String.format(TestLoc.IDS_RECVALUEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
                  }
                }
                try {
                  line = pIr.readLine();
                }
                catch (Exception ex) {
                  println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
                }
              }
              // The Value pattern needs at least one character after "=". An empty value therefore
              // never matches, and the search ends at a header or at end of file before failing
              // here.
              if (pt_value.isEmpty()) {
                println(System.out, "\r\n" + String.format(TestLoc.IDS_RECVALUEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
              }
              // Maps the type to the same field bits as the command-line options: KeyId 0x8000,
              // Subject 4, Hash 0x20000 with bytes from string2hex, and Mail 0x200 with the
              // address stored in subjectAltName.
              LocalIface.certificate_t cert = new LocalIface.certificate_t();
              if (pt_type.equals("KeyId")) {
                cert.fields = LocalIface.FIELD_KEYID;
                cert.keyId = pt_value;
              } else if (pt_type.equals("Subject")) {
                cert.fields = LocalIface.FIELD_SUBJECT;
                cert.subject = pt_value;
              } else if (pt_type.equals("Hash")) {
                byte value[];
                cert.fields = LocalIface.FIELD_CERTHASH;
                cert.certHash = new LocalIface.mem_blk_t();
                value = string2hex(pt_value);
                cert.certHash.buf = value;
                cert.certHash.len = value.length;
              } else if (pt_type.equals("Mail")) {
                cert.fields = LocalIface.FIELD_SUBJECTALTNAME;
                cert.subjectAltName = new LocalIface.altname_t();
                cert.subjectAltName.emailAddress = pt_value;
              } else {
                println(System.out, "\r\n" + String.format(TestLoc.IDS_RECWRONGTYPE, pt_type, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
              }
              // No capacity check is needed here: the Number check above already ensured that
              // receiver_num plus all N entries stays below 1024.
              param.encryptParam.receivers[param.encryptParam.receiver_num] = cert;
              param.encryptParam.receiver_num ++;
            }
            // After a successful recipient, line holds the Value line and is not null, so this
            // check fires only when the section search reached end of file.
            if (line == null) {
              println(System.out, "\r\n" + String.format(TestLoc.IDS_RECTYPEERR, recipient, recipient, argv[i + 1]) + "\r\n", param.errfile); return;
            }
            // Steps past the Value line before searching for the next [RecipientN].
            try {
              line = pIr.readLine();
            }
            catch (Exception ex) {
              println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
            }
            recipient ++;
          }
          pIr.close();
        }
        else if (argv[i].equals("-partial")) {
          // These four switches set the same bit in both the encrypt and find parameters, so
          // recipient lookup during encryption and -findcer use the same search options. The
          // -1215mg, -1215gh, -1215mac and -keyagree switches below affect only encryption.
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_SUBJECTISPARTIAL;
          param.findParam.flag |= LocalIface.FLAG_FIND_SUBJECTISPARTIAL;
        }
        else if (argv[i].equals("-nolocal")) {
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_IGNORESTORELOCAL;
          param.findParam.flag |= LocalIface.FLAG_FIND_IGNORESTORELOCAL;
        }
        else if (argv[i].equals("-nocashe")) {
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_IGNORESTORECACHE;
          param.findParam.flag |= LocalIface.FLAG_FIND_IGNORESTORECACHE;
        }
        else if (argv[i].equals("-attrib")) {
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_SUBJECTATTRIBUTE;
          param.findParam.flag |= LocalIface.FLAG_FIND_SUBJECTATTRIBUTE;
        }
        else if (argv[i].equals("-1215mg")) {
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_GOST_R_34_12_15MG;
        }
        else if (argv[i].equals("-1215gh")) {
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_GOST_R_34_12_15GH;
        }
        else if (argv[i].equals("-1215mac")) {
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_ADDOMACATTRIBUTE;
        }
        else if (argv[i].equals("-keyagree")) {
          param.encryptParam.flag |= LocalIface.FLAG_CMS_ENCRYPT_RECIPKEYAGREEMENT;
        }
        else if (argv[i].equals("-subject")) {
          // The find-template options OR their bit into fields, so several criteria combine. For
          // example, -subject plus -serial gives 4 | 1 = 5. Repeating one option overwrites its
          // value but leaves the bit set.
          next = 1;
          if (argv[i + 1] != null) {
            param.findParam.certTemplate.subject = argv[i + 1];
            param.findParam.certTemplate.fields |= LocalIface.FIELD_SUBJECT;
          }
        }
        else if (argv[i].equals("-issuer")) {
          next = 1;
          if (argv[i + 1] != null) {
            param.findParam.certTemplate.issuer = argv[i + 1];
            param.findParam.certTemplate.fields |= LocalIface.FIELD_ISSUER;
          }
        }
        else if (argv[i].equals("-serial")) {
          next = 1;
          if (argv[i + 1] != null) {
            param.findParam.certTemplate.serialNumber = argv[i + 1];
            param.findParam.certTemplate.fields |= LocalIface.FIELD_SERIAL;
          }
        }
        else if (argv[i].equals("-cerhash")) {
          next = 1;
          if (argv[i + 1] != null) {
            byte value[] = string2hex(argv[i + 1]);
            param.findParam.certTemplate.certHash = new LocalIface.mem_blk_t();
            param.findParam.certTemplate.certHash.buf = value;
            param.findParam.certTemplate.certHash.len = value.length;
            param.findParam.certTemplate.fields |= LocalIface.FIELD_CERTHASH;
          }
        }
        else if (argv[i].equals("-email")) {
          next = 1;
          if (argv[i + 1] != null) {
            param.findParam.certTemplate.subjectAltName = new LocalIface.altname_t();
            param.findParam.certTemplate.subjectAltName.emailAddress = argv[i + 1];
            param.findParam.certTemplate.fields |= LocalIface.FIELD_SUBJECTALTNAME;
          }
        }
        else if (argv[i].equals("-keyid")) {
          next = 1;
          if (argv[i + 1] != null) {
            param.findParam.certTemplate.keyId = argv[i + 1];
            param.findParam.certTemplate.fields |= LocalIface.FIELD_KEYID;
          }
        }
        else if (argv[i].equals("-subjkid")) {
          next = 1;
          if (argv[i + 1] != null) {
            byte value[] = string2hex(argv[i + 1]);
            // An empty decoded value leaves the template unchanged. Otherwise exactly one
            // extension carrying the raw bytes is attached and field bit 0x1000 is set. A second
            // -subjkid replaces the first extension.
            if (value.length > 0) {
              param.findParam.certTemplate.fields |= LocalIface.FIELD_EXTENSIONS;
              param.findParam.certTemplate.extension_num = 1;
              param.findParam.certTemplate.extensions = new LocalIface.extension_t[1];
              param.findParam.certTemplate.extensions[0] = new LocalIface.extension_t();
              param.findParam.certTemplate.extensions[0].oid = "2.5.29.14";
              param.findParam.certTemplate.extensions[0].data = value;
              param.findParam.certTemplate.extensions[0].len = value.length;
              param.findParam.certTemplate.extensions[0].type = 4;
              param.findParam.certTemplate.extensions[0].critical = 0;
            }
          }
        }
        else if (argv[i].equals("-iterat")) {
           next = 1;
          if (param.pattern.matcher(argv[i + 1]).matches())
             param.iter = Integer.parseInt(argv[i + 1]);
          // Only a literal zero ("0", "00") reaches this break, since non-digit values leave the
          // previous positive count. The break happens before the value skip, leaving i below
          // argv.length, so help is shown. -threads behaves the same way.
          if (param.iter <= 0) break;
        }
        else if (argv[i].equals("-threads")) {
          next = 1;
          if (param.pattern.matcher(argv[i + 1]).matches())
             param.threads = Integer.parseInt(argv[i + 1]);
          if (param.threads <= 0) break;
        }
        else if (argv[i].equals("-uripse")) {
          next = 1;
          param.uripse = argv[i + 1];
        }
        else if (argv[i].equals("-uriloc")) {
          next = 1;
          param.uriloc = argv[i + 1];
        }
        else if (argv[i].equals("-urildp")) {
          next = 1;
          param.urildp = argv[i + 1];
        }
        else if (argv[i].equals("-dercer")) {
          next = 1;
          // Each file is mapped into its own mem_blk_t for -crestor. At most 1024 certificates and
          // 1024 CRLs are kept.
          if (param.ncer < MAX_ELEMENTS_NUM && argv[i + 1] != null) {
            LocalIface.mem_blk_t mCer = new LocalIface.mem_blk_t();
            try {
              // A read failure stops the program with a file access message instead of showing
              // help.
              MapFile(argv[i + 1], mCer);
            }
            catch (Exception ex) {
              println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
            }
            // A file that maps to zero bytes is silently skipped, and the count does not advance.
            if (mCer.len > 0) {
              param.mcer[param.ncer] = mCer;
              param.ncer ++;
            }
          }
        }
        else if (argv[i].equals("-dercrl")) {
          next = 1;
          if (param.ncrl < MAX_ELEMENTS_NUM && argv[i + 1] != null) {
            LocalIface.mem_blk_t mCrl = new LocalIface.mem_blk_t();
            try {
              MapFile(argv[i + 1], mCrl);
            }
            catch (Exception ex) {
              println(System.out, "\r\n" + String.format(TestLoc.IDS_ACCESSERR, argv[i + 1]) + "\r\n", param.errfile); return;
            }
            if (mCrl.len > 0) {
              param.mcrl[param.ncrl] = mCrl;
              param.ncrl ++;
            }
          }
        }
        else if (argv[i].equals("-showui")) {
          // -showui is the only option that feeds both import and export flags. The other import
          // and export switches set one bit each, and export bits 8, 0x200 and 0x400 also steer
          // the -expreq branch later on.
          param.importParam.flag |= LocalIface.FLAG_IMPORT_DISPLAYOBJECTUI;
          param.exportParam.flag |= LocalIface.FLAG_EXPORT_SHOWREQUESTUI;
        }
        else if (argv[i].equals("-signer")) {
          param.importParam.flag |= LocalIface.FLAG_IMPORT_CERTWITHPRIVATE;
        }
        else if (argv[i].equals("-remote")) {
          param.importParam.flag |= LocalIface.FLAG_IMPORT_FORCEREMOTESTORE;
        }
        else if (argv[i].equals("-512bit")) {
          param.exportParam.flag |= LocalIface.FLAG_EXPORT_GOST_R_34_10_12_512;
        }
        else if (argv[i].equals("-cargen")) {
          param.exportParam.flag |= LocalIface.FLAG_EXPORT_CARRIER_GENERATION;
        }
        else if (argv[i].equals("-revoke")) {
          param.exportParam.flag |= LocalIface.FLAG_EXPORT_REVOKEREQUEST;
        }
        else if (argv[i].equals("-tools")) {
          param.tools  = true;
        }
        else if (argv[i].equals("")) {
        }
        else {
          // The first unrecognised argument ends parsing with i still pointing at it, so i <
          // argv.length triggers help. An empty-string argument is skipped and counts as consumed.
          break;
        }
        // Skipping happens unconditionally, so a value that looks like a switch, as in "-out
        // -sign", is taken as the value rather than parsed as an option.
        if (next == 1)
         i ++;
      }
      // Проверяем наличие единственной операции (или пары -sign -verify, -sign -encrypt, -verify -decrypt)
      if (!param.speed) {
        if (!param.tools) {
          if (((param.hash ? 1 : 0) + (param.sign ? 1 : 0) + (param.verify ? 1 : 0) + (param.encrypt ? 1 : 0) + (param.decrypt ? 1 : 0) + (param.msginf ? 1 : 0) + (param.tssign ? 1 : 0) + (param.tsverif ? 1 : 0) + (param.ocspinf ? 1 : 0) - (param.sign && (param.verify || param.encrypt) || param.verify && param.decrypt ? 1 : 0)) != 1)
             i = 0;
        }
        else {
          if (((param.attach ? 1 : 0) + (param.detach ? 1 : 0) + (param.enuobj ? 1 : 0) + (param.findcer ? 1 : 0) + (param.enuprof ? 1 : 0) + (param.creprof ? 1 : 0) + (param.crestor ? 1 : 0) + (param.impobj ? 1 : 0) + (param.expreq ? 1 : 0)) != 1)
             i = 0;
        }
      }
      else if (param.tools) {
        // The speed test must come with -tools and at least one measurable operation, and must not
        // include -attach, -detach or -msginf. Any violation, as well as -speed without -tools,
        // shows help.
        if (((param.hash ? 1 : 0) + (param.sign ? 1 : 0) + (param.verify ? 1 : 0) + (param.encrypt ? 1 : 0) + (param.decrypt ? 1 : 0) + (param.findcer ? 1 : 0)) == 0) i = 0;
        if (((param.attach ? 1 : 0) + (param.detach ? 1 : 0) + (param.msginf ? 1 : 0)) != 0) i = 0;
      }
      else i = 0;
    }
    catch (Exception ex) {
      // Reached on parse errors such as a missing option value or a non-numeric -vertime or
      // -delete. Setting i to 0 then selects help.
      i = 0;
    }

    // Вывод сообщения об использовании программы

    if (!param.tools) {
      // The banner is printed on every run, before the choice between help and execution. -tools
      // selects the extended banner and help page.
      System.out.println("\r\nPki1.Test " + TestLoc.IDS_UTIL + " (" + LocalIface.MAJOR_VERSION + "." + LocalIface.MINOR_VERSION + "." + LocalIface.BUILD_NUMBER + "." + LocalIface.QFE + ")\r\n");
    }
    else {
      System.out.println("\r\n" + TestLoc.IDS_ADVANCED + "Pki1.Test " + TestLoc.IDS_UTIL + " (" + LocalIface.MAJOR_VERSION + "." + LocalIface.MINOR_VERSION + "." + LocalIface.BUILD_NUMBER + "." + LocalIface.QFE + ")\r\n");
    }
    // argv.length == 0 covers the case where parsing never ran and i is also 0. Otherwise help
    // appears when parsing stopped early or when validation reset i.
    if (argv.length == 0 || i < argv.length) {
      System.out.println(TestLoc.IDS_USAGE);
      if (!param.tools) {
        System.out.println("  Pki1.Test " + TestLoc.IDS_LINE_STRUCT);
        System.out.println(TestLoc.IDS_OPERATIONS);
        System.out.println("  -hash                 " + TestLoc.IDS_HASHDESC);
        System.out.println("  -sign                 " + TestLoc.IDS_SIGNDESC);
        System.out.println("  -verify               " + TestLoc.IDS_VERIFYDESC);
        System.out.println("  -encrypt              " + TestLoc.IDS_ENCDESC);
        System.out.println("  -decrypt              " + TestLoc.IDS_DECDESC);
        System.out.println("  -msginf               " + TestLoc.IDS_MSGINFDESC);
        System.out.println("  -tssign               " + TestLoc.IDS_TSSIGNDESC);
        System.out.println("  -tsverif              " + TestLoc.IDS_TSVERIFDESC);
        System.out.println("  -ocspinf              " + TestLoc.IDS_OCSPINFDESC);
        System.out.println("  -tools                " + TestLoc.IDS_TOOLSDESC);
        System.out.println("  -help                 " + TestLoc.IDS_HELPDESC);
        System.out.println(TestLoc.IDS_OPTIONS);
        System.out.println("  -profile [PROFILE]    " + TestLoc.IDS_PROFILEDESC);
        System.out.println("  -registry             " + TestLoc.IDS_REGISTRYDESC);
        System.out.println("  -data [DATAFILE]      " + TestLoc.IDS_DATADESC);
        System.out.println("  -in [INFILE]          " + TestLoc.IDS_INDESC);
        System.out.println("  -out [OUTFILE]        " + TestLoc.IDS_OUTDESC);
        System.out.println(TestLoc.IDS_SUBOPTIONS);
        System.out.println("  -minimal              " + TestLoc.IDS_MINIMALDESC);
        System.out.println("  -stream               " + TestLoc.IDS_STREAMDESC);
        System.out.println("  -silent [ERRFILE]     " + TestLoc.IDS_SILENTDESC);
        System.out.println("  -crlupdate            " + TestLoc.IDS_CRLUPDATEDESC);
        System.out.println("  -critical             " + TestLoc.IDS_CRITICALDESC);
        System.out.println("  -sendcert             " + TestLoc.IDS_SENDCERTDESC);
        System.out.println("  -detached             " + TestLoc.IDS_DETACHEDDESC);
        System.out.println("  -url [URL]            " + TestLoc.IDS_URLDESC);
        System.out.println("  -index [IDX]          " + TestLoc.IDS_INDEXDESC);
        System.out.println("  -info [FIELDS]        " + TestLoc.IDS_INFODESC);
        System.out.println(TestLoc.IDS_HASHOPTIONS);
        System.out.println("  -algorithm [OID]      " + TestLoc.IDS_ALGORYTHMDESC);
        System.out.println("  -format [FMT]         " + TestLoc.IDS_FORMATDESC);
        System.out.println(TestLoc.IDS_VERIFYOPTIONS);
        System.out.println("  -revtime              " + TestLoc.IDS_REVTIMEDESC);
        System.out.println("  -policy [POLICY]      " + TestLoc.IDS_POLICYDESC + MAX_ELEMENTS_NUM + ")");
        System.out.println("  -eku [EKU]            " + TestLoc.IDS_EKUDESC + MAX_ELEMENTS_NUM + ")");
        System.out.println("  -delete [NUM]         " + TestLoc.IDS_DELETEDESC);
        System.out.println("  -ldap                 " + TestLoc.IDS_LDAPDESC);
        System.out.println("  -aiacdp               " + TestLoc.IDS_AIACDPDESC);
        System.out.println("  -vertime [SIGTM]      " + TestLoc.IDS_VERTIMEDESC);
        System.out.println(TestLoc.IDS_ENCOPTIONS);
        System.out.println("  -recsubj [SUBJECT]    " + TestLoc.IDS_RECSUBJDESC + MAX_ELEMENTS_NUM + ")");
        System.out.println("  -rechash [HASH]       " + TestLoc.IDS_RECHASHDESC + MAX_ELEMENTS_NUM + ")");
        System.out.println("  -reckeyid [KEYID]     " + TestLoc.IDS_RECKEYIDDESC + MAX_ELEMENTS_NUM + ")");
        System.out.println("  -reclist [FILE]       " + TestLoc.IDS_RECLISTDESC);
        System.out.println("  -partial              " + TestLoc.IDS_PARTIALDESC);
        System.out.println("  -nolocal              " + TestLoc.IDS_NOLOCALDESC);
        System.out.println("  -nocashe              " + TestLoc.IDS_NOCASHEDESC);
        System.out.println("  -attrib               " + TestLoc.IDS_ATTRIBDESC);
        System.out.println("  -1215mg               " + TestLoc.IDS_1215MGDESC);
        System.out.println("  -1215gh               " + TestLoc.IDS_1215GHDESC);
        System.out.println("  -1215mac              " + TestLoc.IDS_1215MACDESC);
        System.out.println("  -keyagree             " + TestLoc.IDS_KEYAGREEDESC);
      }
      else {
        System.out.println("  Pki1.Test -tools " + TestLoc.IDS_LINE_STRUCT);
        System.out.println(TestLoc.IDS_OPERATIONS);
        System.out.println("  -attach               " + TestLoc.IDS_ATTACHDESC);
        System.out.println("  -detach               " + TestLoc.IDS_DETACHDESC);
        System.out.println("  -enuobj               " + TestLoc.IDS_ENUOBJDESC);
        System.out.println("  -findcer              " + TestLoc.IDS_FINDCERDESC);
        System.out.println("  -speed                " + TestLoc.IDS_SPEEDDESC);
        System.out.println("  -enuprof              " + TestLoc.IDS_ENUPROFDESC);
        System.out.println("  -creprof              " + TestLoc.IDS_CREPROFDESC);
        System.out.println("  -crestor              " + TestLoc.IDS_CRESTORDESC);
        System.out.println("  -impobj               " + TestLoc.IDS_IMPOBJDESC);
        System.out.println("  -expreq               " + TestLoc.IDS_EXPREQDESC);
        System.out.println(TestLoc.IDS_FINDCEROPTIONS);
        System.out.println("  -query [QUERY]        " + TestLoc.IDS_QUERYDESC);
        System.out.println("  -subject [SUBJ]       " + TestLoc.IDS_SUBJECTDESC);
        System.out.println("  -issuer [ISSU]        " + TestLoc.IDS_ISSUERDESC);
        System.out.println("  -serial [SERIAL]      " + TestLoc.IDS_SERIALDESC);
        System.out.println("  -cerhash [HASH]       " + TestLoc.IDS_CERHASHDESC);
        System.out.println("  -email [EMAIL]        " + TestLoc.IDS_EMAILDESC);
        System.out.println("  -keyid [KEYID]        " + TestLoc.IDS_KEYIDDESC);
        System.out.println("  -subjkid [SKID]       " + TestLoc.IDS_SUBJKEYIDDESC);
        System.out.println(TestLoc.IDS_SPEEDOPTIONS);
        System.out.println("  -iterat [ITER]        " + TestLoc.IDS_ITERATDESC);
        System.out.println("  -threads [THREADS]    " + TestLoc.IDS_THREADSDESC);
        System.out.println(TestLoc.IDS_PROFILEOPTIONS);
        System.out.println("  -uripse [PSE]         " + TestLoc.IDS_URIPSEDESC);
        System.out.println("  -uriloc [LOCAL]       " + TestLoc.IDS_URILOCDESC);
        System.out.println("  -urildp [LDAP]        " + TestLoc.IDS_URILDPDESC);
        System.out.println("  -dercer [FCER]        " + TestLoc.IDS_DERCERDESC);
        System.out.println("  -dercrl [FCRL]        " + TestLoc.IDS_DERCRLDESC);
        System.out.println(TestLoc.IDS_IMPEXPOPTIONS);
        System.out.println("  -showui               " + TestLoc.IDS_SHOWUIDESC);
        System.out.println("  -signer               " + TestLoc.IDS_SIGNERDESC);
        System.out.println("  -remote               " + TestLoc.IDS_REMOTEDESC);
        System.out.println("  -512bit               " + TestLoc.IDS_512BITDESC);
        System.out.println("  -cargen               " + TestLoc.IDS_CARGENDESC);
        System.out.println("  -revoke               " + TestLoc.IDS_REVOKEDESC);
      }
      return;
    }

    // status chains the start-up steps: each step runs only while it is 0, and the first nonzero
    // value selects the error report.
    int status;
    // Инициализация

    plainParam.iface = new LocalIface();
    // There are two independent interfaces. plainParam's is always started in minimal mode;
    // param's is the one every operation uses, started minimal with -minimal or with a profile
    // otherwise. If the first start fails, param's interface is not started and the error report
    // follows directly.
    param.iface = new LocalIface();
    status = plainParam.iface.VCERT_InitMinimal();
    if (status != 0) {
      println(System.out, TestLoc.IDS_INIT + ", " + TestLoc.IDS_FAILED + plainParam.iface.VCERT_GetErrorText(status) + " (0x" + dumpHex(status, 8) + ")\r\n", plainParam.errfile);
    }
    else if (param.minimal) {
      status = param.iface.VCERT_InitMinimal();
      if (status != 0) {
        println(System.out, TestLoc.IDS_INIT + ", " + TestLoc.IDS_FAILED + param.iface.VCERT_GetErrorText(status) + " (0x" + dumpHex(status, 8) + ")\r\n", param.errfile);
      }
      else {
        dumpTime(System.out, 0L, "", TestLoc.IDS_INIT + ": ", param.errfile);
        println(System.out, "", param.errfile);
      }
    }
    else {
      // The init flags built during parsing (default 5, changed by -registry, -aiacdp and -ldap)
      // are used only by this call.
      status = param.iface.VCERT_Initialize(param.profile != null ? param.profile : "MY", param.flags);
      if (status != 0) {
        println(System.out, TestLoc.IDS_INIT + ", " + TestLoc.IDS_FAILED + param.iface.VCERT_GetErrorText(status) + " (0x" + dumpHex(status, 8) + ")\r\n", param.errfile);
      }
      else {
        dumpTime(System.out, 0L, "", TestLoc.IDS_INIT + ": ", param.errfile);
        println(System.out, "", param.errfile);
      }
    }
    if (status != 0) {
      // Вывод ошибок и выход из приложения
      LocalIface.mem_blk_t eMsg = new LocalIface.mem_blk_t();
      LocalIface.mem_blk_t eSrc = new LocalIface.mem_blk_t();
      LocalIface.mem_blk_t eRem = new LocalIface.mem_blk_t();
      int line[] = new int[1];
      String source, message, remark;
      // Each successful VCERT_GetErrorLineEx call yields one stack entry into the reused buffers,
      // and the loop stops at the first nonzero return. The heading is printed only before entry
      // 0, and the remark is appended only when its block is longer than one byte.
      for (j = 0; param.iface.VCERT_GetErrorLineEx(eMsg, eSrc, line, eRem) == 0; j ++) {
        if (j == 0) println(System.out, TestLoc.IDS_INTERRSTACK, param.errfile);
        message  = memBlkToString(eMsg, false);
        remark   = eRem.len > 1 ? " - " + memBlkToString(eRem, false) : "";
        source   = memBlkToString(eSrc, false);
        println(System.out, "[" + j  + "] " + message + remark + " [" + source + ": " + line[0] + "]", param.errfile);
      }
      println(System.out, "\r\n", param.errfile);
      // A start-up failure ends the program here without running any operation. The plain
      // interface may have started, and is released.
      plainParam.iface.VCERT_Uninitialize();
      return;
    }
    // The CRL refresh runs before the operation. Its result is printed but kept in crlStatus, so a
    // failed refresh does not stop the operation that follows.
    if (param.crlupdate) {
      // Обновление САС
      int crlStatus;
      // -critical has an effect only together with -crlupdate. This path calls VCERT_ControlEx
      // with command 4 and prints the description from param_ext only when the call failed and
      // returned a buffer; a blank description gives the short message.
      if (param.critical) {
        LocalIface.mem_blk_t param_ext = new LocalIface.mem_blk_t();
        crlStatus = param.iface.VCERT_ControlEx(0L, LocalIface.VCERT_CMD_UPDATECRLSCRIT, null, param_ext, 0);
        if (crlStatus != 0 && param_ext.buf != null) {
          String errdsc = memBlkToString(param_ext, false).trim();
          println(System.out, errdsc.isEmpty() == false ? TestLoc.IDS_CRLUPDATEERR + ": " + errdsc : TestLoc.IDS_CRLUPDATEERR, param.errfile);
        }
      }
      else {
        crlStatus = param.iface.VCERT_UpdateCRLs();
      }
      println(System.out, TestLoc.IDS_CRLUPDATERES + param.iface.VCERT_GetErrorText(crlStatus) + " (0x" + dumpHex(crlStatus, 8) + ")\r\n", param.errfile);
    }
    // With no -rec* or -reclist recipients, encryption falls back to every certificate that
    // VCERT_FindCert returns for flag 8 and the full 0x7ffff mask. A search error or an empty
    // result aborts before encrypting. This also applies to encryption inside the speed test.
    if (param.encrypt && param.encryptParam.receiver_num <= 0) {
      // Поиск получателей в хранилищах

      LocalIface.find_param_t find_param = new LocalIface.find_param_t();
      find_param.flag = LocalIface.FLAG_FIND_SHOWUISELECTOR;
      find_param.info = LocalIface.FIELD_ALL;
      LocalIface.find_result_t find_result = new LocalIface.find_result_t();
      status = param.iface.VCERT_FindCert(find_param, find_result);
      if (status != 0) {
        println(System.out, TestLoc.IDS_NORECERR, param.errfile);
        println(System.out, "", param.errfile);
        println(System.out, TestLoc.IDS_FINDCER + ", " + TestLoc.IDS_FAILED + param.iface.VCERT_GetErrorText(status) + " (0x" + dumpHex(status, 8) + ")\r\n", param.errfile);
        param.iface.VCERT_Uninitialize();
        plainParam.iface.VCERT_Uninitialize();
        return;
      }
      if (find_result.num == 0) {
        println(System.out, TestLoc.IDS_NORECERR, param.errfile);
        param.iface.VCERT_Uninitialize();
        plainParam.iface.VCERT_Uninitialize();
        return;
      }
      param.encryptParam.receiver_num = find_result.num;
      // The found array replaces the 1024-slot array, so the receiver count here is not tied to
      // that capacity.
      param.encryptParam.receivers = find_result.certs;
    }
    if (param.speed) {
      // data_blk stays empty for -findcer, and in_blk is filled only for detached verification.
      // The block size printed below therefore counts only the inputs the tested operation reads.
      param.data_blk = new LocalIface.mem_blk_t();
      param.in_blk = new LocalIface.mem_blk_t();
      if (!param.findcer) {
        try {
          MapFile(param.data, param.data_blk);
        }
        catch (Exception ex) {
          // The status -529530741 marks every mapped input file that could not be read (speed
          // test, OCSP request, export data); -529530740 marks the export write failure. Their
          // texts come from VCERT_GetErrorText like any library code.
          status = LocalIface.VCERT_E_OPEN_INFILE;
        }
      }
      if (param.detached && param.verify) {
        try {
          MapFile(param.in, param.in_blk);
        }
        catch (Exception ex) {
          status = LocalIface.VCERT_E_OPEN_INFILE;
        }
      }
      if (status != 0) {
        println(System.out, TestLoc.IDS_SPEED + ", " + TestLoc.IDS_FAILED + param.iface.VCERT_GetErrorText(status) + " (0x" + dumpHex(status, 8) + ")\r\n", param.errfile);
        param.iface.VCERT_Uninitialize();
        plainParam.iface.VCERT_Uninitialize();
        return;
      }
      // Example: a 4096-byte data file without a detached signature gives block = 4096 + 0 = 4096.
      param.block = param.data_blk.len + param.in_blk.len;

      // Выполнение скоростного теста

      println(System.out, TestLoc.IDS_SPEED + String.format(TestLoc.IDS_TESTDATA, param.block, param.iter, param.threads) + "\r\n", param.errfile);
      // Every worker receives the same param object, so the mapped blocks and the started iface
      // are shared between threads. All workers are started before any is joined, so they can run
      // at the same time.
      execute_test_t[] test = new execute_test_t[param.threads];
      for (i = 0;i < param.threads;i ++) {
        test[i] = new execute_test_t(i, param);
        test[i].start();
      }
      // The main thread waits for every worker in start order. The speed branch then skips the
      // common result line and error stack printed after the operation chain.
      for (i = 0;i < param.threads;i ++) test[i].join();
      println(System.out, "", param.errfile);
    }
    else {
      // Выполнение операции

      String message = null;
      // The operation branches are tried in a fixed order and only the first match runs. Each
      // stores its outcome in status for the common result line after the chain.
      if (param.hash) {
        LocalIface.mem_blk_t hash = new LocalIface.mem_blk_t();
        if (param.stream) {
          println(System.out, TestLoc.IDS_HASH + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
          // Without -algorithm the OID "1.2.643.7.1.1.2.2" is used. -stream picks the streaming
          // call over the block call with the same arguments.
          status = param.iface.VCERT_StrHashFile(param.algorithm != null ? param.algorithm : "1.2.643.7.1.1.2.2", param.data, hash);
        }
        else {
          println(System.out, TestLoc.IDS_HASH + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
          status = param.iface.VCERT_BlkHashFile(param.algorithm != null ? param.algorithm : "1.2.643.7.1.1.2.2", param.data, hash);
        }
        switch (param.format) {
        // Format 2 prints the bytes in buffer order. Formatter renders a negative Byte as its
        // unsigned value, so -1 prints as "FF", and bytes 01 2F give "012F".
        case 2:
           for (j = 0;j < hash.len;j ++) {
             message = String.format("%02X", hash.buf[j]);
             print(System.out, message, param.errfile);
           }
           println(System.out, "\r\n", param.errfile);
           break;
        // Format 3 prints the same bytes last to first, so 01 2F becomes "2F01".
        case 3:
           for (j = hash.len;j > 0;j --) {
             message = String.format("%02X", hash.buf[j - 1]);
             print(System.out, message, param.errfile);
           }
           println(System.out, "\r\n", param.errfile);
           break;
        case 4:
           // The Base64 text is written into a zero-filled 2048-byte buffer. String.trim drops the
           // trailing zero characters along with any whitespace, leaving just the encoding.
           byte b64_massive[] = new byte[2048];
           param.iface.VCERT_EncodeMem(b64_massive, hash.buf, hash.len);
           message = new String(b64_massive);
           message = message.trim();
           println(System.out, message, param.errfile);
           println(System.out, "", param.errfile);
           break;
        default:
          for (j = 0;j < hash.len;j ++) {
            // The default case covers format 1 and any unlisted number. It keeps the byte order
            // but swaps the two hex digits of each byte, and the masks after the shifts undo sign
            // extension. Example: 0x3A gives (0x3A0 & 0xF0) | 0x03 = 0xA3, and bytes 01 2F print
            // as "10F2".
            message = String.format("%02X", ((hash.buf[j] << 4) & 0xF0) | ((hash.buf[j] >> 4) & 0x0F));
            print(System.out, message, param.errfile);
          }
          println(System.out, "\r\n", param.errfile);
          break;
        }
      }
      else if (param.sign && param.verify) {
        println(System.out, TestLoc.IDS_VERANDSIGN + TestLoc.IDS_FILE + "\r\n", param.errfile);
        LocalIface.verify_result_t verify_result = new LocalIface.verify_result_t();
        // The combined branches come before the single ones, so sign together with verify runs one
        // combined library call instead of either alone. Per-signature status, time and
        // certificate are printed afterwards from verify_result.
        status = param.iface.VCERT_VerifyAndSignFile(param.verifyParam, param.signParam, param.data, param.in, param.out, verify_result);
        for (j = 0;j < verify_result.sign_num;j ++) {
          println(System.out, "", param.errfile);
          println(System.out, String.format(TestLoc.IDS_SIGNATURE,j + 1), param.errfile);
          println(System.out, TestLoc.IDS_SIGNSTATUS + "0x" + dumpHex(verify_result.signs[j].status, 8) + (verify_result.signs[j].status == 0 ? "" : " : " + param.iface.VCERT_GetErrorText(verify_result.signs[j].status)), param.errfile);
          dumpTime(System.out, verify_result.signs[j].timeEx, "", TestLoc.IDS_SIGNTIME, param.errfile);
          dumpCertificate(System.out, verify_result.signs[j].cert, param.errfile, param.iface);
        }
        println(System.out, "", param.errfile);
      }
      else if (param.sign && param.encrypt) {
        println(System.out, TestLoc.IDS_SIGNANDENC + TestLoc.IDS_FILE + "\r\n", param.errfile);
        status = param.iface.VCERT_SignAndEncryptFile(param.signParam, param.encryptParam, param.in, param.out);
      }
      else if (param.verify && param.decrypt) {
        println(System.out, TestLoc.IDS_DECANDVER + TestLoc.IDS_FILE + "\r\n", param.errfile);
        LocalIface.decrypt_result_t decrypt_result = new LocalIface.decrypt_result_t();
        LocalIface.verify_result_t verify_result = new LocalIface.verify_result_t();
        status = param.iface.VCERT_DecryptAndVerifyFile(param.decryptParam, param.verifyParam, param.in, param.out, decrypt_result, verify_result);
        dumpCertificate(System.out, decrypt_result.sender, param.errfile, param.iface);
        println(System.out, "", param.errfile);
        for (j = 0;j < verify_result.sign_num;j ++) {
          println(System.out, "", param.errfile);
          println(System.out, String.format(TestLoc.IDS_SIGNATURE,j + 1), param.errfile);
          println(System.out, TestLoc.IDS_SIGNSTATUS + "0x" + dumpHex(verify_result.signs[j].status, 8) + (verify_result.signs[j].status == 0 ? "" : " : " + param.iface.VCERT_GetErrorText(verify_result.signs[j].status)), param.errfile);
          dumpTime(System.out, verify_result.signs[j].timeEx, "", TestLoc.IDS_SIGNTIME, param.errfile);
          dumpCertificate(System.out, verify_result.signs[j].cert, param.errfile, param.iface);
        }
        println(System.out, "", param.errfile);
      }
      else if (param.sign) {
        if (!param.detached) {
          if (param.stream) {
            println(System.out, TestLoc.IDS_ATTSIGN + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
            // Attached signing reads -data when it is given and falls back to -in; detached
            // signing uses both.
            status = param.iface.VCERT_CmsStrAttSignFile(param.signParam, param.data != null ? param.data : param.in, param.out);
          }
          else {
            println(System.out, TestLoc.IDS_ATTSIGN + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
            status = param.iface.VCERT_CmsBlkAttSignFile(param.signParam, param.data != null ? param.data : param.in, param.out);
          }
        }
        else {
          if (param.stream) {
            println(System.out, TestLoc.IDS_DETSIGN + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
            status = param.iface.VCERT_CmsStrDetSignFile(param.signParam, param.data, param.in, param.out);
          }
          else {
            println(System.out, TestLoc.IDS_DETSIGN + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
            status = param.iface.VCERT_CmsBlkDetSignFile(param.signParam, param.data, param.in, param.out);
          }
        }
      }
      else if (param.verify) {
        LocalIface.verify_result_t verify_result = new LocalIface.verify_result_t();
        if (!param.detached) {
          if (param.stream) {
            println(System.out, TestLoc.IDS_ATTVERIFY + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
            status = param.iface.VCERT_CmsStrAttVerifyFile(param.verifyParam, param.in, param.out, verify_result);
          }
          else {
            println(System.out, TestLoc.IDS_ATTVERIFY + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
            status = param.iface.VCERT_CmsBlkAttVerifyFile(param.verifyParam, param.in, param.out, verify_result);
          }
        }
        else {
          if (param.stream) {
            println(System.out, TestLoc.IDS_DETVERIFY + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
            status = param.iface.VCERT_CmsStrDetVerifyFile(param.verifyParam, param.data, param.in, param.out, verify_result);
          }
          else {
            println(System.out, TestLoc.IDS_DETVERIFY + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
            status = param.iface.VCERT_CmsBlkDetVerifyFile(param.verifyParam, param.data, param.in, param.out, verify_result);
          }
        }
        for (j = 0;j < verify_result.sign_num;j ++) {
          println(System.out, String.format(TestLoc.IDS_SIGNATURE,j + 1), param.errfile);
          println(System.out, TestLoc.IDS_SIGNSTATUS + "0x" + dumpHex(verify_result.signs[j].status, 8) + (verify_result.signs[j].status == 0 ? "" : " : " + param.iface.VCERT_GetErrorText(verify_result.signs[j].status)), param.errfile);
          dumpTime(System.out, verify_result.signs[j].timeEx, "", TestLoc.IDS_SIGNTIME, param.errfile);
          // When -vertime gave a positive time, each signer certificate is also checked with
          // VCERT_VerifyCertificatePolicy at that time. i holds that call's status here, separate
          // from the operation's status.
          if (param.verifyPolicyParam.check_timeEx > 0) {
             i = param.iface.VCERT_VerifyCertificatePolicy(param.verifyPolicyParam, verify_result.signs[j].cert.certEncoded);
             println(System.out, TestLoc.IDS_POLVERSTATUS + "0x" + dumpHex(i, 8) + (i == 0 ? "" : " : " + param.iface.VCERT_GetErrorText(i)), param.errfile);
          }
          dumpCertificate(System.out, verify_result.signs[j].cert, param.errfile, param.iface);
          println(System.out, "", param.errfile);
        }
      }
      else if (param.encrypt) {
        if (param.stream) {
          println(System.out, TestLoc.IDS_ENCRYPT + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsStrEncryptFile(param.encryptParam, param.in, param.out);
        }
        else {
          println(System.out, TestLoc.IDS_ENCRYPT + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsBlkEncryptFile(param.encryptParam, param.in, param.out);
        }
      }
      else if (param.decrypt) {
        LocalIface.decrypt_result_t decrypt_result = new LocalIface.decrypt_result_t();
        if (param.stream) {
          println(System.out, TestLoc.IDS_DECRYPT + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsStrDecryptFile(param.decryptParam, param.in, param.out, decrypt_result);
        }
        else {
          println(System.out, TestLoc.IDS_DECRYPT + TestLoc.IDS_FILE + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsBlkDecryptFile(param.decryptParam, param.in, param.out, decrypt_result);
        }
        // The sender certificate is printed only when the library filled at least one of its
        // fields.
        if (decrypt_result.sender.fields != 0) {
           dumpCertificate(System.out, decrypt_result.sender, param.errfile, param.iface);
        }
        println(System.out, "", param.errfile);
      }
      else if (param.msginf) {
        LocalIface.cms_msginf_t msginf_res = new LocalIface.cms_msginf_t();
        if (param.stream) {
          println(System.out, TestLoc.IDS_MSGINF + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsStrMsgInfFile(param.in, msginf_res, 0);
        }
        else {
          println(System.out, TestLoc.IDS_MSGINF + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsBlkMsgInfFile(param.in, msginf_res, 0);
        }
        if (status == 0) {
          // The test (x | b) == x checks whether bit b is already set in x. Here bit 1 selects the
          // streaming label and bit 2 the detached-signature label, as the printed texts state.
          if ((msginf_res.flags | LocalIface.FLAG_CMS_MSGINF_FLAG_NDEF) == msginf_res.flags)
            message = TestLoc.IDS_CMSSTREAM; else message = TestLoc.IDS_CMSBLOCK;
          if (msginf_res.type == LocalIface.FLAG_CMS_MSGINF_TYPE_SIGN) {
            if ((msginf_res.flags | LocalIface.FLAG_CMS_MSGINF_FLAG_DTCH) == msginf_res.flags)
              println(System.out, TestLoc.IDS_CMSSIGNTYPE + " [ " + message + " ; " + TestLoc.IDS_CMSDETACHED + " ]", param.errfile);
            else
              println(System.out, TestLoc.IDS_CMSSIGNTYPE + " [ " + message + " ; " + TestLoc.IDS_CMSATTACHED + " ]", param.errfile);
            println(System.out, "", param.errfile);
            for (j = 0;j < msginf_res.signer_num;j ++) {
              println(System.out, String.format(TestLoc.IDS_SIGNER,j + 1), param.errfile);
              if (msginf_res.signers[j].digestAlg != null)
                  println(System.out, TestLoc.IDS_DIGESTALG + msginf_res.signers[j].digestAlg, param.errfile);
              if (msginf_res.signers[j].signatureAlg != null)
                  println(System.out, TestLoc.IDS_SIGNATUREALG + msginf_res.signers[j].signatureAlg, param.errfile);
              // A type 1 signer id carries issuer, serial number and hash; a type 2 id carries a
              // key identifier. Each field is printed only when present.
              if (msginf_res.signers[j].signerId.type == LocalIface.FLAG_CMS_CERTID_TYPE_ISSN) {
                if (msginf_res.signers[j].signerId.issuer != null)
                    println(System.out, TestLoc.IDS_SIGNERISSUER + msginf_res.signers[j].signerId.issuer, param.errfile);
                if (msginf_res.signers[j].signerId.serialNum != null)
                    println(System.out, TestLoc.IDS_SIGNERSERIAL + msginf_res.signers[j].signerId.serialNum, param.errfile);
                if (msginf_res.signers[j].signerId.certHash != null)
                    println(System.out, TestLoc.IDS_SIGNERHASH + msginf_res.signers[j].signerId.certHash, param.errfile);
              }
              if (msginf_res.signers[j].signerId.type == LocalIface.FLAG_CMS_CERTID_TYPE_SKID) {
                if (msginf_res.signers[j].signerId.subjKeyId != null)
                    println(System.out, TestLoc.IDS_SIGNERKEYID + msginf_res.signers[j].signerId.subjKeyId, param.errfile);
              }
              if (msginf_res.signers[j].signingTimeEx != 0)
                dumpTime(System.out, msginf_res.signers[j].signingTimeEx, "", TestLoc.IDS_SIGNINGTIME, param.errfile); 
              for (i = 0;i < msginf_res.signers[j].authAttr_num;i ++) {
                println(System.out, String.format(TestLoc.IDS_SIGNAUTHATTR, i + 1) + msginf_res.signers[j].authAttrs[i], param.errfile);
              }
              for (i = 0;i < msginf_res.signers[j].unauthAttr_num;i ++) {
                println(System.out, String.format(TestLoc.IDS_SIGNNOAUTHATT, i + 1) + msginf_res.signers[j].unauthAttrs[i], param.errfile);
              }
              println(System.out, "", param.errfile);
            }
          }
          // Recipients use the same type 1 and type 2 identifier scheme for both originator and
          // recipient, followed by their algorithms. The content cipher is printed once after all
          // recipients.
          if (msginf_res.type == LocalIface.FLAG_CMS_MSGINF_TYPE_ENVL) {
            println(System.out, TestLoc.IDS_CMSENCTYPE  + " [ " + message + " ]", param.errfile);
            println(System.out, "", param.errfile);
            for (j = 0;j < msginf_res.recipient_num;j ++) {
              println(System.out, String.format(TestLoc.IDS_RECIPIENT,j + 1), param.errfile);
              if (msginf_res.recipients[j].originatorId.type == LocalIface.FLAG_CMS_CERTID_TYPE_ISSN) {
                if (msginf_res.recipients[j].originatorId.issuer != null)
                    println(System.out, TestLoc.IDS_SENDERISSUER + msginf_res.recipients[j].originatorId.issuer, param.errfile);
                if (msginf_res.recipients[j].originatorId.serialNum != null)
                    println(System.out, TestLoc.IDS_SENDERSERIAL + msginf_res.recipients[j].originatorId.serialNum, param.errfile);
                if (msginf_res.recipients[j].originatorId.certHash != null)
                    println(System.out, TestLoc.IDS_SENDERHASH + msginf_res.recipients[j].originatorId.certHash, param.errfile);
              }
              if (msginf_res.recipients[j].originatorId.type == LocalIface.FLAG_CMS_CERTID_TYPE_SKID) {
                if (msginf_res.recipients[j].originatorId.subjKeyId != null)
                    println(System.out, TestLoc.IDS_SENDERKEYID + msginf_res.recipients[j].originatorId.subjKeyId, param.errfile);
              }
              if (msginf_res.recipients[j].publicKeyAlg != null)
                 println(System.out, TestLoc.IDS_PUBLICKEYALG + msginf_res.recipients[j].publicKeyAlg, param.errfile);
              if (msginf_res.recipients[j].cipherAlg != null)
                 println(System.out, TestLoc.IDS_KEYAGREEALG + msginf_res.recipients[j].cipherAlg, param.errfile);
              if (msginf_res.recipients[j].recipientId.type == LocalIface.FLAG_CMS_CERTID_TYPE_ISSN) {
                if (msginf_res.recipients[j].recipientId.issuer != null)
                    println(System.out, TestLoc.IDS_RECIPISSUER + msginf_res.recipients[j].recipientId.issuer, param.errfile);
                if (msginf_res.recipients[j].recipientId.serialNum != null)
                    println(System.out, TestLoc.IDS_RECIPSERIAL + msginf_res.recipients[j].recipientId.serialNum, param.errfile);
                if (msginf_res.recipients[j].recipientId.certHash != null)
                    println(System.out, TestLoc.IDS_RECIPHASH + msginf_res.recipients[j].recipientId.certHash, param.errfile);
              }
              if (msginf_res.recipients[j].recipientId.type == LocalIface.FLAG_CMS_CERTID_TYPE_SKID) {
                if (msginf_res.recipients[j].recipientId.subjKeyId != null)
                    println(System.out, TestLoc.IDS_RECIPKEYID + msginf_res.recipients[j].recipientId.subjKeyId, param.errfile);
              }
              println(System.out, "", param.errfile);
            }
            println(System.out, TestLoc.IDS_DATAENCALG + msginf_res.cipherAlg, param.errfile);
            println(System.out, "", param.errfile);
          }
        }
      }
      else if (param.tssign) {
        if (param.stream) {
          println(System.out, TestLoc.IDS_TSSIGN + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
          status = param.iface.VCERT_TspStrUrlStampCmsFile(param.tspReqParam, param.url, param.in, param.out);
        }
        else {
          println(System.out, TestLoc.IDS_TSSIGN + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
          status = param.iface.VCERT_TspBlkUrlStampCmsFile(param.tspReqParam, param.url, param.in, param.out);
        }
      }
      else if (param.tsverif) {
        LocalIface.tsp_verify_result_t tsp_verify_result = new LocalIface.tsp_verify_result_t();
        if (param.stream) {
          println(System.out, TestLoc.IDS_TSVERIF + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
          status = param.iface.VCERT_TspStrVerifyCmsFile(param.tspVerifyParam, param.in, tsp_verify_result);
        }
        else {
          println(System.out, TestLoc.IDS_TSVERIF + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
          status = param.iface.VCERT_TspBlkVerifyCmsFile(param.tspVerifyParam, param.in, tsp_verify_result);
        }
        if (status == 0) {
          // A zero time is treated as absent. The raw POSIX value is printed before the formatted
          // one on the same line.
          if (tsp_verify_result.timeEx != 0) {
            print(System.out, TestLoc.IDS_TIMESTAMP + " [POSIX: " + tsp_verify_result.timeEx + "] ", param.errfile);
            dumpTime(System.out, tsp_verify_result.timeEx, "", "", param.errfile);
            println(System.out, "", param.errfile);
          }
          // The TSA certificate is printed only when it exists and has at least one filled field.
          if (tsp_verify_result.cert != null && tsp_verify_result.cert.fields != 0) { 
            dumpCertificate(System.out, tsp_verify_result.cert, param.errfile, param.iface);
            println(System.out, "", param.errfile);
          }
        }
      }
      else if (param.ocspinf) {
        println(System.out, TestLoc.IDS_OCSPINF + "\r\n", param.errfile);
        LocalIface.mem_blk_t ocsp_request_in = new LocalIface.mem_blk_t();
        LocalIface.mem_blk_t ocsp_response_obj = new LocalIface.mem_blk_t();
        LocalIface.ocsp_request_param_t ocsp_request_param = new LocalIface.ocsp_request_param_t();
        LocalIface.ocsp_verify_result_t ocsp_verify_result = new LocalIface.ocsp_verify_result_t();
        // The steps run only while status stays 0: map the request file, fetch a response from
        // -url, then verify it. Details are printed only when verification succeeded and the
        // result status is not -1.
        try {
          MapFile(param.in, ocsp_request_in);
        }
        catch (Exception ex) {
          status = LocalIface.VCERT_E_OPEN_INFILE;
        }
        if (status == 0) {
          status = param.iface.VCERT_OcspUrlObtainResponse(ocsp_request_param, param.url, ocsp_request_in, ocsp_response_obj);
        }
        if (status == 0) {
          status = param.iface.VCERT_OcspVerifyResponse(param.ocspVerifyParam, ocsp_response_obj, ocsp_verify_result);
          if (status == 0 && ocsp_verify_result.status != -1) {
            println(System.out, String.format(TestLoc.IDS_OCSPINFCERT, ocsp_verify_result.status, ocsp_verify_result.reason), param.errfile);
            if (ocsp_verify_result.revtimeEx != 0) {
              dumpTime(System.out, ocsp_verify_result.revtimeEx, "", TestLoc.IDS_OCSPINFREVOCTIME, param.errfile);
            }
            if (ocsp_verify_result.thisupdEx != 0) {
              dumpTime(System.out, ocsp_verify_result.thisupdEx, "", TestLoc.IDS_OCSPINFSIGNTIME, param.errfile);
            }
            if (ocsp_verify_result.nextupdEx != 0) {
              dumpTime(System.out, ocsp_verify_result.nextupdEx, "", TestLoc.IDS_OCSPINFNEXTUPDATE, param.errfile);
            }
            println(System.out, "", param.errfile);
            dumpCertificate(System.out, ocsp_verify_result.cert, param.errfile, param.iface);
            println(System.out, "", param.errfile);
          }
        }
      }
      else if (param.attach) {
        println(System.out, TestLoc.IDS_ATTACH + "\r\n", param.errfile);
        status = param.iface.VCERT_CmsBlkSignAttachFile(param.data, param.in, param.out, 0);
      }
      else if (param.detach) {
        if (param.stream) {
          println(System.out, TestLoc.IDS_DETACH + " - " + TestLoc.IDS_CMSSTREAM + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsStrSignDetachFile(param.in, param.data, param.out, 0);
        }
        else {
          println(System.out, TestLoc.IDS_DETACH + " - " + TestLoc.IDS_CMSBLOCK + "\r\n", param.errfile);
          status = param.iface.VCERT_CmsBlkSignDetachFile(param.in, param.data, param.out, 0);
        }
      }
      else if (param.enuobj) {
        // Перебор объектов справочников
        LocalIface.enuobj_handle_t handle = new LocalIface.enuobj_handle_t();
        LocalIface.mem_blk_t obj = new LocalIface.mem_blk_t();
        LocalIface.certificate_t cert = new LocalIface.certificate_t();
        LocalIface.crl_t crl = new LocalIface.crl_t();
        int cer_num, crl_num;
        // With -url, the store named there is enumerated with -query, certificates first and CRLs
        // second. Without it, the local stores are walked in a fixed order, and the directory
        // store is added only when param.ldap is set. The same handle object is passed to every
        // call, and each call's last argument selects the list named in the header printed before
        // its loop.
        if (param.url != null) {
          // Перебор объектов в ССС по запросу
          println(System.out, String.format(TestLoc.IDS_URIENUCER, param.url), param.errfile);
          println(System.out, "", param.errfile);
          // Each loop runs until a call fails. The status -529530799 is then taken as the end of
          // the list, reset to 0, and the next header printed. Any other code keeps status
          // nonzero, so every following loop is skipped and that code reaches the result line.
          for (cer_num = 0;status == 0;cer_num ++) {
            status = param.iface.VCERT_EnumStoreObjectsEx(null, param.url, param.query, handle, obj, LocalIface.FLAG_ENUM_STORE_OBJECTS_STORE_SURI | LocalIface.FLAG_ENUM_STORE_OBJECTS_OBJECT_CER);
            // The -info mask is passed to ParseCert with bit 0x80000000 added, while CRLs are
            // always parsed with 127.
            if (status == 0) status = param.iface.VCERT_ParseCert(obj, param.info | LocalIface.FIELD_ALGORITHM_OID_FORMAT, cert);
            if (status == 0) {
              println(System.out, String.format(TestLoc.IDS_CERTNUM, cer_num + 1), param.errfile);
              dumpCertificate(System.out, cert, param.errfile, param.iface);
              println(System.out, "", param.errfile);
            }
          }
          if (status == LocalIface.VCERT_E_ENUM_NO_MORE)
          {
            status = 0;
            println(System.out, String.format(TestLoc.IDS_URIENUCRL, param.url), param.errfile);
            println(System.out, "", param.errfile);
          }
          for (crl_num = 0;status == 0;crl_num ++) {
            status = param.iface.VCERT_EnumStoreObjectsEx(null, param.url, param.query, handle, obj, LocalIface.FLAG_ENUM_STORE_OBJECTS_STORE_SURI | LocalIface.FLAG_ENUM_STORE_OBJECTS_OBJECT_CRL);
            if (status == 0) status = param.iface.VCERT_ParseCrl(obj, LocalIface.FIELD_CRL_ALL, crl);
            if (status == 0) {
              println(System.out, String.format(TestLoc.IDS_CRLNUM, crl_num + 1), param.errfile);
              dumpCrl(System.out, crl, param.errfile);
              println(System.out, "", param.errfile);
            }
          }
          if (status == LocalIface.VCERT_E_ENUM_NO_MORE) status = 0;
        }
        else {
          println(System.out, TestLoc.IDS_PSEENUCER, param.errfile);
          println(System.out, "", param.errfile);
          for (cer_num = 0;status == 0;cer_num ++) {
            status = param.iface.VCERT_EnumStoreObjects(null, handle, obj, LocalIface.FLAG_ENUM_STORE_OBJECTS_STORE_PERS | LocalIface.FLAG_ENUM_STORE_OBJECTS_OBJECT_CER);
            if (status == 0) status = param.iface.VCERT_ParseCert(obj, param.info | LocalIface.FIELD_ALGORITHM_OID_FORMAT, cert);
            if (status == 0) {
              println(System.out, String.format(TestLoc.IDS_CERTNUM, cer_num + 1), param.errfile);
              dumpCertificate(System.out, cert, param.errfile, param.iface);
              println(System.out, "", param.errfile);
            }
          }
          if (status == LocalIface.VCERT_E_ENUM_NO_MORE) {
            status = 0;
            println(System.out, TestLoc.IDS_LOCENUCER, param.errfile);
            println(System.out, "", param.errfile);
          }
          for (cer_num = 0;status == 0;cer_num ++) {
            status = param.iface.VCERT_EnumStoreObjects(null, handle, obj, LocalIface.FLAG_ENUM_STORE_OBJECTS_STORE_LOCL | LocalIface.FLAG_ENUM_STORE_OBJECTS_OBJECT_CER);
            if (status == 0) status = param.iface.VCERT_ParseCert(obj, param.info | LocalIface.FIELD_ALGORITHM_OID_FORMAT, cert);
            if (status == 0) {
              println(System.out, String.format(TestLoc.IDS_CERTNUM, cer_num + 1), param.errfile);
              dumpCertificate(System.out, cert, param.errfile, param.iface);
              println(System.out, "", param.errfile);
            }
          }
          if (status == LocalIface.VCERT_E_ENUM_NO_MORE) {
            status = 0;
            println(System.out, TestLoc.IDS_LOCENUCRL, param.errfile);
            println(System.out, "", param.errfile);
          }
          for (crl_num = 0;status == 0;crl_num ++) {
            status = param.iface.VCERT_EnumStoreObjects(null, handle, obj, LocalIface.FLAG_ENUM_STORE_OBJECTS_STORE_LOCL | LocalIface.FLAG_ENUM_STORE_OBJECTS_OBJECT_CRL);
            if (status == 0) status = param.iface.VCERT_ParseCrl(obj, LocalIface.FIELD_CRL_ALL, crl);
            if (status == 0) {
              println(System.out, String.format(TestLoc.IDS_CRLNUM, crl_num + 1), param.errfile);
              dumpCrl(System.out, crl, param.errfile);
              println(System.out, "", param.errfile);
            }
          }
          if (status == LocalIface.VCERT_E_ENUM_NO_MORE) status = 0;
          if (param.ldap) {
            println(System.out, TestLoc.IDS_LDAPENUCER, param.errfile);
            println(System.out, "", param.errfile);
            for (cer_num = 0;status == 0;cer_num ++) {
              status = param.iface.VCERT_EnumStoreObjects(null, handle, obj, LocalIface.FLAG_ENUM_STORE_OBJECTS_STORE_LDAP | LocalIface.FLAG_ENUM_STORE_OBJECTS_OBJECT_CER);
              if (status == 0) status = param.iface.VCERT_ParseCert(obj, param.info | LocalIface.FIELD_ALGORITHM_OID_FORMAT, cert);
              if (status == 0) {
                println(System.out, String.format(TestLoc.IDS_CERTNUM, cer_num + 1), param.errfile);
                dumpCertificate(System.out, cert, param.errfile, param.iface);
                println(System.out, "", param.errfile);
              }
            }
            if (status == LocalIface.VCERT_E_ENUM_NO_MORE) {
              status = 0;
              println(System.out, TestLoc.IDS_LDAPENUCRL, param.errfile);
              println(System.out, "", param.errfile);
            }
            for (crl_num = 0;status == 0;crl_num ++) {
              status = param.iface.VCERT_EnumStoreObjects(null, handle, obj, LocalIface.FLAG_ENUM_STORE_OBJECTS_STORE_LDAP | LocalIface.FLAG_ENUM_STORE_OBJECTS_OBJECT_CRL);
              if (status == 0) status = param.iface.VCERT_ParseCrl(obj, LocalIface.FIELD_CRL_ALL, crl);
              if (status == 0) {
                println(System.out, String.format(TestLoc.IDS_CRLNUM, crl_num + 1), param.errfile);
                dumpCrl(System.out, crl, param.errfile);
                println(System.out, "", param.errfile);
              }
            }
            if (status == LocalIface.VCERT_E_ENUM_NO_MORE) status = 0;
          }
        }
      }
      else if (param.findcer) {
        // Поиск сертификатов в справочниках

        LocalIface.find_result_t find_result = new LocalIface.find_result_t();
        // The search uses the template built by -subject, -issuer, -serial, -cerhash, -email,
        // -keyid and -subjkid. The flags set by -ldap, -partial, -nolocal, -nocashe and -attrib
        // also apply.
        status = param.iface.VCERT_FindCert(param.findParam, find_result);
        if (status == 0) {
          println(System.out, TestLoc.IDS_FINDCER + ": ", param.errfile);
          println(System.out, "", param.errfile);
          for (i = 0;i < find_result.num;i ++) {
            println(System.out, String.format(TestLoc.IDS_CERTNUM, i + 1), param.errfile);
            dumpCertificate(System.out, find_result.certs[i], param.errfile, param.iface);
            println(System.out, "", param.errfile);
          }
        }
      }
      else if (param.enuprof) {
        println(System.out, TestLoc.IDS_PROFENUM, param.errfile);
        println(System.out, "", param.errfile);
        // Profiles are queried by index from 0 until the call fails; -522911718 is then taken as
        // the normal end and cleared. Fresh blocks are allocated each round, so no block carries
        // over from the previous profile.
        for (i = 0;status == 0;i ++) {
          LocalIface.mem_blk_t profName = new LocalIface.mem_blk_t();
          LocalIface.mem_blk_t profPse = new LocalIface.mem_blk_t();
          LocalIface.mem_blk_t profLocal = new LocalIface.mem_blk_t();
          LocalIface.mem_blk_t profLdap = new LocalIface.mem_blk_t();
          status = param.iface.VCERT_QueryRegistryProfileEx(profName, profPse, profLocal, profLdap, i);
          if (status == 0) {
            println(System.out, String.format(TestLoc.IDS_PROFNUM,i + 1), param.errfile);
            println(System.out, TestLoc.IDS_PROFNAME + memBlkToString(profName, false), param.errfile);
            // On Linux the store paths are converted with the second argument true, elsewhere with
            // false. The directory path is printed only when the library filled its buffer.
            if (System.getProperty("os.name").equals("Linux")) {
               println(System.out, TestLoc.IDS_PROFPSE + memBlkToString(profPse, true), param.errfile);
               println(System.out, TestLoc.IDS_PROFLCS + memBlkToString(profLocal, true), param.errfile);
               if (profLdap.buf != null) {
                  println(System.out, TestLoc.IDS_PROFNCS + memBlkToString(profLdap, true), param.errfile);
               }
            }
            else {
               println(System.out, TestLoc.IDS_PROFPSE + memBlkToString(profPse, false), param.errfile);
               println(System.out, TestLoc.IDS_PROFLCS + memBlkToString(profLocal, false), param.errfile);
               if (profLdap.buf != null) {
                  println(System.out, TestLoc.IDS_PROFNCS + memBlkToString(profLdap, false), param.errfile);
               }
            }
            println(System.out, "", param.errfile);
          }
        }
        if (status == -522911718) status = 0;
      }
      else if (param.creprof) {
        println(System.out, TestLoc.IDS_CREPROF + "\r\n", param.errfile);
        // Uses -profile, -uripse, -uriloc and -urildp as given, passing along whichever were not
        // set.
        status = param.iface.VCERT_CreateRegistryProfileEx(param.profile, param.uripse, param.uriloc, param.urildp, LocalIface.FLAG_CREATE_REGISTRY_PROFILE_OVER);
      }
      else if (param.crestor) {
        println(System.out, TestLoc.IDS_CRESTOR + "\r\n", param.errfile);
        // Passes the certificate and CRL blocks gathered by -dercer and -dercrl together with
        // their counts; slots past the counts stay unset.
        status = param.iface.VCERT_CreateCertificateStore(param.mcer, param.ncer, param.mcrl, param.ncrl, param.uripse, param.uriloc, 0);
      }
      else if (param.impobj) {
        println(System.out, TestLoc.IDS_IMPOBJ + "\r\n", param.errfile);
        // With -signer (bit 8) the file is imported in one call. Otherwise the object type is
        // found by trying flag 2, then 4, then 0x10. Each next attempt runs only when the previous
        // one returned its specific status (-529530825, then -529530819), and it clears the
        // previous bit so only one of the three is set per call.
        if ((param.importParam.flag | LocalIface.FLAG_IMPORT_CERTWITHPRIVATE) == param.importParam.flag) {
          status = param.iface.VCERT_ImportFile(param.importParam, param.in);
        }
        else {
          // Последовательный перебор типов импортируемого объекта
          param.importParam.flag |= LocalIface.FLAG_IMPORT_CERTDERPEMFORMAT;
          status = param.iface.VCERT_ImportFile(param.importParam, param.in);
          if (status == LocalIface.VCERT_E_CERT_DAMAGED) {
            param.importParam.flag &= ~LocalIface.FLAG_IMPORT_CERTDERPEMFORMAT;
            param.importParam.flag |= LocalIface.FLAG_IMPORT_CRLDERPEMFORMAT;
            status = param.iface.VCERT_ImportFile(param.importParam, param.in);
            if (status == LocalIface.VCERT_E_CRL_DAMAGED) {
              param.importParam.flag &= ~LocalIface.FLAG_IMPORT_CRLDERPEMFORMAT;
              param.importParam.flag |= LocalIface.FLAG_IMPORT_SIGNEDCARAUPDATE;
              status = param.iface.VCERT_ImportFile(param.importParam, param.in);
            }
          }
        }
      }
      else if (param.expreq) {
        println(System.out, TestLoc.IDS_EXPREQ + "\r\n", param.errfile);
        // -revoke (bit 8) exports directly. In minimal mode this code builds the request with
        // VCERT_ControlEx command 10 and writes it out itself. Otherwise VCERT_ExportFile does the
        // work after bit 4 is set, plus bit 0x100 unless -512bit is present.
        if ((param.exportParam.flag | LocalIface.FLAG_EXPORT_REVOKEREQUEST) == param.exportParam.flag) {
          status = param.iface.VCERT_ExportFile(param.exportParam, param.out);
        }
        else if (param.minimal) {
          LocalIface.mem_blk_t request = new LocalIface.mem_blk_t();
          LocalIface.mem_blk_t requestData = new LocalIface.mem_blk_t();
          // control stays 0 without -data. With -data it is 1|2 = 3, or 1|4 = 5 with -512bit, and
          // -cargen adds 8, so "-data f -512bit -cargen" gives 13.
          int control = 0;
          if (param.data != null) {
            try {
              MapFile(param.data, requestData);
            }
            catch (Exception ex) {
              status = LocalIface.VCERT_E_OPEN_INFILE;
            }
            if ((param.exportParam.flag | LocalIface.FLAG_EXPORT_GOST_R_34_10_12_512) == param.exportParam.flag) control = LocalIface.FLAG_CTRL_XMLREQ_FOR_ENCRYPTION | LocalIface.FLAG_CTRL_XMLREQ_GOST_R_34_10_12_512;
            else control = LocalIface.FLAG_CTRL_XMLREQ_FOR_ENCRYPTION | LocalIface.FLAG_CTRL_XMLREQ_GOST_R_34_10_12_256;
            if ((param.exportParam.flag | LocalIface.FLAG_EXPORT_CARRIER_GENERATION) == param.exportParam.flag) control |= LocalIface.FLAG_CTRL_XMLREQ_CARRIER_GENERATION;
          }
          if (status == 0) {
            status = param.iface.VCERT_ControlEx(0L, LocalIface.VCERT_CMD_XMLREQ_WIZARD, requestData, request, control);
          }
          if (status == 0) {
            // The request is shown only when both -showui and -data were given. The file is
            // written only if showing succeeded or was skipped.
            if ((param.exportParam.flag | LocalIface.FLAG_EXPORT_SHOWREQUESTUI) == param.exportParam.flag && param.data != null) {
              status = param.iface.VCERT_ShowRequestEx(0L, request);
            }
            if (status == 0) {
              try {
                WriteMemToFile(param.out, request);
              }
              catch (Exception ex) {
                status = LocalIface.VCERT_E_OPEN_OUTFILE;
              }
            }
          }
        }
        else {
          param.exportParam.flag |= LocalIface.FLAG_EXPORT_PKCS10REQUEST;
          if ((param.exportParam.flag | LocalIface.FLAG_EXPORT_GOST_R_34_10_12_512) != param.exportParam.flag) param.exportParam.flag |= LocalIface.FLAG_EXPORT_GOST_R_34_10_12_256;
          status = param.iface.VCERT_ExportFile(param.exportParam, param.out);
        }
      }
      // Every non-speed path ends here, including operations that failed before reaching the
      // library, since status holds either a library code or one of the local file codes.
      println(System.out, TestLoc.IDS_RESULT + param.iface.VCERT_GetErrorText(status) + " (0x" + dumpHex(status, 8) + ")\r\n", param.errfile);
      if (status != 0) {
        // Вывод ошибок

        LocalIface.mem_blk_t eMsg = new LocalIface.mem_blk_t();
        LocalIface.mem_blk_t eSrc = new LocalIface.mem_blk_t();
        LocalIface.mem_blk_t eRem = new LocalIface.mem_blk_t();
        int line[] = new int[1];
        String source, remark;
        for (j = 0; param.iface.VCERT_GetErrorLineEx(eMsg, eSrc, line, eRem) == 0; j ++) {
          if (j == 0) println(System.out, TestLoc.IDS_INTERRSTACK, param.errfile);
          message  = memBlkToString(eMsg, false);
          remark   = eRem.len > 1 ? " - " + memBlkToString(eRem, false) : "";
          source   = memBlkToString(eSrc, false);
          println(System.out, "[" + j  + "] " + message + remark + " [" + source + ": " + line[0] + "]", param.errfile);
        }
        println(System.out, "", param.errfile);
      }
      println(System.out, "", param.errfile);
    }
    // Uninitializes the working interface first and plainParam's last, the reverse of their start
    // order.
    param.iface.VCERT_Uninitialize();
    plainParam.iface.VCERT_Uninitialize();
  }

	/*
	 * Runs repeated, timed calls to a LocalIface cryptographic interface in worker threads, then
	 * reports throughput and errors. A test_param_t holds the switches and inputs. Each execute_test_t
	 * thread first builds a label naming every enabled operation. It then loops testParam.iter times,
	 * running hash, sign, verify, encrypt, decrypt and certificate search in that fixed order, each in
	 * streaming or single-block form. A nonzero return code ends the loop through an exception, and
	 * that last code is reported together with the interface's internal error stack.
	 */
	private static class DumpTestClass
	{
		/**
		 * Creates and drops 100000 LocalIface instances one at a time, with nothing else done per
		 * instance.
		 */
		public static void DumpTest () throws IOException
		{
			for (int i=0; i<100000; i++)
			{
				LocalIface iface = new LocalIface();
				// Dropping the only reference first lets the following System.gc request reach the
				// instance just made.
				iface = null;
				System.gc();
			}
		}
	}

	/**
	 * Plain holder of switches and inputs. Of these fields, run reads only the operation flags,
	 * stream, detached, algorithm, the matching parameter objects, iter, block, iface, errfile,
	 * data_blk and in_blk.
	 */
	private static class test_param_t
	{
		/**
		 * When true, each operation runs as Init, Update and Final calls on one handle. When
		 * false, it runs as a single block call.
		 */
		public boolean stream;
		public boolean hash;
		public String algorithm;
		public boolean sign;
		public LocalIface.sign_param_t signParam;
		public boolean verify;
		public LocalIface.verify_param_t verifyParam;
		public LocalIface.verify_policy_param_t verifyPolicyParam;
		public boolean encrypt;
		public LocalIface.encrypt_param_t encryptParam;
		public boolean decrypt;
		public LocalIface.decrypt_param_t decryptParam;
		public LocalIface.find_param_t findParam;
		public boolean msginf;
		public boolean attach;
		public boolean detach;
		public boolean tssign;
		public LocalIface.tsp_request_param_t tspReqParam;
		public boolean tsverif;
		public LocalIface.tsp_verify_param_t tspVerifyParam;
		public boolean ocspinf;
		public LocalIface.ocsp_verify_param_t ocspVerifyParam;
		public boolean enuobj;
		public boolean findcer;
		public boolean speed;
		public boolean enuprof;
		public boolean creprof;
		public boolean crestor;
		public boolean impobj;
		public LocalIface.import_param_t importParam;
		public boolean expreq;
		public LocalIface.export_param_t exportParam;
		public String profile;
		public boolean minimal;
		public int flags;
		public String data;
		public String in;
		public String out;
		public int format;
		public String errfile;
		public boolean sendcert;
		/**
		 * Chooses the detached path for both signing and verifying. Hashing, encryption and
		 * decryption ignore it.
		 */
		public boolean detached;
		public boolean crlupdate;
		public boolean critical;
		public String url;
		public String query;
		public int index;
		public int info;
		public boolean ldap;
		public boolean aiacdp;
		/**
		 * Number of loop passes. Also the multiplier in the operations-per-second and
		 * Kb-per-second figures, so zero runs nothing and reports a zero rate.
		 */
		public int iter;
		public int threads;
		/**
		 * Read only in the report, where it is divided by 1024 as a per-operation byte count. Zero
		 * or negative omits the Kb-per-second part.
		 */
		public int block;
		public String uripse;
		public String uriloc;
		public String urildp;
		public int ncer;
		public int ncrl;
		public LocalIface.mem_blk_t[] mcer;
		public LocalIface.mem_blk_t[] mcrl;
		public LocalIface iface;
		public Pattern pattern;
		public boolean tools;
		public LocalIface.mem_blk_t data_blk;
		public LocalIface.mem_blk_t in_blk;
	};

	private static class execute_test_t extends Thread 
	{
		/**
		 * Zero-based thread number. Reports print it as idx+1.
		 */
		private int idx;
		private test_param_t testParam;
		
		/**
		 * Joins labels with "; ", and a null start yields toadd alone. For example, null then "A"
		 * gives "A", and adding "B" gives "A; B".
		 */
		private String concatenate (String str, String toadd)
		{
			if (str==null)
				return toadd;
			return str+"; "+toadd;
		}

		public execute_test_t (int idx, test_param_t testParam) 
		{
			this.idx = idx;
			this.testParam = testParam;
		}
		
		public void run ()
		{
			String oper = null;
			// Holds the latest interface return code. After a failed call it still carries the
			// failing code for the result report; an exception with no failed call sets
			// VCERT_E_INVALID_PARAMETER. After full success it is 0.
			int ret = 0;
			try {
				// The label checks mirror the loop body's order and branches, so the printed text
				// names the same operations that are timed.
				if (testParam.hash)
					if (testParam.stream)
						oper = concatenate(oper, TestLoc.IDS_HASH + " - " + TestLoc.IDS_CMSSTREAM);
					else
						oper = concatenate(oper, TestLoc.IDS_HASH + " - " + TestLoc.IDS_CMSBLOCK);
				if (testParam.sign)
					if (!testParam.detached)
						if (testParam.stream)
							oper = concatenate(oper, TestLoc.IDS_ATTSIGN + " - " + TestLoc.IDS_CMSSTREAM);
						else
							oper = concatenate(oper, TestLoc.IDS_ATTSIGN + " - " + TestLoc.IDS_CMSBLOCK);
					else
						if (testParam.stream)
							oper = concatenate(oper, TestLoc.IDS_DETSIGN + " - " + TestLoc.IDS_CMSSTREAM);
						else
							oper = concatenate(oper, TestLoc.IDS_DETSIGN + " - " + TestLoc.IDS_CMSBLOCK);
				if (testParam.verify)
					if (!testParam.detached)
						if (testParam.stream)
							oper = concatenate(oper, TestLoc.IDS_ATTVERIFY + " - " + TestLoc.IDS_CMSSTREAM);
						else
							oper = concatenate(oper, TestLoc.IDS_ATTVERIFY + " - " + TestLoc.IDS_CMSBLOCK);
					else
						if (testParam.stream)
							oper = concatenate(oper, TestLoc.IDS_DETVERIFY + " - " + TestLoc.IDS_CMSSTREAM);
						else
							oper = concatenate(oper, TestLoc.IDS_DETVERIFY + " - " + TestLoc.IDS_CMSBLOCK);
				if (testParam.encrypt)
					if (testParam.stream)
						oper = concatenate(oper, TestLoc.IDS_ENCRYPT + " - " + TestLoc.IDS_CMSSTREAM);
					else
						oper = concatenate(oper, TestLoc.IDS_ENCRYPT + " - " + TestLoc.IDS_CMSBLOCK);
				if (testParam.decrypt)
					if (testParam.stream)
						oper = concatenate(oper, TestLoc.IDS_DECRYPT + " - " + TestLoc.IDS_CMSSTREAM);
					else
						oper = concatenate(oper, TestLoc.IDS_DECRYPT + " - " + TestLoc.IDS_CMSBLOCK);
				if (testParam.findcer)
					oper = concatenate(oper, TestLoc.IDS_FINDCER);
				if (ret!=0)
					throw new Exception();
				// Timing starts after the label is built, so only the interface calls inside the
				// loop are measured.
				long time = System.nanoTime();
				for (int iter = 0; iter<testParam.iter; iter++)
				{
					if (testParam.hash)
					{
						// Each pass allocates fresh output blocks and handles, so no result
						// carries over between iterations or operations.
						LocalIface.mem_blk_t out_blk = new LocalIface.mem_blk_t();
						if (testParam.stream)
						{
							LocalIface.strhash_handle_t handle = new LocalIface.strhash_handle_t();
							// The handle filled by Init is passed to Update and Final, so the
							// three calls must happen in this order on the same handle.
							ret = testParam.iface.VCERT_StrHashInitMem(testParam.algorithm, handle);
							if (ret!=0)
								throw new Exception();
							ret = testParam.iface.VCERT_StrHashUpdateMem(handle, testParam.data_blk);
							if (ret!=0)
								throw new Exception();
							ret = testParam.iface.VCERT_StrHashFinalMem(handle, out_blk);
							if (ret!=0)
								throw new Exception();
						}
						else
						{
							ret = testParam.iface.VCERT_BlkHashMem(testParam.algorithm, testParam.data_blk, out_blk);
							if (ret!=0)
								throw new Exception();
						}
					}
					if (testParam.sign)
					{
						LocalIface.mem_blk_t det_blk = new LocalIface.mem_blk_t();
						LocalIface.mem_blk_t out_blk = new LocalIface.mem_blk_t();
						if (!testParam.detached)
						{
							if (testParam.stream)
							{
								LocalIface.strcms_handle_t handle = new LocalIface.strcms_handle_t();
								// In the attached streaming path, data_blk goes into Init and the
								// signature is collected by Final into det_blk.
								ret = testParam.iface.VCERT_CmsStrAttSignInitMem(testParam.signParam, testParam.data_blk, handle);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrAttSignUpdateMem(testParam.signParam, handle, out_blk, out_blk);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrAttSignFinalMem(testParam.signParam, handle, det_blk);
								if (ret!=0)
									throw new Exception();
							}
							else
							{
								ret = testParam.iface.VCERT_CmsBlkAttSignMem(testParam.signParam, testParam.data_blk, det_blk);
								if (ret!=0)
									throw new Exception();
							}
						}
						else
						{
							if (testParam.stream)
							{
								LocalIface.strcms_handle_t handle = new LocalIface.strcms_handle_t();
								// In the detached streaming path, data_blk is fed through Update
								// instead of Init, unlike the attached path above.
								ret = testParam.iface.VCERT_CmsStrDetSignInitMem(testParam.signParam, out_blk, handle);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrDetSignUpdateMem(testParam.signParam, handle, testParam.data_blk);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrDetSignFinalMem(testParam.signParam, handle, det_blk);
								if (ret!=0)
									throw new Exception();
							}
							else
							{
								ret = testParam.iface.VCERT_CmsBlkDetSignMem(testParam.signParam, testParam.data_blk, out_blk, det_blk);
								if (ret!=0)
									throw new Exception();
							}
						}
					}
					if (testParam.verify)
					{
						LocalIface.mem_blk_t out_blk = new LocalIface.mem_blk_t();
						LocalIface.verify_result_t ver_blk = new LocalIface.verify_result_t();
						if (!testParam.detached)
						{
							if (testParam.stream)
							{
								LocalIface.strcms_handle_t handle = new LocalIface.strcms_handle_t();
								LocalIface.mem_blk_t empty_blk = new LocalIface.mem_blk_t();
								ret = testParam.iface.VCERT_CmsStrAttVerifyInitMem(testParam.verifyParam, testParam.data_blk, handle);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrAttVerifyUpdateMem(testParam.verifyParam, handle, empty_blk, empty_blk);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrAttVerifyFinalMem(testParam.verifyParam, handle, out_blk, ver_blk);
								if (ret!=0)
									throw new Exception();
							}
							else
							{
								ret = testParam.iface.VCERT_CmsBlkAttVerifyMem(testParam.verifyParam, testParam.data_blk, out_blk, ver_blk);
								if (ret!=0)
									throw new Exception();
							}
						}
						else
						{
							if (testParam.stream)
							{
								LocalIface.strcms_handle_t handle = new LocalIface.strcms_handle_t();
								// Detached verification passes in_blk and data_blk as two separate
								// inputs. The streaming form takes in_blk at Init and data_blk at
								// Update.
								ret = testParam.iface.VCERT_CmsStrDetVerifyInitMem(testParam.verifyParam, testParam.in_blk, handle);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrDetVerifyUpdateMem(testParam.verifyParam, handle, testParam.data_blk);
								if (ret!=0)
									throw new Exception();
								ret = testParam.iface.VCERT_CmsStrDetVerifyFinalMem(testParam.verifyParam, handle, out_blk, ver_blk);
								if (ret!=0)
									throw new Exception();
							}
							else
							{
								ret = testParam.iface.VCERT_CmsBlkDetVerifyMem(testParam.verifyParam, testParam.data_blk, testParam.in_blk, out_blk, ver_blk);
								if (ret!=0)
									throw new Exception();
							}
						}
					}
					if (testParam.encrypt)
					{
						LocalIface.mem_blk_t out_blk = new LocalIface.mem_blk_t();
						if (testParam.stream)
						{
							LocalIface.strcms_handle_t handle = new LocalIface.strcms_handle_t();
							LocalIface.mem_blk_t empty_blk = new LocalIface.mem_blk_t();
							ret = testParam.iface.VCERT_CmsStrEncryptInitMem(testParam.encryptParam, testParam.data_blk, handle);
							if (ret!=0)
								throw new Exception();
							ret = testParam.iface.VCERT_CmsStrEncryptUpdateMem(testParam.encryptParam, handle, empty_blk, empty_blk);
							if (ret!=0)
								throw new Exception();
							// Sets out_blk to an empty length and a null buffer right before
							// Final, so the final call receives an empty output block.
							out_blk.len = 0;
							out_blk.buf = null;
							ret = testParam.iface.VCERT_CmsStrEncryptFinalMem(testParam.encryptParam, handle, out_blk);
							if (ret!=0)
								throw new Exception();
						}
						else
						{
							ret = testParam.iface.VCERT_CmsBlkEncryptMem(testParam.encryptParam, testParam.data_blk, out_blk);
							if (ret!=0)
								throw new Exception();
						}
					}
					if (testParam.decrypt)
					{
						LocalIface.mem_blk_t out_blk = new LocalIface.mem_blk_t();
						LocalIface.decrypt_result_t dec_blk = new LocalIface.decrypt_result_t();
						if (testParam.stream)
						{
							LocalIface.strcms_handle_t handle = new LocalIface.strcms_handle_t();
							LocalIface.mem_blk_t empty_blk = new LocalIface.mem_blk_t();
							ret = testParam.iface.VCERT_CmsStrDecryptInitMem(testParam.decryptParam, testParam.data_blk, handle);
							if (ret!=0)
								throw new Exception();
							ret = testParam.iface.VCERT_CmsStrDecryptUpdateMem(testParam.decryptParam, handle, empty_blk, empty_blk);
							if (ret!=0)
								throw new Exception();
							ret = testParam.iface.VCERT_CmsStrDecryptFinalMem(testParam.decryptParam, handle, out_blk, dec_blk);
							if (ret!=0)
								throw new Exception();
						}
						else
						{
							ret = testParam.iface.VCERT_CmsBlkDecryptMem(testParam.decryptParam, testParam.data_blk, out_blk, dec_blk);
							if (ret!=0)
								throw new Exception();
						}
					}
					if (testParam.findcer)
					{
						LocalIface.find_result_t res = new LocalIface.find_result_t();
						// A nonzero code from the certificate search ends the run like any other
						// operation failure.
						ret = testParam.iface.VCERT_FindCert(testParam.findParam, res);
						if (ret!=0)
							throw new Exception();
					}
				}
				// Converts nanoseconds to milliseconds rounded to three decimals. For example,
				// 2,345,678 ns gives 2.345678 ms, then 2345.678, which rounds to 2346 and becomes
				// 2.346 ms.
				float dt = Math.round((System.nanoTime()-time)/1E6f*1E3f)/1E3f;
				// (dt>0?dt:1) replaces a duration that rounded to zero with 1 ms so the divisions
				// stay finite. With iter=100 and dt=2.346, the rate is 1000*100/2.346, about 42626
				// op/s. With block=1024, the throughput is 1024*1000/2.346/1024*100, about 42626
				// Kb/s.
				println(System.out, TestLoc.IDS_THREAD + "[" + (idx+1) + "]: " + oper + ": " + (dt>0?dt:1) + TestLoc.IDS_MILLISECONDS + " ; " + (1E3f*testParam.iter/(dt>0?dt:1)) + TestLoc.IDS_ITERPERSEC + (testParam.block<=0?"":" ; " + (testParam.block*1000/(dt>0?dt:1)/1024*testParam.iter) + TestLoc.IDS_KBPERSEC + "\r\n"), testParam.errfile);
			} catch (Exception e) { if (ret==0) ret = LocalIface.VCERT_E_INVALID_PARAMETER; }
			// A separate try ensures the result line is still printed after the loop above has
			// been cut short by a failure.
			try {
				println(System.out, TestLoc.IDS_RESULTTHD + " [" + (idx+1) + "]: " + testParam.iface.VCERT_GetErrorText(ret) + " (0x" + dumpHex(ret, 8) + ")" + "\r\n", testParam.errfile);
				if (ret!=0)
				{
					LocalIface.mem_blk_t func = new LocalIface.mem_blk_t();
					LocalIface.mem_blk_t file = new LocalIface.mem_blk_t();
					LocalIface.mem_blk_t user = new LocalIface.mem_blk_t();
					int[] line = new int[1];
					String str = "";
					// Keeps asking for error entries until VCERT_GetErrorLineEx returns nonzero.
					// The same four output objects are reused for every entry.
					for (int i = 0;;i++)
					{
						if (testParam.iface.VCERT_GetErrorLineEx(func, file, line, user)!=0)
							break;
						// The header is added only before the first entry, so when no entries
						// exist str stays empty and nothing is printed below.
						if (i==0)
							str += TestLoc.IDS_THREAD + "[" + (idx+1) + "]: " + TestLoc.IDS_INTERRSTACK;
						// The user text is appended only when user.len exceeds 1. The line number
						// comes back through the one-element int array.
						str += "\r\n" + TestLoc.IDS_THREAD + "[" + (idx+1) + "]: " + "[" + i + "]" + " " + memBlkToString(func, false) + (user.len>1?" - "+memBlkToString(user, false):"") + " [" + memBlkToString(file, false) + ": " + line[0] + "]";
					}	
					if (str.length()>0)
						println(System.out, str + "\r\n", testParam.errfile);
				}
			} catch (Exception e) { }
		}
	}

}
