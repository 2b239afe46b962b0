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
import org.eclipse.swt.widgets.Layout;

import com.sap.ui.controls.swt.common.ColorScheme;

/**
 * A group of items joined by an operator: the operator text (set with setText) stands in a column on the
 * left, the child items are stacked to its right at the full width of the group. Double-clicking the
 * operator column notifies the filter container listeners.
 */
public class FilterContainer extends AbstractItem {
	/** Usable size of the child area of an empty group, so that it still takes drops. */
	private static final int MIN_WIDTH = 60;
	private static final int MIN_HEIGHT = 20;

	/**
	 * How the operator column is sized: to the current text, or to a width that does not depend on the text
	 * (short texts), so that changing the operator does not change the group's width.
	 */
	public enum OperatorSizingMode {
		Auto, Fixed
	}

	private final List<FilterContainerListener> listeners = new ArrayList<FilterContainerListener>();
	private OperatorSizingMode operatorSizingMode = OperatorSizingMode.Auto;

	public FilterContainer(Composite parent, int style) {
		super(parent, style);
		setLayout(new Layout() {
			@Override
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				int width = MIN_WIDTH;
				int height = -SPACING;
				for (Control child : getChildren()) {
					Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
					width = Math.max(width, size.x);
					height += size.y + SPACING;
				}
				return new Point(width, Math.max(MIN_HEIGHT, height));
			}

			@Override
			protected void layout(Composite composite, boolean flushCache) {
				Rectangle area = getClientArea();
				int y = area.y;
				for (Control child : getChildren()) {
					int height = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).y;
					child.setBounds(area.x, y, area.width, height);
					y += height + SPACING;
				}
			}
		});
		addListener(SWT.MouseDoubleClick, e -> {
			if (e.x < BORDER + operatorWidth()) {
				for (FilterContainerListener listener : new ArrayList<FilterContainerListener>(listeners))
					listener.operatorDoubleClicked(this, e.x, e.y);
			}
		});
	}

	public void setOperatorSizingMode(OperatorSizingMode operatorSizingMode) {
		this.operatorSizingMode = operatorSizingMode;
		changed();
	}

	public void addFilterContainerListener(FilterContainerListener listener) {
		listeners.add(listener);
	}

	private int operatorWidth() {
		int width = textSize().x;
		if (operatorSizingMode == OperatorSizingMode.Fixed)
			width = Math.max(width, textExtent("WWW").x);
		return width + 2 * PAD;
	}

	@Override
	int[] insets() {
		return new int[] { BORDER + operatorWidth() + PAD, BORDER + PAD, BORDER + PAD, BORDER + PAD };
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
	void paintItem(GC gc) {
		Point size = getSize();
		int width = operatorWidth();
		gc.setBackground(isSelected() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : headerColor());
		gc.fillRectangle(BORDER, BORDER, width, size.y - 2 * BORDER);
		gc.setForeground(isSelected() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT)
				: ColorScheme.getCurrent().primaryArea5Color);
		Point extent = textSize();
		gc.drawText(text, BORDER + (width - extent.x) / 2, (size.y - extent.y) / 2, true);
		if (isFocusControl())
			gc.drawFocus(BORDER + 1, BORDER + 1, width - 2, size.y - 2 * BORDER - 2);
		drawFrame(gc);
	}
}
