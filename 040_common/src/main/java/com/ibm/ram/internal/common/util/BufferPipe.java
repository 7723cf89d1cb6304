package com.ibm.ram.internal.common.util;

import java.nio.Buffer;
import java.util.LinkedList;

/**
 * A pipe of buffers between a writing thread and a reading thread. The writer takes a free
 * buffer, fills it and puts it full; the reader takes the full buffers in order, drains them and
 * puts them back free. Each side has a status: -1 while it is open, 0 once it closed normally,
 * any other value once it closed with an error.
 */
public class BufferPipe<B extends Buffer> {
	private final LinkedList<B> free = new LinkedList<B>();
	private final LinkedList<B> full = new LinkedList<B>();
	private int putStatus = -1;
	private int getStatus = -1;

	protected BufferPipe(B[] buffers) {
		for (B buffer : buffers) {
			free.add(buffer);
		}
	}

	/**
	 * Waits for a free buffer (timeout in milliseconds, -1 for no limit).
	 * @return the cleared buffer, or null when the read side is closed or the time ran out
	 */
	public synchronized B getFree(long timeout) {
		return take(free, timeout, true);
	}

	/**
	 * Waits for the next full buffer (timeout in milliseconds, -1 for no limit).
	 * @return the buffer, flipped for reading by the writer, or null when the write side closed
	 * with nothing left to read or the time ran out
	 */
	public synchronized B getFull(long timeout) {
		return take(full, timeout, false);
	}

	public synchronized void putFull(B buffer) {
		full.addLast(buffer);
		notifyAll();
	}

	public synchronized void putFree(B buffer) {
		buffer.clear();
		free.addLast(buffer);
		notifyAll();
	}

	/**
	 * The status of the write side as the reader sees it: -1 while full buffers are still waiting
	 * to be read, even when the writer has already closed.
	 */
	public synchronized int getPutStatus() {
		return full.isEmpty() ? putStatus : -1;
	}

	public synchronized void setPutStatus(int status) {
		putStatus = status;
		notifyAll();
	}

	public synchronized int getGetStatus() {
		return getStatus;
	}

	public synchronized void setGetStatus(int status) {
		getStatus = status;
		notifyAll();
	}

	private B take(LinkedList<B> queue, long timeout, boolean forWriter) {
		long end = timeout < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
		while (queue.isEmpty() && (forWriter ? getStatus : putStatus) == -1) {
			long wait = end - System.currentTimeMillis();
			if (wait <= 0) {
				return null;
			}
			try {
				wait(timeout < 0 ? 0 : wait);
			} catch (InterruptedException e) {
				return null;
			}
		}
		if (forWriter && getStatus != -1 || queue.isEmpty()) {
			return null;
		}
		return queue.removeFirst();
	}
}
