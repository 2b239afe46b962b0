/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A one-line chip without client area: the caption row fills the whole chip and is centred vertically when
 * the chip is made taller than it needs.
 */
public class FlatResultObject extends ResultObject {
	public FlatResultObject(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	Rectangle headerBand() {
		Point size = getSize();
		return new Rectangle(BORDER, BORDER, size.x - 2 * BORDER, Math.max(headerHeight(), size.y - 2 * BORDER));
	}
}
