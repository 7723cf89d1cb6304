package com.ibm.ram.internal.scm.clearcase;

/**
 * A file in a view's VOB folder that is not under source control yet.
 */
public class ViewPrivateFileInfo extends FileInfo {
}
