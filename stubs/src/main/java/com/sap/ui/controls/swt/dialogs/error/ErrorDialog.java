/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.dialogs.error;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a message of a given severity, followed by its details when there are any.
 */
public class ErrorDialog {
	public enum Severity {
		ERROR, WARNING, INFO
	}

	private ErrorDialog() {
	}

	public static void open(Shell parent, Severity severity, String message, String details) {
		String text = message != null ? message : "";
		if (details != null && details.length() > 0)
			text += "\n\n" + details;
		switch (severity) {
		case ERROR:
			MessageDialog.openError(parent, "Error", text);
			break;
		case WARNING:
			MessageDialog.openWarning(parent, "Warning", text);
			break;
		default:
			MessageDialog.openInformation(parent, "Information", text);
		}
	}
}
