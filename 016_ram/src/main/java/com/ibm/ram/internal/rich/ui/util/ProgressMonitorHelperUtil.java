package com.ibm.ram.internal.rich.ui.util;

/**
 * UI package alias of the core <code>ProgressMonitorHelperUtil</code>.
 *
 */
public class ProgressMonitorHelperUtil extends com.ibm.ram.internal.rich.core.util.ProgressMonitorHelperUtil {

}
