/*
 * Opens the raw data tab over the 12-row sample in three hosts, an editor, a view and a dialog,
 * and checks the rows each one shows. Rows load asynchronously, so every check goes through
 * rawDataTable or a wait of its own. Editors are closed after each test, while each test closes
 * its own view and dialog.
 */
package com.sap.dataexplorer.ui.datapreview;

import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rows;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.rawdata.RawDataDataExplorerItem;

/**
 * The data preview editor, view and dialog over a data-table provider show its rows in the raw data tab.
 */
class DataPreviewTest {
	private final RawDataDataExplorerItem rawData = new RawDataDataExplorerItem();
	/**
	 * A new input for each test, because one test lowers its max rows before opening the editor.
	 */
	private final DataExplorerInput input = new DataExplorerInput(sampleProvider(12), Arrays.<DataExplorerItem>asList(rawData));

	@AfterEach
	void closeParts() {
		page().closeAllEditors(false);
	}

	private Table rawDataTable() {
		// The results composite appears only after the tab is built, so the wait covers both its
		// existence and a non-empty table.
		waitUntil("the raw data table", () -> rawData.getResultsComposite() != null
				&& find(rawData.getResultsComposite(), Table.class).get(0).getItemCount() > 0);
		return find(rawData.getResultsComposite(), Table.class).get(0);
	}

	@Test
	void editorShowsTheProviderRowsInTheRawDataTab() throws Exception {
		IEditorPart editor = page().openEditor(new DataExplorerEditorInput("Sales", input), DataExplorerEditorPart.EDITOR_ID);
		List<List<String>> rows = rows(rawDataTable());
		assertEquals("Sales", editor.getTitle());
		assertEquals(12, rows.size());
		// Rows 0 and 11 are the first and last of the sample, with sales 100 and 111.
		assertEquals(Arrays.asList("Europe", "Germany", "2020", "100"), rows.get(0));
		assertEquals(Arrays.asList("World", "Japan", "2022", "111"), rows.get(11));
	}

	@Test
	void maxRowsBelowTheRowCountFetchesOnlyThatManyAndReportsAPartialResult() throws Exception {
		input.setMaxRows(5);
		page().openEditor(new DataExplorerEditorInput("Sales", input), DataExplorerEditorPart.EDITOR_ID);
		assertEquals(5, rawDataTable().getItemCount());
		// The message is bound with 5 rows and a line break as its second argument, then split at
		// that break. This leaves the text before and after the part that varies from run to run.
		String[] partial = NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL, 5, "\n").split("\n");
		String status = find(rawData.getResultsComposite(), CLabel.class).get(0).getText();
		assertTrue(status.startsWith(partial[0]) && status.endsWith(partial[1]), status);
	}

	@Test
	void viewAndDialogShowTheSameRows() throws Exception {
		DataExplorerViewPart view = (DataExplorerViewPart) page().showView(DataExplorerViewPart.ID);
		view.setDataExplorerInput("Sales", input);
		List<List<String>> viewRows = rows(rawDataTable());
		// The view's rows are kept, to be compared with the dialog's after the view is hidden.
		page().hideView(view);

		RawDataDataExplorerItem dialogRawData = new RawDataDataExplorerItem();
		DataExplorerDialog dialog = new DataExplorerDialog(page().getWorkbenchWindow().getShell(), "Sales",
				new DataExplorerInput(input.getDataProvider(), Arrays.<DataExplorerItem>asList(dialogRawData)));
		// Without blocking, open returns at once so the test can wait for the rows; finally closes
		// the dialog even if a check fails.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			waitUntil("the dialog's rows", () -> find(dialog.getShell(), Table.class).get(0).getItemCount() == 12);
			assertEquals(viewRows, rows(find(dialog.getShell(), Table.class).get(0)));
			assertEquals(12, viewRows.size());
		} finally {
			dialog.close();
		}
	}
}
