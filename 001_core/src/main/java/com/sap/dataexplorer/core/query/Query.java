/*
 * Query description holding result objects and sort objects as lists, a distinct flag, and one
 * root FilterNode under which comparison and logical nodes form a tree.
 */
package com.sap.dataexplorer.core.query;

import java.util.List;

public interface Query {

    public List<com.sap.dataexplorer.core.query.ResultObject> getResultObjects();

    public boolean isSelectDistinct();

    public void setSelectDistinct(boolean selectDistinct);

    public com.sap.dataexplorer.core.query.FilterNode getFilterNode();

    /**
     *
     * @param filterNode the top level filter node
     */
    public void setFilterNode(com.sap.dataexplorer.core.query.FilterNode filterNode);

    public List<com.sap.dataexplorer.core.query.SortObject> getSortObjects();
}
