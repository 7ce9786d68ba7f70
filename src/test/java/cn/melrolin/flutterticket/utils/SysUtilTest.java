/*
 * Plain JUnit tests, with no Robolectric, of SysUtil's byte and hex conversion, MD5 and AES
 * helpers and the key decoding built on them. Known vectors pin the outputs: the MD5 of "abc", the
 * FIPS-197 AES-128 example, and a text sealed by a KeyGenerator fed from a seeded SHA1PRNG that
 * aesDecrypt with the same text key must open.
 */
package cn.melrolin.flutterticket.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.junit.Test;

/** SysUtil's hex, MD5, AES and key decoding rules. */
public class SysUtilTest {

    @Test
    public void hexRoundTrips() {
        byte[] bytes = {0x0A, (byte) 0xFF, 0x00, 0x7F};
        // Hex is uppercase with two digits per byte, so 0x0A becomes "0A".
        assertEquals("0AFF007F", SysUtil.bytesToHexString(bytes));
        assertArrayEquals(bytes, SysUtil.hexStringToBytes("0AFF007F"));
        // Offset 1 and length 2 take the bytes FF and 00.
        assertEquals("FF00", SysUtil.bytesToHexString(bytes, 1, 2));
        // An odd length is read with a leading 0.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xBC}, SysUtil.hexStringToBytes("ABC"));
        // Empty input gives null rather than an empty string or array.
        assertNull(SysUtil.bytesToHexString(new byte[0]));
        assertNull(SysUtil.hexStringToBytes(""));
    }

    @Test
    public void md5AndAes() throws Exception {
        // The hash comes back as 32 uppercase hex digits.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", SysUtil.getMd5Hash("abc"));
        // FIPS-197 AES-128 example vector.
        byte[] key = SysUtil.hexStringToBytes("000102030405060708090A0B0C0D0E0F");
        byte[] plain = SysUtil.hexStringToBytes("00112233445566778899AABBCCDDEEFF");
        byte[] enc = SysUtil.aesEncrypt(plain, key);
        assertEquals("69C4E0D86A7B0430D8CDB78070B4C55A", SysUtil.bytesToHexString(enc));
        assertArrayEquals(plain, SysUtil.aesDecrypt(enc, key));

        // A text key: the encrypting side feeds KeyGenerator from Java's SHA1PRNG seeded with it.
        SecureRandom seeded = SecureRandom.getInstance("SHA1PRNG", "SUN");
        seeded.setSeed("secret".getBytes());
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128, seeded);
        // "AES" alone takes the provider's default mode and padding, which aesDecrypt must match
        // to open the result.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, generator.generateKey());
        byte[] sealed = cipher.doFinal("ticket".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals("ticket".getBytes(StandardCharsets.UTF_8), SysUtil.aesDecrypt(sealed, "secret"));
    }

    @Test
    public void stringToIntReadsDigitsElseZero() {
        // Surrounding spaces are trimmed; a non-digit, or an 11-digit value beyond int range,
        // gives 0.
        assertEquals(42, SysUtil.stringToInt(" 42 "));
        assertEquals(0, SysUtil.stringToInt("4x"));
        assertEquals(0, SysUtil.stringToInt("12345678901"));
    }

    @Test
    public void keyDecodingAndCodeCheck() {
        // The 11-byte key is zero-padded to one 16-byte AES block; getNkey must drop the trailing
        // zeros to give the text back.
        byte[] key = Arrays.copyOf("lock-key-42".getBytes(StandardCharsets.UTF_8), 16);
        // The enciphered key is the hex of AES under the salted MD5 key made from the code 1234.
        String enKey = SysUtil.bytesToHexString(SysUtil.aesEncrypt(key, SysUtil.saltMd5_enc("1234")));
        assertEquals("lock-key-42", SysUtil.getNkey(enKey, "1234"));

        // The check hash wraps the code between two fixed strings before MD5; another code, or
        // null, must fail.
        String hash = SysUtil.getMd5Hash("Jte*32@3" + "1234" + "ziMa327!");
        assertTrue(SysUtil.nkeyCodeOk("1234", hash));
        assertFalse(SysUtil.nkeyCodeOk("1235", hash));
        assertFalse(SysUtil.nkeyCodeOk(null, hash));
    }

    @Test
    public void fixZeroStringStopsAtFirstZero() {
        // Bytes after the first zero are dropped; "车" checks that multi-byte UTF-8 is decoded
        // whole.
        assertEquals("ab", SysUtil.fixZeroString(new byte[]{'a', 'b', 0, 'c'}));
        assertEquals("车", SysUtil.fixZeroString("车".getBytes(StandardCharsets.UTF_8)));
        assertEquals("", SysUtil.fixZeroString(new byte[]{0, 'a'}));
        assertEquals("", SysUtil.fixZeroString(null));
    }
}
