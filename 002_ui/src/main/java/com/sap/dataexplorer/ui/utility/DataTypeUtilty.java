package com.sap.dataexplorer.ui.utility;

import com.sap.dataexplorer.core.dataprovider.DataType;

/**
 * This class manipulate with DataTypes of QueryObjects.
 */

public final class DataTypeUtilty {

	/**
	 * This array contains DataTypes that can't be sorted.
	 */
	public static final DataType[] canntBeSortedDataTypes = new DataType[] { DataType.SPATIAL };

	/**
	 * 
	 * @param dataType the data type to check
	 * @return true only if dataType is not part of canntBeSortedDataTypes
	 */
	public static boolean isDataTypeCanBeSorted( DataType dataType ) {
		return !isContained( canntBeSortedDataTypes, dataType );
	}

	/**
	 * A null dataType throws NullPointerException, since equals is called on it.
	 */
	private static boolean isContained( DataType[] dataTypes, DataType dataType ) {
		for ( DataType containedDT : dataTypes ) {
			if ( dataType.equals( containedDT ) ) {
				return true;
			}
		}
		return false;
	}

}
