/*
 * Sends debug and info lines to logcat only while DEBUG_ENABLED is true. error and warn always
 * reach logcat and are also appended to a text file on external storage. Each file entry holds a
 * minute-level timestamp, the thread id and the time since that thread's previous entry, while
 * writeException writes a separated stack-trace block. The file is deleted and started over once
 * it reaches the size cap, and write failures are swallowed.
 */
package com.meizu.flyme.base.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class LogHelper {

  public static final String TAG = "MzLife";

  private static final boolean LOG_TO_FILE = true;
  /**
   * 1024 * 1024 * 300 = 314,572,800 bytes, which fits in int before widening to long.
   */
  private static final long MAX_LOG_SIZE = 1024 * 1024 * 300;

  private static final boolean CONSOLE_LOGGING = true;
  private static final boolean TRACE_LOGGING = true;

  /**
   * Public and mutable; turning it off silences only the debug and info methods, not error, warn
   * or the file.
   */
  public static boolean DEBUG_ENABLED = true;

  /**
   * Resolved once, when the class loads; writes to it fail quietly if external storage cannot be
   * written.
   */
  private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory()
      + "/Android/data/com.meizu.media.life/log.txt";

  @SuppressLint("UseSparseArrays")
  private static final HashMap<Integer, Long> threadLastTimes = new HashMap<Integer, Long>(20);

  private static boolean isEnabled() {
    return DEBUG_ENABLED;
  }

  public static void debug(String tag, String message) {
    if (TRACE_LOGGING) {
      if (CONSOLE_LOGGING && isEnabled()) {
        Log.d(tag, message);
      }
    }

  }

  public static void debugException(String tag, String message, Exception e) {
    if (TRACE_LOGGING) {
      if (CONSOLE_LOGGING && isEnabled()) {
        // Only the first stack frame of e is shown, not its message or trace.
        Log.d(tag, describeLocation(e) + " : " + message);
      }
    }
  }

  public static void debugThrowable(String tag, String message, Throwable throwable) {
    if (TRACE_LOGGING) {
      if (CONSOLE_LOGGING && isEnabled()) {
        Log.d(tag, message, throwable);
      }
    }
  }

  public static void debugLog(String tag, String message) {
    if (CONSOLE_LOGGING && isEnabled()) {
      Log.d(tag, message);
    }
  }

  public static void debugLogException(String tag, String message, Exception e) {
    if (CONSOLE_LOGGING && isEnabled()) {
      Log.d(tag, describeLocation(e) + " : " + message);
    }
  }

  // 信息消息
  public static void info(String tag, String message) {
    if (CONSOLE_LOGGING && isEnabled()) {
      Log.i(tag, message);
    }
  }


  public static void infoException(String tag, String message, Exception e) {
    if (CONSOLE_LOGGING && isEnabled()) {
      Log.i(tag, describeLocation(e) + " : " + message);
    }
  }

  public static void error(String tag, String message) {
    Log.e(tag, message);
    appendToFile(tag, message);
  }

  public static void errorException(String tag, String message, Exception e) {
    Log.e(tag, describeLocation(e) + " : " + message, e);
    // The file gets the message followed directly by the exception's message, then the full stack
    // trace; warnException's file entry leaves the trace out.
    appendToFile(tag, message + e.getMessage() + "\n" + Log.getStackTraceString(e));
  }

  public static void warn(String tag, String message) {
    Log.w(tag, message);
    appendToFile(tag, message);
  }

  public static void warnException(String tag, String message, Exception e) {
    Log.w(tag, describeLocation(e) + " : " + message, e);
    appendToFile(tag, message + e.getMessage());
  }

  private static String timestamp() {
    // kk is the hour of day from 01 to 24, and minutes are the finest unit.
    return DateFormat.format("yyyy-MM-dd kk:mm", System.currentTimeMillis()).toString();
  }

  /**
   * Synchronized because threadLastTimes is a plain HashMap shared by all threads. A thread's
   * first entry has no earlier time, so its delta is the whole epoch millisecond count.
   */
  private static synchronized String describeThread() {
    final int tid = android.os.Process.myTid();
    long lastT = 0;
    if (threadLastTimes.containsKey(tid)) {
      lastT = threadLastTimes.get(tid);
    }
    final long nowT = System.currentTimeMillis();
    threadLastTimes.put(tid, nowT);
    return timestamp() + " , tid: " + tid + " , delta: " + (nowT - lastT);
  }

  private static void appendToFile(final String tag, final String message) {
    if (LOG_TO_FILE) {
      appendEntry(tag, message, LOG_FILE_PATH, MAX_LOG_SIZE);
    }
  }

  public static void writeException(final Throwable throwable) {
    if (LOG_TO_FILE) {
      appendStackTrace(throwable, LOG_FILE_PATH, MAX_LOG_SIZE);
    }
  }

  private static void appendEntry(String tag, String message, String filename, long maxFileSize) {
    StringBuilder logBuffer = new StringBuilder();
    logBuffer.append(describeThread()).append("  ").append(tag).append(" : ").append(message)
        .append("\n");

    writeLogFile(logBuffer.toString(), filename, maxFileSize);
  }

  private static void appendStackTrace(Throwable throwable, String filename, long maxFileSize) {
    String trace;
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);

    Throwable cause = throwable.getCause();
    // After the main trace, each cause's own trace is printed again, nearest cause first.
    while (cause != null) {
      cause.printStackTrace(pw);
      cause = cause.getCause();
    }

    trace = sw.toString();
    pw.close();

    StringBuilder logBuffer = new StringBuilder();
    logBuffer.append("----------------------------------------").append("\n");
    logBuffer.append("[").append(timestamp()).append("]").append("\n");
    logBuffer.append(trace).append("\n\n");

    writeLogFile(logBuffer.toString(), filename, maxFileSize);
  }

  private static void writeLogFile(String content, String filename, long maxFileSize) {
    try {
      File destination = new File(filename);

      File parent = destination.getParentFile();
      if (parent != null && !parent.exists()) {
        // Missing folders are created so that createNewFile can succeed.
        parent.mkdirs();
      }

      // The size check runs before writing, so the file can pass the cap by one entry; the old log
      // is deleted, not kept.
      if (destination.exists() && destination.length() >= maxFileSize) {
        destination.delete();
      }

      if (destination.exists() || destination.createNewFile()) {
        // true opens the file in append mode; OutputStreamWriter uses the platform default
        // charset.
        FileOutputStream fileOutputStream = new FileOutputStream(destination, true);
        OutputStreamWriter fileWriter = new OutputStreamWriter(fileOutputStream);
        try {
          fileWriter.write(content);
          fileWriter.flush();

          fileOutputStream.flush();
        } finally {
          try {
            fileWriter.close();
          } finally {
            // The nested finally still closes the stream if closing the writer throws.
            fileOutputStream.close();
          }
        }
      }
    } catch (Exception e) {
      // Reported through debug rather than error, because error would call back into file writing;
      // while DEBUG_ENABLED is false, the failure goes unseen.
      debug("LogHelper", "writeLogToFile:" + e.toString());
    }
  }

  /**
   * Formats frame 0, where the exception was created, as e.g. [42][load]; the class name is left
   * out, and an empty trace gives the Unknown placeholders.
   */
  private static String describeLocation(Exception e) {
    String locationInfo = "";
    StackTraceElement[] traceElementArr = e.getStackTrace();

    if (traceElementArr != null && traceElementArr.length != 0) {
      StackTraceElement rootCauseTraceElement = traceElementArr[0];
      locationInfo = "[" +
          rootCauseTraceElement.getLineNumber() + "][" + rootCauseTraceElement.getMethodName() + "]";
    } else {
      locationInfo = "[Unknown LineNumber][Unknown Method]";
    }

    return locationInfo;
  }
}
