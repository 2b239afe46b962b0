package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.hierarchies.Hierarchy;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeProvider;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Interface that should be implemented by all classes that want to provide a
 * custom export action for hierarchies.
 */
public interface HierarchyExporter {

	/**
	 * Returns the name of the export-action.
	 * 
	 * @return the name of the export-action.
	 */
	String getName();

	/**
	 * Returns the image of the export-action.
	 * 
	 * @return the image of the export-action.
	 */
	Image getImage();

	/**
	 * Exports the given hierarchy.
	 * 
	 * @param parentShell
	 *            the parent shell that can be used by exporters that need to
	 *            create custom dialogs.
	 * @param outline
	 *            the outline.
	 * @param hierarchy
	 *            the {@link Hierarchy} to be exported.
	 * @param hierarchyNodeProvider
	 * 			  the tree that gives access to the hierarchy elements.
	 */
	void exportHierarchy(Shell parentShell, Outline outline, Hierarchy hierarchy, HierarchyNodeProvider hierarchyNodeProvider);
}
