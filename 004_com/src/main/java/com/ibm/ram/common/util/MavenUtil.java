package com.ibm.ram.common.util;

import com.ibm.ram.internal.common.util.SearchUtil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the Maven repository view: checksums as Maven writes them and the search for a Maven
 * artifact's asset.
 */
public class MavenUtil {

	/** Identifier of the attribute that holds a Maven artifact's group id. */
	public static final String GROUP_ID_ATTRIBUTE_ID = "group.id"; //$NON-NLS-1$

	/** Name of that attribute, as a search names it. */
	private static final String GROUP_ID_ATTRIBUTE_NAME = "Group.Id"; //$NON-NLS-1$

	private MavenUtil() {
	}

	/**
	 * @param algorithm a message digest algorithm, such as SHA1 or MD5
	 * @return the digest of the bytes in lower-case hexadecimal
	 */
	public static String checkSum(byte[] content, String algorithm) {
		return toHex(getDigest(algorithm).digest(content));
	}

	/**
	 * The search for the asset of a Maven artifact; "*" for the name or version matches any.
	 */
	public static String mavenAssetQuery(String groupId, String name, String version) {
		return "name:(" + term(name) //$NON-NLS-1$
				+ ") version:(" + term(version) //$NON-NLS-1$
				+ ") attribute:('" + GROUP_ID_ATTRIBUTE_NAME + "'='" + groupId + "')"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String term(String value) {
		return "*".equals(value) ? value : SearchUtil.escapeLuceneCharacters(value); //$NON-NLS-1$
	}

	private static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(algorithm, e);
		}
	}

	private static String toHex(byte[] digest) {
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (byte b : digest)
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		return hex.toString();
	}

	/**
	 * A stream that computes digests of all that is read through it.
	 */
	public static class CheckSumInputStream extends FilterInputStream {

		private final MessageDigest[] digests;

		public CheckSumInputStream(InputStream in, String[] algorithms) {
			super(in);
			digests = new MessageDigest[algorithms.length];
			for (int i = 0; i < algorithms.length; i++)
				digests[i] = getDigest(algorithms[i]);
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b >= 0)
				for (MessageDigest digest : digests)
					digest.update((byte) b);
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			if (n > 0)
				for (MessageDigest digest : digests)
					digest.update(b, off, n);
			return n;
		}

		/** The digests of what was read, in lower-case hexadecimal, in the order of the algorithms. */
		public String[] getDigests() {
			String[] hex = new String[digests.length];
			for (int i = 0; i < digests.length; i++)
				hex[i] = toHex(digests[i].digest());
			return hex;
		}
	}
}
