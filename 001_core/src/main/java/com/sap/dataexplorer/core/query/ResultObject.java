/*
 * Selected query object, named by its query object name, together with an alias.
 */
package com.sap.dataexplorer.core.query;

public interface ResultObject {

    public String getAliasName();

    public String getQueryObjectName();
}
