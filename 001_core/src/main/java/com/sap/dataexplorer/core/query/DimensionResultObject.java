/*
 * Marker subtype of ResultObject for dimensions, adding no methods of its own.
 */
package com.sap.dataexplorer.core.query;

public interface DimensionResultObject extends com.sap.dataexplorer.core.query.ResultObject {
}
