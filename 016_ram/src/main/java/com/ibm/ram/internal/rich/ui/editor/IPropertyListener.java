package com.ibm.ram.internal.rich.ui.editor;

/**
 * IPropertyListener
 * 
 */

public interface IPropertyListener {
}
