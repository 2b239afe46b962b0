/*
 * Chooses whether member labels show caption, unique name, or both.
 */
package com.sap.dataexplorer.ui.dialogs.members;

public enum DisplayMode
{
	CAPTION,
	UNIQUE_NAME,
	BOTH;
}
