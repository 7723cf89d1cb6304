package com.ibm.ram.client.status;

/**
 * The status codes of the client API that a RAMStatus carries (the callers pass them as numbers,
 * such as 1000 for a failed put of an asset and 1011 for an artifact that is not valid).
 */
public interface RAMStatusCodes {
}
