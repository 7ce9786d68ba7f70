/*
 * Groups stateless helpers for string comparison and parsing, hex and byte conversion, MD5 and
 * AES, timestamps, random ids, and screen and device info. The key path runs getNkey to decKey: a
 * hex string becomes bytes, is decrypted with a salted 16-byte MD5 digest as the AES key, and is
 * cut at its first zero byte. nkeyCodeOk checks a code by comparing its differently salted MD5 hex
 * with a stored hash. Many helpers turn failures into null, "" or a caller's default instead of
 * throwing.
 */
package cn.melrolin.flutterticket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import cn.melrolin.flutterticket.BaseApplication;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 系统工具类
 */
public class SysUtil {

    /**
     * Both null gives false, so two missing values never count as equal.
     */
    public static boolean equals(String s1, String s2) {
        if (s1 != null && s2 != null && s1.equals(s2)) {
            return true;
        }
        return false;
    }

    /**
     * 字符串与整数比较。
     */
    public static boolean equals(String t1, int t2) {
        // Compares with the int's decimal text: ("7", 7) is true, but ("07", 7) and (" 7", 7) are
        // false.
        if (t1 != null && (t2 + "") != null && t1.equals(t2 + "")) {
            return true;
        }
        return false;
    }

    public static boolean equals2(String s1, String s2) {
        // Case-insensitive by upper-casing both sides; same null rule as equals.
        if (s1 != null && s2 != null && s1.toUpperCase().equals(s2.toUpperCase())) {
            return true;
        }
        return false;
    }

    public static boolean equals(Short s1, Short s2) {
        if (s1 != null && s2 != null && s1.equals(s2)) {
            return true;
        }
        return false;
    }

    public static boolean isListEmpty(List l1) {
        if (l1 == null || l1.size() <= 0) {
            return true;
        }
        return false;
    }

    public static boolean isStrEmpty(String s) {
        // Only null and "" count as empty; "  " does not.
        if (s == null || equals("", s)) {
            return true;
        }
        return false;
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // A null or empty array gives null, not "".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking keeps the byte unsigned and one-digit values get a leading 0, so {0x0A,
            // (byte) 0xFF} becomes "0AFF".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }


    /**
     * Convert byte[] to hex string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)来转换成16进制字符串。
     *
     * @param src  byte[] data
     * @param from start_index
     * @param to   length
     * @return hex string
     */
    public static String bytesToHexString(byte[] src, int from, int to) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        // to is a count, not an end index, and the bound clips to the array: for 4 bytes, from 1
        // and to 10 read indices 1 to 3; a from past the end gives "".
        for (int i = from; i < Math.min(src.length, to + from); i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * 一个字节对应2个字符
     */
    public static byte[] hexStringToBytes(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        // 用于在奇数个字符数量时，前面添0操作
        if (str.length() % 2 != 0) {
            // Padding on the left keeps the last nibble last: "ABC" becomes "0ABC" and decodes to
            // {0x0A, 0xBC}.
            str = "0" + str;
        }

        byte[] bytes = new byte[str.length() / 2];

        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(2 * i, 2 * i + 2);
            try {
                // byteValue wraps values above 127, so "FF" becomes -1; any non-hex pair makes the
                // whole call return null.
                bytes[i] = Integer.valueOf(subStr, 16).byteValue();  //每一次截取两个十六进制位，转换成一个字节放到比特数组里面
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bytes;
    }


    public static Timestamp encodeTime(int year, int month,
                                       int day, int hour, int minute, int seconds) {
        String yyyymmddhhmmss = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                year, month, day, hour,
                minute, seconds);
        Timestamp result = null;
        try {
            // If Timestamp.valueOf rejects the formatted text, the epoch timestamp (0 ms) is
            // returned instead of null.
            result = Timestamp.valueOf(yyyymmddhhmmss);
        } catch (Exception e) {
            e.printStackTrace();
            result = new Timestamp(0);
        }
        return result;
    }

    /**
     * 这种方式生成的UUID可用于任意场景，但是生成的是没有顺序的随机的UUID，在使用数据库的情况下使用该方式生成的UUID将导致随机IO较高的问题。
     */
    public static String getGuid() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        // 去掉"-"符号
        String temp = str.toUpperCase().replaceAll("-", "");
        return temp;
    }


    /**
     * 获取指定长度的随机数字串，首位不为0
     */
    public static String getRandom(int count) {
        int index = 0;
        Random rand = new Random();
        //定义一个StringBuilder保存随机数
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            index = rand.nextInt(10);
            // Only a leading zero is replaced by 1, so the first digit is 1 twice as often as
            // other digits; a count of 0 or less gives "".
            if (i == 0 && index == 0) index = 1;
            sb.append(String.valueOf(index));
        }
        DLog.e("16------", sb.toString());
        return sb.toString();
    }

