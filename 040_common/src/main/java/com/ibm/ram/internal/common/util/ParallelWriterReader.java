/*
 * Turns character output produced on a background thread into a Reader by passing filled
 * CharBuffers through a CharBufferPipe. The constructor starts a thread that runs the
 * WriterRunnable against a local Writer, which fills free buffers taken from the pipe and hands
 * them back as full; the read methods drain full buffers and return them as free. Pipe statuses
 * carry each side's outcome: the writer sets put status 0 on success or an error value, and the
 * reader sets get status on a read failure or in close. close joins the writer thread and reports
 * whether every character arrived.
 */
package com.ibm.ram.internal.common.util;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.CharBuffer;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * {@link Reader} whose contents is the output produced by writing from an {@link XMLResource}.
 */
@SuppressWarnings("nls")
public class ParallelWriterReader extends Reader {
	/** Log4j logger */
	private static Logger LOGGER = Logger.getLogger(ParallelWriterReader.class);
	private CharBufferPipe pipe;
	private Thread saveThread;
	/**
	 * Counts characters despite its name; both counters start at -1 so they match in close when
	 * all was read, e.g. 3 written and 3 read leave both at 2.
	 */
	private long bytesWritten = -1;
	private long charsRead = -1;
	/**
	 * Full buffer being drained, or null when none is held.
	 */
	private CharBuffer readBuffer;
	/**
	 * Set once the pipe reports put status 0; every later read returns -1.
	 */
	private boolean eofRead;
	

	/**
	 * Saves the XML resource with no options straight into a Writer, on a thread named after its
	 * URI.
	 */
	public ParallelWriterReader(final XMLResource res) {
		this(new WriterRunnable() {			
			public void run(final Writer w) throws IOException {
				res.save(w, Collections.EMPTY_MAP);
			}
			
			public String getThreadName() {
				return "Save Resource \"" + res.getURI() + "\"";  //$NON-NLS-1$//$NON-NLS-2$
			}
		});
	}
	
	public ParallelWriterReader(final WriterRunnable runnable) {
		pipe = new CharBufferPipe(1000, 2);
		String tname = runnable.getThreadName();
		// A name that Utilities judges empty is replaced by a fixed thread name.
		if (com.ibm.ram.defaultprofile.util.Utilities.isEmptyString(tname)) {
			tname = "Parallel Writer thread.";
		}
		saveThread = new Thread(tname) {
			@Override
			public void run() {
				Writer wrtr = new Writer() {
					private CharBuffer writeBuffer;					
					// Takes a free buffer only when none is held; a null from the pipe is treated
					// as the reader having closed and aborts the runnable with an IOException.
					private void getBuffer() throws IOException {
						if (writeBuffer != null) {
							return;
						}
						writeBuffer = pipe.getFree(-1);
						if (writeBuffer == null) {
							LOGGER.error("Read side of parallel output prematurely closed with status " + pipe.getGetStatus()); //$NON-NLS-1$
							throw new IOException("Read side of parallel output prematurely closed with status " + pipe.getGetStatus()); //$NON-NLS-1$
						}
					}
					
					// Ships a non-empty buffer and counts its chars while the reader's get status
					// is -1; otherwise the buffer goes back as free and its chars are dropped
					// uncounted.
					private void putBuffer() throws IOException {
						if (writeBuffer == null || writeBuffer.position() == 0) {
							return;
						}
						if (pipe.getGetStatus() == -1) {
							writeBuffer.flip();
							bytesWritten += writeBuffer.limit();
							pipe.putFull(writeBuffer);
						} else {
							pipe.putFree(writeBuffer);
						}
						writeBuffer = null;
					}
					

					@Override
					public void write(int b) throws IOException {
						getBuffer();
						writeBuffer.put((char) b);
						if (!writeBuffer.hasRemaining()) {
							putBuffer();
						}
					}					
					
					@Override
					public void write(char[] cbuf, int off, int len)
							throws IOException {
						// Copies in chunks that fit the held buffer, shipping each as it fills:
						// with 400-char buffers, 900 chars ship two buffers and keep 100 held.
						while (len > 0) {
							getBuffer();							
							int copyAmount = Math.min(writeBuffer.remaining(), len);
							writeBuffer.put(cbuf, off, copyAmount);
							off += copyAmount;
							len -= copyAmount;							
							if (!writeBuffer.hasRemaining()) {
								putBuffer();
							}
						}
					}
					

					@Override
					public void write(String str, int off, int len) throws IOException {
						// Same chunking as the char array overload, taking chars straight from the
						// string.
						while (len > 0) {
							getBuffer();
							
							int copyAmount = Math.min(writeBuffer.remaining(), len);
							writeBuffer.put(str, off, off + copyAmount); // CharBuffer.put(String, start, end) takes the end index
							off += copyAmount;
							len -= copyAmount;
							
							if (!writeBuffer.hasRemaining()) {
								putBuffer();
							}
						}
					}
					
					// Only ships the partial buffer; there is no underlying writer to flush.
					@Override
					public void flush() throws IOException {
						putBuffer();						
					}
					
					// Ships the last partial buffer; the thread's finally calls this before
					// setting the put status.
					@Override
					public void close() throws IOException {
						putBuffer();
					}
				};
				
				// Any exception from run, IOException or not, leaves finished false, so the
				// finally sets the error status before the thread ends.
				boolean finished = false;
				try {
					runnable.run(wrtr);
					finished = true;
				} catch (IOException e) {
					LOGGER.error("Error writing.", e);
				} finally {
					try {
						wrtr.close();
					} catch (IOException e) {
						LOGGER.error("Error closing writing resource stream.", e);
						finished = false;
					}					
					if (!finished) {
						LOGGER.error("Put side closed with error");
						pipe.setPutStatus(-23);
					} else {
						pipe.setPutStatus(0);
					}
				}
			}
		};
		saveThread.start();
	}
	
