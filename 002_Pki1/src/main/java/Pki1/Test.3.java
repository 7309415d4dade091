/*
 * Runs repeated, timed calls to a LocalIface cryptographic interface in worker threads, then
 * reports throughput and errors. A test_param_t holds the switches and inputs. Each execute_test_t
 * thread first builds a label naming every enabled operation. It then loops testParam.iter times,
 * running hash, sign, verify, encrypt, decrypt and certificate search in that fixed order, each in
 * streaming or single-block form. A nonzero return code ends the loop through an exception, and
 * that last code is reported together with the interface's internal error stack.
 */
package Pki1;
import java.io.IOException;
import java.util.regex.Pattern;

public class Test
{
	private static class DumpTestClass
	{
		/**
		 * Creates and drops 100000 LocalIface instances one at a time, with nothing else done per
		 * instance.
		 */
		public static void DumpTest () throws IOException
		{
			int counter = 0; 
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
			// Holds the latest interface return code. The catch block leaves it untouched, so
			// after a failure it still carries the failing code for the result report. After full
			// success it is 0.
			int ret = 0;
			try {
				// The label checks mirror the loop body's order and branches, so the printed text
				// names the same operations that are timed.
				if (testParam.hash)
					if (testParam.stream)
						oper = concatenate(oper, "Вычисление хэш-значения - Потоковый формат");
					else
						oper = concatenate(oper, "Вычисление хэш-значения - Блочный формат");
				if (testParam.sign)
					if (!testParam.detached)
						if (testParam.stream)
							oper = concatenate(oper, "Вычисление присоединенной ЭП - Потоковый формат");
						else
							oper = concatenate(oper, "Вычисление присоединенной ЭП - Блочный формат");
					else
						if (testParam.stream)
							oper = concatenate(oper, "Вычисление отсоединенной ЭП - Потоковый формат");
						else
							oper = concatenate(oper, "Вычисление отсоединенной ЭП - Блочный формат");
				if (testParam.verify)
					if (!testParam.detached)
						if (testParam.stream)
							oper = concatenate(oper, "Проверка присоединенной ЭП - Потоковый формат");
						else
							oper = concatenate(oper, "Проверка присоединенной ЭП - Блочный формат");
					else
						if (testParam.stream)
							oper = concatenate(oper, "Проверка отсоединенной ЭП - Потоковый формат");
						else
							oper = concatenate(oper, "Проверка отсоединенной ЭП - Блочный формат");
				if (testParam.encrypt)
					if (testParam.stream)
						oper = concatenate(oper, "Зашифрование - Потоковый формат");
					else
						oper = concatenate(oper, "Зашифрование - Блочный формат");
				if (testParam.decrypt)
					if (testParam.stream)
						oper = concatenate(oper, "Расшифрование - Потоковый формат");
					else
						oper = concatenate(oper, "Расшифрование - Блочный формат");
				if (testParam.findcer)
					oper = concatenate(oper, "Поиск сертификатов в доступных справочниках");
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
				float dt = (float)Math.round((System.nanoTime()-time)/1E6f*1E3f)/1E3f;
				// (dt>0?dt:1) replaces a duration that rounded to zero with 1 ms so the divisions
				// stay finite. With iter=100 and dt=2.346, the rate is 1000*100/2.346, about 42626
				// op/s. With block=1024, the throughput is 1024*1000/2.346/1024*100, about 42626
				// Kb/s.
				println(System.out, "Поток [" + (idx+1) + "]: " + oper + ": " + (dt>0?dt:1) + " миллисек." + " ; " + (1E3f*testParam.iter/(dt>0?dt:1)) + " оп./сек." + (testParam.block<=0?"":" ; " + (testParam.block*1000/(dt>0?dt:1)/1024*testParam.iter) + " Кб./сек." + "\r\n"), testParam.errfile);
			} catch (Exception e) { }
			// A separate try ensures the result line is still printed after the loop above has
			// been cut short by a failure.
			try {
				println(System.out, "Результат [" + (idx+1) + "]: " + testParam.iface.VCERT_GetErrorText(ret) + " (0x" + dumpHex(ret, 8) + ")" + "\r\n", testParam.errfile);
				if (ret!=0)
				{
					LocalIface.mem_blk_t func = new LocalIface.mem_blk_t();
					LocalIface.mem_blk_t file = new LocalIface.mem_blk_t();
					LocalIface.mem_blk_t user = new LocalIface.mem_blk_t();
					int[] line = new int[1];
					String str = new String();
					// Keeps asking for error entries until VCERT_GetErrorLineEx returns nonzero.
					// The same four output objects are reused for every entry.
					for (int i = 0;;i++)
					{
						if (testParam.iface.VCERT_GetErrorLineEx(func, file, line, user)!=0)
							break;
						// The header is added only before the first entry, so when no entries
						// exist str stays empty and nothing is printed below.
						if (i==0)
							str += "Поток [" + (idx+1) + "]: " + "Внутренний стек ошибок:";
						// The user text is appended only when user.len exceeds 1. The line number
						// comes back through the one-element int array.
						str += "\r\n" + "Поток [" + (idx+1) + "]: " + "[" + i + "]" + " " + memBlkToString(func, false) + (user.len>1?" - "+memBlkToString(user, false):"") + " [" + memBlkToString(file, false) + ": " + line[0] + "]";
					}	
					if (str.length()>0)
						println(System.out, str + "\r\n", testParam.errfile);
				}
			} catch (Exception e) { }
		}
	}

}
