/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.misc;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * A column of the buttons ">" (add), ">>" (add all), "<" (remove) and "<<" (remove all), centred
 * vertically and as wide as the composite. Hidden buttons take no space.
 */
public class TransferButtonsComposite extends Composite {
	private static final String[] TEXTS = { ">", ">>", "<", "<<" };
	private static final String[] TOOLTIPS = { "Add", "Add all", "Remove", "Remove all" };
	private static final int MARGIN = 4;
	private static final int SPACING = 4;

	private final Map<TransferType, Button> buttons = new EnumMap<TransferType, Button>(TransferType.class);
	private final List<TransferButtonsListener> listeners = new ArrayList<TransferButtonsListener>();

	public TransferButtonsComposite(Composite parent, int style) {
		super(parent, style);
		for (final TransferType transferType : TransferType.values()) {
			Button button = new Button(this, SWT.PUSH);
			button.setText(TEXTS[transferType.ordinal()]);
			button.setToolTipText(TOOLTIPS[transferType.ordinal()]);
			button.addListener(SWT.Selection, e -> {
				for (TransferButtonsListener listener : new ArrayList<TransferButtonsListener>(listeners)) {
					listener.buttonPressed(this, transferType);
				}
			});
			buttons.put(transferType, button);
		}
		setLayout(new Layout() {
			@Override
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				int width = 0;
				int height = 0;
				for (Control button : visibleButtons()) {
					Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
					width = Math.max(width, size.x);
					height += size.y + SPACING;
				}
				return new Point(wHint != SWT.DEFAULT ? wHint : width + 2 * MARGIN, hHint != SWT.DEFAULT ? hHint : height + 2 * MARGIN);
			}

			@Override
			protected void layout(Composite composite, boolean flushCache) {
				Rectangle area = composite.getClientArea();
				List<Control> visible = visibleButtons();
				int height = 0;
				for (Control button : visible) {
					height += button.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).y + SPACING;
				}
				int y = area.y + Math.max(MARGIN, (area.height - height + SPACING) / 2);
				for (Control button : visible) {
					int buttonHeight = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, false).y;
					button.setBounds(area.x + MARGIN, y, Math.max(0, area.width - 2 * MARGIN), buttonHeight);
					y += buttonHeight + SPACING;
				}
			}
		});
	}

	public void addTransferButtonListener(TransferButtonsListener listener) {
		listeners.add(listener);
	}

	public void setTransferVisible(TransferType transferType, boolean visible) {
		buttons.get(transferType).setVisible(visible);
		layout(true);
	}

	public void setTransferEnabled(TransferType transferType, boolean enabled) {
		buttons.get(transferType).setEnabled(enabled);
	}

	private List<Control> visibleButtons() {
		List<Control> visible = new ArrayList<Control>();
		for (Button button : buttons.values()) {
			if (button.getVisible()) {
				visible.add(button);
			}
		}
		return visible;
	}
}
