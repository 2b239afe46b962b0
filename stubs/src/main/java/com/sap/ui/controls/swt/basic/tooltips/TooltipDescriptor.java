/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.tooltips;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * What a tooltip shows: an optional header (image and text in a font) and a content text. The
 * content text may hold line breaks and the tags &lt;b&gt;, &lt;i&gt;, &lt;color=(r,g,b)&gt; (each
 * closed by its end tag), &lt;bullet&gt; and &lt;image=N&gt;, which shows the N-th content image.
 */
public class TooltipDescriptor {
	private String headerText;
	private Image headerImage;
	private Font headerFont;
	private String contentText;
	private Image[] contentImages;

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public Image getHeaderImage() {
		return headerImage;
	}

	public void setHeaderImage(Image headerImage) {
		this.headerImage = headerImage;
	}

	public Font getHeaderFont() {
		return headerFont;
	}

	public void setHeaderFont(Font headerFont) {
		this.headerFont = headerFont;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public Image[] getContentImages() {
		return contentImages;
	}

	public void setContentImages(Image[] contentImages) {
		this.contentImages = contentImages;
	}
}
