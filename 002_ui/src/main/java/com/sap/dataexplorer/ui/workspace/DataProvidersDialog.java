package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for managing the {@link DataProvider}s of a {@link Workspace}, containing an instance of the
 * {@link DataProvidersComposite} composite.
 */
public class DataProvidersDialog extends Dialog
{

    /** List of {@link DataProvider}s, which will be manipulated via this {@link Dialog}. */
    private List<DataProvider> dataProviders = null;

    /** Selected {@link DataProvider}. */
    private DataProvider selectedDataProvider = null;

    /**
     * List of {@link DataProviderDescriptor}s, which will be returned via the Data Providers
     * {@link Menu} of this {@link Dialog}.
     */
    private List<DataProviderDescriptor> dataProviderDescriptors = null;

    /** The {@link DataProvidersComposite} contained in this {@link Dialog}. */
    private DataProvidersComposite dataProvidersComposite = null;

    /**
     * Creates a DataProvider Dialog. Note this type of {@link Dialog} is resizable.
     * 
     * @param parentShell - A Shell which will be the parent of this dialog.
     * @param dataProviderDescriptors - List of {@link DataProviderDescriptor}s, which will be returned
     * via the Data Providers Menu of this Dialog to provide data provider types for creating new.
     * Data Providers.
     * @param dataProviders - List of {@link DataProvider}s.
     * @param selectedDataProvider - The {@link DataProvider} that will be selected in the list of
     * {@link DataProvider}s.
     */
    public DataProvidersDialog( Shell parentShell, List<DataProviderDescriptor> dataProviderDescriptors,
        List<DataProvider> dataProviders, DataProvider selectedDataProvider )
    {
        // Both lists must be non-null. selectedDataProvider may be null, in which case nothing is
        // selected.
        super( parentShell );

        if( dataProviderDescriptors == null )
        {
            throw new IllegalArgumentException( );
        }
        if( dataProviders == null )
        {
            throw new IllegalArgumentException( );
        }
        this.dataProviderDescriptors = dataProviderDescriptors;
        // The list is kept by reference, so the caller sees the composite's edits when the dialog
        // closes.
        this.dataProviders = dataProviders;
        this.selectedDataProvider = selectedDataProvider;

        // Make Dialog resizable.
        setShellStyle( getShellStyle( ) | SWT.RESIZE );
    }

    /**
     * {@inheritDoc} Creates a {@link DataProvidersComposite} dialog and returns the resulting
     * {@link Control} contained in this {@link Dialog}.
     */
    @Override
    protected Control createDialogArea( Composite parent )
    {

        // Set dialog title.
        getShell( ).setText( Messages.DATA_PROVIDERS_DIALOG_TITLE );

        // Create parent composite.
        parent = (Composite)super.createDialogArea( parent );

        // Create actual Composite container.
        Composite composite = new Composite( parent, SWT.NONE );
        // The dialog area fills the shell, and its top margin is removed; the 10-pixel offset in
        // initializeLayout provides the spacing.
        composite.setLayoutData( new GridData( GridData.FILL_BOTH ) );
        ( (GridLayout)parent.getLayout( ) ).marginHeight = 0;

        // Initialize GUI controls.
        initializeControls( composite );

        // Initialize composites' layout.
        initializeLayout( composite );

        return composite;
    }

    /** {@inheritDoc} */
    @Override
    protected void okPressed( )
    {
        // The open editor's pending values are written to the current provider before the dialog
        // closes. Providers that were selected earlier were already applied on each selection
        // change.
        dataProvidersComposite.applySettings( );

        super.okPressed( );
    }

    /** @see {@link Dialog#getInitialSize()} */
    @Override
    protected Point getInitialSize( )
    {
        // Change the initial size.
        return new Point( 800, 500 );
    }

    /** @see {@link Dialog#createButtonsForButtonBar(Composite)} */
    @Override
    protected void createButtonsForButtonBar( Composite parent )
    {
        // Create OK button.
        createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
    }

    /**
     * Initializes GUI controls of this {@link Composite}.
     * 
     * @param parent - {@link Composite} parent of all GUI controls.
     */
    protected void initializeControls( Composite parent )
    {
        // Create data providers composite.
        dataProvidersComposite = new DataProvidersComposite( parent, SWT.NONE );
        // The order matters. Descriptors must be set before the selection, because selecting a
        // provider creates its editor from its descriptor.
        dataProvidersComposite.setDataProviderDescriptors( dataProviderDescriptors );
        dataProvidersComposite.setDataProviders( dataProviders );
        // Setting the selection here opens that provider's editor straight away.
        dataProvidersComposite.setSelectedDataProvider( selectedDataProvider );
    }

    /**
     * Initializes layout of this {@link Composite}.
     * 
     * @param parent - {@link Composite} parent of all GUI controls
     */
    protected void initializeLayout( Composite parent )
    {
        // Set Form Layout for the parent composite.
        parent.setLayout( new FormLayout( ) );

        // Set form data for GUI controls.

        FormData data = new FormData( );
        data.left = new FormAttachment( 0, 0 );
        data.right = new FormAttachment( 100, 0 );
        // 10-pixel gap above the composite.
        data.top = new FormAttachment( 0, 10 );
        data.bottom = new FormAttachment( 100, 0 );
        dataProvidersComposite.setLayoutData( data );
    }

    /** Returns the list of {@link DataProvider}s, which will be manipulated via this {@link Dialog}. */
    public List<DataProvider> getDataProviders( )
    {
        return dataProviders;
    }

    /**
     * Returns the list of {@link DataProviderDescriptor}s, which will be returned via the Data
     * Providers {@link Menu} of this {@link Dialog}.
     */
    public List<DataProviderDescriptor> getDataProviderDescriptors( )
    {
        return dataProviderDescriptors;
    }
}
