package com.ibm.ram.repository.fsearch.util;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads the full-width forms of ASCII characters, which East Asian text uses, as the ASCII
 * characters themselves, so that the index finds "ＲＡＭ" as "RAM". The ideographic space becomes
 * a space.
 */
public class FullWidthFilterReader extends FilterReader {

	private static final char FULL_WIDTH_FIRST = '\uFF01';

	private static final char FULL_WIDTH_LAST = '\uFF5E';

	private static final int FULL_WIDTH_OFFSET = FULL_WIDTH_FIRST - '!';

	private static final char IDEOGRAPHIC_SPACE = '\u3000';

	public FullWidthFilterReader(Reader in) {
		super(in);
	}

	private static char toHalfWidth(char c) {
		if (c >= FULL_WIDTH_FIRST && c <= FULL_WIDTH_LAST)
			return (char) (c - FULL_WIDTH_OFFSET);
		return c == IDEOGRAPHIC_SPACE ? ' ' : c;
	}

	@Override
	public int read() throws IOException {
		int c = super.read();
		return c < 0 ? c : toHalfWidth((char) c);
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		int count = super.read(buffer, offset, length);
		for (int i = offset; i < offset + count; i++)
			buffer[i] = toHalfWidth(buffer[i]);
		return count;
	}
}
