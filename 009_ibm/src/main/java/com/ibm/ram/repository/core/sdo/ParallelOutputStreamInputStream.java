/*
 * Turns an EMF resource save into a readable byte stream: the constructor starts a thread that
 * saves the resource into an output stream, which fills buffers taken from a ByteBufferPipe and
 * hands the full ones to the read side. The read methods take full buffers, give drained ones back
 * to the pipe and report end of data once the put status turns 0. Each side reports its outcome
 * through the pipe's put and get status, where -1 means still open, 0 success and -23 failure.
 * close sets the get status, waits for the save thread and compares the byte counts.
 */
package com.ibm.ram.repository.core.sdo;

import com.ibm.ram.internal.common.util.ByteBufferPipe;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Input stream that reads data from a parallel output stream.
 */
class ParallelOutputStreamInputStream extends InputStream
{

	private static Logger LOGGER = Logger.getLogger(ParallelOutputStreamInputStream.class);

	private ByteBufferPipe pipe;
	private Thread saveThread;
	/**
	 * Both counters start at -1, so they stay comparable in close even though neither counts from
	 * zero.
	 */
	private long bytesWritten = -1, bytesRead = -1;
	private ByteBuffer readBuffer;
	private boolean eofRead;

	/**
	 * Constructor.
	 * 
	 * @param resource resource to save
	 */
	public ParallelOutputStreamInputStream(final Resource resource)
	{
		pipe = new ByteBufferPipe(1000, 2);

		saveThread = new Thread("Save Resource \"" + resource.getURI() + "\"") //$NON-NLS-1$ //$NON-NLS-2$
		{

			public void run()
			{
				OutputStream putSideOut = new OutputStream()
				{

					private ByteBuffer writeBuffer;

					private void getBuffer() throws IOException
					{
						if (this.writeBuffer != null)
						{
							return;
						}
						// A null free buffer is taken to mean the read side has closed, which
						// stops the save with an IOException.
						this.writeBuffer = pipe.getFree(-1);
						if (this.writeBuffer == null)
						{
							LOGGER.error("Read side of parallel output prematurely closed with status " + pipe.getGetStatus()); //$NON-NLS-1$
							throw new IOException("Read side of parallel output prematurely closed with status " + pipe.getGetStatus()); //$NON-NLS-1$
						}
					}

					private void putBuffer() throws IOException
					{
						// With no buffer or nothing written into it there is nothing to hand over.
						if (this.writeBuffer == null || this.writeBuffer.position() == 0)
						{
							return;
						}
						// -1: read side still open
						if (pipe.getGetStatus() == -1)
						{
							this.writeBuffer.flip();
							bytesWritten += this.writeBuffer.limit();
							pipe.putFull(this.writeBuffer);
						}
						else
						{
							// Once the reader is gone, filled buffers go back as free and their
							// bytes are dropped without being counted in bytesWritten.
							pipe.putFree(this.writeBuffer);
						}
						this.writeBuffer = null;
					}

					public void write(int i) throws IOException
					{
						getBuffer();
						this.writeBuffer.put((byte)i);
						if (!this.writeBuffer.hasRemaining())
						{
							putBuffer();
						}
					}

					public void write(byte[] buffer, int offset, int length)
							throws IOException
					{
						while (length > 0)
						{
							getBuffer();
							// With 300 bytes left in the buffer and length 1000, 300 are copied,
							// the full buffer is handed over, and the next pass fetches a new
							// buffer for the remaining 700.
							int amount = Math.min(this.writeBuffer.remaining(),
									length);
							this.writeBuffer.put(buffer, offset, amount);
							offset += amount;
							length -= amount;
							if (!this.writeBuffer.hasRemaining())
							{
								putBuffer();
							}
						}
					}

					public void flush() throws IOException
					{
						putBuffer();
						super.flush();
					}

					public void close() throws IOException
					{
						putBuffer();
						super.close();
					}

				};
				boolean ok = false;
				try
				{
					resource.save(putSideOut, Collections.EMPTY_MAP);
					ok = true;
				}
				catch (IOException e)
				{
					LOGGER.error("Error writing resource.", e); //$NON-NLS-1$
				}
				finally
				{
					try
					{
						// Closing in finally pushes any partly filled last buffer even after a
						// failed save, and the put status is set only afterwards.
						putSideOut.close();
					}
					catch (IOException e2)
					{
						LOGGER.error("Error closing writing resource stream.", e2); //$NON-NLS-1$
						ok = false;
					}
					if (!ok)
					{
						LOGGER.error("Put side closed with error"); //$NON-NLS-1$
						// -23 makes the reader's getBuffer throw rather than report end of data.
						pipe.setPutStatus(-23);
					}
					else
					{
						pipe.setPutStatus(0);
					}
				}
			}

		};

		saveThread.start();

	}

