/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.texts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Text field for a double number; typing is limited to the characters of a number.
 */
public class DoubleText {
	/** Characters that can appear in a number. */
	static final String NUMBER_CHARS = "0123456789+-.eE";

	private final Text text;

	public DoubleText(Composite parent, int style) {
		text = createNumberText(parent, style);
	}

	static Text createNumberText(Composite parent, int style) {
		Text text = new Text(parent, SWT.SINGLE | style);
		text.addListener(SWT.Verify, e -> {
			for (char c : e.text.toCharArray()) {
				if (NUMBER_CHARS.indexOf(c) < 0) {
					e.doit = false;
					return;
				}
			}
		});
		return text;
	}

	public String getText() {
		return text.getText();
	}

	/**
	 * Sets the text, empty or a number; the modify listeners are told.
	 * 
	 * @throws IllegalArgumentException if the text is not a number
	 */
	public void setText(String string) {
		if (string.length() > 0)
			Double.parseDouble(string);
		text.setText(string);
	}

	public Text getTextControl() {
		return text;
	}

	public Control getControl() {
		return text;
	}
}
