/*
 * Turns output produced on a background thread into an input stream by passing filled byte buffers
 * through a ByteBufferPipe. The constructor starts a thread that runs the OutputRunnable against a
 * local OutputStream, which takes free buffers from the pipe, fills them and hands them back as
 * full ones; the read methods take full buffers, drain them and give them back as free. Each side
 * tells the other how it ended through pipe statuses: the writer sets its put status to 0 on
 * success or to an error value, and the reader sets its get status on a read failure or in close.
 * close joins the writer thread and reports whether the transfer completed.
 */
package com.ibm.ram.internal.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * {@link InputStream} whose contents is the output written by an {@link OutputRunnable} on a separate thread.
 */
@SuppressWarnings("nls")
public class ParallelOutputStreamInputStream extends BaseParallelOutputStreamInputStream {
	/** Log4j logger */
	private static Logger LOGGER = Logger.getLogger(ParallelOutputStreamInputStream.class);

	private ByteBufferPipe pipe;
	private Thread saveThread;
	/**
	 * Both counters start at -1, so they still match in close when everything was read: writing 5
	 * bytes leaves bytesWritten at 4, and reading all 5 leaves bytesRead at 4.
	 */
	private long bytesWritten = -1;
	private long bytesRead = -1;
	/**
	 * Full buffer currently being drained, or null when none is held; it goes back to the pipe as
	 * free as soon as it is empty.
	 */
	private ByteBuffer readBuffer;
	/**
	 * Set once the pipe reports put status 0; from then on every read returns -1 without touching
	 * the pipe.
	 */
	private boolean eofRead;
	
	/**
	 * Saves the EMF resource with no options into the pipe, on a thread named after the resource
	 * URI.
	 */
	public ParallelOutputStreamInputStream(final Resource res) {
		this(new OutputRunnable() {
			
			public void run(final OutputStream os) throws IOException {
				res.save(os, Collections.EMPTY_MAP);
			}
			
			public String getThreadName() {
				return "Save Resource \"" + res.getURI() + "\"";  //$NON-NLS-1$//$NON-NLS-2$
			}
		});
	}

	public ParallelOutputStreamInputStream(final OutputRunnable runnable) {
		pipe = new ByteBufferPipe(1000, 2);
		String tname = runnable.getThreadName();
		if (com.ibm.ram.defaultprofile.util.Utilities.isEmptyString(tname)) {
			tname = "Parallel Output stream thread.";
		}
		// The writer thread starts at the end of the constructor, so output is produced while the
		// caller reads.
		saveThread = new Thread(tname) {
			@Override
			public void run() {
				OutputStream os = new OutputStream() {
					private ByteBuffer writeBuffer;
					
					// Takes a free buffer only when none is held; a null from the pipe is treated
					// as the read side having closed and aborts the runnable with an IOException.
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
					
					// Ships a non-empty buffer to the reader and counts its bytes; once the reader
					// has moved its get status off -1, the buffer goes back as free instead, its
					// data dropped and not counted.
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
						writeBuffer.put((byte) b);
						if (!writeBuffer.hasRemaining()) {
							putBuffer();
						}
					}
					
					@Override
					public void write(byte[] b, int off, int len) throws IOException {
						// Copies in chunks no larger than the room left in the held buffer and
						// ships each buffer as it fills: with 400-byte buffers, 900 bytes ship two
						// full buffers and leave 100 bytes held until flush or close.
						while (len > 0) {
							getBuffer();
							
							int copyAmount = Math.min(writeBuffer.remaining(), len);
							writeBuffer.put(b, off, copyAmount);
							off += copyAmount;
							len -= copyAmount;
							
							if (!writeBuffer.hasRemaining()) {
								putBuffer();
							}
						}
					}
					
					@Override
					public void flush() throws IOException {
						putBuffer();
						super.flush();
					}
					
					@Override
					public void close() throws IOException {
						putBuffer();
						super.close();
					}
				};
				
				// finished stays false if run throws or the final close fails, so the put status
				// tells the reader the output is incomplete; close runs first so the last partial
				// buffer is shipped before the status is set.
				boolean finished = false;
				try {
					runnable.run(os);
					finished = true;
				} catch (IOException e) {
					LOGGER.error("Error writing resource.", e);
				} finally {
					try {
						os.close();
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
	 * Returns true at end of stream, or false with readBuffer holding at least one unread byte. A
	 * drained buffer is recycled first; while the put status is -1 it waits for a full buffer and
	 * retries on null, status 0 marks end of stream, and any other status throws.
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
	 * Any IOException sets the get status to an error value, so the writer stops shipping data,
	 * and is then rethrown.
	 */
	@Override
	public int read() throws IOException {
		try {
			if (getBuffer()) {
				return -1;
			}
			try {
				bytesRead++;
				// Masking to 0-255 keeps a byte with the high bit set from being read as -1, end
				// of stream.
				return readBuffer.get() & 0xFF;
			} finally {
				returnEmptyBuffer();
			}
		} catch (IOException e) {
			pipe.setGetStatus(-23);
			throw e;
		}
	}
	
	private void returnEmptyBuffer() {
		if (readBuffer != null && !readBuffer.hasRemaining()) {
			pipe.putFree(readBuffer);
			readBuffer = null;
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		try {
			if (getBuffer()) {
				return -1;
			}			
			int read = 0;
	
			// Keeps pulling full buffers until len is met or end of stream, so a call may block
			// for later output; if end of stream comes mid-call the partial count is returned and
			// the next call returns -1.
			while (len > 0 && !getBuffer()) {
				int copyAmount = Math.min(len, readBuffer.remaining());
				readBuffer.get(b, off, copyAmount);
				off += copyAmount;
				len -= copyAmount;
				read += copyAmount;
			}
			returnEmptyBuffer();
			bytesRead += read;
	
			return read;
		} catch (IOException e) {
			pipe.setGetStatus(-23);
			throw e;
		}
	}
	
	/**
	 * Acts only while the get status is still -1 and clears pipe in finally, so a second close
	 * does nothing. It records success only if end of stream was seen and the writer ended with
	 * status 0, waits up to a minute per attempt for the writer, retrying on interrupt, and throws
	 * unless the get status is 0; a count mismatch is only logged.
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
				if (bytesWritten != bytesRead) {
					LOGGER.error("Full amount not read: written=" + bytesWritten + " read=" + bytesRead);
				}
			} finally {
				saveThread = null;
				pipe = null;
				readBuffer = null;
			}
		}
	}
}
