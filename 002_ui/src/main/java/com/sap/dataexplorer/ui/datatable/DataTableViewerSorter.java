/*
 * Sorts DataRow elements in a table viewer by their value in the sort column, comparing the two
 * cell values with DataTableDefaultComparator. A column index of -1 is treated as no sort column
 * and makes every pair compare equal. Elements are cast without a check, so the viewer must hold
 * only DataRows.
 */
package com.sap.dataexplorer.ui.datatable;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.util.DataTableDefaultComparator;
import com.sap.ui.controls.swt.jface.AbstractTableViewerSorter;

import org.eclipse.swt.widgets.Table;

public class DataTableViewerSorter extends AbstractTableViewerSorter
{
    private DataTableDefaultComparator comparator = new DataTableDefaultComparator();
    
    public DataTableViewerSorter(Table table)
    {
        super(table);
    }

    public int doCompare(int columnIndex, Object e1, Object e2)
    {
        int rc = 0;

        if (columnIndex != -1)
        {
            DataRow dataRow1 = (DataRow)e1;
            DataRow dataRow2 = (DataRow)e2;
            
            Object objectToCompare1 = dataRow1.getValue(columnIndex);
            Object objectToCompare2 = dataRow2.getValue(columnIndex);
            
            rc = comparator.compare(objectToCompare1, objectToCompare2);
        }
        
        return rc;
    }

}
