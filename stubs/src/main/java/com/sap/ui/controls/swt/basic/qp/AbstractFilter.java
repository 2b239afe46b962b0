/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * A leaf filter of the query panel: the caption band shows the image and text, the subclass's controls sit
 * in the client area below. Dropping onto the middle half of a filter targets the filter itself; its upper
 * and lower quarters target the container around it.
 */
public abstract class AbstractFilter extends AbstractItem {
	public AbstractFilter(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	boolean takesDropAt(Point point) {
		int height = getSize().y;
		return point.y >= height / 4 && point.y < height - height / 4;
	}
}
