package com.ibm.ram.repository.review;

/**
 * The type of the review processes that a problem tracker or a custom back end drives.
 */
public interface ReviewConstants {
}
