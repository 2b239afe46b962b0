/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.cubeview;

import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

/**
 * The model of one Grid cell: text, font, colours, borders, alignment and indents. Null colours and
 * a null font stand for the grid's own.
 */
public class CellInfo {
	private String text = "";
	private Object data;
	private Font font;
	private RGB backgroundColor;
	private RGB foregroundColor;
	private int leftBorderWidth;
	private int topBorderWidth;
	private int rightBorderWidth;
	private int bottomBorderWidth;
	private RGB leftBorderColor;
	private RGB topBorderColor;
	private boolean selectable = true;
	private HorizontalAlignment hAlignment = HorizontalAlignment.LEFT;
	private VerticalAlignment vAlignment = VerticalAlignment.CENTER;
	private int hIndent;
	private int vIndent;

	public CellInfo() {
	}

	public CellInfo(String text) {
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = (text != null) ? text : "";
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public RGB getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(RGB backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public RGB getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(RGB foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public int getLeftBorderWidth() {
		return leftBorderWidth;
	}

	public void setLeftBorderWidth(int leftBorderWidth) {
		this.leftBorderWidth = leftBorderWidth;
	}

	public int getTopBorderWidth() {
		return topBorderWidth;
	}

	public void setTopBorderWidth(int topBorderWidth) {
		this.topBorderWidth = topBorderWidth;
	}

	public int getRightBorderWidth() {
		return rightBorderWidth;
	}

	public void setRightBorderWidth(int rightBorderWidth) {
		this.rightBorderWidth = rightBorderWidth;
	}

	public int getBottomBorderWidth() {
		return bottomBorderWidth;
	}

	public void setBottomBorderWidth(int bottomBorderWidth) {
		this.bottomBorderWidth = bottomBorderWidth;
	}

	public RGB getLeftBorderColor() {
		return leftBorderColor;
	}

	public void setLeftBorderColor(RGB leftBorderColor) {
		this.leftBorderColor = leftBorderColor;
	}

	public RGB getTopBorderColor() {
		return topBorderColor;
	}

	public void setTopBorderColor(RGB topBorderColor) {
		this.topBorderColor = topBorderColor;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public HorizontalAlignment getHAlignment() {
		return hAlignment;
	}

	public void setHAlignment(HorizontalAlignment hAlignment) {
		this.hAlignment = hAlignment;
	}

	public VerticalAlignment getVAlignement() {
		return vAlignment;
	}

	public void setVAlignement(VerticalAlignment vAlignment) {
		this.vAlignment = vAlignment;
	}

	public int getHIndent() {
		return hIndent;
	}

	public void setHIndent(int hIndent) {
		this.hIndent = hIndent;
	}

	public int getVIndent() {
		return vIndent;
	}

	public void setVIndent(int vIndent) {
		this.vIndent = vIndent;
	}
}
