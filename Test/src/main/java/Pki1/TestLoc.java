/*
 * Holds the Russian user-facing text of a PKI command-line utility as constant strings, grouped in
 * order as help-screen lines, option descriptions, result and error messages, labels for printing
 * CMS messages, certificates, CRLs and profiles, speed-test output, and progress captions. The
 * class keeps no state and has no methods, so other code reads the fields directly. Every field is
 * a compile-time constant, which Java inlines into the classes that reference it, so those classes
 * must be recompiled after a text changes. Some constants are plain labels with a value appended
 * after them, while others carry java.util.Formatter specifiers (%d, %s, % 3d) and must go through
 * String.format with arguments in the matching order and type.
 */
package Pki1;

public class TestLoc {
	/**
	 * Help-screen header: the utility caption, the usage prefix and the command-line pattern of
	 * operations followed by options.
	 */
	public static final String IDS_UTIL = "утилита командной строки";
	public static final String IDS_USAGE = "Использование:";
	public static final String IDS_LINE_STRUCT = "[ОПЕРАЦИИ] [ОПЦИИ]";
	/**
	 * Heading for the operation list; the descriptions that follow hold only the explanatory text,
	 * so the switch each one belongs to is printed from elsewhere.
	 */
	public static final String IDS_OPERATIONS = "Операции:";
	public static final String IDS_HASHDESC = "вычисление хэш-значения файла";
	public static final String IDS_SIGNDESC = "вычисление ЭП файла";
	public static final String IDS_VERIFYDESC = "проверка ЭП файла";
	public static final String IDS_ENCDESC = "зашифрование файла";
	public static final String IDS_DECDESC = "расшифрование файла";
	public static final String IDS_MSGINFDESC = "получение информации о CMS сообщении";
	public static final String IDS_TSSIGNDESC = "получение штампа времени";
	public static final String IDS_TSVERIFDESC = "проверка штампа времени";
	public static final String IDS_OCSPINFDESC = "получение статуса сертификата";
	public static final String IDS_TOOLSDESC = "использование расширенных возможностей";
	public static final String IDS_HELPDESC = "показ справки по утилите";
	/**
	 * PROFILE, DATAFILE, INFILE and OUTFILE in these texts are upper-case words naming the option
	 * argument in help, not format specifiers, so they print verbatim.
	 */
	public static final String IDS_OPTIONS = "Параметры:";
	public static final String IDS_PROFILEDESC = "установить имя профиля в PROFILE";
	public static final String IDS_REGISTRYDESC = "использовать настройки профилей Справочника";
	public static final String IDS_DATADESC = "имя файла данных DATAFILE (для ЭП и хэш-значения)";
	public static final String IDS_INDESC = "имя входного файла INFILE";
	public static final String IDS_OUTDESC = "имя выходного файла OUTFILE";
	public static final String IDS_SUBOPTIONS = "Опции:";
	public static final String IDS_MINIMALDESC = "использовать минимальный набор функций";
	public static final String IDS_STREAMDESC = "использовать потоковые криптографические функции";
	/**
	 * ERRFILE is plain text like the words above, so this string can be printed without
	 * String.format.
	 */
	public static final String IDS_SILENTDESC = "режим без показа сообщений с записью протокола в ERRFILE";
	public static final String IDS_CRLUPDATEDESC = "обычное обновление САС из точек распространения";
	/**
	 * Per its own wording this option only has effect together with the ordinary CRL update option
	 * described just above.
	 */
	public static final String IDS_CRITICALDESC = "критичное обновление САС из точек распространения (требует -crlupdate)";
	public static final String IDS_SENDCERTDESC = "добавлять/требовать наличия сертификата подписанта при вычислении/проверке ЭП";
	public static final String IDS_DETACHEDDESC = "задать отсоединенный формат ЭП";
	public static final String IDS_URLDESC = "адрес сервера штампов времени или сервера статуса сертификатов, URI справочника";
	public static final String IDS_INDEXDESC = "индекс ЭП штампа времени >= 1 (по умолчанию)";
	/**
	 * Contains a CR LF pair followed by two spaces, so the accepted values print on a second,
	 * indented line under the option text; the value names are English words the user types.
	 */
	public static final String IDS_INFODESC = "выводимая информация о сертификате (по умолчанию: владелец, хэш)\r\n  возможные значения: serial, issuer, subject, notbefore, notafter, altname, keyid, certhash, algorithm, all";
	public static final String IDS_VERTIMEDESC = "проверять цепочку сертификата на заданный момент времени";
	public static final String IDS_HASHOPTIONS = "Опции хэширования:";
	public static final String IDS_ALGORYTHMDESC = "объектный идентификатор алгоритма хэширования";
	/**
	 * The numeric codes 1 to 4 appear only inside this help text; no constant here defines them.
	 */
	public static final String IDS_FORMATDESC = "формат хэш-значения - 1: LE число (по умолчанию); 2: LE байты; 3: BE число; 4: Base64";
	public static final String IDS_VERIFYOPTIONS = "Опции проверки ЭП:";
	public static final String IDS_REVTIMEDESC = "использовать время аннулирования сертификата";
	/**
	 * This text, the EKU text and the three recipient texts below end with an open "(<= ", so a
	 * limit and a closing bracket have to be appended after them to make a complete line.
	 */
	public static final String IDS_POLICYDESC = "добавить OID POLICY регламента использования сертификата (<= ";
	public static final String IDS_EKUDESC = "добавить OID EKU расширенного использования ключа (<= ";
	public static final String IDS_DELETEDESC = "удалить NUM ЭП (с конца) после проверки";
	public static final String IDS_LDAPDESC = "включить возможность поиска сертификатов в ССС";
	public static final String IDS_AIACDPDESC = "использовать точки AIA и CDP при построении цепочек";
	public static final String IDS_ENCOPTIONS = "Опции шифрования:";
	public static final String IDS_RECSUBJDESC = "добавить сертификат с именем владельца SUBJ в список получателей (<= ";
	public static final String IDS_RECHASHDESC = "добавить сертификат с хэшем издателя/сер. номера HASH в список получателей (<= ";
	public static final String IDS_RECKEYIDDESC = "добавить сертификат с идентификатором ключа KEYID в список получателей (<= ";
	public static final String IDS_RECLISTDESC = "считать список получателей из файла FILE";
	public static final String IDS_PARTIALDESC = "имена владельцев сертификатов получателей заданы частично";
	public static final String IDS_NOLOCALDESC = "исключить поиск сертификатов в хранилище ЛСП";
	public static final String IDS_NOCASHEDESC = "исключить поиск сертификатов в хранилище КЭШ";
	public static final String IDS_ATTRIBDESC = "спользовать поиск по значению атрибута vdSubjName ССС";
	/**
	 * Cipher and recipient choices for encryption: the two GOST R 34.12-2015 block ciphers, an
	 * added MAC, and KeyAgreement recipients.
	 */
	public static final String IDS_1215MGDESC = "зашифровывать CMS сообщение по ГОСТ Р 34.12-2015 Магма";
	public static final String IDS_1215GHDESC = "зашифровывать CMS сообщение по ГОСТ Р 34.12-2015 Кузнечик";
	public static final String IDS_1215MACDESC = "вычислять и добавлять имитовставку в зашифрованное CMS сообщение";
	public static final String IDS_KEYAGREEDESC = "создавать в CMS сообщении получателей типа KeyAgreement";
	/**
	 * Prefix ending in a dash and a space, so an operation description can be appended straight
	 * after it.
	 */
	public static final String IDS_ADVANCED = "Расширенная - ";
	public static final String IDS_ATTACHDESC = "присоединение ЭП к неподписанному файлу";
	public static final String IDS_DETACHDESC = "отсоединение ЭП от подписанного файла";
	public static final String IDS_ENUOBJDESC = "перебор объектов справочников";
	public static final String IDS_FINDCERDESC = "поиск сертификатов в справочниках";
	/**
	 * Uses the same CR LF plus two-space indent as the certificate info option, putting the list
	 * of testable operations on its own line.
	 */
	public static final String IDS_SPEEDDESC = "выполнение скоростного теста\r\n  проверяемая операция: -hash, -sign, -verify, -encrypt, -decrypt, -findcer";
	public static final String IDS_ENUPROFDESC = "перебор настроенных профилей";
	public static final String IDS_CREPROFDESC = "создание или модификация профиля";
	public static final String IDS_CRESTORDESC = "создание хранилищ ПСП и ЛСП из заданных сертификатов и САС";
	public static final String IDS_IMPOBJDESC = "импорт сертификата, САС, или обновления от ЦС или ЦР";
	public static final String IDS_EXPREQDESC = "экспорт запроса PKCS#10 или запроса на аннулирование сертификата";
	public static final String IDS_FINDCEROPTIONS = "Опции поиска сертификата:";
	public static final String IDS_QUERYDESC = "логическое выражение для перебора объектов в ССС";
	public static final String IDS_SUBJECTDESC = "имя владельца искомого сертификата";
	public static final String IDS_ISSUERDESC = "имя издателя искомого сертификата";
	public static final String IDS_SERIALDESC = "серийный номер искомого сертификата";
	public static final String IDS_CERHASHDESC = "хэш издателя/сер. номера искомого сертификата";
	public static final String IDS_EMAILDESC = "адрес электронной почты искомого сертификата";
	public static final String IDS_KEYIDDESC = "идентификатор ключа ЭП искомого сертификата";
	public static final String IDS_SUBJKEYIDDESC = "идентификатор владельца искомого сертификата";
	public static final String IDS_SPEEDOPTIONS = "Опции скоростного теста:";
	/**
	 * The defaults quoted in these three texts are plain wording; this class holds no numeric
	 * value for them, so if a default changes, the text has to be edited to match.
	 */
	public static final String IDS_ITERATDESC = "задать количество повторений операции скоростного теста равным ITER (по умолчанию: 100)";
	public static final String IDS_THREADSDESC = "задать количество потоков выполнения скоростного теста равным THREADS (по умолчанию: 1)";
	public static final String IDS_BLOCKDESC = "задать блок данных равным BLOCK (по умолчанию: 4096)";
	public static final String IDS_PROFILEOPTIONS = "Опции профилей:";
	public static final String IDS_URIPSEDESC = "путь к хранилищу сертификатов ПСП";
	public static final String IDS_URILOCDESC = "путь к хранилищу сертификатов ЛСП";
	public static final String IDS_URILDPDESC = "путь к хранилищу сертификатов ССС";
	public static final String IDS_DERCERDESC = "путь к файлу сертификата в DER- или PEM-формате";
	public static final String IDS_DERCRLDESC = "путь к файлу САС в DER- или PEM-формате";
	public static final String IDS_IMPEXPOPTIONS = "Опции импорта и экспорта:";
	public static final String IDS_SHOWUIDESC = "отображать диалоговый интерфейс показа объекта";
	public static final String IDS_SIGNERDESC = "установить рабочий сертификат пользователя";
	public static final String IDS_REMOTEDESC = "принудительно импортировать объект в ССС";
	/**
	 * Key size choice: 512-bit GOST R 34.10-2012 signing key instead of the 256-bit default stated
	 * in the text.
	 */
	public static final String IDS_512BITDESC = "формировать ключ ЭП по ГОСТ Р 34.10-2012 512 бит (по умолчанию: 256 бит)";
	public static final String IDS_CARGENDESC = "формировать ключ ЭП внутри vdToken (ФКН) с ДСЧ";
	public static final String IDS_REVOKEDESC = "формировать запрос на аннулирование сертификата";
	/**
	 * Result and error prefixes end with a space so a code or message can be appended directly.
	 */
	public static final String IDS_RESULT = "Результат: ";
	public static final String IDS_FAILED = "ошибка: ";
	public static final String IDS_INTERRSTACK = "Внутренний стек ошибок:";
	public static final String IDS_CRLUPDATEERR = "Ошибка обновления САС";
	public static final String IDS_CRLUPDATERES = "Результат обновления САС: ";
	/**
	 * "% 3d" pads the number to three characters and, by the space flag, puts a space before
	 * non-negative values: String.format(IDS_MYCERT, 5) gives "[  5]", 42 gives "[ 42]", and 123
	 * gives "[ 123]", one column wider.
	 */
	public static final String IDS_MYCERT = "Рабочий сертификат [% 3d]:";
	public static final String IDS_SIGNER = "Подписант [% 3d]: ";
	public static final String IDS_SIGNUM = "Количество подписей: ";
	public static final String IDS_SIGNATURE = "ЭП [% 3d]: ";
	public static final String IDS_SIGNSTATUS = "Статус: ";
	/**
	 * Dot padding makes each label 28 characters before the colon, e.g. "Алгоритм хэш-функции" is
	 * 20 characters plus 8 dots, so values printed after labels of this family line up in one
	 * column.
	 */
	public static final String IDS_POLVERSTATUS = "Результат проверки цепочки..: ";
	public static final String IDS_SIGNTIME = "Время: ";
	public static final String IDS_CMSSIGNTYPE = "Подписанное CMS сообщение";
	public static final String IDS_CMSENCTYPE = "Зашифрованное CMS сообщение";
	public static final String IDS_CMSSTREAM = "Потоковый формат";
	public static final String IDS_CMSBLOCK = "Блочный формат";
	public static final String IDS_CMSATTACHED = "Присоединенные ЭП";
	public static final String IDS_CMSDETACHED = "Отсоединенные ЭП";
	public static final String IDS_DIGESTALG = "Алгоритм хэш-функции........: ";
	public static final String IDS_SIGNATUREALG = "Алгоритм ЭП.................: ";
	public static final String IDS_SIGNERISSUER = "Имя издателя подписанта.....: ";
	public static final String IDS_SIGNERSERIAL = "Серийный номер подписанта...: ";
	public static final String IDS_SIGNERHASH = "Хэш издателя/серийн. номера.: ";
	public static final String IDS_SIGNERKEYID = "Идентиф. ключа подписанта...: ";
	public static final String IDS_SIGNINGTIME = "Время установки ЭП..........: ";
	/**
	 * The index specifier is part of the 28-character layout: 21 characters, three from "% 3d",
	 * the bracket and three dots reach the colon, so alignment holds for indices 1 to 99 and
	 * shifts one column from 100 on; the unsigned-attribute label below follows the same sum.
	 */
	public static final String IDS_SIGNAUTHATTR = "Подписанный атрибут [% 3d]...: ";
	public static final String IDS_SIGNNOAUTHATT = "Неподписанный атрибут [% 3d].: ";
	/**
	 * Recipient index uses the same "% 3d" padding as the signer and signature indices above.
	 */
	public static final String IDS_RECIPIENT = "Получатель [% 3d]: ";
	public static final String IDS_SENDERISSUER = "Имя издателя отправителя....: ";
	public static final String IDS_SENDERSERIAL = "Серийный номер отправителя..: ";
	public static final String IDS_SENDERHASH = "Хэш издателя/серийн. номера.: ";
	public static final String IDS_SENDERKEYID = "Идентиф. ключа отправителя..: ";
	public static final String IDS_PUBLICKEYALG = "Алгоритм ключа проверки ЭП..: ";
	public static final String IDS_KEYAGREEALG = "Алгоритм согласования ключа.: ";
	public static final String IDS_RECIPISSUER = "Имя издателя получателя.....: ";
	public static final String IDS_RECIPSERIAL = "Серийный номер получателя...: ";
	/**
	 * Same text as IDS_SIGNERHASH and IDS_SENDERHASH, and later IDS_CERTHASH; they are separate
	 * constants, so editing one leaves the others unchanged.
	 */
	public static final String IDS_RECIPHASH = "Хэш издателя/серийн. номера.: ";
	public static final String IDS_RECIPKEYID = "Идентиф. ключа получателя...: ";
	public static final String IDS_DATAENCALG = "Алгоритм шифрования данных..: ";
	public static final String IDS_TIMESTAMP = "Штамп времени: ";
	/**
	 * Takes two int arguments, status first and reason second: String.format(IDS_OCSPINFCERT, 1,
	 * 0) gives "Статус сертификата: 1 [причина: 0]"; the numbers print raw with no mapping to
	 * words here.
	 */
	public static final String IDS_OCSPINFCERT = "Статус сертификата: %d [причина: %d]";
	/**
	 * These three OCSP time labels are padded to 18 characters before the colon, a narrower column
	 * than the 28-character certificate labels.
	 */
	public static final String IDS_OCSPINFREVOCTIME = "Время аннулирован.: ";
	public static final String IDS_OCSPINFSIGNTIME = "Время создания ЭП.: ";
	public static final String IDS_OCSPINFNEXTUPDATE = "Время действия....: ";
	public static final String IDS_CERTNUM = "Сертификат №[% 3d]: ";
	/**
	 * The %s argument is printed between escaped double quotes, so the directory URI appears
	 * quoted in the output.
	 */
	public static final String IDS_URIENUCER = "Перебор сертификатов в справочнике \"%s\":";
	public static final String IDS_URIENUCRL = "Перебор САС в справочнике \"%s\":";
	public static final String IDS_CRLNUM = "САС [% 3d]: ";
	public static final String IDS_PSEENUCER = "Перебор сертификатов в ПСП:";
	public static final String IDS_LOCENUCER = "Перебор сертификатов в ЛСП:";
	public static final String IDS_LOCENUCRL = "Перебор САС в ЛСП:";
	public static final String IDS_LDAPENUCER = "Перебор сертификатов в ССС:";
	public static final String IDS_LDAPENUCRL = "Перебор САС в ССС:";
	public static final String IDS_PROFENUM = "Перебор настроенных профилей:";
	/**
	 * Plain %d has no padding, unlike the "% 3d" indices, so profile numbers take only as many
	 * characters as their digits.
	 */
	public static final String IDS_PROFNUM = "Профиль №%d:";
	public static final String IDS_PROFNAME = "Название: ";

