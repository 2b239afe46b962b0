/*
 * Drives the data preview editor and its dialog through real SWT widgets and events, against a
 * RecordingProvider that wraps a twelve-row sample provider and records each query and cancel. A
 * query counts as finished once the progress composite of the raw data results is hidden, and the
 * helpers read the results table and status label from there. Each test opens the editor or the
 * dialog itself, and the raw data item is the only tab unless a test edits the item list first.
 * After each test all editors are closed and the max rows preference goes back to 200, since the
 * spinner stores its value there.
 */
package com.sap.dataexplorer.ui;

import static com.sap.dataexplorer.ui.uitest.UiEvents.select;
import static com.sap.dataexplorer.ui.uitest.UiEvents.send;
import static com.sap.dataexplorer.ui.uitest.UiEvents.toolItem;
import static com.sap.dataexplorer.ui.uitest.UiEvents.whileOpen;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rows;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.ui.datapreview.DataExplorerDialog;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.dialogs.LogEntriesDialog;
import com.sap.dataexplorer.ui.hierarchies.HierarchiesDataExplorerItem;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.rawdata.RawDataDataExplorerItem;
import com.sap.dataexplorer.ui.uitest.RecordingProvider;
import com.sap.ui.controls.swt.common.Colors;

/**
 * The frame around the tabs of the data preview editor, mostly on its raw data tab: the max rows spinner with
 * refresh, also in the dialog, the workbench's refresh command, the query log, cancelling a running query, the
 * controls on the hierarchies tab and a provider without outline.
 */
class DataExplorerCompositeTest {
	private final RawDataDataExplorerItem rawData = new RawDataDataExplorerItem();
	/**
	 * Twelve rows: a limit under 12 gives a partial result, one above gives every row.
	 */
	private final RecordingProvider provider = new RecordingProvider(sampleProvider(12));
	/**
	 * A mutable copy of the item list, so a test can replace or add tabs before opening.
	 */
	private final DataExplorerInput input = new DataExplorerInput(provider, new ArrayList<DataExplorerItem>(Arrays.asList(rawData)));
	/**
	 * Set by openEditor; the tests look up the spinner, tool items and tab folder inside it.
	 */
	private DataExplorerComposite frame;

	@AfterEach
	void closeEditors() {
		page().closeAllEditors(false);
		DataExplorerPreferences.setMaxRows(200);
	}

	private void open() throws Exception {
		openEditor();
		// The first query starts on opening; it is over once the results composite exists and its
		// progress is hidden.
		waitUntil("the first query", () -> rawData.getResultsComposite() != null && !progress().isVisible());
	}

	private void openEditor() throws Exception {
		frame = ((DataExplorerEditorPart) page().openEditor(new DataExplorerEditorInput("Sales", input),
				DataExplorerEditorPart.EDITOR_ID)).getDataExplorerComposite();
	}

	private QueryExecutorProgressComposite progress() {
		// Each helper takes the first widget of its type found inside the raw data results.
		return find(rawData.getResultsComposite(), QueryExecutorProgressComposite.class).get(0);
	}

	private Table table() {
		return find(rawData.getResultsComposite(), Table.class).get(0);
	}

	private String status() {
		return find(rawData.getResultsComposite(), CLabel.class).get(0).getText();
	}

