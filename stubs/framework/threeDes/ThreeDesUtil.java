// Stand-in for the app's 3DES helper: DESede (ECB, PKCS5 padding) from javax.crypto, its 24-byte key from
// the setting syvivex.desKey; the server stand-in decrypts with the same key.
package framework.threeDes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDesUtil {

	public static byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public static byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private static byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(System.getProperty("syvivex.desKey", "syvivexDesKey24BytesLong").getBytes("UTF-8"), "DESede"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