    public static String getNkeyCodeHash(String nCode) {
        // null or "" gives "" instead of a hash.
        if (isStrEmpty(nCode)) {
            return "";
        }
        // The 16-byte digest becomes 32 uppercase hex characters.
        return SysUtil.bytesToHexString(SysUtil.saltMd5_hash(nCode));
    }

    public static String getNkey(String strEnKey, String nCode) {
        // The key digest comes from saltMd5_enc, which differs from the check hash that
        // saltMd5_hash makes for the same code.
        return SysUtil.decKey(strEnKey, SysUtil.saltMd5_enc(nCode));
    }

    public static boolean nkeyCodeOk(String nCode,String hashNcode) {
        // The computed hex is uppercase and the comparison is case-sensitive, so a stored hash in
        // lowercase never matches.
        return equals(getNkeyCodeHash(nCode),hashNcode);
    }

    /**
     * 加盐加密
     */
    public static byte[] saltMd5_enc(String password) {
        // The code is wrapped between two fixed strings before hashing; changing either string
        // changes every derived key, and existing ciphertext no longer decrypts.
        return getMd5Hex("Pdwe872H" + password + "5523^23H");
    }

    /**
     * 加盐加密
     */
    public static byte[] saltMd5_hash(String password) {
        // Changing these fixed strings changes every hash, so stored hashes checked by nkeyCodeOk
        // stop matching.
        return getMd5Hex("Jte*32@3" + password + "ziMa327!");
    }

    /**
     * MD5加密
     */
    public static byte[] getMd5Hex(String str) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // getBytes uses the platform default charset, so non-ASCII input hashes per that
            // charset; any exception, including one from null input, yields null.
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解密key
     */
    public static String decKey(String strEnKey, byte[] hexStrMd5Key) {
        // Bad hex or a wrong-length ciphertext yields null along the way, and fixZeroString turns
        // that null into "".
        return fixZeroString(aesDecrypt(hexStringToBytes(strEnKey), hexStrMd5Key));
    }

    /**
     * 截取第一个0字节之前的内容，按UTF-8转为字符串
     */
    public static String fixZeroString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int count = 0;
        // Counts bytes before the first zero: {0x41, 0x42, 0x00, 0x00} gives "AB", and a leading
        // zero gives "".
        for (int i = 0, length = bytes.length; i < length; i++) {
            if (bytes[i] == 0) {
                break;
            }
            count++;
        }
        if (count == 0) {
            return "";
        }
        byte[] valuesEndZero = new byte[count];
        System.arraycopy(bytes, 0, valuesEndZero, 0, count);

