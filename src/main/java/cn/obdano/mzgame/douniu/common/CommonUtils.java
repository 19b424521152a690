/*
 * Static helpers used across the client: number and colour conversion, elapsed-time and date
 * strings, MD5 hex digests, little-endian reads, thousands grouping, a signed XOR-and-Base64
 * encoding keyed by AppSettings.signKey, URL encoding, text cleanup and file housekeeping. No
 * method keeps state between calls. Several catch their checked exception, hand it to
 * ExceptionLogger and return a fallback (0, null or the input), so callers must cope with those
 * values. getTimestamp and getDateString supply the entry header and the file name for the daily
 * logs that ExceptionLogger and CrashHandler write, and clearOldFiles runs OldFileFilter over that
 * log directory to prune it.
 */
package cn.obdano.mzgame.douniu.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.format.Time;
import android.util.Base64;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommonUtils
{
    public static int getSdkVersion()
    {
        // Build.VERSION.SDK is a string field, so it is parsed here; a non-numeric value is logged
        // and the method returns 0.
        int version = 0;

        try
        {
            version = Integer.valueOf(Build.VERSION.SDK);
        }
        catch (NumberFormatException e)
        {
            ExceptionLogger.logException(e);
        }

        return version;
    }

    /**
     * Splits a packed value into low, middle and high bytes and passes them to Color.rgb in that
     * order, so the low byte becomes red. This matches parseColorCode, which packs red into the
     * low byte: "#FF8000" packs to 255 + 128*256 = 33023, and here 33023 splits into 255, 128, 0,
     * giving Color.rgb(255, 128, 0) back.
     */
    public static int toColor(int colorValue)
    {
        int b = colorValue % 256;
        int g = (colorValue % 65536) / 256;
        int r = colorValue / 65536;

        return Color.rgb(b, g, r);
    }

    public static int min(int a, int b)
    {
        return a < b ? a : b;
    }

    @SuppressWarnings("deprecation")
    public static Display getDisplay(Activity activity)
    {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * Chooses the largest unit the elapsed time reaches and truncates to it: 90000 ms gives "1分钟前"
     * and 7200000 ms gives "2小时前". Anything under a minute, including a timestamp in the future (a
     * negative difference), falls to seconds, and Math.abs drops the sign.
     */
    public static String formatElapsed(long oldTimestamp)
    {
        String elapsed = null;

        long now = System.currentTimeMillis();
        long elapsedMillis = now - oldTimestamp;

        try
        {
            final int TYPE_SECOND = 0;
            final int TYPE_MINUTE = 1;
            final int TYPE_HOUR = 2;
            final int TYPE_DAY = 3;
            int elapsedType = TYPE_SECOND;

            if (elapsedMillis < 1000)
            {
                elapsedType = TYPE_SECOND;
            }
            else if (elapsedMillis < 60 * 1000)
            {
                elapsedType = TYPE_SECOND;
            }
            else if (elapsedMillis >= 60 * 1000 && elapsedMillis < 60 * 60 * 1000)
            {
                elapsedType = TYPE_MINUTE;
            }
            else if (elapsedMillis >= 60 * 60 * 1000 && elapsedMillis < 24 * 60 * 60 * 1000)
            {
                elapsedType = TYPE_HOUR;
            }
            else if (elapsedMillis >= 24 * 60 * 60 * 1000)
            {
                elapsedType = TYPE_DAY;
            }

            // Seconds is the default branch, so both sub-minute cases above land there.
            switch (elapsedType)
            {
                case TYPE_MINUTE:
                    elapsed = String.valueOf(Math.abs((int) (elapsedMillis / 60000)) + "分钟前");
                    break;

                case TYPE_HOUR:
                    elapsed = String.valueOf(Math.abs((int) (elapsedMillis / 3600000)) + "小时前");
                    break;

                case TYPE_DAY:
                    elapsed = String.valueOf(Math.abs((int) ((elapsedMillis / (60 * 60 * 1000 * 24)))) + "天前");
                    break;

                default:
                    elapsed = String.valueOf(Math.abs((int) (elapsedMillis / 1000)) + "秒前");
                    break;
            }
        }
        catch (Exception e)
        {
            ExceptionLogger.logException(e);
        }

        return elapsed;
    }

    /**
     * Lines are joined without their terminators, so line breaks are lost; bytes are decoded with
     * the platform default charset, and the stream is not closed here.
     */
    public static String readAll(InputStream inputStream) throws IOException
    {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String currentLine = reader.readLine();
        while (currentLine != null)
        {
            builder.append(currentLine);
            currentLine = reader.readLine();
        }

        return builder.toString();
    }

    /**
     * Returns the MD5 of the text's default-charset bytes as lowercase hex, two characters per
     * digest byte with the high nibble first (byte 0xA3 becomes "a3"), or null if MD5 is
     * unavailable.
     */
    public static String digestHex(String text)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] messageDigest = digest.digest();
            char[] originalChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            char[] tempChars = new char[messageDigest.length * 2];
            for (int i = 0; i < messageDigest.length; i++)
            {
                byte originalChar = messageDigest[i];
                // >>> on a byte works on the sign-extended int, so the & 0xf mask is what keeps
                // the high nibble in 0..15 for a negative byte.
                tempChars[i * 2] = originalChars[(originalChar >>> 4) & 0xf];
                tempChars[(i * 2) + 1] = originalChars[originalChar & 0xf];
            }

            return new String(tempChars);

        }
        catch (NoSuchAlgorithmException ex)
        {
            ExceptionLogger.logException(ex);
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Little-endian read: bytes {0x34, 0x12} at offset 0 give 0x1234. Each byte is masked with 255
     * first so a negative byte does not sign-extend into the upper bits.
     */
    public static short readShortLE(byte[] array, int offset)
    {
        short value = 0;

        value |= (array[offset + 0] & 255);
        value |= ((array[offset + 1] & 255) << 8);

        return value;
    }

    public static void copyBytes(byte[] source, byte[] destination, int len)
    {
        for (int i = 0; i < len; i++)
        {
            source[i] = destination[i];
        }
    }

    public static boolean fileExists(File file)
    {
        return file.exists();
    }

    /**
     * Current time as 24-hour hours and minutes in the default time zone, zero-padded, e.g.
     * "09:05".
     */
    public static String getDateTimeString()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String string = formatter.format(curDate);

        return string;
    }

    /**
     * Walks from the last character toward index 1 and puts a comma before position i whenever
     * count (1 at the last character) is a multiple of 3. Tracing "1234567": a comma goes in at
     * index 4 giving "1234,567", then at index 1 giving "1,234,567". Index 0 is never visited, so
     * the result never starts with a comma, and each insertion lands left of the indices still to
     * be visited.
     */
    public static String formatThousands(String numberStr)
    {
        StringBuffer buffer = new StringBuffer(numberStr);
        int len = buffer.length();
        int count = 1;
        for (int i = len - 1; i > 0; i--)
        {
            if (count != 1 && count % 3 == 0)
            {
                buffer.insert(i, ',');
            }
            count++;
        }

        return buffer.toString();
    }

    public static void touchFile(File file)
    {
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * Current local time as year-month-day hour:minute:second with no zero padding, so hour 9,
     * minute 5 and second 3 come out as "9:5:3"; ExceptionLogger and CrashHandler use it as the
     * header of each log entry.
     */
    public static String getTimestamp()
    {
        Time t = new Time();
        t.setToNow();

        int year = t.year;
        // Time.month counts from 0, hence the +1.
        int month = t.month + 1;
        int date = t.monthDay;
        int hour = t.hour;
        int minutes = t.minute;
        int seconds = t.second;

        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        builder.append(month);
        builder.append("-");
        builder.append(date);
        builder.append(" ");
        builder.append(hour);
        builder.append(":");
        builder.append(minutes);
        builder.append(":");
        builder.append(seconds);

        return builder.toString();
    }

    /**
     * XORs the UTF-8 bytes of value with a repeating key, Base64-encodes the result without line
     * breaks, and prefixes the MD5 hex of that Base64 text followed by signKey. The key is the 18
     * characters at positions 1 to 18 of the MD5 hex of signKey. Returns null if UTF-8 encoding
     * fails.
     */
    public static String xorEncode(String value)
    {
        String value2 = null;
        try
        {
            String key2 = Md5Digest.md5Hex(AppSettings.signKey).substring(1, 19);
            byte[] keyBytes = key2.getBytes();
            int keyLen = keyBytes.length;
            byte[] valueBytes = value.getBytes("UTF-8");
            int valueLen = valueBytes.length;
            byte[] result = new byte[valueLen];
            byte[] tmp = value.getBytes("UTF-8");
            for (int i = 0; i < valueLen; i++)
            {
                // Key bytes repeat: byte 20 of the value uses key byte 20 % 18 = 2.
                int t = i % keyLen;
                result[i] = (byte) (keyBytes[t] ^ tmp[i]);
            }
            value2 = new String(Base64.encode(result, Base64.NO_WRAP));
            // The prefix is a signature over the Base64 payload and signKey together, so both ends
            // must share signKey to produce or check it.
            value2 = Md5Digest.md5Hex(value2 + AppSettings.signKey) + value2;
        }
        catch (UnsupportedEncodingException e)
        {
            ExceptionLogger.logException(e);
            e.printStackTrace();
        }
        return value2;
    }

    /** Percent-encodes (UTF-8) a value put into a "k=v&k2=v2" parameter string, so '&', '=', '+' and '%' stay in it. */
    public static String urlEncode(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            ExceptionLogger.logException(e);
            // If UTF-8 is unsupported, the value goes out unencoded.
            return value;
        }
    }

    /**
     * Same unpadded year-month-day form as getTimestamp without the time; ExceptionLogger and
     * CrashHandler use it as the daily log file name, so every entry from one day goes to one
     * file.
     */
    public static String getDateString()
    {
        Time t = new Time();
        t.setToNow();

        int year = t.year;
        int month = t.month + 1;
        int date = t.monthDay;
        int hour = t.hour;
        int minutes = t.minute;
        int seconds = t.second;

        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        builder.append(month);
        builder.append("-");
        builder.append(date);

        return builder.toString();
    }

    /**
     * A null path or a missing file is ignored, and the result of delete is not checked.
     */
    public static void deleteFile(String path)
    {
        if (path != null)
        {
            File file = new File(path);
            if (file.exists())
            {
                file.delete();
            }
        }
    }

    /**
     * The name under headDir of a face's cached copy: the MD5 of its 200x200 variant's URL, as the
     * profile and the hall look it up.
     */
    public static String getFileNameFromUrl(String url)
    {
        // A URL with no dot is hashed as it is; otherwise the suffix goes before the last dot, so
        // "a/b.jpg" is hashed as "a/b_200x200.jpg".
        int dot = url.lastIndexOf('.');
        return Md5Digest.md5Hex(dot == -1 ? url : url.substring(0, dot) + "_200x200" + url.substring(dot));
    }

    /**
     * Returns null unchanged. Runs of spaces collapse by halving double spaces until none remain;
     * then tabs and NUL characters are removed, "&nbsp;" becomes one space and CRLF becomes LF.
     * Because those replacements come after the collapse, they can leave double spaces behind.
     */
    public static String cleanText(String sourceText)
    {
        String newStr = sourceText;
        if (newStr != null)
        {
            while (newStr.indexOf("  ") != -1)
            {
                newStr = newStr.replaceAll("  ", " ");
            }
            newStr = newStr.replaceAll("\t", "").replaceAll("\0", "").replaceAll("&nbsp;", " ").replaceAll("\r\n", "\n");
        }

        return newStr;
    }

    /**
     * Drops a leading '#', keeps the last six characters and reads them as RRGGBB hex, packing red
     * into the low byte (the worked example is at toColor). Input shorter than six characters
     * gives 0, an empty string makes substring(0, 1) throw, and non-hex characters throw
     * NumberFormatException from parseIntValue.
     */
    public static int parseColorCode(String colorValue)
    {
        String value = colorValue;

        if (value.substring(0, 1).equalsIgnoreCase("#"))
        {
            value = value.substring(1);
        }

        int colorInt = 0;

        if ((value.length() - 6) >= 0)
        {
            value = value.substring(value.length() - 6);
            StringBuffer buffer = new StringBuffer(value);
            int len = buffer.length();
            for (int i = len; i < 6; i++)
            {
                buffer.append('0');
            }
            value = buffer.toString();

            // Each pair gets a "0x" prefix so that parseIntValue takes its base-16 branch.
            String colorFmt = "0x%s";
            String r = String.format(colorFmt, value.substring(0, 2));
            String g = String.format(colorFmt, value.substring(2, 4));
            String b = String.format(colorFmt, value.substring(4, 6));

            int intValueR = parseIntValue(r);
            int intValueG = parseIntValue(g);
            int intValueB = parseIntValue(b);
            colorInt = intValueR + intValueG * 256 + intValueB * 256 * 256;
        }

        return colorInt;
    }

    /**
     * The list result is discarded: calling list is only the way each entry gets visited by the
     * filter. If path is not a directory, list returns null and visits nothing.
     */
    public static void clearOldFiles(String path)
    {
        File dir = new File(path);
        // the filter deletes stale files itself and accepts none
        dir.list(new OldFileFilter(path));
    }

    /**
     * "true" and "false" map to 1 and 0, a "0x" prefix is read as hex ("0xFF" gives 255), a "px"
     * or "dp" suffix is stripped and the rest read as decimal ("12dp" gives 12), and anything else
     * is read as plain decimal. An empty string gives 0; other non-numeric text throws
     * NumberFormatException to the caller.
     */
    private static int parseIntValue(String hexDecStr)
    {
        int value = 0;

        if (hexDecStr.equalsIgnoreCase("true"))
        {
            value = 1;
        }
        else if (hexDecStr.equalsIgnoreCase("false"))
        {
            value = 0;
        }
        else
        {
            if (hexDecStr.length() >= 2)
            {
                if (hexDecStr.substring(0, 2).equalsIgnoreCase("0x"))
                {
                    value = Integer.valueOf(hexDecStr.substring(2), 16);

                    return value;
                }
                else if (hexDecStr.substring(hexDecStr.length() - 2).equalsIgnoreCase("px"))
                {
                    value = Integer.valueOf(hexDecStr.substring(0, hexDecStr.length() - 2));

                    return value;
                }
                else if (hexDecStr.substring(hexDecStr.length() - 2).equalsIgnoreCase("dp"))
                {
                    value = Integer.valueOf(hexDecStr.substring(0, hexDecStr.length() - 2));

                    return value;
                }
            }

            if (!hexDecStr.equalsIgnoreCase(""))
            {
                value = Integer.valueOf(hexDecStr);
            }
        }

        return value;
    }
}
