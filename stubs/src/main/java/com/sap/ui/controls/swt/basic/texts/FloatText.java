/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.texts;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Text field for a float number; typing is limited to the characters of a number.
 */
public class FloatText {
	private final Text text;

	public FloatText(Composite parent, int style) {
		text = DoubleText.createNumberText(parent, style);
	}

	/**
	 * Returns the number typed, or 0 while the text is empty or not (yet) a number.
	 */
	public float getValue() {
		try {
			return Float.parseFloat(text.getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setValue(float value) {
		text.setText(String.valueOf(value));
	}

	/**
	 * Sets the text, empty or a number.
	 * 
	 * @throws IllegalArgumentException if the text is not a number
	 */
	public void setText(String string) {
		if (string.length() > 0)
			Float.parseFloat(string);
		text.setText(string);
	}

	public Text getTextControl() {
		return text;
	}

	public Control getControl() {
		return text;
	}
}
