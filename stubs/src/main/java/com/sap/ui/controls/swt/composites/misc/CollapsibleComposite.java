/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.misc;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Composite with a main part and a side pane that can be collapsed. The first child is the main
 * part and fills the space left; the second child is the pane, collapsibleWidth wide (or high) on
 * the side given by the style (SWT.LEFT, SWT.RIGHT, SWT.TOP or SWT.BOTTOM; LEFT by default). A thin
 * handle between them, with an arrow, collapses and expands the pane on a click; dragging it resizes
 * an expanded pane, as a sash does. Collapsing is immediate.
 */
public class CollapsibleComposite extends Composite {
	private static final int SIDES = SWT.LEFT | SWT.RIGHT | SWT.TOP | SWT.BOTTOM;
	private static final int HANDLE_SIZE = 8;

	private final int side;
	private final Canvas handle;
	private int collapsibleWidth = 200;
	private boolean collapsed;
	private Point dragStart;
	private int dragStartWidth;
	private boolean dragged;

	public CollapsibleComposite(Composite parent, int style) {
		super(parent, style & ~SIDES);
		side = ((style & SIDES) != 0) ? Integer.lowestOneBit(style & SIDES) : SWT.LEFT;
		handle = new Canvas(this, SWT.NONE);
		handle.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		handle.addPaintListener(e -> paintHandle(e.gc));
		handle.addListener(SWT.MouseDown, e -> {
			dragStart = handle.toDisplay(e.x, e.y);
			dragStartWidth = collapsibleWidth;
		});
		handle.addListener(SWT.MouseMove, e -> drag(handle.toDisplay(e.x, e.y)));
		handle.addListener(SWT.MouseUp, e -> {
			if (!dragged) {
				setCollapsed(!collapsed);
			}
			dragStart = null;
			dragged = false;
		});
		handle.setToolTipText("Collapse");
		setLayout(new CollapsibleLayout());
	}

	/**
	 * Sets the width of a left or right pane, or the height of a top or bottom pane.
	 */
	public void setCollapsibleWidth(int collapsibleWidth) {
		this.collapsibleWidth = collapsibleWidth;
		layout(true);
	}

	/**
	 * The pane always collapses and expands at once; an animation is not offered.
	 */
	public void setAnimationEnabled(boolean animationEnabled) {
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	/**
	 * Hides the pane and gives its space to the main part, or shows it again.
	 */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
		handle.setToolTipText(collapsed ? "Expand" : "Collapse");
		layout(true);
		handle.redraw();
	}

	/**
	 * While the mouse button pressed on the handle is held, moves the edge of an expanded pane with
	 * the mouse.
	 */
	private void drag(Point point) {
		if (dragStart == null || collapsed) {
			return;
		}
		int delta = isHorizontal() ? point.x - dragStart.x : point.y - dragStart.y;
		if (delta != 0) {
			dragged = true;
			setCollapsibleWidth(Math.max(0, dragStartWidth + (side == SWT.LEFT || side == SWT.TOP ? delta : -delta)));
		}
	}

	private boolean isHorizontal() {
		return side == SWT.LEFT || side == SWT.RIGHT;
	}

	/**
	 * Returns the main part and the pane, the first two children other than the handle.
	 */
	private Control[] getParts() {
		Control[] parts = new Control[2];
		int count = 0;
		for (Control child : getChildren()) {
			if (child != handle && count < 2) {
				parts[count++] = child;
			}
		}
		return parts;
	}

	/**
	 * Draws a small arrow pointing the way the pane moves on a click.
	 */
	private void paintHandle(GC gc) {
		Rectangle area = handle.getClientArea();
		int cx = area.x + area.width / 2;
		int cy = area.y + area.height / 2;
		boolean towardsSide = !collapsed;
		int direction = (side == SWT.LEFT || side == SWT.TOP) == towardsSide ? -1 : 1;
		int[] arrow = isHorizontal() ? new int[] { cx + 2 * direction, cy, cx - 2 * direction, cy - 4, cx - 2 * direction, cy + 4 }
				: new int[] { cx, cy + 2 * direction, cx - 4, cy - 2 * direction, cx + 4, cy - 2 * direction };
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
		gc.fillPolygon(arrow);
	}

	/**
	 * Places the pane on its side, the handle next to it and the main part in the rest.
	 */
	private class CollapsibleLayout extends Layout {
		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			Control main = getParts()[0];
			Point size = (main != null) ? main.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache) : new Point(0, 0);
			int extra = HANDLE_SIZE + (collapsed ? 0 : collapsibleWidth);
			if (isHorizontal()) {
				size.x += extra;
			}
			else {
				size.y += extra;
			}
			return new Point(wHint != SWT.DEFAULT ? wHint : size.x, hHint != SWT.DEFAULT ? hHint : size.y);
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			Rectangle area = composite.getClientArea();
			Control[] parts = getParts();
			Control main = parts[0];
			Control pane = parts[1];
			int length = isHorizontal() ? area.width : area.height;
			int paneSize = (collapsed || pane == null) ? 0 : Math.max(0, Math.min(collapsibleWidth, length - HANDLE_SIZE));
			int mainSize = Math.max(0, length - paneSize - HANDLE_SIZE);
			if (pane != null && pane.getVisible() == collapsed) {
				pane.setVisible(!collapsed);
			}
			boolean paneFirst = side == SWT.LEFT || side == SWT.TOP;
			int paneOffset = paneFirst ? 0 : mainSize + HANDLE_SIZE;
			int handleOffset = paneFirst ? paneSize : mainSize;
			int mainOffset = paneFirst ? paneSize + HANDLE_SIZE : 0;
			if (isHorizontal()) {
				if (pane != null) {
					pane.setBounds(area.x + paneOffset, area.y, paneSize, area.height);
				}
				handle.setBounds(area.x + handleOffset, area.y, HANDLE_SIZE, area.height);
				if (main != null) {
					main.setBounds(area.x + mainOffset, area.y, mainSize, area.height);
				}
			}
			else {
				if (pane != null) {
					pane.setBounds(area.x, area.y + paneOffset, area.width, paneSize);
				}
				handle.setBounds(area.x, area.y + handleOffset, area.width, HANDLE_SIZE);
				if (main != null) {
					main.setBounds(area.x, area.y + mainOffset, area.width, mainSize);
				}
			}
		}
	}
}
