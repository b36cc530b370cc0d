import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class MD5
{
	/**
	 * The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String getHashString(String text)
	{
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException ex) {
			// Every Java platform must provide MD5, so this is not expected to be thrown.
			throw new IllegalStateException(ex);
		}
	}
}
