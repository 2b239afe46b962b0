/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.tooltips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * The tooltip window of a control: shown when the mouse rests over an element that has a tooltip,
 * hidden when the mouse leaves that element or the control, or is pressed.
 */
final class TooltipWindow {
	private static final int MARGIN = 5;
	private static final int SPACING = 4;
	private static final int MAX_CONTENT_WIDTH = 450;
	private static final Pattern TAG = Pattern
			.compile("<(b|/b|i|/i|/color|color=\\((\\d+),\\s*(\\d+),\\s*(\\d+)\\)|bullet|image=(\\d+))>");

	private final Control owner;
	private final Function<Point, Object> elementAt;
	private final Function<Object, TooltipDescriptor> descriptorOf;
	private Shell shell;
	private Object shownElement;

	/**
	 * @param elementAt gives the element at a point of the owner, or null
	 * @param descriptorOf gives the tooltip of an element, or null for none
	 */
	TooltipWindow(Control owner, Function<Point, Object> elementAt, Function<Object, TooltipDescriptor> descriptorOf) {
		this.owner = owner;
		this.elementAt = elementAt;
		this.descriptorOf = descriptorOf;
		owner.addListener(SWT.MouseHover, this::onHover);
		owner.addListener(SWT.MouseMove, e -> {
			if (shell != null && !Objects.equals(elementAt.apply(new Point(e.x, e.y)), shownElement))
				hide();
		});
		owner.addListener(SWT.MouseExit, e -> hide());
		owner.addListener(SWT.MouseDown, e -> hide());
		owner.addListener(SWT.Dispose, e -> hide());
	}

	private void onHover(Event e) {
		Object element = elementAt.apply(new Point(e.x, e.y));
		if (shell != null && Objects.equals(element, shownElement))
			return;
		hide();
		TooltipDescriptor descriptor = element != null ? descriptorOf.apply(element) : null;
		if (descriptor != null) {
			shownElement = element;
			show(descriptor, owner.toDisplay(e.x, e.y));
		}
	}

	private void hide() {
		if (shell != null && !shell.isDisposed())
			shell.dispose();
		shell = null;
		shownElement = null;
	}

	private void show(TooltipDescriptor descriptor, Point cursor) {
		final Shell shell = new Shell(owner.getShell(), SWT.TOOL | SWT.ON_TOP | SWT.NO_FOCUS);
		this.shell = shell;
		shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		shell.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		final Map<Integer, Font> fonts = new HashMap<Integer, Font>();
		final List<Integer> imageOffsets = new ArrayList<Integer>();
		final List<Image> images = new ArrayList<Image>();
		final TextLayout content = descriptor.getContentText() != null
				? createContent(shell, descriptor, fonts, imageOffsets, images) : null;
		shell.addListener(SWT.Dispose, e -> {
			if (content != null)
				content.dispose();
			for (Font font : fonts.values())
				font.dispose();
		});

		final Image headerImage = descriptor.getHeaderImage();
		final String headerText = descriptor.getHeaderText();
		final Font headerFont = descriptor.getHeaderFont() != null ? descriptor.getHeaderFont() : shell.getFont();
		Point headerSize = new Point(0, 0);
		Point textSize = new Point(0, 0);
		if (headerText != null) {
			GC gc = new GC(shell);
			gc.setFont(headerFont);
			textSize = gc.textExtent(headerText, SWT.DRAW_DELIMITER | SWT.DRAW_TAB);
			gc.dispose();
			headerSize = new Point(textSize.x, textSize.y);
		}
		if (headerImage != null) {
			Rectangle bounds = headerImage.getBounds();
			headerSize.x += bounds.width + (headerText != null ? SPACING : 0);
			headerSize.y = Math.max(headerSize.y, bounds.height);
		}
		final int headerHeight = headerSize.y;
		final int contentTop = MARGIN + headerHeight + (headerHeight > 0 && content != null ? SPACING : 0);
		Rectangle contentBounds = content != null ? content.getBounds() : new Rectangle(0, 0, 0, 0);
		final int textHeight = textSize.y;

		shell.addListener(SWT.Paint, e -> {
			GC gc = e.gc;
			int x = MARGIN;
			if (headerImage != null) {
				Rectangle bounds = headerImage.getBounds();
				gc.drawImage(headerImage, x, MARGIN + (headerHeight - bounds.height) / 2);
				x += bounds.width + SPACING;
			}
			if (headerText != null) {
				gc.setFont(headerFont);
				gc.drawText(headerText, x, MARGIN + (headerHeight - textHeight) / 2,
						SWT.DRAW_DELIMITER | SWT.DRAW_TAB | SWT.DRAW_TRANSPARENT);
			}
			if (content != null) {
				content.draw(gc, MARGIN, contentTop);
				for (int i = 0; i < images.size(); i++) {
					Rectangle glyph = content.getBounds(imageOffsets.get(i), imageOffsets.get(i));
					Rectangle bounds = images.get(i).getBounds();
					gc.drawImage(images.get(i), MARGIN + glyph.x, contentTop + glyph.y + (glyph.height - bounds.height) / 2);
				}
			}
		});

		int width = 2 * MARGIN + Math.max(headerSize.x, contentBounds.width);
		int height = contentTop + contentBounds.height + MARGIN;
		Rectangle screen = owner.getMonitor().getClientArea();
		int x = Math.max(screen.x, Math.min(cursor.x, screen.x + screen.width - width));
		int y = cursor.y + 20;
		if (y + height > screen.y + screen.height)
			y = Math.max(screen.y, cursor.y - height - 4);
		shell.setBounds(x, y, width, height);
		shell.setVisible(true);
	}

