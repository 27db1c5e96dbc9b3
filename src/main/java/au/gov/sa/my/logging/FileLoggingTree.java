/*
 * A Timber tree that appends each log line to one text file per day under files/logs. log picks
 * today's file, trims old files when a new day's file is about to start, skips writing once the
 * file has reached its size limit, and appends one formatted line. Every call goes through one
 * lock, which also guards the two shared date formats.
 */
package au.gov.sa.my.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Writes every log line to a text file in the app's files/logs folder, one file per day. The
 * feedback screen sends the contents of that folder when the user includes logs. Only the newest
 * MAX_FILES files are kept, and a file stops growing at MAX_FILE_SIZE bytes.
 */
public class FileLoggingTree extends Timber.Tree {
    private static final String LOGS_FOLDER = "logs";
    private static final int MAX_FILES = 5;
    /**
     * 1024 * 1024 = 1,048,576 bytes. The size is checked before each write, so the last line
     * written can take a file a little past this limit.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024;

    private final File logsDir;
    private final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat lineTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileLoggingTree(Context context) {
        // Same folder as FeedbackActivity reads: getFilesDir() + "/logs".
        logsDir = new File(context.getFilesDir(), LOGS_FOLDER);
        if (!logsDir.exists()) {
            logsDir.mkdirs();
        }
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        Date now = new Date();
        // The file name holds only the local date, so every line logged on one day goes to the
        // same file.
        File logFile = new File(logsDir, "log-" + fileNameFormat.format(now) + ".txt");

        if (!logFile.exists()) {
            // Recreates the folder if it was removed after construction, and trims old files only
            // when a new file starts, not on every line.
            logsDir.mkdirs();
            removeOldFiles();
        } else if (logFile.length() >= MAX_FILE_SIZE) {
            // Once the day's file reaches MAX_FILE_SIZE, later lines that day are dropped until
            // the next day's file begins.
            return;
        }

        // A debug line from tag Login reads as the timestamp, then "D/Login: ", then the message.
        StringBuilder line = new StringBuilder()
                .append(lineTimeFormat.format(now))
                .append(' ')
                .append(priorityLetter(priority))
                .append('/')
                .append(tag == null ? "" : tag)
                .append(": ")
                .append(message)
                .append('\n');
        // Timber already appends the stack trace to the message when a throwable is logged with
        // a message; a throwable logged alone arrives with it too.

        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line.toString());
        } catch (IOException e) {
            Log.e("FileLoggingTree", "Unable to write log file", e);
        }
    }

    /**
     * Deletes the oldest files so that, with the file about to be created, at most MAX_FILES
     * remain.
     */
    private void removeOldFiles() {
        File[] files = logsDir.listFiles();
        // With fewer than MAX_FILES files there is room for the new one; that file does not exist
        // yet, so it is not counted here.
        if (files == null || files.length < MAX_FILES) {
            return;
        }
        // Oldest first by modification time: with 5 files, i runs from 0 to 0 and deletes one,
        // leaving 4 plus the new file; with 7 files, it deletes 3.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i <= files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }

    /**
     * Maps android.util.Log priorities to the single letters logcat uses; any other value becomes
     * '?'.
     */
    private static char priorityLetter(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return 'V';
            case Log.DEBUG:
                return 'D';
            case Log.INFO:
                return 'I';
            case Log.WARN:
                return 'W';
            case Log.ERROR:
                return 'E';
            case Log.ASSERT:
                return 'A';
            default:
                return '?';
        }
    }
}
