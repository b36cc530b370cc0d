import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes and reads the saved-connections file (H2.init_file_name) and the licence file, encrypted
 * with a JCE cipher whose key this class holds. The connection text has one line per saved
 * connection: "[conn item]", then user, password, host, service, port and connection ID, all
 * separated by tabs.
 */
public class JCEWorker
{
	private static final String CONN_ITEM = "[conn item]\t";
	private static final int FIELDS_PER_CONN_ITEM = 6;

	/**
	 * Files written with one key cannot be read with another; the connection list then reads as
	 * empty.
	 */
	private static final byte[] KEY = { (byte)0xf6, (byte)0x6e, (byte)0x7B, (byte)0x90, (byte)0x4a, (byte)0xc1, (byte)0xff, (byte)0x2e,
		(byte)0xbd, (byte)0xa9, (byte)0x48, (byte)0x0D, (byte)0x6f, (byte)0x2A, (byte)0x73, (byte)0xee };

	private static byte[] crypt(int mode, byte[] data) throws Exception
	{
		// A new Cipher on each call, since one Cipher instance must not be shared between threads.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data);
	}

	private static void encrypt_to_file(String fileName, String text)
	{
		try {
			// The whole file is written anew; an error is only printed.
			Files.write(new File(fileName).toPath(), crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The whole decrypted text of the named file: "" for an empty file, null when the file is
	 * missing or cannot be decrypted.
	 */
	static String decrypt_h2db_connection_file_to_string(String fileName)
	{
		try {
			byte[] data = Files.readAllBytes(new File(fileName).toPath());
			// Padded ciphertext is never empty, so a zero-length file could not be decrypted and
			// reads as no text.
			if (0 == data.length)
				return "";
			return new String(crypt(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			return null;
		}
	}

	// replaces the connection file with the encrypted text
	static void encrypt_h2db_connection_file(String text)
	{
		encrypt_to_file(H2.init_file_name, text);
	}

	static void encrypt_h2db_license_file(String fileName, String text)
	{
		encrypt_to_file(fileName, text);
	}

	/**
	 * The six fields of every saved connection, one after another: user, password, host, service,
	 * port, connection ID. Empty when the file is empty, missing or unreadable.
	 */
	static Vector<String> decrypt_h2db_connection_file()
	{
		Vector<String> fields = new Vector<String>();
		String text = decrypt_h2db_connection_file_to_string(H2.init_file_name);
		if (null == text)
			return fields;
		for (String line : text.split("\n")) {
			// Lines without the marker are skipped; text before the marker is ignored.
			int pos = line.indexOf(CONN_ITEM);
			if (-1 == pos)
				continue;
			// Limit -1 keeps trailing empty fields, so "u\tp\th\ts\t\t" still gives six fields;
			// fields past the sixth are dropped.
			String[] item = line.substring(pos + CONN_ITEM.length()).split("\t", -1);
			if (item.length < FIELDS_PER_CONN_ITEM)
				continue;
			for (int i = 0; i < FIELDS_PER_CONN_ITEM; i++)
				fields.add(item[i]);
		}
		return fields;
	}
}
