package com.sap.dataexplorer.core.query;

public interface SortObject {

    /**
     *
     * @return Can be a QueryObject Name or an AliasName
     */
    public String getObjectName();

    /**
     * Direction in which results are sorted by this object.
     */
    public com.sap.dataexplorer.core.query.SortDirection getSortDirection();
}
