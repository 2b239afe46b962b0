/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

/**
 * The drop zone that holds result objects. The style gives the arrangement, not scroll bars (the caller puts
 * the container into its own scrolled composite): SWT.V_SCROLL stacks the chips at full width, SWT.H_SCROLL
 * sets them in one row at full height, and otherwise they flow left to right and wrap. The container paints
 * nothing but the drop marker, so the caller can paint its empty area.
 */
public class ResultObjectsContainer extends AbstractItem {
	private static final int MARGIN = 4;

	private final int arrangement;

	public ResultObjectsContainer(Composite parent, int style) {
		super(parent, style & ~(SWT.H_SCROLL | SWT.V_SCROLL));
		arrangement = style & (SWT.H_SCROLL | SWT.V_SCROLL);
		setLayout(new Layout() {
			@Override
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				return arrange(new Rectangle(0, 0, wHint, hHint), false);
			}

			@Override
			protected void layout(Composite composite, boolean flushCache) {
				arrange(getClientArea(), true);
			}
		});
	}

	/**
	 * The result objects in the container in their order, as a new list.
	 */
	public List<ResultObject> getResultObjects() {
		List<ResultObject> resultObjects = new ArrayList<ResultObject>();
		for (AbstractItem item : getChildrenItems()) {
			if (item instanceof ResultObject)
				resultObjects.add((ResultObject) item);
		}
		return resultObjects;
	}

	/**
	 * Places the children in the area (when move is set) and returns the size they take; a width or height of
	 * SWT.DEFAULT means no limit.
	 */
	private Point arrange(Rectangle area, boolean move) {
		Control[] children = getChildren();
		int width = 0;
		int height = 0;
		if (arrangement == SWT.V_SCROLL) {
			int childWidth = area.width == SWT.DEFAULT ? SWT.DEFAULT : Math.max(0, area.width - 2 * MARGIN);
			for (Control child : children) {
				Point size = child.computeSize(childWidth, SWT.DEFAULT);
				if (move)
					child.setBounds(area.x + MARGIN, area.y + MARGIN + height, childWidth, size.y);
				width = Math.max(width, size.x);
				height += size.y + SPACING;
			}
			height -= children.length > 0 ? SPACING : 0;
		} else if (arrangement == SWT.H_SCROLL) {
			int childHeight = area.height == SWT.DEFAULT ? SWT.DEFAULT : Math.max(0, area.height - 2 * MARGIN);
			for (Control child : children) {
				Point size = child.computeSize(SWT.DEFAULT, childHeight);
				if (move)
					child.setBounds(area.x + MARGIN + width, area.y + MARGIN, size.x, childHeight);
				width += size.x + SPACING;
				height = Math.max(height, size.y);
			}
			width -= children.length > 0 ? SPACING : 0;
		} else {
			int maxWidth = area.width == SWT.DEFAULT ? Integer.MAX_VALUE : Math.max(1, area.width - 2 * MARGIN);
			int x = 0;
			int y = 0;
			int rowHeight = 0;
			for (Control child : children) {
				Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				if (x > 0 && x + size.x > maxWidth) {
					x = 0;
					y += rowHeight + SPACING;
					rowHeight = 0;
				}
				if (move)
					child.setBounds(area.x + MARGIN + x, area.y + MARGIN + y, Math.min(size.x, maxWidth), size.y);
				width = Math.max(width, x + size.x);
				x += size.x + SPACING;
				rowHeight = Math.max(rowHeight, size.y);
			}
			height = y + rowHeight;
		}
		return new Point(width + 2 * MARGIN, height + 2 * MARGIN);
	}

	@Override
	int[] insets() {
		return new int[4];
	}

	@Override
	int captionWidth() {
		return 0;
	}

	@Override
	boolean holdsItems() {
		return true;
	}

	@Override
	boolean isVertical() {
		return arrangement == SWT.V_SCROLL;
	}

	@Override
	boolean isBefore(Rectangle bounds, Point point) {
		if (arrangement == SWT.V_SCROLL)
			return bounds.y + bounds.height / 2 < point.y;
		if (arrangement == SWT.H_SCROLL)
			return bounds.x + bounds.width / 2 < point.x;
		return bounds.y + bounds.height <= point.y || bounds.y <= point.y && bounds.x + bounds.width / 2 < point.x;
	}

	/**
	 * The container itself takes neither focus nor key events: the item events are about its chips.
	 */
	@Override
	void itemEvent(Event event) {
	}

	@Override
	void paintItem(GC gc) {
	}
}
