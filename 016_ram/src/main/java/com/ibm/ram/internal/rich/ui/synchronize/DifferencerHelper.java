package com.ibm.ram.internal.rich.ui.synchronize;

/**
 * Helper class used in combination with the DiffEditors.
 */
public class DifferencerHelper {
}