	/**
	 * Profile store labels are padded to the eight characters of "Название", so the three store
	 * paths align with the profile name.
	 */
	public static final String IDS_PROFPSE = "ПСП.....: ";
	public static final String IDS_PROFLCS = "ЛСП.....: ";
	public static final String IDS_PROFNCS = "ССС.....: ";

	/**
	 * Certificate field labels use the same 28-character width as the CMS labels, so certificate
	 * details printed inside message info stay aligned.
	 */
	public static final String IDS_SERIAL = "Серийный номер..............: ";

	public static final String IDS_ISSUER = "Издатель....................: ";
	public static final String IDS_SUBJECT = "Владелец....................: ";

	public static final String IDS_NOTBEFORE = "Действителен с..............: ";
	public static final String IDS_NOTAFTER = "Действителен по.............: ";

	/**
	 * Indented sub-field labels start with two spaces and still reach 28 characters before the
	 * colon, so their values align with the top-level fields above them.
	 */
	public static final String IDS_EMAIL = "  Почтовый адрес RFC822.....: ";
	public static final String IDS_DNS = "  DNS имя...................: ";
	public static final String IDS_URL = "  Ссылка URL................: ";
	public static final String IDS_IPADDR = "  IP адрес..................: ";
	public static final String IDS_ORGANIZ = "  Организация...............: ";
	public static final String IDS_STREET = "  Название улицы, номер дома: ";
	public static final String IDS_SURNAME = "  Фамилия...................: ";
	public static final String IDS_BUSINCAT = "  Должность.................: ";
	public static final String IDS_PHONE = "  Номер телефона............: ";
	public static final String IDS_DESCRIPT = "  Описание..................: ";

