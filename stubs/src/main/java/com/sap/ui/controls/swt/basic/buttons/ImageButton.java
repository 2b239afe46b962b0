/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.buttons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Button showing an image centred, with an optional image for hover and one for the disabled state
 * (without it the normal image is drawn faded). A flat button shows no border until hovered.
 */
public class ImageButton extends AbstractButton {
	private static final int PADDING = 3;

	private Image image;
	private Image hotImage;
	private Image disabledImage;
	private boolean flatButton;

	public ImageButton(Composite parent, int style) {
		super(parent, style);
	}

	public void setImage(Image image) {
		setImages(image, null, null);
	}

	public void setImages(Image image, Image hotImage, Image disabledImage) {
		this.image = image;
		this.hotImage = hotImage;
		this.disabledImage = disabledImage;
		redraw();
	}

	public void setFlatButton(boolean flatButton) {
		this.flatButton = flatButton;
		redraw();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Rectangle bounds = image != null ? image.getBounds() : new Rectangle(0, 0, 16, 16);
		return new Point(wHint != SWT.DEFAULT ? wHint : bounds.width + 2 * PADDING,
				hHint != SWT.DEFAULT ? hHint : bounds.height + 2 * PADDING);
	}

	@Override
	protected void paint(GC gc, Rectangle area) {
		Image shown = image;
		if (!isEnabled() && disabledImage != null)
			shown = disabledImage;
		else if (isEnabled() && isHover() && hotImage != null)
			shown = hotImage;
		if (shown != null) {
			Rectangle bounds = shown.getBounds();
			if (!isEnabled() && shown == image)
				gc.setAlpha(100);
			gc.drawImage(shown, area.x + (area.width - bounds.width) / 2, area.y + (area.height - bounds.height) / 2);
			gc.setAlpha(255);
		}
		paintFrame(gc, area, !flatButton);
	}
}
