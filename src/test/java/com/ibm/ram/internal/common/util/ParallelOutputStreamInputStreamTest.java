package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

/** Bytes that a writer thread writes, read back through the byte buffer pipe, as the support log is streamed. */
public class ParallelOutputStreamInputStreamTest {

	@Test
	public void readsEverythingTheWriterWroteInOrder() throws IOException {
		final byte[] data = new byte[5555]; // several times the pipe's two buffers of 1000 bytes
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		InputStream in = new ParallelOutputStreamInputStream(new ParallelOutputStreamInputStream.OutputRunnable() {
			public String getThreadName() {
				return "bytes";
			}

			public void run(OutputStream os) throws IOException {
				os.write(data[0]);
				os.write(data, 1, data.length - 1);
			}
		});
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		byte[] buf = new byte[300];
		for (int n; (n = in.read(buf, 0, buf.length)) != -1;) {
			read.write(buf, 0, n);
		}
		in.close();
		assertArrayEquals(data, read.toByteArray());
	}
}
