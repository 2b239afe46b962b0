/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

import com.sap.ui.controls.swt.common.ColorScheme;

/**
 * A chip: the caption row shows a left image, the text, a right image and a menu image, each image with an
 * optional variant shown while the mouse is over it. Clicking an image notifies the result object listeners;
 * a mouse-down elsewhere takes the focus and reports the item clicked. The client area below the caption row
 * holds the subclass's controls on the light scheme colour.
 */
public class ResultObject extends AbstractItem {
	private static final int NONE = -1;
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int MENU = 2;

	protected ColorScheme scheme = ColorScheme.getCurrent();

	private final Image[] images = new Image[3];
	private final Image[] hotImages = new Image[3];
	private final List<ResultObjectListener> listeners = new ArrayList<ResultObjectListener>();
	private int hotArea = NONE;
	private int pressedArea = NONE;

	public ResultObject(Composite parent, int style) {
		super(parent, style);
		setBackground(scheme.primaryArea0Color);
		setBackgroundMode(SWT.INHERIT_DEFAULT);
		addListener(SWT.MouseMove, e -> setHotArea(areaAt(e.x, e.y)));
		addListener(SWT.MouseExit, e -> setHotArea(NONE));
		addListener(SWT.MouseUp, e -> {
			int area = pressedArea;
			pressedArea = NONE;
			if (area != NONE && e.button == 1 && areaAt(e.x, e.y) == area)
				fireImageClicked(area, e.x, e.y);
		});
	}

	public void setLeftImage(Image image) {
		setImage(images, LEFT, image);
	}

	public void setHotLeftImage(Image image) {
		setImage(hotImages, LEFT, image);
	}

	public void setRightImage(Image image) {
		setImage(images, RIGHT, image);
	}

	public void setHotRightImage(Image image) {
		setImage(hotImages, RIGHT, image);
	}

	public void setMenuImage(Image image) {
		setImage(images, MENU, image);
	}

	public void setHotMenuImage(Image image) {
		setImage(hotImages, MENU, image);
	}

	/**
	 * The bounds of the left image, relative to this item.
	 */
	public Rectangle getLeftImageRectangle() {
		return imageBounds(LEFT);
	}

	public void addResultObjectListener(ResultObjectListener listener) {
		listeners.add(listener);
	}

	private void setImage(Image[] array, int area, Image image) {
		array[area] = image;
		changed();
	}

	private void setHotArea(int area) {
		if (area != hotArea) {
			hotArea = area;
			redraw();
		}
	}

	private void fireImageClicked(int area, int x, int y) {
		for (ResultObjectListener listener : new ArrayList<ResultObjectListener>(listeners)) {
			if (area == LEFT)
				listener.leftImageClicked(this, x, y);
			else if (area == RIGHT)
				listener.rightImageClicked(this, x, y);
			else
				listener.menuImageClicked(this, x, y);
		}
	}

	/**
	 * The caption row, relative to this item.
	 */
	Rectangle headerBand() {
		return new Rectangle(BORDER, BORDER, getSize().x - 2 * BORDER, headerHeight());
	}

	/**
	 * The bounds of an image in the caption row: the left image at the start, the menu image at the end and
	 * the right image before it.
	 */
	private Rectangle imageBounds(int area) {
		Rectangle band = headerBand();
		int x = band.x + PAD;
		if (area != LEFT) {
			x = band.x + band.width - PAD - imageWidth(MENU);
			if (area == RIGHT)
				x -= imageWidth(RIGHT) + (images[MENU] != null ? GAP : 0);
		}
		Rectangle bounds = images[area] == null ? new Rectangle(0, 0, 0, 0) : images[area].getBounds();
		return new Rectangle(x, band.y + (band.height - bounds.height) / 2, bounds.width, bounds.height);
	}

	private int imageWidth(int area) {
		return images[area] == null ? 0 : images[area].getBounds().width;
	}

	private int areaAt(int x, int y) {
		for (int area = LEFT; area <= MENU; area++) {
			if (images[area] != null && imageBounds(area).contains(x, y))
				return area;
		}
		return NONE;
	}

	@Override
	void itemEvent(Event event) {
		if (event.type == SWT.MouseDown) {
			pressedArea = areaAt(event.x, event.y);
			if (pressedArea != NONE)
				return;
		}
		super.itemEvent(event);
	}

	@Override
	boolean canStartDrag() {
		return pressedArea == NONE;
	}

	@Override
	int headerHeight() {
		int height = textSize().y;
		for (int area = LEFT; area <= MENU; area++) {
			if (images[area] != null)
				height = Math.max(height, images[area].getBounds().height);
		}
		return height + 2 * PAD;
	}

	@Override
	int captionWidth() {
		int width = 2 * BORDER + 2 * PAD + textSize().x;
		for (int area = LEFT; area <= MENU; area++) {
			if (images[area] != null)
				width += images[area].getBounds().width + GAP;
		}
		return width;
	}

	@Override
	void paintItem(GC gc) {
		Rectangle band = headerBand();
		gc.setBackground(isSelected() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : headerColor());
		gc.fillRectangle(band);
		int left = band.x + PAD;
		int right = band.x + band.width - PAD;
		for (int area = LEFT; area <= MENU; area++) {
			if (images[area] == null)
				continue;
			Rectangle bounds = imageBounds(area);
			gc.drawImage(area == hotArea && hotImages[area] != null ? hotImages[area] : images[area], bounds.x, bounds.y);
			if (area == LEFT)
				left = bounds.x + bounds.width + GAP;
			else
				right = Math.min(right, bounds.x - GAP);
		}
		gc.setForeground(isSelected() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : getForeground());
		Rectangle clipping = gc.getClipping();
		gc.setClipping(clipping.intersection(new Rectangle(left, band.y, Math.max(0, right - left), band.height)));
		gc.drawText(text, left, band.y + (band.height - textSize().y) / 2, true);
		gc.setClipping(clipping);
		if (isFocusControl())
			gc.drawFocus(band.x + 1, band.y + 1, band.width - 2, band.height - 2);
		drawFrame(gc);
	}
}