	public static final String IDS_ACCNUM = "  Номер расчетного счета....: ";
	public static final String IDS_BANKID = "  Банковский идентиф. код...: ";
	public static final String IDS_PHYSDEL = "  Почтовый адрес............: ";

	public static final String IDS_EXCHANGE = "  Адрес Exchange............: ";
	public static final String IDS_NOTES = "  Адрес Notes...............: ";

	public static final String IDS_KEYID = "Идентификатор ключа.........: ";

	public static final String IDS_SUBKEYID = "Идентиф. ключа владельца....: ";
	public static final String IDS_AUTHKEYID = "Идентиф. ключа издателя.....: ";

	/**
	 * IDS_KEYALG below repeats IDS_PUBLICKEYALG word for word; like the hash labels, the copies
	 * change independently.
	 */
	public static final String IDS_CERTHASH = "Хэш издателя/серийн. номера.: ";
	public static final String IDS_KEYALG = "Алгоритм ключа проверки ЭП..: ";

	public static final String IDS_ALIAS = "Символическое имя...........: ";

	public static final String IDS_LASTUPDATE = "Дата выпуска................: ";
	public static final String IDS_NEXTUPDATE = "Следующий выпуск............: ";

	/**
	 * CRL labels keep the same 28-character width so CRL and certificate listings print in one
	 * consistent column.
	 */
	public static final String IDS_CRLNUMBER = "Порядковый номер САС........: ";
	public static final String IDS_REVCERTNUM = "Колич. аннулирован. сертиф..: ";
	public static final String IDS_CRLHASH = "Хэш/идентиф. ключа издателя.: ";

