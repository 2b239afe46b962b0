/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.panels;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor panel for use inside other layouts: a flat, narrower title band.
 */
public class NestedEditorPanel extends EditorPanel {
	public NestedEditorPanel(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	int getHeaderPadding() {
		return 2;
	}

	@Override
	void paintHeaderBackground(GC gc, Rectangle header) {
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(header);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(header.x, header.y + header.height - 1, header.x + header.width - 1, header.y + header.height - 1);
	}
}
