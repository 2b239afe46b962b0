/*
 * Provides the fallback formatting used when no other DataTableFormatter is set. Null cells show
 * the application's null string in dark gray, and every other value is formatted by
 * DataTableHelper with no background color or image. One lazily created instance is shared through
 * getInstance.
 */
package com.sap.dataexplorer.ui.datatable;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.ui.controls.swt.common.Colors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Basic {@link DataTableFormatter} implementation that simply uses the 
 * helper methods from {code}DataTableHelper{code}.
 */
public class DefaultDataTableFormatter implements DataTableFormatter
{
    private static DataTableFormatter INSTANCE = null;
    
    public static DataTableFormatter getInstance()
    {
        if(INSTANCE == null)
            INSTANCE = new DefaultDataTableFormatter();
        
        return INSTANCE;
    }

    public String format(DataColumn column, Object value)
    {
        if(value == null)
            return DataExplorerHelper.getNullString();

        return DataTableHelper.formatValue(value);
    }

    public RGB getBackground(DataColumn column, Object value)
    {
        return null;
    }

    public RGB getForeground(DataColumn column, Object value)
    {
        // Only null cells get a foreground color; other values return null, so the viewer's
        // default color applies to them.
        if(value == null)
            return Colors.DarkGray.getRGB();
        
        return null;
    }

    public Image getImage(DataColumn column, Object value)
    {
        return null;
    }
}
