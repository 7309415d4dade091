/*
 * Part of the replacement of the native library spki1jni and the crypto provider under it (stubs/,
 * see README): contexts, error texts and the error stack, hashing, Base64, random numbers and
 * VCERT_ControlEx.
 */
package spki1;

import static Pki1.LocalIface.*;

import Pki1.LocalIface;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import org.bouncycastle.asn1.x509.KeyUsage;

final class Core
{
	static final String GOST_HASH = "1.2.643.7.1.1.2.2";
	static final SecureRandom random = new SecureRandom();
	private static final Map<Integer, String> texts = new HashMap<>();

	static
	{
		String[] t = {
			"0", "Операция закончена успешно",
			"E0700001", "Внутренняя ошибка",
			"E0700002", "Параметр имеет недопустимое значение",
			"E0700003", "Контекст не инициализирован функцией VCERT_Initialize",
			"E0700004", "Операция не поддерживается",
			"E0700005", "Недопустимый флаг",
			"E0700006", "Недостаточно памяти",
			"E0700007", "Ошибка вычисления хэш-значения",
			"E0700008", "Использование сертификата не допускает операцию",
			"E0700009", "Не удалось найти личный ключ для сертификата",
			"E070000F", "Ошибка преобразования буфера в АСН.1 представление сообщения/сертификата/CRL",
			"E0700010", "Ошибка преобразования в АСН.1 представление",
			"E0700012", "Ошибка хэширования или подписи заданных данных",
			"E0700013", "Сертификат не соответствует заданным регламентам",
			"E0700014", "Сертификат не соответствует заданному расширенному использованию ключа",
			"E0700016", "Недостаточный размер буфера",
			"E0700017", "Запрос на сертификат поврежден",
			"E0700018", "Запрос на аннулирование сертификата поврежден",
			"E0700019", "Сертификат неправильно сформирован или поврежден",
			"E070001B", "Ошибка удаления подписи",
			"E0700022", "Недопустимый тип CMS сообщения",
			"E0700024", "В сообщении нет получателей",
			"E0700026", "Владелец личного ключа не является получателем сообщения",
			"E0700027", "Ошибка расшифрования ключа сообщения",
			"E0700028", "Ошибка расшифрования данных",
			"E070002D", "Не удалось получить доступ к хранилищу ПСП",
			"E070002E", "Не удалось получить доступ к хранилищу ЛСП",
			"E0700031", "Не удалось получить доступ к справочнику ССС",
			"E0700032", "Ошибка открытия контекста функциями потокового преобразования данных",
			"E0700033", "Недопустимое состояние контекста функциями потокового преобразования",
			"E0700035", "Ошибка построения цепочки сертификатов",
			"E0700036", "Срок действия одного из сертификатов цепочки истек",
			"E0700037", "Сертификат поврежден",
			"E0700038", "Ошибка в структуре цепочки, в частности нарушение ограничения на длину пути сертификации",
			"E0700039", "Сертификат или один из сертификатов цепочки отозван",
			"E070003A", "Один из сертификатов цепочки присутствует в списке запрещенных",
			"E070003B", "Список отозванных сертификатов не найден",
			"E070003C", "Срок действия списка отозванных сертификатов истек",
			"E070003D", "Список отозванных сертификатов поврежден",
			"E070003F", "Ошибка построения цепочки сертификатов",
			"E0700042", "Ошибка проверки подписи",
			"E0700043", "Не удалось найти открытый ключ для ПСВ или поврежден целевой сертификат",
			"E0700045", "Ошибка импорта списка сертификатов, списка отозванных сертификатов в локальное хранилище.",
			"E0700046", "Не удалось найти сертификат",
			"E0700047", "Срок действия одного из сертификатов цепочки еще не наступил",
			"E0700049", "Неверный вид алгоритма (только GOST R 34.10-94/2001, 34.12 и 28147)",
			"E070004A", "В сообщении нет сертификата подписанта",
			"E070004B", "Ошибка аутентификации Kerberos",
			"E070004E", "Срок действия списка отозванных сертификатов еще не наступил",
			"E0700051", "Больше нет объектов",
			"E0700052", "Недопустимое имя X.500",
			"E0700053", "Недопустимая шестнадцатеричная строка",
			"E0700055", "Сообщение не соответствует отсоединенной подписи",
			"E0700057", "Недопустимый номер подписанта",
			"E070005A", "Имитовставка сообщения не совпадает",
			"E0700083", "Сообщение не зашифровано",
			"E0700087", "Ошибка добавления объекта в хранилище",
			"E072008A", "Операция отменена пользователем",
			"E070008B", "Ошибка открытия входного файла",
			"E070008C", "Ошибка открытия выходного файла",
			"E070008D", "Ошибка чтения файла",
			"E070008E", "Ошибка записи файла",
			"E0700091", "Попытка удалить ресурс, который не был добавлен во время выполнения",
			"E0700092", "В сообщении имеется недостаточное количество подписей",
			"E0700094", "Неверный формат ключевых данных",
			"E0700098", "Ошибка формирования запроса на сертификат",
			"E070009B", "Ошибка формирования запроса на аннулирование сертификата",
			"E070009F", "Ошибка при разборе данных сообщения PKCS#7",
			"E0700101", "Неверный алгоритм хэширования штампа времени",
			"E0700102", "Сертификат не предназначен для службы штампов времени",
			"E0700103", "Ошибка подписи штампа времени",
			"E0700104", "В сообщении нет подписи для штампа времени",
			"E0700105", "Недопустимый номер подписи для штампа времени",
			"E0700106", "В сообщении нет штампа времени",
			"E0700107", "Ошибка разбора ответа службы штампов времени",
			"E0700108", "Служба штампов времени не выдала штамп",
			"E0700109", "Хэш-значение штампа времени не совпадает",
			"E0700140", "Сертификат не предназначен для службы OCSP",
			"E0700141", "Ошибка подписи OCSP ответа",
			"E0700142", "Ошибка разбора OCSP ответа",
			"E0700143", "Служба OCSP не выдала ответ",
			"E0700144", "OCSP ответ не является базовым",
			"E0700145", "Идентификатор сертификата OCSP ответа не совпадает",
			"E0700146", "Издатель OCSP ответа не совпадает",
			"E0700180", "Протокол TLS не поддерживается",
			"E0700181", "Ошибка создания контекста TLS",
			"E0700182", "Недопустимое состояние сессии TLS",
			"E0700183", "Ошибка установления соединения TLS",
			"E0700184", "Установление соединения TLS не завершено",
			"E0700185", "Нет данных для запроса о сессии TLS",
			"E0700186", "Неверный сертификат абонента TLS",
			"E0700187", "Неверное имя сервера TLS",
			"E0700188", "Ошибка записи данных TLS",
			"E0700189", "Ошибка чтения данных TLS",
			"E0700190", "Требуются дополнительные данные TLS",
			"E0D5001A", "Больше нет профилей",
		};
		for(int i = 0; i < t.length; i += 2)
			texts.put(Integer.parseUnsignedInt(t[i], 16), t[i + 1]);
	}

