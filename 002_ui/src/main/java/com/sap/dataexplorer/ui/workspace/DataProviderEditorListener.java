/*
 * Receives the editor whose settings changed.
 */
package com.sap.dataexplorer.ui.workspace;

public interface DataProviderEditorListener {

	void settingsChanged (DataProviderEditor dataProviderEditor);
	
}
