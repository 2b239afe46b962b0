/*
 * A selection provider with nothing to offer: it always reports an empty structured selection,
 * ignores attempts to set one and keeps no listeners, so it never announces a selection change.
 */
package com.sap.dataexplorer.ui.datapreview;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

public class NullSelectionProvider implements ISelectionProvider {

  public NullSelectionProvider() {
  }

  @Override
  public ISelection getSelection() {
    return StructuredSelection.EMPTY;
  }

  @Override
  public void setSelection(ISelection selection) {
    //nothing
  }

  @Override
  public void addSelectionChangedListener(
      ISelectionChangedListener listener) {
    //nothing
  }

  @Override
  public void removeSelectionChangedListener(
      ISelectionChangedListener listener) {
    //nothing
  }
}
