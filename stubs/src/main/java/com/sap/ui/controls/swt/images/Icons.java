/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.images;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Shared icons loaded from the class path beside this class; they must not be disposed.
 */
public class Icons {
	private Icons() {
	}

	private static final Map<String, Image> images = new HashMap<String, Image>();

	public static Image getArrowDown() {
		return getImage("arrow_down.png");
	}

	public static Image getArrowUp() {
		return getImage("arrow_up.png");
	}

	public static Image getCopy() {
		return getImage("copy.png");
	}

	public static Image getSave() {
		return getImage("save.png");
	}

	private static Image getImage(String name) {
		Image image = images.get(name);
		if (image == null) {
			try (InputStream in = Icons.class.getResourceAsStream(name)) {
				image = new Image(Display.getCurrent(), in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			images.put(name, image);
		}
		return image;
	}
}
