package com.ibm.ram.internal.common.util;

import java.nio.CharBuffer;

/**
 * A {@link BufferPipe} of char buffers.
 */
public class CharBufferPipe extends BufferPipe<CharBuffer> {
	/**
	 * @param bufferSize the chars that each buffer holds
	 * @param bufferCount the number of buffers in the pipe
	 */
	public CharBufferPipe(int bufferSize, int bufferCount) {
		super(allocate(bufferSize, bufferCount));
	}

	private static CharBuffer[] allocate(int bufferSize, int bufferCount) {
		CharBuffer[] buffers = new CharBuffer[bufferCount];
		for (int i = 0; i < bufferCount; i++) {
			buffers[i] = CharBuffer.allocate(bufferSize);
		}
		return buffers;
	}
}
