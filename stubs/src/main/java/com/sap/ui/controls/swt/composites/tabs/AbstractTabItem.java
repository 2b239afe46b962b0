/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.tabs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Content of one tab of a TabFolder (not a widget itself). The folder shows the text and image in
 * the tab and creates the control the first time the tab is shown.
 */
public abstract class AbstractTabItem {
	private final String text;
	private final Image image;

	public AbstractTabItem(String text, Image image) {
		this.text = text;
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * Creates the control of this item in the given parent.
	 */
	public abstract void createControl(Composite parent);

	/**
	 * Returns the control of this item, null before createControl.
	 */
	public abstract Control getControl();

	public abstract void setFocus();

	/**
	 * Called when the item is removed from its folder or the folder is disposed; disposes the
	 * control.
	 */
	public void dispose() {
		Control control = getControl();
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
	}
}