	/**
	 * Complete sentence with a final period, printed as is when encryption has no recipients.
	 */
	public static final String IDS_NORECERR = "Получатели зашифрованного сообщения не заданы.";
	/**
	 * Speed-test output parts: the thread prefix ends with a space for the thread number, and each
	 * unit suffix starts with a space so it can follow a bare number.
	 */
	public static final String IDS_THREAD = "Поток ";
	public static final String IDS_RESULTTHD = "Результат";
	public static final String IDS_MILLISECONDS = " миллисек.";
	public static final String IDS_ITERPERSEC = " оп./сек.";
	public static final String IDS_KBPERSEC = " Кб./сек.";

	/**
	 * Takes one %s argument, the file name or path that could not be accessed.
	 */
	public static final String IDS_ACCESSERR = "Ошибка доступа к файлу %s";
	/**
	 * Names the recipient-list file's settings section and key in parentheses and takes the file
	 * name as its only %s argument.
	 */
	public static final String IDS_RECNUMERR = "Ошибка чтения количества получателей (Number) из секции настроек (General) файла %s";
	/**
	 * Takes the actual count first and the maximum second: String.format(IDS_RECOVERFLOW, 40, 32)
	 * gives "Количество получателей (40) больше максимально возможного (32)".
	 */
	public static final String IDS_RECOVERFLOW = "Количество получателей (%d) больше максимально возможного (%d)";
	/**
	 * The recipient number is needed twice, once as a plain number and once glued to "Recipient",
	 * followed by the file name: format(IDS_RECTYPEERR, 2, 2, "list.ini") gives "... получателя 2
	 * (Recipient2) файла list.ini".
	 */
	public static final String IDS_RECTYPEERR = "Ошибка чтения типа записи (Type) из секции получателя %d (Recipient%d) файла %s";
	/**
	 * Takes four arguments in the order type string, recipient number, the same number again, file
	 * name.
	 */
	public static final String IDS_RECWRONGTYPE = "Тип записи %s из секции получателя %d (Recipient%d) файла %s не поддерживается";
	/**
	 * Same three-argument order as the type error above: number, number again, file name.
	 */
	public static final String IDS_RECVALUEERR = "Ошибка чтения значения (Value) из секции получателя %d (Recipient%d) файла %s";

