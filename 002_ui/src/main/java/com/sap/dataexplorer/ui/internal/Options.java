/*
 * Holds a UI option flag, false by default, and passes this class to OptionsHelper on class load.
 */
package com.sap.dataexplorer.ui.internal;

public class Options {
	public static boolean showJavaTypesInRawData = false;

	static {
		OptionsHelper.initialize("com.sap.dataexplorer.ui", Options.class);
	}
}
