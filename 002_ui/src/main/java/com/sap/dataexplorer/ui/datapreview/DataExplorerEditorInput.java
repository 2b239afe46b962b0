/*
 * Describes a data preview opened as an editor. It holds the required DataExplorerInput, a display
 * title and an optional system name. The title serves as both name and tooltip, and the system
 * name lets the editor part look up the matching system. The input reports that it does not exist
 * and offers no persistable form, so it is not saved for a later restore.
 */
package com.sap.dataexplorer.ui.datapreview;

import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.internal.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DataExplorerEditorInput implements IEditorInput {
	private String title = null;
	private DataExplorerInput dataExplorerInput = null;
	/**
	 * Set only by the three-argument constructor and null otherwise; a null name means the editor
	 * part finds no matching system.
	 */
	private String systemName = null;

	/**
	 * Creates a data preview result table editor input.
	 */
	public DataExplorerEditorInput(final String title, final DataExplorerInput dataExplorerInput) {
		if (dataExplorerInput == null) {
			throw new IllegalArgumentException();
		}

		// A null title falls back to the default dialog title, so getName and getToolTipText never
		// return null.
		this.title = (title != null) ? title : Messages.DATA_EXPLORER_DIALOG_TITLE;
		this.dataExplorerInput = dataExplorerInput;
	}

	/**
	 * Creates a data preview result table editor input.
	 */
	public DataExplorerEditorInput(final String systemName, final String title, final DataExplorerInput dataExplorerInput) {
		if (dataExplorerInput == null) {
			throw new IllegalArgumentException();
		}

		this.systemName = systemName;
		this.title = (title != null) ? title : Messages.DATA_EXPLORER_DIALOG_TITLE;
		this.dataExplorerInput = dataExplorerInput;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	@Override
	public boolean exists() {
		// Returning false marks the input as not backed by a lasting resource.
		return false;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		// The input has no icon of its own, so the platform's missing-image descriptor is
		// returned.
		return ImageDescriptor.getMissingImageDescriptor();
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	@Override
	public String getName() {
		return this.title;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	@Override
	public String getToolTipText() {
		return this.title;
	}

	public String getSystemName(){
		return this.systemName;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@Override
	public Object getAdapter(final Class adapter) {
		return null;
	}

	public DataExplorerInput getDataExplorerInput() {
		return this.dataExplorerInput;
	}

	public void setDataExplorerInput(final DataExplorerInput dataExplorerInput) {
		// Replacing the input follows the same non-null rule as the constructors.
		if (dataExplorerInput == null) {
			throw new IllegalArgumentException();
		}

		this.dataExplorerInput = dataExplorerInput;
	}
}
