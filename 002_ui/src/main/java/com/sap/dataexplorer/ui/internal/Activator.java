package com.sap.dataexplorer.ui.internal;

import com.sap.dataexplorer.ui.DataExplorerIcons;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: gives access to its preference store, writes to its log and shows
 * error dialogs.
 */
public class Activator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.sap.dataexplorer.ui";

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start, so getDefault stays null until then.
		plugin = this;
	}

	/**
	 * Releases the pooled icons and cached fonts on the UI thread while the display still lives;
	 * once it is disposed, they went with it.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Without a workbench, the current display is null off the UI thread, and then nothing is
		// disposed here.
		Display display = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : Display.getCurrent();
		if (display != null && !display.isDisposed()) {
			// syncExec makes the disposal finish before the instance is cleared and the bundle
			// stops.
			display.syncExec(new Runnable() {
				public void run() {
					DataExplorerIcons.dispose();
					Fonts.dispose();
				}
			});
		}
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance, null while the plug-in is not started
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Writes an error entry to the plug-in's log.
	 * @param message the message, may be null
	 * @param t the cause, may be null
	 */
	public static void log(String message, Throwable t) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, 0, message, t));
	}

	private static void log(IStatus status) {
		Platform.getLog(Platform.getBundle(PLUGIN_ID)).log(status);
	}

	/**
	 * Logs the error and shows it in an error dialog on the UI thread. Each line of the details
	 * becomes an entry of the dialog's details area.
	 * @param shell the parent shell, may be null
	 * @param title the dialog title
	 * @param message the message, may be null
	 * @param details the details, may be null
	 * @param t the cause, may be null
	 */
	public static void openError(final Shell shell, final String title, String message, String details, Throwable t) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, 0, message, t);
		if (details != null) {
			MultiStatus multiStatus = new MultiStatus(PLUGIN_ID, 0, message, t);
			// Splits on both "\n" and "\r\n" line ends.
			for (String line : details.split("\\r?\\n")) {
				multiStatus.add(new Status(IStatus.ERROR, PLUGIN_ID, line));
			}
			status = multiStatus;
		}
		// Logged before the dialog, so the entry exists even if the dialog cannot open.
		log(status);
		final IStatus dialogStatus = status;
		// syncExec blocks the calling thread until the dialog is closed.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// A null dialog message makes the dialog show the status message.
				ErrorDialog.openError(shell, title, null, dialogStatus);
			}
		});
	}
}
