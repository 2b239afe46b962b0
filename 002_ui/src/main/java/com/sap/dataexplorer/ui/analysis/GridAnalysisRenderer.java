/*
 * Shows the query result table in a grid control that fills a root composite, less a 5-pixel
 * margin. The table may arrive through update before or after createControl: initializeControls
 * hands the grid whatever table is already stored, and update passes later tables on once the
 * control exists. The renderer keeps no state string, and its preview is a framed table icon
 * rather than a picture of the data.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.datatable.DataTableGridComposite;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.ColorScheme;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * This class provides an analysis renderer that is able to display the
 * underlying query result data table within a data table grid control
 * (DataTableGridComposite). 
 */
public class GridAnalysisRenderer extends AbstractAnalysisRenderer {
    
    private Composite rootComposite = null;
    private DataTableGridComposite dataTableGridComposite = null;
    /**
     * Passed to the grid when it is built; the no-argument constructor sets it to true.
     */
    private boolean resizeAllowed;

    
    public GridAnalysisRenderer() {
    	this(true);
    }
    public GridAnalysisRenderer(boolean resizeAllowed) {
    	this.resizeAllowed = resizeAllowed;
    }
    
    @Override
    public String getName() {
        return Messages.DATA_TABLE_RENDERER_NAME_GRID;
    }

    @Override
    public Image getImage() {
        return DataExplorerIcons.Small.getGrid(true);
    }

    @Override
    public void createControl(Composite parent) {
        rootComposite = new Composite(parent, SWT.NONE);
        initializeControls(rootComposite);
    }    
    
    @Override
    public Control getControl() {
        return rootComposite;
    }

    @Override
    public void setFocus() {
    	// no implementation
    }

    @Override
    public void update(Outline outline, Query query, DataTable dataTable) {
        super.update(outline, query, dataTable);
        // Before createControl the grid does not exist; the table saved by super.update is handed
        // over in initializeControls instead.
        if(getControl() != null) {
            dataTableGridComposite.setDataTable(dataTable);
        }
    }    

    @Override
    public String getState() {
        return ""; //$NON-NLS-1  // This renderer has no state!
    }

    @Override
    public void setState(String state) {
        // This renderer has no state!
    }

    @Override
    public Image createPreviewImage(final int width, final int height) {
    	// The new image goes to the caller, who must dispose it; only the GC is disposed here. The
    	// frame uses width-1 and height-1 to stay inside the image, and the table icon is centred
    	// in the full area.
    	Image image = new Image(Display.getDefault(), width, height);
        GC gc = new GC(image);
        gc.setForeground(ColorScheme.getCurrent().primaryArea3Color);
        gc.drawRectangle(0, 0, width - 1, height - 1);
        GraphicsHelper.drawImage(
            gc, 
            DataExplorerIcons.Small.getTable48(true), 
            new Rectangle(0, 0, width, height), 
            HorizontalAlignment.CENTER,
            VerticalAlignment.CENTER
        );
        gc.dispose();
        return image;
    }
    
    /**
     * This method initializes this class controls.
     * 
     * @param parent the parent composite
     */
    private void initializeControls(final Composite parent) {
             
        dataTableGridComposite = new DataTableGridComposite(parent, SWT.NONE);
        
        parent.setLayout(new FormLayout());
        FormData data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.bottom = new FormAttachment(100, -5);
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        dataTableGridComposite.setLayoutData(data);
        
        // this.dataTable may already hold a table from an earlier update; the grid gets it
        // together with the resize setting.
        dataTableGridComposite.setDataTable(this.dataTable);
        dataTableGridComposite.setResizeAllowed(this.resizeAllowed);
    }
    
}