        try {
            return new String(valuesEndZero, "UTF-8");
        } catch (Exception e) {
        }
        return " ";
    }

    // 解码加密
    public static byte[] aesDecrypt(byte[] encrypt, byte[] md5HexString) {
        try {
            // 利用md5Str的字节数组产生一个16位的密钥
            SecretKeySpec skeySpec = new SecretKeySpec(md5HexString, "AES");
            // 加密或解密
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // NoPadding needs input that is a multiple of 16 bytes, or doFinal throws and null is
            // returned; the output keeps the same length, zero fill included, which fixZeroString
            // trims.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(encrypt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES算法解密
     */
    public static byte[] aesDecrypt(byte[] encrypt, String sKey) {
        try {
            // The AES key that KeyGenerator takes from SHA1PRNG seeded with sKey: the first 16 bytes
            // of SHA-1(SHA-1(sKey)). A seeded SecureRandom is not repeatable on current platforms.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            SecretKeySpec skeySpec = new SecretKeySpec(Arrays.copyOf(sha1.digest(sha1.digest(sKey.getBytes())), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES");//创建密码器
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);//初始化
            // Any failure in key setup or decryption returns null.
            return cipher.doFinal(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 编码加密
    public static byte[] aesEncrypt(byte[] data, byte[] md5HexString) {
        try {
            // 利用md5Str的字节数组产生一个16位的密钥
            SecretKeySpec skeySpec = new SecretKeySpec(md5HexString, "AES");
            // 加密或解密
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // Same NoPadding rule: data must be a multiple of 16 bytes, else null.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMd5Hash(String password) {
        // Plain unsalted MD5 as 32 uppercase hex characters; null if the digest failed.
        return bytesToHexString(SysUtil.getMd5Hex(password));
    }

    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep clears, so callers can still see the
            // interruption; the sleep just ends early.
            Thread.currentThread().interrupt();
        } catch (Exception e) {

        }
    }

    public static boolean startWith(String param, String key) {
        // An empty key returns false, unlike String.startsWith, which is true for "".
        return !isStrEmpty(param) && !isStrEmpty(key) && param.startsWith(key);
    }

    public static boolean contains(String param, String key) {
        return !isStrEmpty(param) && !isStrEmpty(key) && param.contains(key);
    }

    public static double stringToDouble(String str, double defValue) {
        // Trimming runs only on non-empty strings; null and "" pass straight to the empty check,
        // and "  " trims to "" and returns defValue.
        str = isStrEmpty(str) ? str : str.trim();
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        double result;
        try {
            // Accepts whatever parseDouble does, so "1e3" gives 1000.0.
            result = Double.parseDouble(str);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }

    public static boolean isNum(String str) {
        // Throws NullPointerException on null; only ASCII digits pass, so signs and decimal points
        // fail.
        return str.matches("^[0-9]+$");
    }

    public static boolean isNubOrChar(String str) {
        return str.matches("^[a-z0-9A-Z\u4e00-\u9fa5]+$");
    }

    public static boolean isNumChar(String str) {
        return str.matches("^[a-z0-9A-Z]+$");
    }

    public static int stringToInt(String str) {
        str = isStrEmpty(str) ? str : str.trim();
        // Negative numbers fail isNum and return 0, as do null and "".
        if (str == null || !SysUtil.isNum(str)) {
            return 0;
        }
        try {
            // "2147483648" passes isNum but overflows int, and the catch returns 0; stringToLong
            // does the same past the long range.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long stringToLong(String str) {
        str = isStrEmpty(str) ? str : str.trim();
        if (str == null || !SysUtil.isNum(str)) {
            return 0L;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     *
     * @param encrypt  明文
     * @param sKey  密钥
     */
    public static byte[] aesEncrypt2(byte[] encrypt, byte[] sKey) {
        try {
            //是用密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey,"AES");
            //用密钥去生成对象
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //初始化
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            //加密
            byte[] b2 = cipher.doFinal(encrypt);
            return b2;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static byte[] aesDecrypt2(byte[] encrypt, byte[] sKey) {
        byte[] ret = null;
        try {
            //是用密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey, "AES");
            //用密钥去生成对象
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //初始化
            cipher.init(Cipher.DECRYPT_MODE,secretKeySpec);
            //解密
            ret = cipher.doFinal(encrypt);
        }catch (Exception e) {
            System.out.println(e.toString());
            ret = null;
        }
        return ret;
    }

    public static String formatDouble(double d) {
        // Uses half-even rounding and the default locale's symbols: 3.14159 gives "3.14", and 2
        // gives "2.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 创建DecimalFormat对象
        return decimalFormat.format(d); // 格式化d的小数位数
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 获取窗口的宽度
     *
     * @param context 上下文
     */
    public static int getWindowWith(Context context) {
        int windowWith = 0;
        DisplayMetrics dm;
        // A context that is not an Activity, such as the application context, yields 0.
        if (context instanceof Activity) {
            WindowManager windowManager = ((Activity) context).getWindowManager();
            dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            windowWith = dm.widthPixels;
        }
        return windowWith;
    }

    /**
     * 获取窗口的高度
     *
     * @param context 上下文
     */
    public static int getWindowHeight(Context context) {
        int windowHeight = 0;
        DisplayMetrics dm;
        if (context instanceof Activity) {
            WindowManager windowManager = ((Activity) context).getWindowManager();
            dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            windowHeight = dm.heightPixels;
        }
        return windowHeight;
    }


    public static String getOsInfo() {
        String brand = "";
        String model = "";
        String version = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The format is brand|model|release|versionName, and a field whose read failed stays "".
        return brand + "|" + model + "|" + version + "|" + getVersionName(BaseApplication.Companion.getContext());
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // A missing package leaves ""; versionName itself may be null.
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 判断颜色值是深色还是浅色
     * @param color
     * @return true 为深色  false 为浅色
     */
    public static boolean isDarkColor(int color) {
        double a = ColorUtils.calculateLuminance(color);
        // calculateLuminance returns 0 to 1, so mid gray 0x808080, at about 0.22, counts as dark.
        return (a < 0.5);
    }

    public static double cdLat(){
        // Returns a fixed constant; no location lookup happens.
        double  cdLat = 30.6634577658;
        return cdLat;
    }

    public static double cdLng(){
        double  cdLng=104.0723584564;
        return cdLng;
    }
}
