/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.navigator;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An entry of a navigator. The navigator creates the entry's control when the entry is first
 * shown.
 */
public interface INavigatorItem {
	String getText();

	Image getImage();

	void createControl(Composite parent);

	Control getControl();

	void setFocus();
}
