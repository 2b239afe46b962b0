/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.texts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Single-line text field that shows a hint message while it is empty.
 */
public class MessageText {
	private final Text text;

	public MessageText(Composite parent, int style) {
		text = new Text(parent, SWT.SINGLE | style);
	}

	/**
	 * Sets the hint shown while the field is empty; it is never part of the text.
	 */
	public void setMessage(String message) {
		text.setMessage(message);
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String string) {
		text.setText(string);
	}

	public Text getTextControl() {
		return text;
	}

	public Control getControl() {
		return text;
	}
}
