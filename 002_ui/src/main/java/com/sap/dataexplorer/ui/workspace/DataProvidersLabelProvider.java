package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;

import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * {@link LabelProvider} implementation that returns labels for the {@link DataProvider} UI elements.
 * (It is used by the {@link DataProvidersComposite})
 */
public class DataProvidersLabelProvider extends LabelProvider
{

    /**
     * List of {@link DataProviderDescriptor}s, which will be returned via the Data Providers
     * {@link Menu} of this {@link Composite}.
     */
    private List<DataProviderDescriptor> dataProviderDescriptors = null;

    /** Default constructor. */
    public DataProvidersLabelProvider( )
    {
    }

    /**
     * Creates a new {@link DataProvidersLabelProvider} instance.
     * 
     * @param dataProviderDescriptors - List of {@link DataProviderDescriptor}s, which will be returned
     * via the Data Providers {@link Menu} of this {@link Composite}.
     */
    public DataProvidersLabelProvider( List<DataProviderDescriptor> dataProviderDescriptors )
    {
        // Initialize Data Provider descriptors.
        this.dataProviderDescriptors = dataProviderDescriptors;
    }

    /** @see {@link ILabelProvider#getImage(Object)} */
    @Override
    public Image getImage( Object element )
    {
        // Without descriptors, or without one for this provider's type, the generic provider icon
        // is used.
        if( element instanceof DataProvider && dataProviderDescriptors != null )
        {
            DataProvider dataProvider = (DataProvider)element;

            // Returns the image for data provider descriptor for the specified data provider.
            DataProviderDescriptor dataProviderDescriptor =
                DataExplorerHelper.getDataProviderDescriptorByType(
                    dataProviderDescriptors,
                    dataProvider.getType( ) );
            if( dataProviderDescriptor != null )
            {
                return dataProviderDescriptor.getImage( );
            }
        }

        // Fallback icon, also used for elements that are not DataProviders.
        return DataExplorerIcons.Small.getDataProvider( true );
    }

    /** @see {@link ILabelProvider#getText(Object)} */
    @Override
    public String getText( Object element )
    {
        if( element instanceof DataProvider )
        {
            DataProvider dataProvider = (DataProvider)element;

            // Returns the name of the given data provider.
            return dataProvider.getName( );
        }

        // Non-provider elements get an empty label.
        return ""; //$NON-NLS-1$
    }

    /**
     * Returns the list of {@link DataProviderDescriptor}s, which will be returned via the Data Providers
     * {@link Menu} of this {@link Composite}.
     */
    public List<DataProviderDescriptor> getDataProviderDescriptors( )
    {
        return dataProviderDescriptors;
    }

    /**
     * Sets the list of {@link DataProviderDescriptor}s, which will be returned via the Data Providers
     * {@link Menu} of this {@link Composite}.
     */
    public void setDataProviderDescriptors( List<DataProviderDescriptor> dataProviderDescriptors )
    {
        // No copy is made. Callers refresh the viewer so that the new icons appear.
        this.dataProviderDescriptors = dataProviderDescriptors;
    }
}
