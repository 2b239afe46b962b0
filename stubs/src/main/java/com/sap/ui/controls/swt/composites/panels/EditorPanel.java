/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.panels;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Panel with a title band (image and text in the panel's font) and borders of settable width on
 * each side. The client area is the part inside the borders and below the title band; by default a
 * FillLayout fills it with the panel's child.
 */
public class EditorPanel extends Composite {
	private String text = "";
	private Image leftImage;
	private int leftBorderWidth = 1;
	private int rightBorderWidth = 1;
	private int topBorderWidth = 1;
	private int bottomBorderWidth = 1;
	private int headerHeight;

	public EditorPanel(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		updateHeaderHeight();
		addPaintListener(e -> paint(e.gc));
	}

	/**
	 * Sets the title text.
	 */
	public void setText(String text) {
		this.text = (text != null) ? text : "";
		redraw();
	}

	public String getText() {
		return text;
	}

	/**
	 * Sets the image shown left of the title.
	 */
	public void setLeftImage(Image leftImage) {
		this.leftImage = leftImage;
		updateHeaderHeight();
		changed();
	}

	/**
	 * Sets the border widths in the order left, right, top, bottom.
	 */
	public void setBordersWidth(int left, int right, int top, int bottom) {
		leftBorderWidth = left;
		rightBorderWidth = right;
		topBorderWidth = top;
		bottomBorderWidth = bottom;
		changed();
	}

	public void setLeftBorderWidth(int width) {
		leftBorderWidth = width;
		changed();
	}

	public void setRightBorderWidth(int width) {
		rightBorderWidth = width;
		changed();
	}

	public void setTopBorderWidth(int width) {
		topBorderWidth = width;
		changed();
	}

	public void setBottomBorderWidth(int width) {
		bottomBorderWidth = width;
		changed();
	}

	/**
	 * Sets the font of the title.
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		updateHeaderHeight();
		changed();
	}

	@Override
	public Rectangle getClientArea() {
		Rectangle area = super.getClientArea();
		int top = topBorderWidth + headerHeight;
		return new Rectangle(area.x + leftBorderWidth, area.y + top, Math.max(0, area.width - leftBorderWidth - rightBorderWidth),
				Math.max(0, area.height - top - bottomBorderWidth));
	}

	@Override
	public Rectangle computeTrim(int x, int y, int width, int height) {
		Rectangle trim = super.computeTrim(x, y, width, height);
		int top = topBorderWidth + headerHeight;
		return new Rectangle(trim.x - leftBorderWidth, trim.y - top, trim.width + leftBorderWidth + rightBorderWidth,
				trim.height + top + bottomBorderWidth);
	}

	/**
	 * Paints the client area after the title band and the borders; fills it with the background.
	 */
	protected void paintClientArea(GC gc, Rectangle clientArea) {
		gc.setBackground(getBackground());
		gc.fillRectangle(clientArea);
	}

	/**
	 * Empty space around the image and text of the title band.
	 */
	int getHeaderPadding() {
		return 4;
	}

	/**
	 * Paints the background of the title band: a vertical gradient with a line below it.
	 */
	void paintHeaderBackground(GC gc, Rectangle header) {
		Display display = getDisplay();
		gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillGradientRectangle(header.x, header.y, header.width, header.height, true);
		gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(header.x, header.y + header.height - 1, header.x + header.width - 1, header.y + header.height - 1);
	}

	private void paint(GC gc) {
		Rectangle bounds = super.getClientArea();
		Rectangle header = new Rectangle(bounds.x + leftBorderWidth, bounds.y + topBorderWidth,
				bounds.width - leftBorderWidth - rightBorderWidth, headerHeight);
		paintHeaderBackground(gc, header);

		gc.setClipping(header);
		int padding = getHeaderPadding();
		int x = header.x + padding;
		if (leftImage != null) {
			Rectangle imageBounds = leftImage.getBounds();
			gc.drawImage(leftImage, x, header.y + (header.height - 1 - imageBounds.height) / 2);
			x += imageBounds.width + padding;
		}
		gc.setFont(getFont());
		gc.setForeground(getForeground());
		gc.drawText(text, x, header.y + (header.height - 1 - gc.getFontMetrics().getHeight()) / 2, true);
		gc.setClipping((Rectangle) null);

		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.fillRectangle(bounds.x, bounds.y, leftBorderWidth, bounds.height);
		gc.fillRectangle(bounds.x + bounds.width - rightBorderWidth, bounds.y, rightBorderWidth, bounds.height);
		gc.fillRectangle(bounds.x, bounds.y, bounds.width, topBorderWidth);
		gc.fillRectangle(bounds.x, bounds.y + bounds.height - bottomBorderWidth, bounds.width, bottomBorderWidth);

		paintClientArea(gc, getClientArea());
	}

	/**
	 * Measures the title band: the taller of the font and the image, the padding and the line
	 * below.
	 */
	private void updateHeaderHeight() {
		GC gc = new GC(this);
		gc.setFont(getFont());
		int height = gc.getFontMetrics().getHeight();
		gc.dispose();
		if (leftImage != null) {
			height = Math.max(height, leftImage.getBounds().height);
		}
		headerHeight = height + 2 * getHeaderPadding() + 1;
	}

	private void changed() {
		layout(true);
		redraw();
	}
}
