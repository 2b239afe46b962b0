/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.buttons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Small button showing a cross, for closing or removing something.
 */
public class CloseButton extends AbstractButton {
	public CloseButton(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint != SWT.DEFAULT ? wHint : 14, hHint != SWT.DEFAULT ? hHint : 14);
	}

	@Override
	protected void paint(GC gc, Rectangle area) {
		paintFrame(gc, area, false);
		int inset = Math.max(3, Math.min(area.width, area.height) / 4);
		gc.setAntialias(SWT.ON);
		gc.setLineWidth(2);
		gc.setForeground(getDisplay().getSystemColor(isEnabled() ? SWT.COLOR_WIDGET_FOREGROUND : SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(area.x + inset, area.y + inset, area.x + area.width - 1 - inset, area.y + area.height - 1 - inset);
		gc.drawLine(area.x + area.width - 1 - inset, area.y + inset, area.x + inset, area.y + area.height - 1 - inset);
	}
}
