/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.buttons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Button showing a triangle that points in the arrow style's direction.
 */
public class ArrowButton extends AbstractButton {
	public enum ArrowStyle {
		LEFT, RIGHT, UP, DOWN
	}

	private ArrowStyle arrowStyle = ArrowStyle.RIGHT;

	public ArrowButton(Composite parent, int style) {
		super(parent, style);
	}

	public void setArrowStyle(ArrowStyle arrowStyle) {
		this.arrowStyle = arrowStyle;
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint != SWT.DEFAULT ? wHint : 15, hHint != SWT.DEFAULT ? hHint : 15);
	}

	@Override
	protected void paint(GC gc, Rectangle area) {
		paintFrame(gc, area, false);
		int size = Math.max(2, Math.min(area.width, area.height) / 3);
		int cx = area.x + area.width / 2;
		int cy = area.y + area.height / 2;
		int[] points;
		switch (arrowStyle) {
		case LEFT:
			points = new int[] { cx + size / 2, cy - size, cx + size / 2, cy + size, cx - size / 2, cy };
			break;
		case UP:
			points = new int[] { cx - size, cy + size / 2, cx + size, cy + size / 2, cx, cy - size / 2 };
			break;
		case DOWN:
			points = new int[] { cx - size, cy - size / 2, cx + size, cy - size / 2, cx, cy + size / 2 };
			break;
		default:
			points = new int[] { cx - size / 2, cy - size, cx - size / 2, cy + size, cx + size / 2, cy };
		}
		gc.setAntialias(SWT.ON);
		gc.setBackground(getDisplay().getSystemColor(isEnabled() ? SWT.COLOR_WIDGET_FOREGROUND : SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.fillPolygon(points);
	}
}
