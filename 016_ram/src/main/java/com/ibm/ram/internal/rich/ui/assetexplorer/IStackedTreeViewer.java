/*
 * Declares operations for refreshing with an input, switching displays, and exposing a JFace
 * TreeViewer.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import org.eclipse.jface.viewers.TreeViewer;

public interface IStackedTreeViewer
{
  void refreshViewer(Object input);

  void showTreeViewer();

  void showEmptyViewer();
  
  TreeViewer getViewer();
}
