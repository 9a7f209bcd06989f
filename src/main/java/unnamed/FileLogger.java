/*
 * Singleton meant to append timestamped lines to a log file in the external cache directory. init
 * clears enabled and returns before touching the file, so every later write returns at once;
 * before init, logFile is still null, so nothing is written either.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public final class FileLogger {
	public boolean enabled = true;
	public File logFile;

	//单例模式
	public static FileLogger instance = new FileLogger();

	public static FileLogger getInstance() {
		return instance;
	}

	public final void init(Context context) {
		enabled = false;
		//文件日志已关闭，以下不再执行
		if (true) {
			return;
		}
		File externalCacheDir = context.getExternalCacheDir();
		logFile = new File(externalCacheDir, "log.txt");
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each entry is formatted as date, space, tag, colon, message and CRLF, and is written only if
	 * the file already exists, since it is never created here.
	 */
	public final void write(String tag, String msg) {
		if(!enabled){
			return;
		}
		if (logFile != null && logFile.exists()) {
			try {
				String filePath = logFile.getAbsolutePath();
				msg = new Date() + " " + tag + ":" + msg + "\r\n";
				File file = new File(filePath);
				if (!file.exists()) {
					return;
				}
				RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
				byte[] bytes = msg.getBytes();
				long len = file.length();
				// Growing the file by the byte count and seeking to the old end appends the entry
				// without rewriting earlier content.
				randomFile.setLength(len + bytes.length);
				randomFile.seek(len);
				randomFile.write(bytes);
				randomFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
