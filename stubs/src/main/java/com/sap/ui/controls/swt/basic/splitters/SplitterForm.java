/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.splitters;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

import com.sap.ui.controls.swt.common.Colors;

/**
 * Sash form whose sashes are shaded unless the shading is switched off. SWT.HORIZONTAL lays the
 * children side by side, SWT.VERTICAL stacks them; hidden children give their space to the others.
 */
public class SplitterForm extends SashForm {
	public SplitterForm(Composite parent, int style) {
		super(parent, style);
		setGradientVisible(true);
	}

	/**
	 * Shades the sashes, or leaves them in the default background.
	 */
	public void setGradientVisible(boolean visible) {
		setBackground(visible ? Colors.DarkerWhite : null);
	}
}
