package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.hierarchies.Hierarchy;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeProvider;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * {@link HierarchyExporter} implementation for xml-export.
 */
public class XMLHierarchyExporter implements HierarchyExporter {

	/**
	 * Returns the name of this exporter.
	 * 
	 * @return the name of this exporter.
	 */
	@Override
	public String getName() {
		return Messages.EXPORTER_TYPE_XML;
	}

	/**
	 * Returns the image of this exporter.
	 * 
	 * @return the image of this exporter.
	 */
	@Override
	public Image getImage() {
		return null;
	}

	/**
	 * Allows the export of a hierarchy as xml-file.
	 * 
	 * @param parentShell
	 *            the parent shell that can be used by exporters that need to
	 *            create custom dialogs.
	 * @param outline
	 *            the outline.
	 * @param hierarchy
	 *            the {@link Hierarchy hierarchy} to be exported.
	 * @param hierarchyNodeProvider
	 * 			  the tree that gives access to the hierarchy elements.
	 */
	@Override
	public void exportHierarchy(Shell parentShell, Outline outline, Hierarchy hierarchy, HierarchyNodeProvider hierarchyNodeProvider) {
		// A cancelled dialog returns null and ends the export without any message.
		FileDialog fileDialog = new FileDialog(parentShell, SWT.SAVE);
		fileDialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
		String filename = fileDialog.open();
		if (filename != null) {
	    	// Unlike the table exporters, the name is not checked for a format; any chosen file is
	    	// written as XML.
	    	XMLHierarchyExporterRunnable worker = new XMLHierarchyExporterRunnable(hierarchy, hierarchyNodeProvider, filename);
			try {
				// Runs forked and cancellable; this call blocks until the worker is done.
				new ProgressMonitorDialog(parentShell).run(true, true, worker);
			} catch (Throwable throwable) {
				Throwable t = throwable;
				if (t instanceof InvocationTargetException) {
					// The worker's failure is unwrapped to show its own message, and the full
					// throwable is still passed to the dialog.
					t = ((InvocationTargetException) t).getTargetException();
				}
				Activator.openError(parentShell, Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE, t != null ? t.getMessage() : null, null, throwable);
			}
		}
	}

}
