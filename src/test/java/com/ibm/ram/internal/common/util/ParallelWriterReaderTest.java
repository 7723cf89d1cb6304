package com.ibm.ram.internal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.Writer;

import org.junit.Test;

/** A writer thread's output read back through the buffer pipe, as the server streams its CLOBs. */
public class ParallelWriterReaderTest {

	private static String read(ParallelWriterReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[700];
		for (int n; (n = reader.read(buf, 0, buf.length)) != -1;) {
			sb.append(buf, 0, n);
		}
		reader.close();
		return sb.toString();
	}

	@Test
	public void readsEverythingTheWriterWroteInOrder() throws IOException {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 2000; i++) {
			text.append(i).append(',');
		}
		// several times the pipe's two buffers of 1000 chars, so the writer waits for the reader
		String data = text.toString();
		assertEquals(data, read(new ParallelWriterReader(new ParallelWriterReader.StringWriterRunnable("t", data))));
	}

	@Test
	public void aWriterFailureEndsTheReadWithAnError() {
		ParallelWriterReader reader = new ParallelWriterReader(new ParallelWriterReader.WriterRunnable() {
			public String getThreadName() {
				return "failing";
			}

			public void run(Writer w) throws IOException {
				w.write("partial");
				throw new IOException("disk full");
			}
		});
		try {
			read(reader);
			fail("the failed save was read as complete");
		} catch (IOException expected) {
			// the reader reports the writer's failure instead of a short stream
		}
	}
}
