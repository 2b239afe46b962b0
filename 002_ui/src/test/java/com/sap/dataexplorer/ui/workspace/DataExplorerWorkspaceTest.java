/*
 * Both tests open the workspace editor on a DataExplorerWorkspace and one raw-data item, whose
 * results table shows what the picked provider returned. pick drives the provider combo as a user
 * would and waits for the expected row count. The first test then drives the modal providers
 * dialog from a runnable queued before the dialog opens, because the call that opens it does not
 * return until the dialog closes. The second test wraps a provider to count its queries and checks
 * that the workbench refresh command adds one and logs it.
 */
package com.sap.dataexplorer.ui.workspace;

import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.rawdata.RawDataDataExplorerItem;
import com.sap.dataexplorer.ui.uitest.RecordingProvider;

/**
 * The workspace editor shows the provider picked in its combo, the workbench's refresh command queries it again, and its
 * edit dialog adds providers to the workspace.
 */
class DataExplorerWorkspaceTest {
	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh item. pick reads
	 * this item's results.
	 */
	private final RawDataDataExplorerItem rawData = new RawDataDataExplorerItem();

	/**
	 * The type "Sample": new providers hold three sample rows; its editor is an empty form.
	 */
	private static class SampleDescriptor implements DataProviderDescriptor {
		public String getName() { return "Sample"; }
		public String getType() { return "Sample"; }
		public Image getImage() { return null; }
		public String serializeDataProvider(DataProvider dataProvider) { return null; }
		public DataProvider deserializeDataProvider(String serialized) { return null; }

		/**
		 * sampleProvider names its providers "Sales", so the name chosen by the dialog is set over
		 * it.
		 */
		public DataProvider createDataProvider(String name) {
			DataProvider dataProvider = sampleProvider(3);
			dataProvider.setName(name);
			return dataProvider;
		}

		public DataProviderEditor createDataProviderEditor() {
			// Creates an empty composite and validates as null on each call, so OK in the dialog
			// can be pressed at once.
			return new AbstractDataProviderEditor() {
				private Composite control;
				public void createControl(Composite parent) { control = new Composite(parent, SWT.NONE); }
				public Control getControl() { return control; }
				public void init(DataProvider dataProvider) { }
				public String validate() { return null; }
				public void apply() { }
			};
		}
	}

	@AfterEach
	void closeParts() {
		page().closeAllEditors(false);
	}

	private void pick(Combo combo, int index, int rows) {
		// select alone sends no Selection event, so the listener is notified by hand, as a user's
		// pick would do.
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
		// Waits until the results table has exactly the given number of rows. This also tells the
		// two providers apart, with 12 rows versus 3.
		waitUntil(rows + " rows", () -> rawData.getResultsComposite() != null
				&& find(rawData.getResultsComposite(), Table.class).get(0).getItemCount() == rows);
	}

	@Test
	void comboSwitchesTheProviderAndTheDialogAddsOne() throws Exception {
		DataExplorerWorkspace workspace = new DataExplorerWorkspace();
		DataProvider other = sampleProvider(3);
		other.setName("Other");
		// Both are named by sampleProvider, as "Sales", until the second is renamed. The combo is
		// expected to list them in this order.
		workspace.getDataProviders().addAll(Arrays.asList(sampleProvider(12), other));
		DataExplorerWorkspaceEditorPart editor = (DataExplorerWorkspaceEditorPart) page().openEditor(
				new DataExplorerWorkspaceEditorInput("Workspace", workspace, Arrays.<DataProviderDescriptor>asList(new SampleDescriptor()),
						Arrays.<DataExplorerItem>asList(rawData)), DataExplorerWorkspaceEditorPart.EDITOR_ID);
		Combo combo = find(editor.getWorkspaceComposite(), Combo.class).get(0);
		assertEquals(Arrays.asList("Sales", "Other"), Arrays.asList(combo.getItems()));
		pick(combo, 0, 12);
		pick(combo, 1, 3);

		// The dialog blocks in its own event loop: add a provider of the type "Sample" there and press OK.
		Display display = combo.getDisplay();
		// A one-element array, so the filter lambda can record the menu in a captured variable.
		Menu[] addMenu = new Menu[1];
		// Records each Menu that is shown and keeps the earlier value for any other Show event.
		Listener menuShown = e -> addMenu[0] = e.widget instanceof Menu ? (Menu) e.widget : addMenu[0];
		display.addFilter(SWT.Show, menuShown);
		// Queued now and run by the dialog's own event loop once the dialog is open.
		display.asyncExec(() -> {
			Shell dialog = Arrays.stream(display.getShells()).filter(s -> Messages.DATA_PROVIDERS_DIALOG_TITLE.equals(s.getText()))
					.findFirst().get();
			try {
				// The first item of the dialog's providers toolbar shows the menu of provider
				// types.
				find(find(dialog, DataProvidersComposite.class).get(0), ToolBar.class).get(0).getItem(0)
						.notifyListeners(SWT.Selection, new Event());
				waitUntil("the add menu", () -> addMenu[0] != null);
				addMenu[0].setVisible(false);
				// The sample descriptor is the only one given, so the first menu item adds a
				// provider of the type "Sample".
				addMenu[0].getItem(0).notifyListeners(SWT.Selection, new Event());
				find(dialog, Button.class).stream().filter(b -> IDialogConstants.OK_LABEL.equals(b.getText())).findFirst().get()
						.notifyListeners(SWT.Selection, new Event());
			} finally {
				// If a step fails, the dialog is closed anyway. Otherwise the blocking call below
				// would never return.
				if (!dialog.isDisposed()) {
					dialog.close();
				}
			}
		});
		// Opens the dialog from the first item of the editor's toolbar. The call comes back only
		// after the queued runnable has pressed OK or closed the dialog.
		find(editor.getWorkspaceComposite(), ToolBar.class).get(0).getItem(0).notifyListeners(SWT.Selection, new Event());
		display.removeFilter(SWT.Show, menuShown);

		assertEquals(3, workspace.getDataProviders().size());
		// The new provider comes third, after the two added before the editor opened.
		assertEquals("Sample" + Messages.DATA_PROVIDERS_COMPOSITE_DEFAULT_DATA_PROVIDER_NAME, workspace.getDataProviders().get(2).getName());
		assertEquals(Arrays.asList("Sales", "Other", "Sample Data Provider"), Arrays.asList(combo.getItems()));
	}

	@Test
	void theWorkbenchRefreshCommandQueriesThePickedProviderAgain() throws Exception {
		DataExplorerWorkspace workspace = new DataExplorerWorkspace();
		RecordingProvider provider = new RecordingProvider(sampleProvider(12));
		workspace.getDataProviders().add(provider);
		DataExplorerWorkspaceEditorPart editor = (DataExplorerWorkspaceEditorPart) page().openEditor(
				new DataExplorerWorkspaceEditorInput("Workspace", workspace, Arrays.<DataProviderDescriptor>asList(new SampleDescriptor()),
						Arrays.<DataExplorerItem>asList(rawData)), DataExplorerWorkspaceEditorPart.EDITOR_ID);
		pick(find(editor.getWorkspaceComposite(), Combo.class).get(0), 0, 12);
		// Counts taken before the refresh, so the waits below look for growth and not for fixed
		// values.
		int queries = provider.queries.size();
		int logged = rawData.getLogEntries().size();
		// Runs the command through the handler service, as a key binding or menu entry would.
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(IWorkbenchCommandConstants.FILE_REFRESH, null);
		waitUntil("the refresh", () -> provider.queries.size() > queries);
		assertTrue(rawData.getLogEntries().size() > logged);
	}
}
