package com.ibm.ram.repository.web.internal.services;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of an internal service that answers a GET: it takes the user and the
 * request's parameters and returns the data to send.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InternalServiceGet {
}
