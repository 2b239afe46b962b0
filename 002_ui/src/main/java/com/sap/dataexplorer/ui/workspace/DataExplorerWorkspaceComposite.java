/*
 * Builds the workspace view: a label, a combo listing the workspace's data providers, a toolbar,
 * and a data explorer area filling the rest. Picking a provider in the combo hands it to the data
 * explorer and refreshes that view. The toolbar opens a dialog to edit the providers and saves a
 * PNG snapshot of the explorer area. setDataProviderDescriptors feeds the dialog and the combo's
 * label provider, and setWorkspace supplies the combo's input. The edit button reads the workspace
 * when clicked, so it needs setWorkspace to have been called with a non-null workspace.
 */
package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.ui.DataExplorerComposite;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.combos.TableViewerComboEx;
import com.sap.ui.controls.swt.common.Fonts;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.jface.ListContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class DataExplorerWorkspaceComposite extends Composite {

	private Label labelDataProviders = null;
	private TableViewerComboEx comboViewerDataProviders = null;
	private ToolBar toolBarDataProviders = null;
	private DataExplorerComposite dataExplorerComposite = null;
	private DataProvidersLabelProvider dataProvidersLabelProvider = null;

	private DataExplorerWorkspace workspace = null;
	/**
	 * Starts as an empty list, so the edit dialog has a list even before
	 * setDataProviderDescriptors is called; that setter rejects null.
	 */
	private List<DataProviderDescriptor> dataProviderDescriptors = new ArrayList<DataProviderDescriptor>();
	
	/**
	 * Suffix for the next screenshot file. It starts at 1 and goes up after each save, and it is
	 * counted per composite instance.
	 */
	private int screenShotNumber = 1;
	
	public DataExplorerWorkspaceComposite(Composite parent, int style) {
		super(parent, style);
		initializeControls(this);
	}

	private void initializeControls(Composite parent) {
				
		labelDataProviders = new Label(parent, SWT.NONE);
		labelDataProviders.setText(Messages.DATA_EXPLORER_WORKSPACE_COMPOSITE_LBL_DATA_PROVIDERS);
		labelDataProviders.setFont(Fonts.getDefaultBoldFont());
		
		comboViewerDataProviders = new TableViewerComboEx(parent, SWT.BORDER);
		comboViewerDataProviders.setContentProvider(new ListContentProvider() );
		dataProvidersLabelProvider = new DataProvidersLabelProvider();
		comboViewerDataProviders.setLabelProvider(dataProvidersLabelProvider);
		comboViewerDataProviders.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				DataProvider dataProvider = (DataProvider) SelectionHelper.getSelectedObject(selection, DataProvider.class);
				// dataExplorerComposite is created further down in this method. The listener reads
				// the field only when an event fires, so attaching it before the field is set
				// works.
				dataExplorerComposite.setDataProvider(dataProvider);				
				dataExplorerComposite.refresh();				
			}
		});
		
		toolBarDataProviders = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		ToolItem itemEditDataProviders = new ToolItem(toolBarDataProviders, SWT.NONE);
		itemEditDataProviders.setImage(DataExplorerIcons.Small.getEditDataProvider(true));
		itemEditDataProviders.setToolTipText(Messages.DATA_EXPLORER_WORKSPACE_COMPOSITE_TTIP_EDIT_DATA_PROVIDERS);
		itemEditDataProviders.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				DataProvider selectedDataProvider = (DataProvider) SelectionHelper.getSelectedObject(comboViewerDataProviders.getSelection(), DataProvider.class);
				// The dialog gets the descriptors, the workspace's own provider list and the
				// current selection.
				DataProvidersDialog dlg = new DataProvidersDialog(getShell(), dataProviderDescriptors, workspace.getDataProviders(), selectedDataProvider); 
				// On cancel, neither the combo nor the explorer is touched.
				if (dlg.open() == Window.OK) {
					comboViewerDataProviders.refresh();
					// Reapply the previously selected data provider after the refresh
					if (selectedDataProvider != null)
						dataExplorerComposite.setDataProvider(selectedDataProvider);
				}				
			}
		});		
				
		ToolItem itemScreenshot = new ToolItem(toolBarDataProviders, SWT.NONE);
		itemScreenshot.setImage(DataExplorerIcons.Small.getSaveAsImage(true));
		itemScreenshot.setToolTipText(Messages.DATA_EXPLORER_WORKSPACE_COMPOSITE_TTIP_MAKE_SCREENSHOT);
		itemScreenshot.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The explorer is painted into an off-screen image of its current size. The GC and
				// the image are disposed once the pixel data has been copied out, because SWT
				// graphics objects hold OS resources.
				Rectangle rect = dataExplorerComposite.getBounds();
				Image image = new Image(toolBarDataProviders.getDisplay(), rect.width, rect.height );
				GC gc = new GC(image);
				dataExplorerComposite.print(gc);
				gc.dispose();

				ImageLoader imageLoader = new ImageLoader();
				imageLoader.data = new ImageData [] { image.getImageData() };
				image.dispose();
				// Written to the folder in the user.home system property; the first shot is
				// Screen1.png, the next Screen2.png.
				imageLoader.save(new File(System.getProperty("user.home"), "Screen" + screenShotNumber + ".png").getPath(), SWT.IMAGE_PNG);
				screenShotNumber++;
			}
		});		
		
		
		dataExplorerComposite = new DataExplorerComposite(parent, SWT.NONE);
		

		// Layout des Hauptfenster
		parent.setLayout(new FormLayout());
		
		// The label and toolbar are centred vertically on the combo. The combo is 150 px wide, 3
		// px right of the label. The explorer spans the full width, from 3 px below the combo to
		// the bottom edge.
		FormData data;

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(comboViewerDataProviders.getControl(), 0, SWT.CENTER );
		labelDataProviders.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(labelDataProviders, 3);
		data.top = new FormAttachment(0, 2);
		data.width = 150;
		comboViewerDataProviders.getControl().setLayoutData(data);		
		
		data = new FormData();
		data.left = new FormAttachment(comboViewerDataProviders.getControl(), 2);		
		data.top = new FormAttachment(comboViewerDataProviders.getControl(), 0, SWT.CENTER);
		toolBarDataProviders.setLayoutData(data);
				
		
		data = new FormData();
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(100,0);
		data.top = new FormAttachment(comboViewerDataProviders.getControl(), 3);
		data.bottom = new FormAttachment(100,0);
		dataExplorerComposite.setLayoutData(data);
		
	}

	public List<DataProviderDescriptor> getDataProviderDescriptors() {
		return dataProviderDescriptors;
	}

	public void setDataProviderDescriptors(List<DataProviderDescriptor> dataProviderDescriptors) {
		if (dataProviderDescriptors == null)
			throw new IllegalArgumentException();
		
		this.dataProviderDescriptors = dataProviderDescriptors;
		// The combo's label provider receives the same list as the dialog.
		dataProvidersLabelProvider.setDataProviderDescriptors(dataProviderDescriptors);
	}

	public DataExplorerWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * The field keeps the value as given. A null workspace leaves the field null and shows an
	 * empty combo instead of clearing the input.
	 */
	public void setWorkspace(DataExplorerWorkspace workspace) {
		this.workspace = workspace;
		if (workspace != null)
			comboViewerDataProviders.setInput(workspace.getDataProviders());
		else
			comboViewerDataProviders.setInput(new ArrayList<DataProvider>());
	}

	public DataExplorerComposite getDataExplorerComposite() {
		return dataExplorerComposite;
	}
		
}
