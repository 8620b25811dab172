/*
 * Encrypts or decrypts byte arrays with AES, using a key derived from a password and a salt.
 * create derives a 256-bit key through a shared key factory that is built once, then builds a
 * cipher and initialises it for the given mode, with or without an IV. execute runs a whole input
 * through that cipher, and initCipher re-initialises an existing instance with the key it already
 * holds. The factory, the cipher and the init calls are reached by reflection on names that
 * decodeName rebuilds from the static byte table, so that table must be filled first. Failures are
 * logged and returned as null or false instead of being thrown.
 */
package app.consent;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.calldorado.android.DiagnosticLog;

/**
 * Password-based AES cipher: the key is derived with PBKDF2WithHmacSHA1 and the
 * cipher uses AES/CBC/PKCS5Padding. Some calls are made reflectively through encoded names.
 */

public final class AesCipher {

	/* Table for decoding the hard-coded names, offset used with it, and the shared SecretKeyFactory */
	private static byte[]             encodedBytes;
	/**
	 * Set to 32 by the static initializer; OR-ing it with 12 or 22 gives the start codes 44 and 54
	 * passed to decodeName.
	 */
	private static int                codeOffset;
	/**
	 * Shared by all instances and reached only through the synchronized getKeyFactory.
	 */
	private static SecretKeyFactory factory;

	/**
	 * The derived key length in bits; 256 bits gives a 32-byte AES key.
	 */
	private static int keyLength =256;
	/**
	 * Goes into every PBEKeySpec together with keyLength; changing either one changes every
	 * derived key, so data encrypted with the old settings would no longer decrypt.
	 */
	private static int iterationCount=128;
	private String password = null;
	private SecretKey secretKey = null;

	private Cipher cipher = null;

	static {
		// Runs before any static method can be called, so decodeName always reads a filled table.
		initEncodedBytes();
	}

