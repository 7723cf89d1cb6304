package com.ibm.ram.internal.scm.clearcase;

/**
 * What ClearCase knows of a file in a view: a version of an element, or a view-private file.
 */
public abstract class FileInfo {
}
