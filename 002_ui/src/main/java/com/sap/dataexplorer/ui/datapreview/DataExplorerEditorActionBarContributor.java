/*
 * Routes the workbench's global Refresh command to the data explorer editor that is currently
 * active. init creates the action and registers it as the Refresh handler. setActiveEditor records
 * which editor the action should act on, and dispose drops the action.
 */
package com.sap.dataexplorer.ui.datapreview;

import com.sap.dataexplorer.ui.DataExplorerComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * For editor actions
 */
public class DataExplorerEditorActionBarContributor extends EditorActionBarContributor {

	private Action refreshAction;

	private IEditorPart activeEditor;

	@Override
	public void init(final IActionBars bars) {
		super.init(bars);

		this.refreshAction = new Action() {
			@Override
			public void run() {
				// Other editors that share this contributor are ignored, so Refresh does nothing
				// for them.
				if (DataExplorerEditorActionBarContributor.this.activeEditor instanceof DataExplorerEditorPart) {
					DataExplorerEditorPart dataExplorerEditorPart = (DataExplorerEditorPart)DataExplorerEditorActionBarContributor.this.activeEditor;
					DataExplorerComposite dataExplorerComposite = dataExplorerEditorPart.getDataExplorerComposite();
					dataExplorerComposite.refresh();
				}
			}
		};

		bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), this.refreshAction);

	}

	@Override
	public void setActiveEditor(final IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);

		// The field is read on each run, so Refresh targets whichever editor is active at that
		// moment.
		this.activeEditor = targetEditor;
	}

	@Override
	public void dispose() {
		this.refreshAction = null;
		super.dispose();
	}

}
