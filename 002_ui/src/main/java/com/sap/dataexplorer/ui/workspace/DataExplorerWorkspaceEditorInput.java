/*
 * Carries what the workspace editor needs to open: the tab name, the workspace, the provider
 * descriptors, the data explorer items and the row settings. exists returns false and
 * getPersistable returns null, so the workbench neither lists this input among recent editors nor
 * restores it across sessions.
 */
package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.ui.DataExplorerItem;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DataExplorerWorkspaceEditorInput implements IEditorInput {

	private String name = "";
	private DataExplorerWorkspace workspace = null;
	private List<DataProviderDescriptor> dataProviderDescriptors = null;
	private List<DataExplorerItem> dataExplorerItems = null;
	/**
	 * The editor part passes both values to its DataExplorerComposite. maxRows defaults to 200 and
	 * maxRowLimit to Integer.MAX_VALUE.
	 */
	private int maxRows = 200;
	private int maxRowLimit = Integer.MAX_VALUE;
	
	/**
	 * The row settings keep their defaults unless their setters are called before the editor
	 * builds its controls.
	 */
	public DataExplorerWorkspaceEditorInput(String name, DataExplorerWorkspace workspace, List<DataProviderDescriptor> dataProviderDescriptors, List<DataExplorerItem> dataExplorerItems) {
		this.name = name;
		this.workspace = workspace;
		this.dataProviderDescriptors = dataProviderDescriptors;
		this.dataExplorerItems = dataExplorerItems;
		
	}


	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		// Gives JFace's placeholder image descriptor rather than null.
		return ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "";
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	public DataExplorerWorkspace getWorkspace() {
		return workspace;
	}

	public List<DataExplorerItem> getDataExplorerItems() {
		return dataExplorerItems;
	}

	public List<DataProviderDescriptor> getDataProviderDescriptors() {
		return dataProviderDescriptors;
	}

	public int getMaxRows() {
		return maxRows;
	}
	
	public int getMaxRowLimit() {
		return maxRowLimit;
	}

	/**
	 * The editor reads these values once, in createPartControl, so changes made through the
	 * setters after that are not shown.
	 */
	public void setName(String dataName) {
		this.name = dataName;
	}

	public void setWorkspace(DataExplorerWorkspace workspace) {
		this.workspace = workspace;
	}
	
	public void setDataExplorerItems(List<DataExplorerItem> dataExplorerItems) {
		this.dataExplorerItems = dataExplorerItems;
	}

	public void setDataProviderDescriptors(List<DataProviderDescriptor> dataProviderDescriptors) {
		this.dataProviderDescriptors = dataProviderDescriptors;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	
	public void setMaxRowLimit(int maxRowLimit) {
		this.maxRowLimit = maxRowLimit;
	}

}
