package com.sap.dataexplorer.ui.dialogs.members;

/**
 * Row shown in place of the members when they cannot be read.
 */
public class ErrorElement {
	private final String errorMessage;

	/**
	 * @param errorMessage the message to show, may be null
	 * @param throwable the cause; only the message is shown
	 */
	public ErrorElement(String errorMessage, Throwable throwable) {
		// The throwable is not kept.
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
