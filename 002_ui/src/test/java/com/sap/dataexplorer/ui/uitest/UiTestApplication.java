/*
 * Runs this fragment's UI tests inside a real workbench and turns their outcome into the
 * application's exit code. start creates the display and blocks in createAndRunWorkbench. When
 * startup is done, postStartup queues a runnable on the UI thread. That runnable finds and runs
 * the test classes through the JUnit launcher, stores the result in exitCode, and closes the
 * workbench. Closing the workbench lets start dispose the display and return that code.
 */
package com.sap.dataexplorer.ui.uitest;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Starts the workbench as the example host does and runs every *Test class of this fragment on the UI thread,
 * so that a test can open editors and views through the workbench page. Prints each failure with its stack,
 * then "N passed, N failed"; the exit code is 1 when a test failed or none ran.
 */
public class UiTestApplication implements IApplication {
	/**
	 * Starts at failure, so start returns 1 if the workbench ends before the test runnable has set
	 * it.
	 */
	private int exitCode = 1;

	public Object start(IApplicationContext context) throws Exception {
		// error dialogs are logged and answered at once instead of waiting for a click
		ErrorDialog.AUTOMATED_MODE = true;
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					// The first window opens in this perspective id, so tests start with the page
					// it lays out.
					return "com.sap.dataexplorer.ui.tests.perspective";
				}

				@Override
				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
					return new WorkbenchWindowAdvisor(configurer) {
						@Override
						public void preWindowOpen() {
							// A fixed 1200 by 800 window gives tables and trees room to lay out,
							// and tests look for cells by their bounds.
							configurer.setInitialSize(new Point(1200, 800));
						}

						// the workbench's Refresh, as the example registers it
						@Override
						public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
							return new ActionBarAdvisor(actionBarConfigurer) {
								@Override
								protected void makeActions(IWorkbenchWindow window) {
									// The workspace test executes the file refresh command through
									// the handler service, so the refresh action has to be
									// registered with the window.
									register(ActionFactory.REFRESH.create(window));
								}
							};
						}
					};
				}

				@Override
				public void postStartup() {
					// asyncExec runs the tests from the workbench's own event loop after startup.
					// Tests can then spin that loop while they wait. Closing the workbench
					// afterwards makes createAndRunWorkbench return.
					display.asyncExec(() -> {
						exitCode = runTests();
						PlatformUI.getWorkbench().close();
					});
				}
			});
		} finally {
			display.dispose();
		}
		return exitCode;
	}

	public void stop() {
	}

	private int runTests() {
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Searches the bundle recursively below /com. findEntries returns null rather than an
		// empty enumeration when nothing matches, which the loop below handles.
		Enumeration<URL> entries = bundle.findEntries("/com", "*Test.class", true);
		for (URL entry : entries == null ? Collections.<URL>emptyList() : Collections.list(entries)) {
			String path = entry.getPath();
			try {
				// Drops the leading slash and the six characters of ".class" and turns slashes
				// into dots. For example, "/com/a/FooTest.class" becomes "com.a.FooTest".
				classes.add(bundle.loadClass(path.substring(1, path.length() - 6).replace('/', '.')));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// Code that resolves classes through the context class loader then sees this bundle's
		// classes.
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		SummaryGeneratingListener listener = new SummaryGeneratingListener();
		// Automatic discovery of engines and listeners is off. Only the Jupiter engine is added by
		// hand, and the summary listener is passed to this single execute call.
		LauncherFactory.create(LauncherConfig.builder().enableTestEngineAutoRegistration(false)
				.enableTestExecutionListenerAutoRegistration(false).addTestEngines(new JupiterTestEngine()).build())
				.execute(LauncherDiscoveryRequestBuilder.request()
						.selectors(classes.stream().map(DiscoverySelectors::selectClass).toList()).build(), listener);
		TestExecutionSummary summary = listener.getSummary();
		// Stack traces are cut at 50 lines per failure.
		summary.printFailuresTo(new PrintWriter(System.out, true), 50);
		long failed = summary.getTotalFailureCount();
		System.out.println(summary.getTestsSucceededCount() + " passed, " + failed + " failed");
		// A run with no passing test also counts as failure. For example, 0 passed and 0 failed
		// returns 1.
		return failed > 0 || summary.getTestsSucceededCount() == 0 ? 1 : 0;
	}

	/**
	 * The tests' perspective: just the editor area.
	 */
	public static class Perspective implements IPerspectiveFactory {
		public void createInitialLayout(IPageLayout layout) {
			layout.setEditorAreaVisible(true);
		}
	}
}
