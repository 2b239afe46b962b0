/*
 * Implements the data-provider factory by turning each create call into a constructor call on a
 * concrete class from this package or from the common implementation package, so callers depend
 * only on the interfaces. Outline trees can be assembled from its parts: folders and objects are
 * created with a parent node, an outline is formed from the query object list and a root folder,
 * and a data-table provider can then receive that outline. No state is kept between calls, and
 * each call constructs a new instance.
 */
package com.sap.dataexplorer.core.dataprovider.impl;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.common.impl.PropertyImpl;
import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.DataTableDataProvider;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.OutlineNode;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataTable;

import java.util.List;

public class DataProviderFactoryImpl implements DataProviderFactory
{
	/*
	 * @see com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createDataTableDataProvider(java.lang.String,
	 * java.lang.String, com.sap.dataexplorer.core.datatable.DataTable)
	 */
	public DataProvider createDataTableDataProvider(String name, String caption, DataTable dataTable)
	{
		// Passes a null outline, so the provider generates one from the data table.
		return new DataTableDataProvider(name, caption, dataTable, null);
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createDataTableDataProvider(java.lang.String,
	 * java.lang.String, com.sap.dataexplorer.core.datatable.DataTable,
	 * com.sap.dataexplorer.core.dataprovider.Outline)
	 */
	public DataProvider createDataTableDataProvider(String name, String caption, DataTable dataTable, Outline outline)
	{
		// The outline is passed through unchanged; this overload differs from the three-argument
		// one only in letting the caller supply it instead of null.
		return new DataTableDataProvider(name, caption, dataTable, outline);
	}

	/*
	 * @see
	 * com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createOutline(java.util.List,
	 * com.sap.dataexplorer.core.dataprovider.OutlineFolder)
	 */
	public Outline createOutline(List<QueryObject> queryObjects, OutlineFolder rootFolder)
	{
		// The outline stores the list and root folder as given, so later changes made to the list
		// through the caller's reference also appear in the outline.
		return new OutlineImpl(queryObjects, rootFolder);
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createQueryObject(java.lang.String,
	 * java.lang.String, com.sap.dataexplorer.core.dataprovider.DataType)
	 */
	public QueryObject createQueryObject(String name, String caption, DataType valueType)
	{
		// The constructor rejects a null name, caption or type with IllegalArgumentException; the
		// other settings start at their defaults, with all three usage flags true.
		return new QueryObjectImpl(name, caption, valueType);
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createProperty(java.lang.String, java.lang.String)
	 */
	public Property createProperty(String name, String value)
	{
		return new PropertyImpl(name, value);
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createOutlineFolder(com.sap.dataexplorer.core.
	 * dataprovider.OutlineNode, java.lang.String)
	 */
	public OutlineFolder createOutlineFolder(OutlineNode parent, String caption)
	{
		// A null caption throws IllegalArgumentException. The constructor only records the parent,
		// so adding the folder to the parent's children is left to the caller.
		return new OutlineFolderImpl(parent, caption);
	}

	/*
	 * @see
	 * com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createOutlineObject(com.sap.dataexplorer.core.
	 * dataprovider.OutlineNode, com.sap.dataexplorer.core.dataprovider.QueryObject)
	 */
	public OutlineObject createOutlineObject(OutlineNode parent, QueryObject queryObject)
	{
		// Rejects a null query object; as with folders, only the parent reference is set, and the
		// node is not added to the parent's children.
		return new OutlineObjectImpl(parent, queryObject);
	}

	/*
	 * @see com.sap.dataexplorer.core.dataprovider.DataProviderFactory#createQueryResult(com.sap.dataexplorer.core.
	 * datatable.DataTable, boolean)
	 */
	public QueryResult createQueryResult(DataTable dataTable, boolean isPartial)
	{
		// The table is not checked, and the partial flag is kept exactly as given.
		return new QueryResultImpl(dataTable, isPartial);
	}

}
