/*
 * Stream helpers: readToString drains an InputStream through a reader into a string, and
 * closeQuietly closes a Closeable and swallows any IOException.
 */
package com.baidu.android.sdk.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 用于处理流的关闭和将输入流转换成字符串
 * 
 */
public class IOUtil {

	/**
	 * 将{@link InputStream}转换为{@link String}
	 * 
	 * @param input
	 *            输入流对象
	 * @return {@link String}类型，如果输入流内容为空，则返回空字符串
	 * @throws IOException
	 */
	public static String readToString(InputStream input) throws IOException {
		StringWriter sw = new StringWriter();
		// The InputStreamReader is built without a charset, so the platform default decodes the
		// bytes; the stream is read to its end but not closed.
		copy(new InputStreamReader(input), sw);
		return sw.toString();

	}

	private static long copy(Reader input, Writer output) throws IOException {
		long count = 0;
		int numRead = 0;
		char[] bufChar = new char[4096];
		// Copies in 4096-char chunks until read returns -1, and returns the number of chars
		// copied.
		while (-1 != (numRead = input.read(bufChar))) {
			output.write(bufChar, 0, numRead);
			count += numRead;
		}
		return count;
	}

	/**
	 * 关闭流。
	 * 
	 * @param is
	 *            {@link Closeable}
	 */
	public static void closeQuietly(Closeable is) {
		// Null is ignored, so this can be called from finally blocks for streams that were never
		// opened.
		if (is != null)
			try {
				is.close();
			} catch (IOException e) {
			}
	}

}
