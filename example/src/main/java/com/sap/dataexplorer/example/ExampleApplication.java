/*
 * Runs an Eclipse workbench whose Advisor, once startup is done, shows CSV data in a UI surface
 * chosen from the command-line arguments. start hands the arguments to the Advisor, postStartup
 * queues open() on the UI thread, and open picks workspace, cross table, view, dialog or editor
 * mode. createItems supplies the tabs for the workspace and single-file modes. The hierarchy
 * catalogue connection opened on the single-file path lives in the Advisor and is closed in
 * postShutdown.
 */
package com.sap.dataexplorer.example;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.stubs.catalog.CatalogConnection;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.analysis.AnalysisDataExplorerItem;
import com.sap.dataexplorer.ui.analysis.AnalysisRenderer;
import com.sap.dataexplorer.ui.analysis.ChartAnalysisRenderer;
import com.sap.dataexplorer.ui.analysis.GridAnalysisRenderer;
import com.sap.dataexplorer.ui.analysis.HTMLAnalysisRenderer;
import com.sap.dataexplorer.ui.analysis.TableAnalysisRenderer;
import com.sap.dataexplorer.ui.datapreview.DataExplorerDialog;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.datapreview.DataExplorerViewPart;
import com.sap.dataexplorer.ui.hierarchies.HierarchiesDataExplorerItem;
import com.sap.dataexplorer.ui.profiling.ProfilingDataExplorerItem;
import com.sap.dataexplorer.ui.rawdata.RawDataDataExplorerItem;
import com.sap.dataexplorer.ui.timeseries.TimeSeriesDataExplorerItem;
import com.sap.dataexplorer.ui.workspace.DataExplorerWorkspace;
import com.sap.dataexplorer.ui.workspace.DataExplorerWorkspaceEditorInput;
import com.sap.dataexplorer.ui.workspace.DataExplorerWorkspaceEditorPart;

/**
 * The host's part: starts a workbench, reads the CSV file named on the command line into a data-table provider
 * and shows it in the data preview editor, or with -view in the data preview view, or with -dialog in the
 * data preview dialog; with -workspace FILE... it opens the workspace editor on one provider per file; with
 * -crosstable it shows the file's sums in a cross table beside the member selectors ({@link CrossTableWindow}).
 */
public class ExampleApplication implements IApplication {
	/** The provider type of the data-table providers built from CSV files. */
	public static final String CSV_TYPE = "CSV file";

	public Object start(IApplicationContext context) throws Exception {
		// Arrays.asList gives a fixed-size list backed by the argument array; the Advisor only
		// reads it.
		List<String> args = Arrays.asList((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
		Display display = PlatformUI.createDisplay();
		try {
			// Blocks until the workbench closes; only RETURN_RESTART maps to a restart, and every
			// other code ends the application normally.
			int code = PlatformUI.createAndRunWorkbench(display, new Advisor(args));
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// Disposing in finally releases the display even when the workbench run throws.
			display.dispose();
		}
	}

	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			// The workbench must be closed on its UI thread; syncExec runs close there and waits
			// for it to return.
			workbench.getDisplay().syncExec(workbench::close);
		}
	}

	/**
	 * The tabs a host offers on a data provider.
	 */
	public static List<DataExplorerItem> createItems() {
		AnalysisDataExplorerItem analysis = new AnalysisDataExplorerItem();
		analysis.setAnalysisRenderers(new AnalysisRenderer[] { new ChartAnalysisRenderer(), new TableAnalysisRenderer(),
				new GridAnalysisRenderer(), new HTMLAnalysisRenderer() });
		// A fresh list on each call, so open() can append the catalogue hierarchies tab without
		// changing what other callers get; the order is raw data, analysis, profiling, time
		// series, hierarchies.
		List<DataExplorerItem> items = new ArrayList<DataExplorerItem>();
		items.add(new RawDataDataExplorerItem());
		items.add(analysis);
		items.add(new ProfilingDataExplorerItem());
		items.add(new TimeSeriesDataExplorerItem());
		items.add(new HierarchiesDataExplorerItem());
		return items;
	}

	/**
	 * A data-table provider over the rows of a CSV file.
	 */
	public static DataProvider createDataProvider(File file) throws Exception {
		// The whole file is read eagerly by CsvFile.read; an IOException or a bad value propagates
		// to the caller.
		return DataProviderFactory.INSTANCE.createDataTableDataProvider(file.getName(), CSV_TYPE, CsvFile.read(file));
	}

