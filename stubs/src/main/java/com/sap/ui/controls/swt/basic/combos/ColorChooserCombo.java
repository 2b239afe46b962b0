/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.combos;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;

import com.sap.ui.controls.swt.basic.buttons.AbstractButton;
import com.sap.ui.controls.swt.basic.buttons.ArrowButton;

/**
 * Colour swatch with a drop-down button; a click on either opens the colour dialog to choose the
 * colour.
 */
public class ColorChooserCombo extends Composite {
	private final Canvas swatch;
	private final ArrowButton button;
	private RGB color = new RGB(255, 255, 255);

	public ColorChooserCombo(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		layout.horizontalSpacing = 1;
		setLayout(layout);
		swatch = new Canvas(this, SWT.DOUBLE_BUFFERED);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 40;
		data.heightHint = 16;
		swatch.setLayoutData(data);
		swatch.addListener(SWT.Paint, e -> paintSwatch(e.gc));
		swatch.addListener(SWT.MouseUp, e -> {
			if (e.button == 1)
				chooseColor();
		});
		button = new ArrowButton(this, SWT.NONE);
		button.setArrowStyle(ArrowButton.ArrowStyle.DOWN);
		button.setFiringMode(AbstractButton.ButtonFiringMode.MOUSE_UP);
		button.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				chooseColor();
			}
		});
	}

	public RGB getColor() {
		return color;
	}

	public void setColor(RGB color) {
		this.color = color;
		swatch.redraw();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
		swatch.redraw();
	}

	private void chooseColor() {
		ColorDialog dialog = new ColorDialog(getShell());
		dialog.setRGB(color);
		RGB chosen = dialog.open();
		if (chosen != null && !isDisposed())
			setColor(chosen);
	}

	private void paintSwatch(GC gc) {
		Rectangle area = swatch.getClientArea();
		gc.setBackground(new Color(color));
		if (!isEnabled())
			gc.setAlpha(70);
		gc.fillRectangle(area.x + 2, area.y + 2, area.width - 4, area.height - 4);
		gc.setAlpha(255);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(area.x + 2, area.y + 2, area.width - 5, area.height - 5);
	}
}
