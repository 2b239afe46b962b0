/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.texts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text field with a "..." button beside it; SWT.BORDER and SWT.READ_ONLY apply to the text field.
 * Selection listeners are told when the button is pressed.
 */
public class ButtonText extends Composite {
	private final Text text;
	private final Button button;

	public ButtonText(Composite parent, int style) {
		super(parent, style & ~(SWT.BORDER | SWT.READ_ONLY));
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 2;
		setLayout(layout);
		text = new Text(this, SWT.SINGLE | (style & (SWT.BORDER | SWT.READ_ONLY)));
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button = new Button(this, SWT.PUSH);
		button.setText("...");
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
	}

	public String getText() {
		return text.getText();
	}

	/**
	 * Sets the text; the modify listeners are told.
	 */
	public void setText(String string) {
		text.setText(string);
	}

	public void addSelectionListener(SelectionListener listener) {
		button.addSelectionListener(listener);
	}

	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}
}
