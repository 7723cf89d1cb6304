package com.ibm.ram.internal.rest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a request (If-Match, If-None-Match, If-Modified-Since, If-Unmodified-Since):
 * the code that loads a resource asks {@link #shouldReturnContent(Timestamp, String)} with the
 * resource's last-modified time and entity tag, and the request raises the outcome with
 * {@link #throwStatus(String)}.
 */
public interface RequestStatus {

	enum HTTPMethod {
		GET, HEAD, POST, PUT, DELETE, OPTIONS, TRACE
	}

	enum ContentStatus {
		contentReturned, contentNotModified, preconditionFailed
	}

	/**
	 * A request without conditions: the content is always returned.
	 */
	RequestStatus ALWAYS_RETURN_STATUS = new ETagRequestStatus(null);

	boolean shouldReturnContent(Timestamp lastModified, String eTag);

	ContentStatus getContentStatus();

	/**
	 * Raises the outcome of the last {@link #shouldReturnContent(Timestamp, String)}: a
	 * {@link NotModifiedException} or a {@link PreconditionFailedException}.
	 */
	void throwStatus(String resource) throws RAMRestException;

	/**
	 * The conditions of HTTP (RFC 7232) over the values that a subclass reads from its request.
	 */
	abstract class BasicRequestStatus implements RequestStatus {

		private ContentStatus contentStatus = ContentStatus.contentReturned;

		/** -1 when the request has no such header. */
		protected abstract long getIfModifiedSince();

		/** -1 when the request has no such header. */
		protected abstract long getIfUnmodifiedSince();

		/** null when the request has no such header. */
		protected abstract String[] getIfNoneMatch();

		/** null when the request has no such header. */
		protected abstract String[] getIfMatch();

		public abstract HTTPMethod getMethod();

		public abstract boolean isGetOrHead();

		public abstract boolean isHead();

		public ContentStatus getContentStatus() {
			return contentStatus;
		}

		public boolean shouldReturnContent(Timestamp lastModified, String eTag) {
			// HTTP dates have whole seconds.
			long modified = lastModified == null ? -1 : lastModified.getTime() / 1000 * 1000;
			if (getIfMatch() != null && !matches(getIfMatch(), eTag)
					|| getIfMatch() == null && getIfUnmodifiedSince() != -1 && modified != -1 && modified > getIfUnmodifiedSince())
				contentStatus = ContentStatus.preconditionFailed;
			else if (getIfNoneMatch() != null && matches(getIfNoneMatch(), eTag))
				contentStatus = isGetOrHead() ? ContentStatus.contentNotModified : ContentStatus.preconditionFailed;
			else if (getIfNoneMatch() == null && isGetOrHead() && getIfModifiedSince() != -1 && modified != -1 && modified <= getIfModifiedSince())
				contentStatus = ContentStatus.contentNotModified;
			else
				contentStatus = ContentStatus.contentReturned;
			return contentStatus == ContentStatus.contentReturned;
		}

		private static boolean matches(String[] tags, String eTag) {
			for (String tag : tags) {
				if ("*".equals(tag) || tag.equals(eTag))
					return true;
			}
			return false;
		}

		public void throwStatus(String resource) throws RAMRestException {
			if (contentStatus == ContentStatus.contentNotModified)
				throw new NotModifiedException(resource);
			if (contentStatus == ContentStatus.preconditionFailed)
				throw new PreconditionFailedException("Precondition failed: " + resource);
		}

		/**
		 * The entity tags of an If-Match or If-None-Match header, without quotes and weak marks.
		 */
		protected static String[] parseIfETAG(String header) {
			List<String> tags = new ArrayList<String>();
			for (String tag : header.split(",")) {
				tag = tag.trim();
				if (tag.startsWith("W/"))
					tag = tag.substring(2);
				if (tag.length() > 1 && tag.startsWith("\"") && tag.endsWith("\""))
					tag = tag.substring(1, tag.length() - 1);
				if (tag.length() > 0)
					tags.add(tag);
			}
			return tags.toArray(new String[tags.size()]);
		}
	}

	/**
	 * A GET that sends the entity tag of a value held already: the content is returned only when
	 * its tag differs (a null tag always returns it).
	 */
	class ETagRequestStatus extends BasicRequestStatus {

		private final String[] eTags;

		public ETagRequestStatus(String eTag) {
			eTags = eTag == null ? null : new String[] { eTag };
		}

		protected long getIfModifiedSince() {
			return -1;
		}

		protected long getIfUnmodifiedSince() {
			return -1;
		}

		protected String[] getIfNoneMatch() {
			return eTags;
		}

		protected String[] getIfMatch() {
			return null;
		}

		public HTTPMethod getMethod() {
			return HTTPMethod.GET;
		}

		public boolean isGetOrHead() {
			return true;
		}

		public boolean isHead() {
			return false;
		}
	}
}
