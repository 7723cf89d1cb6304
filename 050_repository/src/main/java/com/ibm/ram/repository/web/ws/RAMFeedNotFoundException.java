package com.ibm.ram.repository.web.ws;

/**
 * What a feed is asked for (an asset, forum, topic or user, or a query) does not exist or is
 * invalid; the servlet answers 404.
 */
public class RAMFeedNotFoundException extends RAMFeedException {

	private static final long serialVersionUID = 1L;

	public RAMFeedNotFoundException(String message) {
		super(message);
	}

	public RAMFeedNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
