package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Static entry points for the data explorer editors.
 */
public final class DataExplorer {
	private DataExplorer() {
	}

	/**
	 * Closes, without saving, the data preview editor that shows the given input. The editor is
	 * closed later on the UI thread, as the caller may still be building it.
	 * @param editorInput the editor's input; with null, or with no running workbench, nothing is
	 *            done
	 */
	public static void closeDataExplorerEditor(final IEditorInput editorInput) {
		if (editorInput == null || !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The input may be open in several windows and pages, so all are searched.
				for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
					for (IWorkbenchPage page : window.getPages()) {
						// Matching both input and id closes only data explorer editors for this
						// input; false closes them without a save prompt.
						page.closeEditors(page.findEditors(editorInput, DataExplorerEditorPart.EDITOR_ID,
							IWorkbenchPage.MATCH_INPUT | IWorkbenchPage.MATCH_ID), false);
					}
				}
			}
		});
	}
}
