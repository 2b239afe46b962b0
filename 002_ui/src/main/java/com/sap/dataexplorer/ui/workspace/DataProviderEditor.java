/*
 * Settings editor for one data provider: init loads the provider, validate checks the entries,
 * apply writes the changes, and listeners hear of edits.
 */
package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.ui.controls.swt.common.IPart;

public interface DataProviderEditor extends IPart {

	void init(DataProvider dataProvider) ;
	String validate () ;
	void apply(); // Wendet die Änderungen an
	void addDataProviderEditorListener(DataProviderEditorListener listener);
	void removeDataProviderEditorListener(DataProviderEditorListener listener);
	
}
