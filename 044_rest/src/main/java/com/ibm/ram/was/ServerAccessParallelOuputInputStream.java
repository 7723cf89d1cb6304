package com.ibm.ram.was;

import com.ibm.ram.internal.common.util.ParallelOutputStreamInputStream;

/**
 * The stream of output that the server writes for a request while it waits on the other servers
 * of its cluster, such as the support logs that they gather.
 */
public class ServerAccessParallelOuputInputStream extends ParallelOutputStreamInputStream {

	public ServerAccessParallelOuputInputStream(OutputRunnable runnable) {
		super(runnable);
	}
}
