package com.sap.dataexplorer.core.dataprovider;

/**
 * Base class for data providers. It holds the name of the data provider.
 * 
 * 
 */
public abstract class AbstractDataProvider implements DataProvider {

    /** Fields **/
    private String name = null;

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.DataProvider#getName()
     */
    @Override
    public String getName() {
        // Null until setName is called; this base class sets no default name.
        return name;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.DataProvider#setName(java.lang.String)
     */
    @Override
    public void setName(String name) {
        // Any value, null included, is kept as given.
        this.name = name;
    }

    /**
     * Drops the cached outline, so that the next call of {@link #getOutline()} reads it again. Does nothing here;
     * providers that keep an outline override it.
     */
    public void resetOutline() {
    }

}
