/*
 * Turns certificate, CRL, identifier and alternative-name records from LocalIface into labelled
 * Russian text lines, written either to a PrintStream or appended to a file in CP1251. Every dump
 * routine writes through print and println, which pick the destination by whether fileOut is null.
 * Byte fields go through dumpBuffer and dumpHex, and second-based timestamps go through dumpTime.
 * Other helpers read a whole file into a mem_blk_t, write one back, and convert between
 * colon-separated hex text, plain hex strings and byte arrays.
 */
package Pki1;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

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
		case 0:
			println(out, "Издатель....................: " + certid.ias.issuer, fileOut);
			println(out, "Серийный номер..............: " + certid.ias.serialNumber, fileOut);
			break;
		case 1:
			println(out, "Идентификатор ключа.........: " + certid.keyId, fileOut);
			break;
		case 2:
			print(out, "Хэш издателя/серийн. номера.: ", fileOut);
			dumpBuffer(out, certid.certHash.buf, certid.certHash.len, fileOut);
			break;
		case 3:
			println(out, "Символическое имя...........: " + certid.alias, fileOut);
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
			println(out, padding + "  Почтовый адрес RFC822.....: "	+ altname.emailAddress, fileOut);
		if (altname.DNS != null)
			println(out, padding + "  DNS имя...................: "		+ altname.DNS, fileOut);
		if (altname.URI != null)
			println(out, padding + "  Ссылка URL................: "	+ altname.URI, fileOut);
		if (altname.IP != null)
			println(out, padding + "  IP адрес..................: "		+ altname.IP, fileOut);
		if (altname.organizationName != null)
			println(out, padding + "  Организация...............: "+ altname.organizationName, fileOut);
		if (altname.registredAddress != null)
			println(out, padding + "  Название улицы, номер дома: "+ altname.registredAddress, fileOut);
		if (altname.surname != null)
			println(out, padding + "  Фамилия...................: "	+altname.surname, fileOut);
		if (altname.businessCategory != null)
			println(out, padding + "  Должность.................: "+ altname.businessCategory, fileOut);
		if (altname.telephoneNumber != null)
			println(out, padding + "  Номер телефона............: "+ altname.telephoneNumber, fileOut);
		if (altname.description !=  null)
			println(out, padding + "  Описание..................: "+ altname.description, fileOut);
		if (altname.account_number != null)
			println(out, padding + "  Номер расчетного счета....: "+ altname.account_number, fileOut);
		if (altname.bank_id != null)
			println(out, padding + "  Банковский идентиф. код...: "+ altname.bank_id, fileOut);
		if (altname.physicalDelivery !=  null)
			println(out, padding + "  Почтовый адрес............: "+ altname.physicalDelivery, fileOut);
		if (altname.exchange_address != null)
			println(out, padding + "  Адрес Exchange............: "+ altname.exchange_address, fileOut);
		if (altname.notes_address != null)
			println(out, padding + "  Адрес Notes...............: "+ altname.notes_address, fileOut);
	}

	/**
	 * The time is in seconds and is multiplied by 1000 for Date; a time of 0 prints the current
	 * moment instead.
	 */
	private static void dumpTime(PrintStream out, long time, String fmt, String postfix, String fileOut) throws IOException {
		SimpleDateFormat sdf;
		Date now, d = new Date(time * 1000);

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
		RandomAccessFile fileRef = new RandomAccessFile(file, "r");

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

		cnl.close();
	}

	/**
	 * Creates or overwrites the file with all of r.buf; r.len is not consulted.
	 */
	private static void WriteMemToFile(String file_name, LocalIface.mem_blk_t r) throws IOException {
		FileOutputStream stream;

		stream = new FileOutputStream(file_name);
		stream.write(r.buf);

		stream.close();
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
			
			FileOutputStream stream = new FileOutputStream(new File(fileOut), true);			
			
			byte[] output = msg.getBytes("CP1251");
			stream.write(output);
			
			stream.close();
			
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
			
			FileOutputStream stream = new FileOutputStream(new File(fileOut), true);			
			
			String msg2 = msg+"\r\n";
			byte[] output = msg2.getBytes("CP1251");
			
			stream.write(output);			
			stream.close();
		}
		
	}

	/**
	 * Prints present certificate fields in a fixed order, skipping null strings, zero times and
	 * empty hashes.
	 */
	private static void dumpCertificate(PrintStream out, LocalIface.certificate_t cert, String fileOut, LocalIface liface) throws IOException   {		
		if (cert == null)
			return;

		if (cert.fields != 0) {
		}

		if (cert.serialNumber != null){
			println(out, "Серийный номер..............: " + cert.serialNumber, fileOut);
		}
		if (cert.issuer != null){
			println(out, "Издатель....................: " + cert.issuer, fileOut);
		}
		if (cert.subject != null){
			println(out, "Владелец....................: " + cert.subject, fileOut);
		}
		if (cert.notBeforeEx != 0){
			dumpTime(out, cert.notBeforeEx, "", "Действителен с..............: ", fileOut);
		}
		if (cert.notAfterEx != 0){
			dumpTime(out, cert.notAfterEx, "", "Действителен по.............: ", fileOut);
		}

		// The empty padding still leaves the two leading spaces built into each alternative-name
		// label.
		dumpAlternativeName(out, "", cert.subjectAltName, fileOut);

		if (cert.keyId != null)
		{
			println(out, "Идентификатор ключа.........: " + cert.keyId, fileOut);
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
					print(out, "Идентиф. ключа владельца....: ", fileOut);
					dumpBuffer(out, cert.extensions[i].data, cert.extensions[i].len, fileOut);
				}

				// extract and print authority key identifier		
				if (cert.extensions[i].oid.equals("2.5.29.35")) {
					LocalIface.mem_blk_t data = new LocalIface.mem_blk_t();

					data.buf = cert.extensions[i].data;
					data.len = cert.extensions[i].len;

					if (liface.VCERT_ParseKeyIdentifierEx(data, result) == 0) {
						print (out, "Идентиф. ключа издателя.....: ", fileOut);
						dumpBuffer(out, result.buf, result.len, fileOut);
					}
				}
			}
		}

		if (cert.certHash != null) {
			if (cert.certHash.len != 0) {
				print(out, "Хэш издателя/серийн. номера.: ", fileOut);
				dumpBuffer(out, cert.certHash.buf, cert.certHash.len, fileOut);
			}
		}
		
		if(cert.algorithm != null){
			println(out, "Алгоритм ключа проверки ЭП..: " + cert.algorithm, fileOut);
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

		if (crl.fields != 0)
			;

		if (crl.issuer != null){
			println(out, "Издатель....................: " + crl.issuer, fileOut);
		}
		if (crl.lastUpdateEx != 0){
			dumpTime(out, crl.lastUpdateEx, "", "Дата выпуска................: ", fileOut);
		}
		if (crl.nextUpdateEx != 0){
			dumpTime(out, crl.nextUpdateEx, "", "Следующий выпуск............: ", fileOut);
		}
		// A number of 0 is printed; only negative numbers are suppressed.
		if (crl.number >= 0){
			println(out, "Порядковый номер САС........: " + crl.number, fileOut);
		}
		if (crl.revcert_num != 0){
			println(out, "Колич. аннулирован. сертиф..: " + crl.revcert_num, fileOut);
		}
		if (crl.crlHash != null) {
			if (crl.crlHash.len != 0) {
				print(out, "Хэш/идентиф. ключа издателя.: ", fileOut);
				dumpBuffer(out, crl.crlHash.buf, crl.crlHash.len, fileOut);
			}
		}		
	}
	
		/**
		 * Parses colon-separated hex pairs, for example "0A:ff" into the two bytes 0x0A and 0xFF.
		 */
		public static byte[] string2hex(String stroka)throws IOException{
			byte[] bytes = new byte[1];			
			boolean error = false;
			
			String[] arr;
			arr = stroka.split(":");
			
			// The result is sized by token count before parsing, so an early exit returns the
			// bytes parsed so far followed by zeros.
			bytes = new byte[arr.length];
			
			for(int i=0; i<arr.length; i++){
				// A token not exactly two characters long stops the loop and returns the partial
				// array.
				if(arr[i].length() != 2){
					error = true;
					break;
				}
				arr[i]= arr[i].toLowerCase();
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
		
}
