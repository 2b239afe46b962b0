/*
 * Decides whether a query object can be sorted from its data type; a null object throws
 * NullPointerException.
 */
package com.sap.dataexplorer.ui.utility;

import com.sap.dataexplorer.core.dataprovider.QueryObject;

public class QueryObjectUtility {

	public static boolean isQueryObjectCanBeSorted( QueryObject queryObject ) {
		return DataTypeUtilty.isDataTypeCanBeSorted( queryObject.getDataType() );
	}

}
