/*
 * Reads lines of text from a file stream through an 8192-byte buffer. Mode 1 requires
 * Utf8Charsets.CHARSET and every other mode requires AsciiCharsets.CHARSET. Mode 0 goes through
 * readLineDirect and closeStream; other modes run the same steps inline and differ only in
 * LineBuffer's last argument. Every read and close locks on the stream, so threads sharing one
 * reader take turns. Closing sets buffer to null, which makes later reads throw, and end of file
 * before a line feed throws EOFException rather than returning null.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
	
	public final FileInputStream stream;
	public final Charset charset;
	/**
	 * Set to null once closed; that null is both the closed flag and the guard against closing the
	 * stream twice.
	 */
	public byte[] buffer;
	/**
	 * pos is the next unread byte and end the number of valid bytes; pos >= end means a refill is
	 * needed, so the first call always reads.
	 */
	public int pos, end;
	public final int mode;
	
	public LineReader(FileInputStream fis, Charset charset, int mode) {
		this.mode = mode;
		switch (mode) {
			case 1:
				if (charset == null) throw new NullPointerException();
				if (!charset.equals(Utf8Charsets.CHARSET)) throw new IllegalArgumentException("Unsupported encoding");
				this.stream = fis;
				this.charset = charset;
				this.buffer = new byte[8192];
				return;
			default:
				if (charset == null) throw new NullPointerException();
				if (!charset.equals(AsciiCharsets.CHARSET)) throw new IllegalArgumentException("Unsupported encoding");
				this.stream = fis;
				this.charset = charset;
				this.buffer = new byte[8192];
				return;
		}
	}
	
	@Override
	public void close() throws IOException {
		// A second close does nothing, because buffer is already null.
		if (mode != 0) {
			synchronized (stream) {
				if (this.buffer != null) {
					this.buffer = null;
					stream.close();
				}
			}
			return;
		}
		closeStream();
	}
	
	public String readLine() throws IOException {
		if (this.mode != 0) {
			synchronized (stream) {
				if (buffer == null) {
					throw new IOException("LineReader is closed");
				}
				if (pos >= end) {
					// Read more data
					end = stream.read(buffer, 0, buffer.length);
					if (end == -1) {
						throw new EOFException();
					}
					pos = 0;
				}
				// Try to find LF in the buffer
				for (int i = pos; i != end; i++) {
					if (buffer[i] == '\n') {
						String res;
						if (i != pos && buffer[i - 1] == '\r') {
							res = new String(buffer, pos, i - 1 - pos, charset.name());
						} else {
							res = new String(buffer, pos, i - pos, charset.name());
						}
						pos = i + 1;
						return res;
					}
				}
				// Let's anticipate up to 80 characters on top of those already read
				LineBuffer out = new LineBuffer(this, end - pos + 80, 1);
				while (true) {
					// Consume the buffer
					out.write(buffer, pos, end - pos);
					// Set before the read so that, if the read throws, pos >= end and the next
					// call refills instead of reusing bytes already copied.
					end = -1;
					// Read more data
					InputStream in = stream;
					int newend = in.read(buffer, 0, buffer.length);
					// A last line with no trailing LF is not returned; EOFException is thrown
					// instead.
					if (newend == -1) {
						throw new EOFException();
					}
					pos = 0;
					end = newend;
					// Try to find LF in the buffer
					for (int newi = 0; newi != end; newi++) {
						if (buffer[newi] == '\n') {
							// LF found
							if (newi != pos) {
								out.write(buffer, pos, newi - pos);
							}
							pos = newi + 1;
							return out.toString();
						}
					}
				}
			}
		}
		return readLineDirect();
	}
	
	private void closeStream() throws IOException {
		synchronized (stream) {
			if (buffer != null) {
				buffer = null;
				stream.close();
			}
		}
	}
	
	private String readLineDirect() throws IOException {
		synchronized (stream) {
			if (buffer == null) {
				throw new IOException("LineReader is closed");
			}
			if (pos >= end) {
				// Read more data
				end = stream.read(buffer, 0, buffer.length);
				if (end == -1) {
					throw new EOFException();
				}
				pos = 0;
			}
			// Try to find LF in the buffer
			for (int line = pos; line != end; line++) {
				String res;
				if (buffer[line] == '\n') {
					if (line != pos && buffer[line - 1] == '\r') {
						res = new String(buffer, pos, line - 1 - pos, charset.name());
					} else {
						res = new String(buffer, pos, line - pos, charset.name());
					}
					pos = line + 1;
					return res;
				}
			}
			// Let's anticipate up to 80 characters on top of those already read
			LineBuffer out = new LineBuffer(this, end - pos + 80, 0);
			while (true) {
				// Consume the buffer
				out.write(buffer, pos, end - pos);
				end = -1;
				// Read more data
				InputStream in = stream;
				int newend = in.read(buffer, 0, buffer.length);
				if (newend == -1) {
					throw new EOFException();
				}
				pos = 0;
				end = newend;
				// Try to find LF in the buffer
				for (int newi = 0; newi != end; newi++) {
					if (buffer[newi] == '\n') {
						// LF found
						if (newi != pos) {
							out.write(buffer, pos, newi - pos);
						}
						pos = newi + 1;
						return out.toString();
					}
				}
			}
		}
	}
}
