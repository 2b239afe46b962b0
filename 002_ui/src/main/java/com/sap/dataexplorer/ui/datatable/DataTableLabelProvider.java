/*
 * Supplies the text, images and colors that a JFace table viewer shows for each DataRow cell, and
 * hands value formatting to a DataTableFormatter. Each per-cell method first checks that the
 * element is a DataRow and that the column index is below the table's column count. It then reads
 * the cell value and passes it to the current formatter, which is the one set through setFormatter
 * or else the shared default. Member values are shown as indented captions and never reach the
 * formatter. RGB values from the formatter become SWT Colors through a cache that is released in
 * dispose().
 */
package com.sap.dataexplorer.ui.datatable;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.olap.Member;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class DataTableLabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider
{
    /**
     * Null here makes getCurrentFormatter fall back to the DefaultDataTableFormatter singleton.
     */
    private DataTableFormatter formatter = null;
    /**
     * When true, getColumnText appends the value's runtime class name in parentheses after the
     * formatted text, for example " (java.lang.Integer)" for an Integer cell.
     */
    private boolean showJavaType = false;
    // Cache of colors created for RGB values, disposed in dispose()
    private Map<RGB, Color> colorsMap = new HashMap<RGB, Color>();
    
    /**
     * Listener registration is ignored, and isLabelProperty returns false, so no property change
     * is reported to the viewer as a label change.
     */
    public void addListener(ILabelProviderListener listener) {}
    public void removeListener(ILabelProviderListener listener) {}
    
    public boolean isLabelProperty(Object element, String property) { return false; }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object element, int columnIndex)
    {
        if ((element instanceof DataRow))
        {
            DataRow dataRow = (DataRow)element;
            DataTable dataTable = dataRow.getDataTable();
            
            // Indices at or beyond the column count fall through to an empty string; negative
            // indices are not checked here.
            if ((columnIndex < dataTable.getColumnsCount()))
            {
                Object value = dataRow.getValue(columnIndex);
                
                if((value instanceof Member))
                {
                    Member member = (Member)value;
                    // Members are indented by five spaces per level, so level index 2 gives ten
                    // leading spaces before the caption; the formatter and the type suffix are
                    // skipped for them.
                    return getSpaces(member.getLevelIndex() * 5) + member.getCaption();
                }
                else
                {
                    String text = getCurrentFormatter().format(dataTable.getColumn(columnIndex), value);
                
                    // Null values get no type suffix because there is no runtime class to report.
                    if(value != null && showJavaType)
                        text += " (" + value.getClass().getName() + ")"; //$NON-NLS-2$
                    
                    return text;
                }
            }
        }
        // Elements that are not DataRows and columns that are out of range show as empty text.
        return ""; //$NON-NLS-1$
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
        if ((element instanceof DataRow))
        {
            DataRow dataRow = (DataRow)element;
            
            if ((columnIndex < dataRow.getDataTable().getColumnsCount()))
            {
                Object value = dataRow.getValue(columnIndex);
                return getCurrentFormatter().getImage(dataRow.getDataTable().getColumn(columnIndex), value);
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableFontProvider#getFont(java.lang.Object, int)
     */
    public Font getFont(Object element, int columnIndex)
    {
        return null;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang.Object, int)
     */
    public Color getBackground(Object element, int columnIndex)
    {
        if ((element instanceof DataRow))
        {
            DataRow dataRow = (DataRow)element;
            if ((columnIndex < dataRow.getDataTable().getColumnsCount()))
            {
                Object value = dataRow.getValue(columnIndex);
                // The formatter's RGB goes through the color cache, and a null RGB yields null,
                // which leaves the viewer's default background.
                return getColor(getCurrentFormatter().getBackground(dataRow.getDataTable().getColumn(columnIndex), value));
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object, int)
     */
    public Color getForeground(Object element, int columnIndex)
    {
        if ((element instanceof DataRow))
        {
            DataRow dataRow = (DataRow)element;
            if ((columnIndex < dataRow.getDataTable().getColumnsCount()))
            {
                Object value = dataRow.getValue(columnIndex);
                return getColor(getCurrentFormatter().getForeground(dataRow.getDataTable().getColumn(columnIndex), value));
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    public void dispose()
    {
        // Dispose colors
        for(Color color : colorsMap.values())
            color.dispose();
        
        // Clearing the map after disposing keeps getColor from handing out disposed colors; a
        // later call creates fresh ones.
        colorsMap.clear();
    }
    
    /**
     * Builds a string of spacesCount blanks; zero gives an empty string, and a negative count
     * throws at the array allocation.
     */
    protected static String getSpaces(int spacesCount)
    {
        char[] c = new char[spacesCount];
        Arrays.fill(c, ' ');
        return new String(c);
    }
    
    /**
     * Creates a Color on the default display once per distinct RGB and reuses it afterwards; the
     * provider owns these colors, so callers must not dispose the ones returned.
     */
    protected Color getColor(RGB rgb)
    {
        if(rgb == null)
            return null;
        
        Color color = colorsMap.get(rgb);
        
        if(color == null)
        {
            color = new Color(Display.getDefault(), rgb);
            colorsMap.put(rgb, color);
        }
        
        return color;
    }
    
    protected DataTableFormatter getCurrentFormatter()
    {
        return (formatter != null ? formatter : DefaultDataTableFormatter.getInstance());
    }
    
    public boolean isShowJavaType()
    {
        return showJavaType;
    }
    
    public void setShowJavaType(boolean showJavaType)
    {
        this.showJavaType = showJavaType;
    }
    
    public DataTableFormatter getFormatter()
    {
        return formatter;
    }
    
    public void setFormatter(DataTableFormatter formatter)
    {
        this.formatter = formatter;
    }
}
