/*
 * Uncaught-exception handler for the whole process. It appends the crash message and stack trace
 * to the same daily log file that ExceptionLogger writes, then passes the exception on to the
 * handler that was the default before it. getInstance lazily creates the single instance, and
 * install registers it. A repeated install returns early, so the saved previous handler can never
 * become this object, which would make the forwarding call recurse.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler()
    {

    }

    public static CrashHandler getInstance()
    {
        if (instance == null)
        {
            instance = new CrashHandler();
        }

        return instance;
    }

    public final void install()
    {
        if (Thread.getDefaultUncaughtExceptionHandler() == this)
        {
            return;
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex)
    {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist)
        {
            StackTraceElement[] exceptionStack = ex.getStackTrace();
            String exceptionMessage = ex.getMessage();
            // A log entry is written only when storage is mounted, the exception has a message or
            // a stack, and install has saved a previous handler.
            if (exceptionStack != null || exceptionMessage != null)
            {
                if (defaultHandler != null)
                {
                    String logFileDirPath = AppSettings.logDir;
                    File logFile = new File(logFileDirPath);
                    logFile.getParentFile().mkdirs();
                    if (!logFile.exists())
                    {
                        logFile.mkdirs();
                    }
                    // Old files are pruned before today's entry is added.
                    CommonUtils.clearOldFiles(logFileDirPath);

                    String timeStr = CommonUtils.getTimestamp();
                    String dateStr = CommonUtils.getDateString();
                    // No separator is added between logDir and the date, so logDir has to end with
                    // one for the file to land inside the directory.
                    File crashLogFile = new File(logFileDirPath + dateStr + ".log");

                    // Any failure while writing is swallowed, so the forwarding call below still
                    // runs.
                    try
                    {
                        String prefix = "\r\n" + timeStr + "-->";
                        // Append mode lets every crash on the same day accumulate in one file.
                        FileOutputStream writer = new FileOutputStream(crashLogFile, true);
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

                        CommonUtils.touchFile(crashLogFile);
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
        // Forwarding happens whether or not anything was written, so the previous handler's
        // behaviour still applies.
        if (defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
