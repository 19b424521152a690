/*
 * Appends a caught exception's message and stack trace, under a timestamp header, to a per-day log
 * file in AppSettings.logDir, but only while external storage is mounted. Each call creates the
 * directory if needed, prunes old logs through CommonUtils.clearOldFiles, and opens the file in
 * append mode, so one day's entries accumulate in one file. Exceptions thrown while writing are
 * caught and dropped.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class ExceptionLogger
{
    public static void logException(Exception ex)
    {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist)
        {
            StackTraceElement[] exceptionStack = ex.getStackTrace();
            String exceptionMessage = ex.getMessage();
            if (exceptionStack != null || exceptionMessage != null)
            {
                String logFileDirPath = AppSettings.logDir;
                File logFile = new File(logFileDirPath);
                logFile.getParentFile().mkdirs();
                if (!logFile.exists())
                {
                    logFile.mkdirs();
                }
                CommonUtils.clearOldFiles(logFileDirPath);

                String nowStr = CommonUtils.getTimestamp();
                String todayStr = CommonUtils.getDateString();
                File todayLogFile = new File(logFileDirPath + todayStr + ".log");

                try
                {
                    // Each entry is a CRLF, the unpadded timestamp and "-->", then the message on
                    // its own line if there is one, then one line per stack frame.
                    String prefix = "\r\n" + nowStr + "-->";
                    FileOutputStream writer = new FileOutputStream(todayLogFile, true);
                    writer.write(prefix.getBytes());

                    if (exceptionMessage != null)
                    {
                        writer.write(("\r\n" + exceptionMessage + "\r\n").getBytes());
                    }

                    for (int i = 0; i < exceptionStack.length; i++)
                    {
                        writer.write((exceptionStack[i].toString() + "\r\n").getBytes());
                    }

                    writer.flush();
                    writer.close();

                    CommonUtils.touchFile(todayLogFile);
                }
                catch (Exception e)
                {

                }
            }
        }
    }

}
