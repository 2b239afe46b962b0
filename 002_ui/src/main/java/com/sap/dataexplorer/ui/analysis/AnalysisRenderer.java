/*
 * Defines a pluggable view of an analysis. It builds its control in a given composite and is
 * refreshed through update with an outline, query and data table. It can save and restore its
 * state as a string and can draw a preview image of a requested size. It reports state changes to
 * AnalysisRendererListener instances.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface AnalysisRenderer
{
	/**
	 * Returns the name of the renderer
	 */
	String getName();

	Image getImage();

	/**
	 * Create the content
	 * 
	 * @param composite
	 */
	void createControl(Composite composite);

	Control getControl();

	void setFocus();

	void update(Outline outline, Query query, DataTable dataTable);

	String getState();

	void setState(String state);

	Image createPreviewImage(int width, int height);

	void addRendererListener(AnalysisRendererListener listener);

	void removeRendererListener(AnalysisRendererListener listener);
}
