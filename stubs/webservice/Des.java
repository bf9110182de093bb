package webservice;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The app's DES/CBC/PKCS5Padding with key = IV = first 8 bytes of Deploy.key, Base64 text. */
public final class Des {
	private Des() {
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = Arrays.copyOf(com.search.kdy.Deploy.key.getBytes(StandardCharsets.UTF_8), 8);
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
		return c;
	}

	public static String encrypt(String plain) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text, or null when the text is empty or doesn't decrypt. */
	public static String decryptOrNull(String text) {
		if (text == null || text.isBlank()) {
			return null;
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
