/*
 * Shows a data preview in a workbench view whose content is replaced on demand. createPartControl
 * only builds an empty container with a FillLayout. setDataExplorerInput needs that container, so
 * it must run afterwards. It disposes whatever is shown, builds a new DataExplorerComposite set up
 * from the input, refreshes it and lays out the container again.
 */
package com.sap.dataexplorer.ui.datapreview;

import com.sap.dataexplorer.ui.DataExplorerComposite;
import com.sap.dataexplorer.ui.DataExplorerInput;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

public class DataExplorerViewPart extends ViewPart {
	private DataExplorerInput dataExplorerInput = null;
	private Composite composite = null;
	private DataExplorerComposite dataExplorerComposite = null;

	public static String ID = "com.sap.dataexplorer.ui.views.datapreview";

	/**
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(final Composite parent) {
		this.composite = new Composite(parent, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 5;
		fillLayout.marginHeight = 5;
		this.composite.setLayout(fillLayout);
	}

	/**
	 * @see org.eclipse.ui.part.ViewPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// The container exists only after createPartControl, hence the null check.
		if (this.composite != null) {
			this.composite.setFocus();
		}
	}

	public DataExplorerInput getDataExplorerInput() {
		return this.dataExplorerInput;
	}

	public void setDataExplorerInput(final String viewTitle, final DataExplorerInput dataExplorerInput) {
		this.dataExplorerInput = dataExplorerInput;
		this.setPartName(viewTitle);

		// Old composites are disposed first so the FillLayout holds only the new one.
		for (Control widget : this.composite.getChildren()) {
			widget.dispose();
		}

		this.dataExplorerComposite = new DataExplorerComposite(this.composite,
		                                                       SWT.NONE);
	  this.dataExplorerComposite.setDataExplorerItems(
	      dataExplorerInput.getDataExplorerItems());
	  this.dataExplorerComposite.setDataProvider(dataExplorerInput
	      .getDataProvider());
	  this.dataExplorerComposite.setMaxRowLimit(dataExplorerInput.getMaxRowLimit());
	  this.dataExplorerComposite.setMaxRows(dataExplorerInput.getMaxRows());
	  this.dataExplorerComposite.setRefreshMode(dataExplorerInput.getRefreshMode());
	  this.dataExplorerComposite.refresh();

		// Needed because the children changed after the container was first laid out; without it
		// the new composite may not get a size.
		this.composite.layout();
	}
}
