/*
 * Filter step that reads an InputStream (or, in the byte mode, a byte array) fully into a String
 * decoded with the given charset; any other data passes through unchanged.
 */
package com.baidu.android.sdk.httpproxy.filter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 
 * Title:ConnectionToStringFilter
 * 
 * Description:将inputStream 转换成字符串
 * 
 */
public class ConnectionToStringFilter implements IConnectionFilter {
	private static final String tag = ConnectionToStringFilter.class
			.getSimpleName();
	private String charset;

	public ConnectionToStringFilter(String charset) {
		this.charset = charset;
	}

	@Override
	public final Object process(Object data) throws Exception {

		switch (mode) {

		case MOVE_INPUTSTREAM_TO_STRING:
			if (data instanceof InputStream) {
				InputStream is = (InputStream) data;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				int size = 4096;
				byte[] buf;
				buf = new byte[size];
				// Reads in 4096-byte chunks until read returns -1; the stream is not closed here,
				// so the caller still owns it.
				while ((len = is.read(buf)) != -1) {
					baos.write(buf, 0, len);
					baos.flush();
				}
				// Decoding the whole buffer at once means a multi-byte character split across two
				// chunks still decodes correctly.
				String res = new String(baos.toByteArray(), charset);
				data = res;

			}
			break;

		case MOVE_BYTE_TO_STRING:
			if (data instanceof byte[]) {
				byte[] origin = (byte[]) data;
				data = new String(origin, charset);
			}
		}

		return data;
	}

	/**
	 * Selects which input type gets converted; it starts in stream mode.
	 */
	private int mode = MOVE_INPUTSTREAM_TO_STRING;
	private static final int MOVE_INPUTSTREAM_TO_STRING = 0;
	private static final int MOVE_BYTE_TO_STRING = 1;
}