	/** Presses and releases a key as a user does, with the focus in the spinner. */
	private static void press(Spinner spinner, char character, int keyCode) {
		// Posted events go to the focused control of the active shell, so the shell is activated
		// and the spinner focused first.
		spinner.getShell().forceActive();
		spinner.setFocus();
		for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
			Event key = new Event();
			key.type = type;
			key.character = character;
			key.keyCode = keyCode;
			spinner.getDisplay().post(key);
		}
	}

	/** The start of the execution summary with the row count, before the elapsed time. */
	private static String summary(String message, int rows) {
		// For a pattern such as "{0} rows in {1}", the text before {1} is "{0} rows in ", bound
		// with 5 to "5 rows in ", so the elapsed time, which differs between runs, is not
		// compared.
		return NLS.bind(message.substring(0, message.indexOf("{1}")), rows);
	}

	@Test
	void maxRowsFromTheSpinnerLimitTheRowsOfTheNextRefreshAndAreKept() throws Exception {
		open();
		Spinner spinner = find(frame, Spinner.class).get(0);
		spinner.setSelection(5);
		// setSelection sends no Modify, so the event is sent by hand as typing would.
		spinner.notifyListeners(SWT.Modify, null);
		// An Enter traversal on the spinner has to start the refresh the next wait expects.
		send(spinner, SWT.Traverse, e -> e.character = SWT.CR);
		waitUntil("5 rows", () -> table().getItemCount() == 5 && !progress().isVisible());
		// 5 of 12 rows, so the summary must be the partial one.
		assertTrue(status().startsWith(summary(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL, 5)), status());
		assertEquals(5, DataExplorerPreferences.getMaxRows());

		spinner.setSelection(20);
		spinner.notifyListeners(SWT.Modify, null);
		select(toolItem(frame, Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_REFRESH));
		// 20 is above the 12 rows available, so all come back and the summary is the complete one.
		waitUntil("all rows", () -> table().getItemCount() == 12 && !progress().isVisible());
		assertTrue(status().startsWith(summary(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME, 12)), status());
	}

	@Test
	void enterInTheDialogsMaxRowsRefreshesAndLeavesTheDialogOpen() throws Exception {
		DataExplorerDialog dialog = new DataExplorerDialog(page().getWorkbenchWindow().getShell(), "Sales", input);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			waitUntil("the first query", () -> rawData.getResultsComposite() != null && table().getItemCount() == 12);
			Spinner spinner = find(dialog.getShell(), Spinner.class).get(0);
			spinner.setSelection(3);
			spinner.notifyListeners(SWT.Modify, null);
			press(spinner, SWT.CR, SWT.CR);
			// the default button of a dialog is pressed a moment after the key
			long pressed = System.currentTimeMillis();
			// The wait ends early only if the dialog closes; otherwise it needs the 3 rows and
			// more than a second after the key, which gives a default button time to act.
			waitUntil("3 rows or the end of the dialog", () -> dialog.getShell() == null
					|| table().getItemCount() == 3 && System.currentTimeMillis() > pressed + 1000);
			assertNotNull(dialog.getShell());
		} finally {
			dialog.close();
		}
	}

	@Test
	void theWorkbenchRefreshCommandRunsTheQueryAgain() throws Exception {
		open();
		int logged = rawData.getLogEntries().size();
		// The workbench's refresh command, run through the handler service, has to reach the open
		// editor.
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(IWorkbenchCommandConstants.FILE_REFRESH, null);
		// Two recorded queries: the one on opening and the refresh.
		waitUntil("the refresh", () -> provider.queries.size() == 2 && !progress().isVisible());
		assertTrue(rawData.getLogEntries().size() > logged);
	}

	@Test
	void aValueOverTheLimitIsShownInRedIsNeitherKeptNorUsedAndSnapsToTheLimitOnLeaving() throws Exception {
		// Limit 3 and current value 2, so typing a 7 gives a value over the limit.
		input.setMaxRowLimit(3);
		input.setMaxRows(2);
		open();
		Spinner spinner = find(frame, Spinner.class).get(0);
		press(spinner, '7', 0);
		waitUntil("the typed text in red", () -> spinner.getText().contains("7") && spinner.getForeground().equals(Colors.Red));
		assertEquals(2, DataExplorerPreferences.getMaxRows());
		// The refresh still uses 2, so the table holds 2 rows.
		select(toolItem(frame, Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_REFRESH));
		waitUntil("the refresh", () -> provider.queries.size() == 2 && !progress().isVisible());
		assertEquals(2, table().getItemCount());

		// Leaving the spinner replaces the value over the limit with the limit, 3.
		spinner.notifyListeners(SWT.FocusOut, null);
		assertEquals(3, spinner.getSelection());
	}

	@Test
	void theLogShowsTheQueriesOfTheSelectedTabUntilCleared() throws Exception {
		open();
		whileOpen(LogEntriesDialog.class, () -> select(toolItem(frame, Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG)), dialog -> {
			Table log = find(dialog.getShell(), Table.class).get(0);
			// Column 2 of each log row holds the message; it must contain both the start entry and
			// the provider's log line.
			List<String> messages = rows(log).stream().map(row -> row.get(2)).collect(Collectors.toList());
			assertTrue(messages.containsAll(Arrays.asList("Started query execution", RecordingProvider.LOG_LINE)), messages.toString());
			// Clearing in the dialog empties its table and the raw data item's own list, checked
			// after the dialog.
			select(toolItem(dialog.getShell(), Messages.LOG_DIALOG_ITEM_CLEAR_LOG_ENTRIES));
			assertEquals(0, log.getItemCount());
		});
		assertTrue(rawData.getLogEntries().isEmpty());
	}

	@Test
	void cancelStopsTheRunningQuery() throws Exception {
		// A blocked provider keeps the first query running, so the Cancel link can be pressed
		// while the progress shows.
		provider.block = true;
		openEditor();
		waitUntil("the running query", () -> provider.queries.size() == 1);
		assertTrue(progress().isVisible());
		select(find(progress(), Link.class).get(0));
		waitUntil("the end of the query", () -> !progress().isVisible());
		// Exactly one cancel reaches the provider, and the query ends with no rows and the error
		// status.
		assertEquals(1, provider.cancels.get());
		assertEquals(0, table().getItemCount());
		assertEquals(Messages.DATA_EXPLORER_RESULTS_TAB_LBL_ROW_COUNT_NO_ROWS_RETRIEVED_BECAUSE_ERROR, status());
	}

	@Test
	void theHierarchiesTabDisablesTheLogRowLimitAndRefreshAndOtherTabsEnableThem() throws Exception {
		// Hierarchies becomes tab 0 and raw data tab 1, so the editor opens on hierarchies with
		// the controls disabled.
		input.getDataExplorerItems().set(0, new HierarchiesDataExplorerItem());
		input.getDataExplorerItems().add(rawData);
		openEditor();
		CTabFolder tabs = find(frame, CTabFolder.class).get(0);
		ToolItem log = toolItem(frame, Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG);
		ToolItem refresh = toolItem(frame, Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_REFRESH);
		Spinner spinner = find(frame, Spinner.class).get(0);
		assertTrue(!log.isEnabled() && !refresh.isEnabled() && !spinner.isEnabled());
		tabs.setSelection(1);
		// CTabFolder.setSelection does not notify, so the Selection event with the new item is
		// sent by hand for the frame to react.
		send(tabs, SWT.Selection, e -> e.item = tabs.getItem(1));
		assertTrue(log.isEnabled() && refresh.isEnabled() && spinner.isEnabled());
	}

	@Test
	void aProviderWithoutOutlineReportsTheErrorAndClosesTheEditor() throws Exception {
		// Log listeners may be called from other threads, hence a thread-safe list.
		List<String> logged = new CopyOnWriteArrayList<String>();
		ILogListener listener = (status, plugin) -> logged.add(status.getMessage());
		ILog log = Platform.getLog(FrameworkUtil.getBundle(DataExplorerComposite.class));
		log.addLogListener(listener);
		try {
			// The outline call fails, which must close the editor and write the exception message
			// to the plug-in log.
			page().openEditor(new DataExplorerEditorInput("Sales", new DataExplorerInput(new RecordingProvider(sampleProvider(1)) {
				@Override
				public Outline getOutline() throws DataProviderException {
					throw new DataProviderException("No outline");
				}
			}, Arrays.<DataExplorerItem>asList(rawData))), DataExplorerEditorPart.EDITOR_ID);
			waitUntil("the editor to close", () -> page().getEditorReferences().length == 0);
			assertTrue(logged.contains("No outline"), logged.toString());
		} finally {
			// Removed in finally so a failing test leaves no listener on the shared log.
			log.removeLogListener(listener);
		}
	}
}