	static String text(int code)
	{
		return texts.getOrDefault(code, "Неизвестная ошибка");
	}

	static String GetErrorText(LocalIface add, int nErrCode)
	{
		return text(nErrCode);
	}

	static int GetErrorLineEx(LocalIface add, LocalIface.mem_blk_t ErrorData, LocalIface.mem_blk_t pIdBuf, int[] pdwLang, LocalIface.mem_blk_t pstrDescr)
	{
		String[] e = Ctx.nextError(add);
		if(e == null)
			return VCERT_E_ENUM_NO_MORE;
		try
		{
			Ctx.text(ErrorData, e[0], Ctx.CP1251);
			Ctx.text(pIdBuf, e[1] == null ? "" : e[1], Ctx.CP1251);
			Ctx.text(pstrDescr, e[3] == null ? "" : e[3], Ctx.CP1251);
			pdwLang[0] = Integer.parseInt(e[2]);
			return VCERT_OK;
		}
		catch(Vcert v)
		{
			return v.code;
		}
	}

	static int Initialize(LocalIface add, String config, int flag)
	{
		return Ctx.call(add, () -> {
			for(String[] p : Ctx.profiles())
				if(p[0].equals(config))
				{
					open(add, new Ctx(p[0], store(p[1]), store(p[2]), p[3].isEmpty() ? null : p[3], flag));
					return;
				}
			throw new Vcert(VCERT_E_OPEN_PSESTORE, "профиль " + config + " не найден в " + Ctx.registry());
		});
	}

