/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

/**
 * Drawing helpers. They may change the colours of the GC; callers save and restore them.
 */
public class GraphicsHelper {
	private GraphicsHelper() {
	}

	/**
	 * Draws the text transparently, aligned within the area.
	 */
	public static void drawText(GC gc, String text, Rectangle area, HorizontalAlignment horizontal,
			VerticalAlignment vertical) {
		drawText(gc, text, area, horizontal, vertical, true);
	}

	/**
	 * Draws the text aligned within the area; a text that is not transparent is drawn on the GC background.
	 */
	public static void drawText(GC gc, String text, Rectangle area, HorizontalAlignment horizontal,
			VerticalAlignment vertical, boolean transparent) {
		int flags = SWT.DRAW_DELIMITER | SWT.DRAW_TAB | (transparent ? SWT.DRAW_TRANSPARENT : 0);
		Point size = gc.textExtent(text, flags);
		Point location = align(area, size, horizontal, vertical);
		gc.drawText(text, location.x, location.y, flags);
	}

	/**
	 * Draws the image scaled to the area.
	 */
	public static void drawImage(GC gc, Image image, Rectangle area) {
		Rectangle bounds = image.getBounds();
		gc.drawImage(image, 0, 0, bounds.width, bounds.height, area.x, area.y, area.width, area.height);
	}

	/**
	 * Draws the image in its natural size, aligned within the area.
	 */
	public static void drawImage(GC gc, Image image, Rectangle area, HorizontalAlignment horizontal,
			VerticalAlignment vertical) {
		Rectangle bounds = image.getBounds();
		Point location = align(area, new Point(bounds.width, bounds.height), horizontal, vertical);
		gc.drawImage(image, location.x, location.y);
	}

	/**
	 * Fills the given fraction (0 to 1) of the area from the left with the bar colour, as a vertical
	 * gradient from a lighter tone when gradient is true, and draws a border around the bar.
	 */
	public static void drawProgressBar(GC gc, Rectangle area, double fraction, RGB barColor, boolean gradient) {
		int width = (int) Math.round(area.width * Math.max(0, Math.min(1, fraction)));
		if (width <= 0)
			return;
		Color color = new Color(barColor);
		if (gradient) {
			gc.setForeground(new Color(lighter(barColor.red), lighter(barColor.green), lighter(barColor.blue)));
			gc.setBackground(color);
			gc.fillGradientRectangle(area.x, area.y, width, area.height, true);
		} else {
			gc.setBackground(color);
			gc.fillRectangle(area.x, area.y, width, area.height);
		}
		gc.setForeground(new Color(barColor.red * 3 / 4, barColor.green * 3 / 4, barColor.blue * 3 / 4));
		gc.drawRectangle(area.x, area.y, width - 1, area.height - 1);
	}

	private static int lighter(int value) {
		return value + (255 - value) * 2 / 3;
	}

	private static Point align(Rectangle area, Point size, HorizontalAlignment horizontal, VerticalAlignment vertical) {
		int x = area.x;
		if (horizontal == HorizontalAlignment.CENTER)
			x += (area.width - size.x) / 2;
		else if (horizontal == HorizontalAlignment.RIGHT)
			x += area.width - size.x;
		int y = area.y;
		if (vertical == VerticalAlignment.CENTER)
			y += (area.height - size.y) / 2;
		else if (vertical == VerticalAlignment.BOTTOM)
			y += area.height - size.y;
		return new Point(x, y);
	}
}