	/**
	 * Progress captions; IDS_FILE starts with a space so it can be appended to an action, e.g.
	 * IDS_HASH + IDS_FILE gives "Вычисление хэш-значения файла".
	 */
	public static final String IDS_INIT = "Инициализация";
	public static final String IDS_FINDCER = "Поиск сертификатов в доступных справочниках";
	public static final String IDS_FILE = " файла";

	public static final String IDS_HASH = "Вычисление хэш-значения";
	public static final String IDS_DETSIGN = "Вычисление отсоединенной ЭП";
	public static final String IDS_ATTSIGN = "Вычисление присоединенной ЭП";
	public static final String IDS_DETVERIFY = "Проверка отсоединенной ЭП";
	public static final String IDS_ATTVERIFY = "Проверка присоединенной ЭП";
	public static final String IDS_ENCRYPT = "Зашифрование";
	public static final String IDS_DECRYPT = "Расшифрование";
	public static final String IDS_VERANDSIGN = "Проверка и вычисление ЭП";
	public static final String IDS_SIGNANDENC = "Вычисление ЭП и зашифрование";
	public static final String IDS_DECANDVER = "Расшифрование и проверка ЭП";
	public static final String IDS_MSGINF = "Получение информации о CMS сообщении";
	public static final String IDS_TSSIGN = "Получение штампа времени";
	public static final String IDS_TSVERIF = "Проверка штампа времени";
	public static final String IDS_OCSPINF = "Получение OCSP статуса сертификата";
	public static final String IDS_ATTACH = "Присоединение ЭП к неподписанному файлу";
	public static final String IDS_DETACH = "Отсоединение ЭП от подписанного файла";
	public static final String IDS_SPEED = "Выполнение скоростного теста";
	/**
	 * Starts with a space to follow IDS_SPEED and takes three ints in the order data size,
	 * operations, threads: 4096, 100, 1 gives " [объем данных: 4096 ; операций: 100 ; потоков:
	 * 1]".
	 */
	public static final String IDS_TESTDATA = " [объем данных: %d ; операций: %d ; потоков: %d]";
	/**
	 * These captions repeat the matching help descriptions with a capital first letter; the two
	 * sets are separate constants and do not update each other.
	 */
	public static final String IDS_CREPROF = "Создание или модификация профиля";
	public static final String IDS_CRESTOR = "Создание хранилищ ПСП и ЛСП из заданных сертификатов и САС";
	public static final String IDS_IMPOBJ = "Импорт сертификата, САС, или обновления от ЦС или ЦР";
	public static final String IDS_EXPREQ = "Экспорт запроса PKCS#10 или запроса на аннулирование сертификата";

}
