package com.ibm.ram.internal.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.ibm.ram.common.util.InputStreamInformation;

/**
 * The headers of a download that the servlets share: Content-Disposition with a file name that
 * every browser reads, and whether Content-Length may be sent.
 */
public class DownloadArtifactUtil {

	private static final long TWO_GB = 2L * 1024 * 1024 * 1024;

	/**
	 * The Content-Disposition of a download: "attachment" or "inline", the file name (with the
	 * extension added when the name lacks it) as plain ASCII and, for other characters, in the
	 * UTF-8 form of RFC 5987 (old Internet Explorer takes the URL-encoded name instead); and the
	 * size that is left to send when it is known exactly.
	 */
	public static String getContentDisposition(String fileName, String extension, String userAgent, InputStreamInformation isInfo, long skippedBytes, Boolean attachment) {
		StringBuilder value = new StringBuilder(Boolean.TRUE.equals(attachment) ? "attachment" : "inline"); //$NON-NLS-1$ //$NON-NLS-2$
		if (fileName != null) {
			int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
			String name = fileName.substring(slash + 1);
			if (extension != null && extension.length() > 0 && !name.toLowerCase().endsWith(extension.toLowerCase()))
				name += extension.startsWith(".") ? extension : "." + extension; //$NON-NLS-1$ //$NON-NLS-2$
			String encoded = encode(name);
			boolean oldIE = userAgent != null && userAgent.contains("MSIE") && !userAgent.contains("MSIE 9") && !userAgent.contains("MSIE 1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (oldIE) {
				value.append("; filename=\"").append(encoded).append('"'); //$NON-NLS-1$
			} else {
				value.append("; filename=\"").append(name.replaceAll("[^\\x20-\\x7e]|[\"\\\\]", "_")).append('"'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (!encoded.equals(name))
					value.append("; filename*=UTF-8''").append(encoded); //$NON-NLS-1$
			}
		}
		if (isInfo != null && isInfo.isExactSize() && isInfo.getSize() >= 0)
			value.append("; size=").append(isInfo.getSize() - skippedBytes); //$NON-NLS-1$
		return value.toString();
	}

	private static String encode(String name) {
		try {
			return URLEncoder.encode(name, "UTF-8").replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether Content-Length may be sent for the whole content of a download.
	 */
	public static boolean includeContentLengthHeader(InputStreamInformation isInfo, boolean twoGBAllowed) {
		return isInfo != null && includeContentLengthHeader(isInfo, isInfo.getSize(), twoGBAllowed);
	}

	/**
	 * Whether Content-Length may be sent for a download of the given length: the length must be
	 * known (and exact, for a stream whose information is given), and 2 GB or more only when the
	 * setting allows it, since some clients fail on such lengths.
	 */
	public static boolean includeContentLengthHeader(InputStreamInformation isInfo, long length, boolean twoGBAllowed) {
		if (length < 0 || (isInfo != null && !isInfo.isExactSize()))
			return false;
		return length < TWO_GB || twoGBAllowed;
	}
}