	static int InitializeEx(LocalIface add, int type, Object pParam)
	{
		return Ctx.call(add, () -> {
			LocalIface.local_param_t p = (LocalIface.local_param_t)pParam;
			Ctx c = new Ctx(null, store(p.pse == null ? null : p.pse.split(";")[0]), store(p.localstore), null, p.flag);
			if(p.ldap != null && !p.ldap.isEmpty())
			{
				String[] l = (p.ldap + ";;").split(";", -1);
				c.ldap = l[0];
				c.login = l[1].isEmpty() ? null : l[1];
				c.password = l[2].isEmpty() ? null : l[2];
			}
			open(add, c);
		});
	}

	static int InitMinimal(LocalIface add)
	{
		return Ctx.call(add, () -> new Ctx(null, null, null, null, FLAG_INIT_NOCRLUPDATE).attach(add));
	}

	static int Uninitialize(LocalIface add)
	{
		return Ctx.call(add, () -> Ctx.detach(add));
	}

	/** A store folder of a profile or of local_param_t, which must exist. */
	private static File store(String path) throws Vcert
	{
		if(path == null || path.isEmpty())
			return null;
		File f = new File(path);
		if(!f.isDirectory())
			throw new Vcert(VCERT_E_OPEN_PSESTORE, "нет хранилища " + path);
		return f;
	}

	/** Attaches the context; without FLAG_INIT_NOCRLUPDATE its CRLs are updated first, as far as they can be. */
	private static void open(LocalIface add, Ctx c) throws Exception
	{
		if((c.flags & FLAG_INIT_NOCRLUPDATE) == 0)
			try
			{
				Tsp.updateCrls(c);
			}
			catch(Vcert e)
			{
			}
		c.attach(add);
	}

	static MessageDigest digest(String oid) throws Vcert
	{
		try
		{
			return MessageDigest.getInstance(oid == null ? GOST_HASH : oid, "BC");
		}
		catch(NoSuchAlgorithmException | java.security.NoSuchProviderException e)
		{
			throw new Vcert(VCERT_E_PKCS7_WRONG_ALGORITHM, oid, e);
		}
	}

	private static byte[] hashFile(String oid, String file) throws Exception
	{
		MessageDigest md = digest(oid);
		byte[] b = new byte[65536];
		InputStream in;
		try
		{
			in = new FileInputStream(file);
		}
		catch(Exception e)
		{
			throw new Vcert(VCERT_E_OPEN_INFILE, file, e);
		}
		try(in)
		{
			for(int n; (n = in.read(b)) > 0;)
				md.update(b, 0, n);
		}
		return md.digest();
	}

	static int HashMem(LocalIface add, LocalIface.mem_blk_t pDataToHash, LocalIface.mem_blk_t pHash)
	{
		return BlkHashMem(add, null, pDataToHash, pHash);
	}

	static int HashFile(LocalIface add, String szFileToHash, LocalIface.mem_blk_t pHash)
	{
		return BlkHashFile(add, null, szFileToHash, pHash);
	}

	static int BlkHashMem(LocalIface add, String oid, LocalIface.mem_blk_t pDataToHash, LocalIface.mem_blk_t pHash)
	{
		return Ctx.run(add, c -> Ctx.out(pHash, digest(oid).digest(Ctx.in(pDataToHash))));
	}

	static int BlkHashFile(LocalIface add, String oid, String szFileToHash, LocalIface.mem_blk_t pHash)
	{
		return Ctx.run(add, c -> Ctx.out(pHash, digest(oid).digest(Ctx.read(szFileToHash))));
	}

	static int StrHashInitMem(LocalIface add, String szAlgorithm, LocalIface.strhash_handle_t pCtx)
	{
		return Ctx.run(add, c -> pCtx.handle = Ctx.keep(digest(szAlgorithm)));
	}

	static int StrHashUpdateMem(LocalIface add, LocalIface.strhash_handle_t pCtx, LocalIface.mem_blk_t pDataToHash)
	{
		return Ctx.run(add, c -> Ctx.held(pCtx.handle, MessageDigest.class).update(Ctx.in(pDataToHash)));
	}

	static int StrHashFinalMem(LocalIface add, LocalIface.strhash_handle_t pCtx, LocalIface.mem_blk_t pHash)
	{
		return Ctx.run(add, c -> {
			Ctx.out(pHash, Ctx.held(pCtx.handle, MessageDigest.class).digest());
			Ctx.drop(pCtx.handle);
		});
	}

