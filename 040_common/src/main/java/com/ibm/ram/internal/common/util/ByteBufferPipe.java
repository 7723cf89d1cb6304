package com.ibm.ram.internal.common.util;

import java.nio.ByteBuffer;

/**
 * A {@link BufferPipe} of byte buffers.
 */
public class ByteBufferPipe extends BufferPipe<ByteBuffer> {
	/**
	 * @param bufferSize the bytes that each buffer holds
	 * @param bufferCount the number of buffers in the pipe
	 */
	public ByteBufferPipe(int bufferSize, int bufferCount) {
		super(allocate(bufferSize, bufferCount));
	}

	private static ByteBuffer[] allocate(int bufferSize, int bufferCount) {
		ByteBuffer[] buffers = new ByteBuffer[bufferCount];
		for (int i = 0; i < bufferCount; i++) {
			buffers[i] = ByteBuffer.allocate(bufferSize);
		}
		return buffers;
	}
}
