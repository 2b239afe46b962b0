/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.navigator;

import org.eclipse.swt.graphics.Image;

/**
 * Navigator entry with a text and an image, which registers itself with its navigator when it is
 * constructed.
 */
public abstract class AbstractNavigatorItem implements INavigatorItem {
	private final String text;
	private final Image image;

	public AbstractNavigatorItem(AbstractNavigator parent, String text, Image image) {
		this.text = text;
		this.image = image;
		parent.addItem(this);
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public Image getImage() {
		return image;
	}
}
