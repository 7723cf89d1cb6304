package com.ibm.ram.repository.setup.web.security;

import java.util.regex.Pattern;

/**
 * A registry search pattern: "*" stands for any run of characters, every other character for
 * itself.
 */
public class RegularExpression {

	private final Pattern pattern;

	public RegularExpression(String pattern) {
		StringBuffer regex = new StringBuffer();
		String[] parts = pattern.split("\\*", -1); //$NON-NLS-1$
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				regex.append(".*"); //$NON-NLS-1$
			}
			regex.append(Pattern.quote(parts[i]));
		}
		this.pattern = Pattern.compile(regex.toString());
	}

	/**
	 * @return true if the whole name fits the pattern
	 */
	public boolean match(String name) {
		return pattern.matcher(name).matches();
	}
}