	static int StrHashFile(LocalIface add, String szAlgorithm, String szFileToHash, LocalIface.mem_blk_t pHash)
	{
		return Ctx.run(add, c -> Ctx.out(pHash, hashFile(szAlgorithm, szFileToHash)));
	}

	/** Base64 of length bytes of text (none where null) into buf; returns the length of the text written. */
	static int EncodeMem(LocalIface add, byte[] buf, byte[] text, int length)
	{
		byte[] b = Base64.getEncoder().encode(java.util.Arrays.copyOf(text == null ? new byte[0] : text, length));
		if(b.length > buf.length)
			return VCERT_E_OVERFLOW;
		System.arraycopy(b, 0, buf, 0, b.length);
		return b.length;
	}

	/** The bytes of length characters of Base64 text (none where null) into buf; returns their count. */
	static int DecodeMem(LocalIface add, byte[] buf, byte[] text, int length)
	{
		byte[] b;
		try
		{
			b = Base64.getMimeDecoder().decode(java.util.Arrays.copyOf(text == null ? new byte[0] : text, length));
		}
		catch(IllegalArgumentException e)
		{
			return VCERT_E_INVALID_PARAMETER;
		}
		if(b.length > buf.length)
			return VCERT_E_OVERFLOW;
		System.arraycopy(b, 0, buf, 0, b.length);
		return b.length;
	}

	static int GenRandom(LocalIface add, int dwLen, LocalIface.mem_blk_t pResult)
	{
		return Ctx.run(add, c -> {
			byte[] b = new byte[dwLen];
			random.nextBytes(b);
			Ctx.out(pResult, b);
		});
	}

	static int ControlEx(LocalIface add, long lShellInstance, int nCommand, LocalIface.mem_blk_t pDataIn, LocalIface.mem_blk_t pDataOut, int flags)
	{
		return Ctx.run(add, c -> {
			switch(nCommand)
			{
			case VCERT_CMD_PING:
			case VCERT_CMD_SETDEFHWND:
			case VCERT_CMD_SIGN_WIZARD:
			case VCERT_CMD_VERIFY_WIZARD:
			case VCERT_CMD_PROFILE_WIZARD:
			case VCERT_CMD_PRIVKEY_WIZARD:
				return;
			case VCERT_CMD_KERBEROS_FRESH:
			case VCERT_CMD_KERBEROS_RENEW:
				throw new Vcert(VCERT_E_KERBEROS_FAILURE, "Kerberos");
			case VCERT_CMD_UPDATECRLS:
				Tsp.updateCrls(c);
				return;
			case VCERT_CMD_UPDATECRLSCRIT:
				try
				{
					Tsp.updateCrls(c);
				}
				catch(Vcert e)
				{
					Ctx.text(pDataOut, e.getMessage() == null ? "" : e.getMessage(), Ctx.CP1251);
					throw e;
				}
				return;
			case VCERT_CMD_SETAUTHDATA:
				String[] auth = (new String(Ctx.in(pDataIn), StandardCharsets.UTF_8).replace("\0", "") + ";").split(";", -1);
				c.login = auth[0].isEmpty() ? null : auth[0];
				c.password = auth[1].isEmpty() ? null : auth[1];
				return;
			case VCERT_CMD_CARRIER_SETPIN:
			case VCERT_CMD_CARRIER_FORMAT:
				throw new Vcert(VCERT_E_OPERATION_NOT_SUPPORTED, "ключевой носитель");
			case VCERT_CMD_XMLREQ_WIZARD:
				// FLAG_CTRL_XMLREQ_CARRIER_GENERATION: the key carrier's stand-in keeps the key as the others (Stores)
				Ctx.out(pDataOut, Stores.xmlRequest(c, pDataIn == null ? null : new String(Ctx.in(pDataIn), StandardCharsets.UTF_8),
					KeyUsage.digitalSignature | KeyUsage.nonRepudiation | ((flags & FLAG_CTRL_XMLREQ_FOR_ENCRYPTION) != 0 ? KeyUsage.keyEncipherment | KeyUsage.keyAgreement : 0),
					(flags & FLAG_CTRL_XMLREQ_GOST_R_34_10_12_512) != 0, false));
				return;
			default:
				throw new Vcert(VCERT_E_INVALID_PARAMETER, "команда " + nCommand);
			}
		});
	}
}
