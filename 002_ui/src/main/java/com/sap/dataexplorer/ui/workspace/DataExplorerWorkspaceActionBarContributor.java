/*
 * Routes the workbench's global Refresh command to the active workspace editor, which refreshes
 * its data explorer view; other editor types are ignored.
 */
package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.ui.DataExplorerComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

public class DataExplorerWorkspaceActionBarContributor extends EditorActionBarContributor {

    private Action refreshAction;
	
	private IEditorPart activeEditor;
		
	@Override
	public void init(IActionBars actionBars) {
        super.init(actionBars);

        // The action reads activeEditor when it runs, not when it is created, so it targets the
        // editor most recently passed to setActiveEditor.
        refreshAction = new Action() {
            public void run() {
		        if (activeEditor instanceof DataExplorerWorkspaceEditorPart) {
		        	DataExplorerWorkspaceEditorPart workspaceEditorPart = (DataExplorerWorkspaceEditorPart) activeEditor;
		            DataExplorerComposite dataExplorerComposite = workspaceEditorPart.getDataExplorerComposite();
		            dataExplorerComposite.refresh();
		        }
            }
        };
        // Registered under the standard refresh id, so the workbench's Refresh command runs this
        // action while this contributor serves the active editor.
        actionBars.setGlobalActionHandler(
                ActionFactory.REFRESH.getId(), refreshAction);		
	}

	
	@Override
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);
		activeEditor = targetEditor;
	}

	@Override
	public void dispose() {
		refreshAction = null;
		super.dispose();
	}		
}