	//
	// InputStream methods
	//

	private boolean getBuffer() throws IOException
	{
		// Returns true at end of data and false when readBuffer holds unread bytes.
		if (this.eofRead)
		{
			return true;
		}

		if (this.readBuffer != null && this.readBuffer.hasRemaining())
		{
			return false;
		}
		if (this.readBuffer != null)
		{
			pipe.putFree(this.readBuffer);
			this.readBuffer = null;
		}

		// Wait for a buffer.
		for (;;)
		{
			// A null from getFull while the status is still -1 only repeats the loop, so the
			// status is checked again.
			int status = pipe.getPutStatus();
			switch (status)
			{
			case -1:
				// Put side still writing
				this.readBuffer = pipe.getFull(-1);
				if (this.readBuffer != null)
				{
					return false;
				}
				break;
			case 0:
				// Put side finished successfully
				this.eofRead = true;
				return true;
			default:
				LOGGER.error("Save of resource terminated early with status " + status); //$NON-NLS-1$
				throw new IOException("Save of resource terminated early with status " + status); //$NON-NLS-1$
			}
		}
	}

	public int read() throws IOException
	{
		try
		{
			if (getBuffer())
			{
				return -1;
			}
	
			try
			{
				this.bytesRead++;
				return this.readBuffer.get() & 0xFF;
			}
			finally
			{
				// The buffer goes back to the pipe as soon as its last byte has been taken.
				returnEmptyBuffer();
			}
		}
		catch (IOException ioe)
		{
			// Marking the get side failed makes the writer's putBuffer discard further data.
			pipe.setGetStatus(-23);
			throw ioe;
		}
	}

	private void returnEmptyBuffer()
	{
		if (this.readBuffer != null && !this.readBuffer.hasRemaining())
		{
			pipe.putFree(this.readBuffer);
			this.readBuffer = null;
		}
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		try
		{
			// Returns -1 only when no byte is available at the start; end of data inside the loop
			// returns the partial count instead.
			if (getBuffer())
			{
				return -1;
			}
	
			int ret = 0;
			
			while (length > 0)
			{
				if (getBuffer())
				{
					break;
				}
	
				int amount = Math.min(length, this.readBuffer.remaining());
				this.readBuffer.get(buffer, offset, amount);
				offset += amount;
				length -= amount;
				ret += amount;
			}
			returnEmptyBuffer();
			this.bytesRead += ret;
	
			return ret;
		}
		catch (IOException ioe)
		{
			pipe.setGetStatus(-23);
			throw ioe;
		}
	}

	public void close() throws IOException
	{
		// A missing pipe or a status other than -1 means the get side was already closed or
		// failed, so close does nothing.
		if (pipe == null || pipe.getGetStatus() != -1)
		{
			return;
		}
		try
		{
			if (!this.eofRead)
			{
				// The new exception is logged only to record the caller's stack.
				LOGGER.error("Read side closed too soon.", new RuntimeException()); //$NON-NLS-1$
				pipe.setGetStatus(-23);
			}
			else if (pipe.getPutStatus() != 0)
			{
				LOGGER.error("Read side closed with error due to put site closed with " + pipe.getPutStatus()); //$NON-NLS-1$
				pipe.setGetStatus(-23);
			}
			else
			{
				pipe.setGetStatus(0);
			}

			// Make sure the thread joins.
			while (true)
			{
				try
				{
					// Interruptions are ignored and the join retried, each attempt waiting up to
					// 60000 ms.
					saveThread.join(60000);
					break;
				}
				catch (InterruptedException ie)
				{
					continue;
				}
			}
			if (saveThread.isAlive())
			{
				LOGGER.warn("Save resource thread wouldn't finish in one minute time"); //$NON-NLS-1$
			}
			// A nonzero status here means end of data was never read or the put side failed.
			if (pipe.getGetStatus() != 0)
			{
				LOGGER.error("Save resource Inputstream did not close successfully"); //$NON-NLS-1$
				throw new IOException("Save resource Inputstream did not close successfully"); //$NON-NLS-1$
			}
		}
		finally
		{
			this.saveThread = null;
			// With the pipe cleared, a second close returns at the first check.
			this.pipe = null;
			this.readBuffer = null;
		}

		// A count mismatch is only logged, after the status checks have passed.
		if (this.bytesWritten != this.bytesRead)
		{
			LOGGER.error("Full amount not read: written=" + this.bytesWritten + " read=" + this.bytesRead); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