	private static class Advisor extends WorkbenchAdvisor {
		/**
		 * Kept as given; open() reads flags and file paths from it after startup.
		 */
		private final List<String> args;
		/** The hierarchy catalogue behind the second hierarchies tab; closed at shutdown. */
		private Connection catalog;

		Advisor(List<String> args) {
			this.args = args;
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return "com.sap.dataexplorer.example.perspective";
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public void preWindowOpen() {
					// Runs before the window is created, so size and title apply to its first
					// display.
					configurer.setInitialSize(new Point(1200, 800));
					configurer.setTitle("Data Explorer");
				}

				/** A File menu with the workbench's Refresh (F5), which runs the active editor's refresh. */
				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
					return new ActionBarAdvisor(actionBarConfigurer) {
						private IWorkbenchAction refresh;

						@Override
						protected void makeActions(IWorkbenchWindow window) {
							refresh = ActionFactory.REFRESH.create(window);
							// Registering hands the action to the action bar advisor, which
							// disposes it and makes its key binding active.
							register(refresh);
						}

						@Override
						protected void fillMenuBar(IMenuManager menuBar) {
							// The standard M_FILE id lets other contributions locate this menu.
							MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
							file.add(refresh);
							menuBar.add(file);
						}
					};
				}
			};
		}

		@Override
		public void postStartup() {
			// asyncExec runs open() later from the event loop instead of inside startup; any
			// failure is only printed, and the workbench stays up with no data shown.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
				try {
					open();
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		}

		@Override
		public void postShutdown() {
			try {
				// catalog stays null in workspace and cross-table modes, or if open() failed
				// before the connection was made.
				if (catalog != null) {
					catalog.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		private void open() throws Exception {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Flags are checked in a fixed order: -workspace, then -crosstable, then -view, then
			// -dialog, else the editor; "-view -dialog a.csv" therefore opens the view.
			if (args.contains("-workspace")) {
				CsvDataProviderDescriptor csv = new CsvDataProviderDescriptor();
				DataExplorerWorkspace workspace = new DataExplorerWorkspace();
				// Every argument after -workspace is one file for the descriptor; "-workspace
				// a.csv b.csv" gives two providers, and arguments before the flag are ignored.
				for (String arg : args.subList(args.indexOf("-workspace") + 1, args.size())) {
					workspace.getDataProviders().add(csv.deserializeDataProvider(arg));
				}
				// The same descriptor instance that built the providers is given to the editor
				// input.
				page.openEditor(new DataExplorerWorkspaceEditorInput("Workspace", workspace, List.of(csv), createItems()),
						DataExplorerWorkspaceEditorPart.EDITOR_ID);
				return;
			}
			// The file is always the last argument, whatever flags come before it; with no
			// arguments get(-1) throws, and postStartup prints the error.
			File file = new File(args.get(args.size() - 1));
			if (args.contains("-crosstable")) {
				CrossTableWindow.open(page.getWorkbenchWindow().getShell(), file);
				return;
			}
			// Opened only on this path and kept in the field so postShutdown can close it.
			catalog = CatalogConnection.open();
			List<DataExplorerItem> items = createItems();
			// Fully qualified because the imported HierarchiesDataExplorerItem is a different
			// class; this catalogue-based tab becomes the sixth, after the five from createItems.
			items.add(new com.sap.dataexplorer.ui.view.hierarchies.HierarchiesDataExplorerItem(catalog, CatalogConnection.SAMPLE_VIEW_PATH));
			// One input serves whichever surface the flags select below.
			DataExplorerInput input = new DataExplorerInput(createDataProvider(file), items);
			if (args.contains("-view")) {
				((DataExplorerViewPart) page.showView(DataExplorerViewPart.ID)).setDataExplorerInput(file.getName(), input);
			} else if (args.contains("-dialog")) {
				new DataExplorerDialog(page.getWorkbenchWindow().getShell(), file.getName(), input).open();
			} else {
				// The default when neither -view nor -dialog is given.
				page.openEditor(new DataExplorerEditorInput(file.getName(), input), DataExplorerEditorPart.EDITOR_ID);
			}
		}
	}
}
