package com.sap.dataexplorer.example;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.ui.workspace.DataProviderDescriptor;
import com.sap.dataexplorer.ui.workspace.DataProviderEditor;

/**
 * The workspace's data provider type "CSV file": a data-table provider over the rows of a CSV file. It keeps
 * the path of each provider it loaded; that path is the provider's serialized form.
 */
public class CsvDataProviderDescriptor implements DataProviderDescriptor {
	/**
	 * One entry per provider that has read a file. Nothing removes entries.
	 */
	private final Map<DataProvider, String> paths = new HashMap<DataProvider, String>();

	public String getName() {
		return ExampleApplication.CSV_TYPE;
	}

	public String getType() {
		return ExampleApplication.CSV_TYPE;
	}

	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
	}

	/**
	 * A provider without rows or columns, filled when its editor applies a file.
	 */
	public DataProvider createDataProvider(String dataProviderName) {
		// An empty table named after the provider. Its editor's apply fills it.
		return DataProviderFactory.INSTANCE.createDataTableDataProvider(dataProviderName, getType(),
				DataTableFactory.INSTANCE.createDataTable(dataProviderName));
	}

	public DataProviderEditor createDataProviderEditor() {
		return new CsvDataProviderEditor(this);
	}

	/**
	 * The path of the file last loaded into the provider, or null if none was.
	 */
	public String serializeDataProvider(DataProvider dataProvider) {
		// Null for a provider created here whose editor never applied a readable file.
		return paths.get(dataProvider);
	}

	/**
	 * Reads the CSV file at the path into a provider named after the file.
	 */
	public DataProvider deserializeDataProvider(String serializedDataProvider) {
		try {
			DataProvider dataProvider = ExampleApplication.createDataProvider(new File(serializedDataProvider));
			// Recorded so that serializing this provider gives back the same path.
			setPath(dataProvider, serializedDataProvider);
			return dataProvider;
		} catch (Exception e) {
			// Any read or parse failure ends up here, with the path in the message.
			throw new IllegalArgumentException("Cannot read " + serializedDataProvider, e);
		}
	}

	void setPath(DataProvider dataProvider, String path) {
		paths.put(dataProvider, path);
	}
}