	/**
	 * Lays out the content text with its tags turned into styles, bullets and room for images; the
	 * offsets of the image placeholders and their images are added to the lists.
	 */
	private static TextLayout createContent(Shell shell, TooltipDescriptor descriptor, Map<Integer, Font> fonts,
			List<Integer> imageOffsets, List<Image> images) {
		TextLayout layout = new TextLayout(shell.getDisplay());
		layout.setFont(shell.getFont());
		StringBuilder text = new StringBuilder();
		List<Object[]> runs = new ArrayList<Object[]>();
		int bold = 0;
		int italic = 0;
		List<Color> colors = new ArrayList<Color>();
		String source = descriptor.getContentText();
		Image[] contentImages = descriptor.getContentImages();
		Matcher matcher = TAG.matcher(source);
		int position = 0;
		while (true) {
			boolean found = matcher.find();
			int end = found ? matcher.start() : source.length();
			if (end > position) {
				int style = (bold > 0 ? SWT.BOLD : 0) | (italic > 0 ? SWT.ITALIC : 0);
				Color color = colors.isEmpty() ? null : colors.get(colors.size() - 1);
				runs.add(new Object[] { text.length(), text.length() + end - position, style, color });
				text.append(source, position, end);
			}
			if (!found)
				break;
			position = matcher.end();
			String tag = matcher.group(1);
			if (tag.equals("b"))
				bold++;
			else if (tag.equals("/b"))
				bold = Math.max(0, bold - 1);
			else if (tag.equals("i"))
				italic++;
			else if (tag.equals("/i"))
				italic = Math.max(0, italic - 1);
			else if (tag.equals("/color")) {
				if (!colors.isEmpty())
					colors.remove(colors.size() - 1);
			} else if (tag.startsWith("color="))
				colors.add(new Color(Math.min(255, Integer.parseInt(matcher.group(2))),
						Math.min(255, Integer.parseInt(matcher.group(3))), Math.min(255, Integer.parseInt(matcher.group(4)))));
			else if (tag.equals("bullet"))
				text.append('\u2022');
			else {
				int index = Integer.parseInt(matcher.group(5));
				if (contentImages != null && index < contentImages.length && contentImages[index] != null) {
					imageOffsets.add(text.length());
					images.add(contentImages[index]);
					text.append('\uFFFC');
				}
			}
		}
		layout.setText(text.toString());
		for (Object[] run : runs) {
			int style = (Integer) run[2];
			Color color = (Color) run[3];
			if (style == SWT.NORMAL && color == null)
				continue;
			layout.setStyle(new TextStyle(font(shell, fonts, style), color, null), (Integer) run[0], (Integer) run[1] - 1);
		}
		for (int i = 0; i < images.size(); i++) {
			Rectangle bounds = images.get(i).getBounds();
			TextStyle style = new TextStyle();
			style.metrics = new GlyphMetrics(bounds.height, 0, bounds.width);
			layout.setStyle(style, imageOffsets.get(i), imageOffsets.get(i));
		}
		if (layout.getBounds().width > MAX_CONTENT_WIDTH)
			layout.setWidth(MAX_CONTENT_WIDTH);
		return layout;
	}

	private static Font font(Shell shell, Map<Integer, Font> fonts, int style) {
		if (style == SWT.NORMAL)
			return null;
		Font font = fonts.get(style);
		if (font == null) {
			FontData[] data = shell.getFont().getFontData();
			for (FontData fontData : data)
				fontData.setStyle(style);
			font = new Font(shell.getDisplay(), data);
			fonts.put(style, font);
		}
		return font;
	}
}