	/**
	 * Returns true at end of stream, or false with readBuffer holding at least one char. A drained
	 * buffer is recycled first; while the put status is -1 it waits for a full buffer and retries
	 * on null, status 0 marks end of stream, and any other status throws.
	 */
	private boolean getBuffer() throws IOException {
		if(eofRead) {
			return true;
		}
		if (readBuffer != null && readBuffer.hasRemaining()) {
			return false;
		}
		if (readBuffer != null) {
			pipe.putFree(readBuffer);
			readBuffer = null;
		}
		for (;;) {
			int pipeStatus = pipe.getPutStatus();
			switch (pipeStatus) {
			case -1:
				readBuffer = pipe.getFull(-1);
				if (readBuffer != null) {
					return false;
				}
				break;
			case 0:
				eofRead = true;
				return true;
			default:
				LOGGER.error("Save of resource terminated early with status " + pipeStatus);
				throw new IOException("Save of resource terminated early with status " + pipeStatus);
			}
		}
	}
	
	/**
	 * Read a character from the stream
	 * 
	 * @return character read from the stream or -1 on end-of-stream.
	 * @throws IOException on read error.
	 */
	@Override
	public int read() throws IOException {
		// An IOException sets the get status to an error value, so the writer stops shipping data,
		// and is then rethrown.
		try {
			if (getBuffer()) {
				return -1;
			}
			try {
				charsRead++;
				// No masking is needed, since a char runs 0 to 65535 and can never be taken for
				// -1.
				return readBuffer.get();
			} finally {
				returnEmptyBuffer();
			}
		} catch (IOException e) {
			pipe.setGetStatus(-23);
			throw e;
		}
	}
	
