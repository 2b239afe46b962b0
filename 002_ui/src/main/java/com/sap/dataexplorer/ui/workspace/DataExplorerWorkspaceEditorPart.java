/*
 * Workbench editor that shows a data explorer workspace. init accepts only a
 * DataExplorerWorkspaceEditorInput and names the tab after it. createPartControl then builds a
 * DataExplorerWorkspaceComposite and copies the input's descriptors, workspace, row settings and
 * items into it once. The editor is never dirty, so save and save-as do nothing.
 */
package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.ui.DataExplorerComposite;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class DataExplorerWorkspaceEditorPart extends EditorPart {

	// IDs
	public static String EDITOR_ID = "com.sap.dataexplorer.ui.editor.workspace";
	
	// Root Composite
	private Composite rootComposite = null;
	
	private DataExplorerWorkspaceComposite workspaceComposite = null;	
	/**
	 * Taken from the workspace composite so that the action bar contributor's Refresh can reach it
	 * through getDataExplorerComposite.
	 */
	private DataExplorerComposite dataExplorerComposite = null;
		
		
	// EditorInput
	private DataExplorerWorkspaceEditorInput editorInput = null;
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		// Wird nie aufgerufen, da "dirty" immer false
	}

	@Override
	public void doSaveAs() {
		// Wird nie aufgerufen, da "dirty" immer false
	}
	
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		// Any failure in setInput, including an input of the wrong type, is wrapped in a
		// PartInitException, so the workbench reports that the editor failed to open.
		try {
			setInput(input);
		} catch (Exception e) {
			throw new PartInitException("Init exception", e ); //$NON-NLS-1$
		}
	}

	
    protected void setInput(IEditorInput input) {
		// The type is checked before anything is stored, so a wrong input never reaches
		// editorInput or the superclass.
		if (!(input instanceof DataExplorerWorkspaceEditorInput))
		     throw new RuntimeException("Editor input must be a DataExplorerWorkspaceEditorInput instance");
		
		editorInput = (DataExplorerWorkspaceEditorInput)input;
		setPartName(editorInput.getName());		
		super.setInput(input);
    }
	
		
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(Composite parent) {
		rootComposite = new Composite(parent, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 5;
		fillLayout.marginHeight = 5;		
		rootComposite.setLayout(fillLayout);
		workspaceComposite = new DataExplorerWorkspaceComposite(rootComposite, SWT.NONE);
		// Descriptors go in before the workspace, so the combo's label provider already has them
		// when the combo receives its input.
		workspaceComposite.setDataProviderDescriptors(editorInput.getDataProviderDescriptors());
		workspaceComposite.setWorkspace(editorInput.getWorkspace());
		dataExplorerComposite = workspaceComposite.getDataExplorerComposite();
		dataExplorerComposite.setMaxRowLimit(editorInput.getMaxRowLimit());
		dataExplorerComposite.setMaxRows(editorInput.getMaxRows());
		dataExplorerComposite.setDataExplorerItems(editorInput.getDataExplorerItems());
	}

	@Override
	public void setFocus() {
		// Focus goes to the workspace composite that fills the root.
		workspaceComposite.setFocus();
	}

	public DataExplorerWorkspaceComposite getWorkspaceComposite() {
		return workspaceComposite;
	}

	public DataExplorerComposite getDataExplorerComposite() {
		return dataExplorerComposite;
	}
	
}