	/**
	 * Gets the shared SecretKeyFactory, creating it on first use
	 */
	private static synchronized SecretKeyFactory getKeyFactory() {
		try {
			try {
				// When creation fails, factory stays null and null is returned, so the next call
				// tries to create it again.
				if (factory == null) {
					SecretKeyFactory keyFactory;
					try {
						Object[] args = {"PBKDF2WithHmacSHA1"};
						keyFactory = (SecretKeyFactory) Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[9], (byte) (encodedBytes[55] - 1)))
								.getMethod(decodeName((byte) encodedBytes[19], (byte) encodedBytes[38], (byte) (codeOffset | 12)), String.class)
								.invoke(null, args);
					} catch (Throwable t) {
						// Method.invoke wraps an exception thrown by the target in
						// InvocationTargetException; rethrowing the cause lets the catch below log
						// the real error, while a Throwable that is not an Exception skips that
						// catch and goes to sneakyThrow.
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
					factory = keyFactory;
				}
			} catch (Exception e) {
				DiagnosticLog.error("createSecretKeyFactory", e.getLocalizedMessage());
			}
			return factory;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Create a password based encryption key (SecretKey)
	 */
	private static SecretKey deriveKey(String password, byte[] salt) {
		try {
			SecretKeySpec secretKey;
			try {
				// A null password makes toCharArray throw; like every other failure here, this is
				// logged and the method returns null.
				PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterationCount, keyLength);
				SecretKeyFactory keyFactory = getKeyFactory();
				SecretKey key;
				try {
					Object[] args = {spec};
					key = (SecretKey) Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[9], (byte) (encodedBytes[55] - 1)))
							.getMethod(decodeName((byte) encodedBytes[19], (byte) (encodedBytes[2] - 1), (byte) encodedBytes[21]), KeySpec.class)
							.invoke(keyFactory, args);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				// Only the raw bytes of the derived key are kept, wrapped again as an AES key so
				// the cipher accepts it.
				secretKey = new SecretKeySpec(key.getEncoded(), "AES");
			} catch (Exception e) {
				DiagnosticLog.error("getSecretKey", e.getLocalizedMessage());
				secretKey = null;
			}
			return secretKey;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Configure this instance with the given password, salt and initialization vector (ivBytes)
	 * Then instantiate the cipher.
	 */
	private boolean configure(String password, byte[] saltBytes, byte[] ivBytes, int mode) {
		try {
			try {
				// The password is stored even when the key or cipher setup below fails, so
				// getPassword can return a value for an instance that cannot encrypt.
				this.password = password;
				// deriveKey returns null on failure; the init call below then fails with a null
				// key and configure returns false.
				this.secretKey = deriveKey(password, saltBytes);

				Cipher newCipher;
				try {
					Object[] args = {"AES/CBC/PKCS5Padding"};
					newCipher = (Cipher) Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[31], (byte) (codeOffset | 22)))
							.getMethod(decodeName((byte) encodedBytes[19], (byte) encodedBytes[38], (byte) (codeOffset | 12)), String.class)
							.invoke(null, args);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				this.cipher = newCipher;
				// A null IV selects the two-argument overload taking int and Key, and a non-null
				// IV selects the three-argument overload that also takes the IV spec.
				if (ivBytes != null) {
					Cipher cipher = this.cipher;
					SecretKey key = this.secretKey;
					IvParameterSpec spec = new IvParameterSpec(ivBytes);
					try {
						// The int mode is boxed into the Object array, and reflection unboxes it
						// for the int parameter.
						Object[] a = new Object[3];
						a[2] = spec;
						a[1] = key;
						a[0] = mode;
						Class<?> cls = Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[31], (byte) (codeOffset | 22)));
						byte seed = encodedBytes[55];
						cls.getMethod(decodeName(seed, (byte) (seed - 1), (byte) -encodedBytes[16]), int.class, Key.class,
								AlgorithmParameterSpec.class).invoke(cipher, a);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				} else {
					Cipher cipher = this.cipher;
					SecretKey key = this.secretKey;
					try {
						Object[] a = new Object[2];
						a[1] = key;
						a[0] = mode;
						Class<?> cls = Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[31], (byte) (codeOffset | 22)));
						byte seed = encodedBytes[55];
						cls.getMethod(decodeName(seed, (byte) (seed - 1), (byte) -encodedBytes[16]), int.class, Key.class).invoke(cipher, a);
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
				// true is returned only when key derivation, cipher creation and initialisation
				// have all succeeded.
				return true;
			} catch (Exception e) {
				DiagnosticLog.error("getCipher", e.getLocalizedMessage());
				return false;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * @return The password, which is used for this cipher instance.
	 */
	public final String getPassword() {
		return this.password;
	}

	/**
	 * Executes the cipher operation.
	 *
	 * @param input Input for cipher operation.
	 * @return Output of the cipher operation, or null on failure.
	 */
	public final byte[] execute(byte[] input) {
		try {
			byte[] encoded;
			try {
				Cipher cipher = this.cipher;
				try {
					Object[] args = {input};
					// The whole input goes through in one reflective call with a byte[] argument;
					// if configure left the cipher null, invoke throws, and that is logged and
					// returns null.
					encoded = (byte[]) Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[31], (byte) (codeOffset | 22)))
							.getMethod(decodeName((byte) (encodedBytes[38] - 1), (byte) encodedBytes[19], (byte) 72), byte[].class)
							.invoke(cipher, args);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
			} catch (Exception e) {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("e= ");
				stringBuilder.append(e.getLocalizedMessage());
				DiagnosticLog.error("execute", stringBuilder.toString());
				e.printStackTrace();
				encoded = null;
			}
			return encoded;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Creates a new instance.
	 *
	 * @param password Password to use.
	 * @param salt Salt to use.
	 * @param iv Initialization vector to use.
	 * @param mode Cipher mode (encryption or decryption).
	 */
	public static AesCipher create(String password, byte[] salt, byte[] iv, int mode) {
		AesCipher aesCipher = new AesCipher();
		// The boolean from configure is dropped, so a caller learns of a failed setup only when
		// execute returns null.
		aesCipher.configure(password, salt, iv, mode);
		return aesCipher;
	}

	/**
	 * Initialize cipher, using the given initialization vector if there is one.
	 *
	 * @param aesCipher Instance, which to use for init.
	 * @param iv Initialization vector, which to use.
	 * @param mode Mode for which to init.
	 */
	public static void initCipher(AesCipher aesCipher, byte[] iv, int mode) {
		// Uses the key the instance already holds, so no key is derived again; only the mode and
		// the IV change.
		try {
			try {
				if (iv != null) {
					Cipher cipher = aesCipher.cipher;
					SecretKey key = aesCipher.secretKey;
					IvParameterSpec spec = new IvParameterSpec(iv);
					try {
						Object[] a = new Object[3];
						a[2] = spec;
						a[1] = key;
						a[0] = mode;
						Class<?> cls = Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[31], (byte) (codeOffset | 22)));
						byte seed = encodedBytes[55];
						cls.getMethod(decodeName(seed, (byte) (seed - 1), (byte) -encodedBytes[16]), int.class, Key.class,
								AlgorithmParameterSpec.class).invoke(cipher, a);
						// This return means the no-IV path below runs only when iv is null.
						return;
					} catch (Throwable t) {
						Throwable cause = t.getCause();
						if (cause != null) {
							throw cause;
						}
						throw t;
					}
				}
				Cipher cipher = aesCipher.cipher;
				SecretKey key = aesCipher.secretKey;
				try {
					Object[] a = new Object[2];
					a[1] = key;
					a[0] = mode;
					Class<?> cls = Class.forName(decodeName((byte) (encodedBytes[55] - 1), (byte) -encodedBytes[31], (byte) (codeOffset | 22)));
					byte seed = encodedBytes[55];
					cls.getMethod(decodeName(seed, (byte) (seed - 1), (byte) -encodedBytes[16]), int.class, Key.class).invoke(cipher, a);
					return;
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
			} catch (Exception e) {
				DiagnosticLog.error("init", e.getLocalizedMessage());
				return;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/* Fills the table used for decoding the hard-coded names */
	private static void initEncodedBytes() {
		encodedBytes = new byte[]{99, 65, 11, -1, -31, 11, -33, 64, -63, -25, -17, -1, -14, -5, 55, -47, -28, -8, -25, 3, -25,
				31, -36, -30, 41, -37, -12, -27, -5, -13, -17, -15, -5, -21, -8, -19, -1, -23, 7, -29, 5, 8, -28, -8,
				-25, 3, -25, -8, -25, 33, -47, -15, -11, 9, -23, 1, -12, -1, -31, 11, -33, 64, -63, -25, -17, -1, -14,
				-5, 55, -31, -48, -17, -2, -7, -23, -21, 31, -45, -15, 3, -21};
		codeOffset = 32;
	}

	/* Used for deobfuscation of hard-coded strings */
	private static String decodeName(int seed, byte lengthCode, byte startCode) {
		// Builds a string of lengthCode + 4 bytes: the first byte is 106 - seed, and each later
		// byte is the previous value minus the next table byte minus 10, with the table read from
		// index startCode + 3. For example, a length code of 2 gives 6 bytes and reads 5 table
		// bytes.
		int start = startCode + 3;
		int value = 106 - seed;
		byte[] table = AesCipher.encodedBytes;
		int length = lengthCode + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		int position;
		int outIndex;
		if (table == null) {
			position = start;
			position++;
			value = value + -start - 10;
			outIndex = 0;
		} else {
			position = start;
			outIndex = 0;
		}
		while (true) {
			out[outIndex] = (byte) value;
			if (outIndex == last) {
				// The String constructor with a high byte of 0 maps each byte to one char from 0
				// to 255, so a negative byte becomes a char from 128 to 255.
				return new String(out, 0);
			}
			outIndex++;
			byte delta = table[position];
			position++;
			value = value + -delta - 10;
		}
	}

	/* Rethrows any throwable without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type variable is erased, so the original throwable leaves unchanged and
		// callers can write throw sneakyThrow(t) without declaring checked exceptions; the method
		// never actually returns the RuntimeException its signature names.
		throw (T) thrown;
	}
}
