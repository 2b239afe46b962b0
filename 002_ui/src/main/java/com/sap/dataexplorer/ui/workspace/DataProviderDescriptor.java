/*
 * Describes one kind of data provider: its name, type and image, factories for a provider and its
 * settings editor, and conversion of providers to and from strings.
 */
package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.core.dataprovider.DataProvider;

import org.eclipse.swt.graphics.Image;

public interface DataProviderDescriptor {

	String getName();
	String getType();
	Image getImage();
	DataProvider createDataProvider(String dataProviderName);
	DataProviderEditor createDataProviderEditor();
	String serializeDataProvider(DataProvider dataProvider);
	DataProvider deserializeDataProvider(String serializedDataProvider); 
	
}
