package com.ibm.ram.problems.util;

/**
 * Constants of the problem trackers' HTTP connections, which their services take in by
 * implementing this interface.
 */
public interface HttpConstants {
}
