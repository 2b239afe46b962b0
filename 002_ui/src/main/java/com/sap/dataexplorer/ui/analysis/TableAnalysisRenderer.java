/*
 * Shows an analysis as a data table widget, and supplies the renderer's name, icon and a bordered
 * preview image. createControl builds the widget and fills it only if a data table is already
 * held; update passes the new values to the superclass first and then pushes them into the widget
 * once it exists. Either call order therefore ends with the widget showing the latest data. No
 * view state is saved or restored.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.datatable.DataTableComposite;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.ColorScheme;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Table analysis renderer.
 */
public class TableAnalysisRenderer extends AbstractAnalysisRenderer
{
    /** data table widget. */
    private DataTableComposite dataTableComposite = null;

    @Override
    public String getName()
    {
        return Messages.DATA_TABLE_RENDERER_NAME_TABLE;
    }

    @Override
    public Image getImage()
    {
        return DataExplorerIcons.Small.getTable(true);
    }

    @Override
    public void createControl(Composite parent)
    {
        dataTableComposite = new DataTableComposite(parent, SWT.NONE);
        // Skipped when no data table has been supplied yet; a later update fills the widget
        // instead.
        if (dataTable != null)
        {
            dataTableComposite.setOutlineDataTable(outline, dataTable);
        }
    }

    @Override
    public Control getControl()
    {
        return dataTableComposite;
    }

    @Override
    public void setFocus()
    {
        if (dataTableComposite != null)
        {
            dataTableComposite.setFocus();
        }
    }

    @Override
    public void update(Outline outline, Query query, DataTable dataTable)
    {
        super.update(outline, query, dataTable);

        // getControl returns the widget field, so this is null before createControl runs, and
        // createControl applies the data then.
        if (getControl() != null)
        {
            // Reads this.outline after the superclass call, but uses the dataTable parameter
            // directly.
            dataTableComposite.setOutlineDataTable(this.outline, dataTable);
        }
    }

    @Override
    public String getState()
    {
        // No view state is kept, so setState ignores whatever it is given.
        return ""; //$NON-NLS-1$
    }

    @Override
    public void setState(String state)
    {
    }

    @Override
    public Image createPreviewImage(int width, int height)
    {
        Image image = new Image(Display.getDefault(), width, height);
        GC gc = new GC(image);

        gc.setForeground(ColorScheme.getCurrent().primaryArea3Color);
        // Subtracting one keeps the border inside the image: for 100 by 60 the rectangle spans
        // pixels 0 to 99 and 0 to 59.
        gc.drawRectangle(0, 0, width - 1, height - 1);

        GraphicsHelper.drawImage(gc, DataExplorerIcons.Small.getTable48(true), new Rectangle(0, 0, width, height),
                                 HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        // Only the GC is disposed here; the returned image belongs to the caller, who must dispose
        // it.
        gc.dispose();
        return image;
    }
}