	/**
	 * If the current read buffer is empty, put the buffer back into the pipe.
	 */
	private void returnEmptyBuffer() {
		if (readBuffer != null && !readBuffer.hasRemaining()) {
			pipe.putFree(readBuffer);
			readBuffer = null;
		}
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		try {
			if (getBuffer()) {
				return -1;
			}			
			int read = 0;
	
			// Keeps pulling full buffers until len is met or end of stream, so a call may block
			// for later output; a partial count is returned when end of stream comes mid-call.
			while (len > 0 && !getBuffer()) {
				int copyAmount = Math.min(len, readBuffer.remaining());
				readBuffer.get(cbuf, off, copyAmount);
				off += copyAmount;
				len -= copyAmount;
				read += copyAmount;
			}
			returnEmptyBuffer();
			charsRead += read;
	
			return read;
		} catch (IOException e) {
			pipe.setGetStatus(-23);
			throw e;
		}
	}

	@Override
	public int read(CharBuffer target) throws IOException {
		// Moves chars with CharBuffer.read until end of stream or until target is full, which
		// shows as a 0 and stops the loop; a -1 would mean the held buffer is empty, and the loop
		// lets getBuffer fetch another.
		try {
			if (getBuffer()) {
				return -1;
			}			
			int read = 0;
	
			while (!getBuffer()) {
				int copyAmount = readBuffer.read(target);
				if (copyAmount == -1) {
					continue;
				}
				if (copyAmount == 0) {
					break;
				}
				read += copyAmount;
			}
			returnEmptyBuffer();
			charsRead += read;
	
			return read;
		} catch (IOException e) {
			pipe.setGetStatus(-23);
			throw e;
		}
	}

	/**
	 * Acts only while the get status is -1 and clears pipe in finally, so a second close does
	 * nothing. Success needs end of stream seen and a writer status of 0; it waits up to a minute
	 * per attempt for the writer, retrying on interrupt, throws unless the get status is 0, and
	 * only logs a count mismatch.
	 */
	@Override
	public void close() throws IOException {
		if (pipe != null && pipe.getGetStatus() == -1) {
			try {
				if (!eofRead) {
					LOGGER.error("Read side closed too soon.", new RuntimeException());
					pipe.setGetStatus(-23);
				} else if (pipe.getPutStatus() != 0) {
					LOGGER.error("Read side closed with error due to put site closed with " + pipe.getPutStatus());
					pipe.setGetStatus(-23);
				} else {
					pipe.setGetStatus(0);
				}
				
				while (true) {
					try {
						saveThread.join(60000);
						break;
					} catch (InterruptedException e) {
						// Ignore
					}
				}
				if (saveThread.isAlive()) {
					LOGGER.warn("Save resource thread wouldn't finish in one minute time"); //$NON-NLS-1$
				}
				if (pipe.getGetStatus() != 0) {
					LOGGER.error("Save resource Inputstream did not close successfully"); //$NON-NLS-1$
					throw new IOException("Save resource Inputstream did not close successfully"); //$NON-NLS-1$
				}
				if (bytesWritten != charsRead) {
					LOGGER.error("Full amount not read: written=" + bytesWritten + " read=" + charsRead);
				}
			} finally {
				saveThread = null;
				pipe = null;
				readBuffer = null;
			}
		}
	}

	/**
	 * Supplies the output for a ParallelWriterReader: run is called once on the writer thread with
	 * a Writer that feeds the reader, and getThreadName names that thread.
	 */
	public interface WriterRunnable {
		public String getThreadName();
		public void run(Writer os) throws IOException;
	}

	/**
	 * Saves an XML resource, on a thread with the given name.
	 */
	public static class XMLResourceWriterRunnable implements WriterRunnable {
		private final XMLResource res;
		private final String threadName;

		public XMLResourceWriterRunnable(XMLResource res, String threadName) {
			this.res = res;
			this.threadName = threadName;
		}

		public String getThreadName() {
			return threadName;
		}

		public void run(Writer w) throws IOException {
			res.save(w, Collections.EMPTY_MAP);
		}
	}

	/**
	 * Writes a string, on a thread with the given name.
	 */
	public static class StringWriterRunnable implements WriterRunnable {
		private final String threadName;
		private final String data;

		public StringWriterRunnable(String threadName, String data) {
			this.threadName = threadName;
			this.data = data;
		}

		public String getThreadName() {
			return threadName;
		}

		public void run(Writer w) throws IOException {
			w.write(data);
		}
	}
}
