package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.common.Fonts;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.panels.EditorPanel;
import com.sap.ui.controls.swt.jface.ListContentProvider;
import com.sap.ui.controls.swt.jface.RenameProvider;
import com.sap.ui.controls.swt.jface.RenameProviderTableEditor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Composite for managing the {@link DataProvider}s of a {@link Workspace}. There are two lists of
 * items in the UI: 
 * 1. All available Data Provider's types are accessible via a Menu, which is invoked by clicking
 * on the Add tool bar item. Data Providers are created using the Data Provider Descriptors
 * injected via the {@link DataProvidersComposite#setDataProviderDescriptors(List)}.
 * 2. The list with the Data Provider are all created Data Providers in the Workspace by the user
 * using the Add button. The order of this list is also fixed by the user via the Move tool bar items
 * of this Composite.
 * 3. If the user clicks on an item from this second list a new Data Provider Editor will be created
 * or activated. Each Editor is associated with the corresponding Data Provider type.
 */
public class DataProvidersComposite extends Composite
{

    /** List of {@link DataProvider}s, which will be manipulated via this {@link Composite}. */
    private List<DataProvider> dataProviders = null;

    /**
     * List of {@link DataProviderDescriptor}s, which will be returned via the Data Providers
     * {@link Menu} of this {@link Composite}.
     */
    private List<DataProviderDescriptor> dataProviderDescriptors = null;

    /** The currently selected Data Provider. */
    private DataProvider currentDataProvider = null;

    /** {@link EditorPanel} for the Data Providers list. */
    private EditorPanel panelDataProviders = null;

    /** Tool Bar that manages adding and removing Data Providers. */
    private ToolBar toolBarDataProviders = null;

    /** Add Data Provider item. This item has a menu, which allows the user to add new Data 
     * Providers of the injected types, which will return instances of the injected
     * {@link DataProviderDescriptor}s */
    private ToolItem itemAddDataProvider = null;

    /** Item for deleting a Data Provider. */
    private ToolItem itemDeleteDataProvider = null;

    /** Tool Bar that manages moving Data Provider up and down. */
    private ToolBar toolBarMove = null;

    /** Move Data Provider up item. */
    private ToolItem itemMoveUp = null;

    /** Move Data Provider down item. */
    private ToolItem itemMoveDown = null;

    /** Separator between the Tool Bars and the list of Data Providers. */
    private Label labelSeparator = null;

    /** List of {@link DataProvider}s. */
    private TableViewer tableViewerDataProviders = null;

    /** Label Provider for the Data Providers list. */
    private DataProvidersLabelProvider dataProvidersLabelProvider = null;

    /**
     * {@link EditorPanel} for the currently selected Data Provider. If this panel does not contain
     * a specific Data Provider, then it will be empty.
     */
    private EditorPanel panelDataProviderEditor = null;

    /** Layout for the {@link DataProviderEditor}s. */
    private StackLayout stackLayout = null;

    /** Map for the created Data Provider Editors. */
    private Map<String, DataProviderEditor> dataProviderEditorsMap = new HashMap<String, DataProviderEditor>();

    /**
     * Constructor. Creates the GUI elements of this composite and sets up the layout.
     * 
     * @param parent - The parent of this {@link Composite}.
     * @param style - The style of this {@link Composite}.
     */
    public DataProvidersComposite( Composite parent, int style )
    {
        // Only the controls are built here. The descriptors and providers arrive later through
        // their setters, so every listener that reads them runs only after those setters have been
        // called.
        super( parent, style );

        // Initialize GUI controls.
        initializeControls( this );

        // Create layout for this composite.
        setLayout( new FillLayout() );
    }

    /**
     * Initializes GUI controls for this {@link Composite}.
     * 
     * @param parent - Parent {@link Composite} on which GUI controls are placed.
     */
    private void initializeControls( Composite parent )
    {
        // Create Splitter Form that manages the Data Providers Panel and the Data Provider Editors
        // Panel.
        SplitterForm splitterForm = new SplitterForm( parent, SWT.HORIZONTAL );

        // Editor Panel for the Data Providers.
        panelDataProviders = new EditorPanel( splitterForm, SWT.NONE );
        panelDataProviders.setText( Messages.DATA_PROVIDERS_COMPOSITE_PANEL_DATA_PROVIDERS_TITLE );
        panelDataProviders.setLeftImage( DataExplorerIcons.Small.getDataProvider( true ) );
        panelDataProviders.setFont( Fonts.getDefaultBoldFont() );
        panelDataProviders.setBordersWidth( 1, 0, 1, 1 );

        // Use Form Layout for this panel.
        panelDataProviders.setLayout( new FormLayout() );

        // Tool bar to manage Data Providers.
        toolBarDataProviders = new ToolBar( panelDataProviders, SWT.FLAT );

        // New Data Provider menu.
        final Menu menuAddDataProvider = new Menu( getShell(), SWT.POP_UP );

        //  Add menu listener, which will populate the menu with the injected Data Providers.
        menuAddDataProvider.addMenuListener( new MenuAdapter( )
            {

                @Override
                public void menuShown( MenuEvent e )
                {

                    // The menu is rebuilt each time it opens, so it always shows the current
                    // descriptor list. Old items are disposed first so that entries are not
                    // duplicated.
                    for( MenuItem item : menuAddDataProvider.getItems( ) )
                    {
                        item.dispose( );
                    }

                    // Populate the menu with the injected types of Data Providers.
                    for( final DataProviderDescriptor dataProviderDescriptor : dataProviderDescriptors )
                    {
                        // This loop reads dataProviderDescriptors, so setDataProviderDescriptors
                        // must have been called before the menu is first shown.
                        MenuItem itemDataProviderDescriptor = new MenuItem( menuAddDataProvider, SWT.NONE );
                        itemDataProviderDescriptor.setText( dataProviderDescriptor.getName( ) );
                        itemDataProviderDescriptor.setImage( dataProviderDescriptor.getImage( ) );

                        // If a specific type is selected then a new instance of the type's data
                        // provider will be added to the list and selected.
                        itemDataProviderDescriptor.addSelectionListener( new SelectionAdapter( )
                            {

                                @Override
                                public void widgetSelected( SelectionEvent e )
                                {

                                    // Create a unique name for the data provider.
                                    String name =
                                        DataExplorerHelper.getNewDataProviderName(
                                            dataProviders,
                                            dataProviderDescriptor.getType( )
                                                + Messages.DATA_PROVIDERS_COMPOSITE_DEFAULT_DATA_PROVIDER_NAME );

                                    // Create new Data Provider.
                                    DataProvider dataProvider = dataProviderDescriptor.createDataProvider( name );
                                    // A descriptor may return null, and then nothing is added.
                                    // Setting the selection afterwards fires the selection
                                    // listener, which applies the previous editor and opens the
                                    // editor for the new provider.
                                    if( dataProvider != null )
                                    {
                                        // Add new dataProvider to the list.
                                        dataProviders.add( dataProvider );

                                        // Refresh the viewer.
                                        tableViewerDataProviders.refresh( );

                                        // Select the new item.
                                        tableViewerDataProviders.setSelection( new StructuredSelection(
                                            dataProvider ) );
                                    }
                                }
                            } );
                    }

                }
            } );

        // Add Data Provider item. If clicked, it opens the menu with types of Data Providers.
        itemAddDataProvider = new ToolItem( toolBarDataProviders, SWT.DROP_DOWN );
        itemAddDataProvider.setImage( DataExplorerIcons.Small.getAddDataProvider( true ) );
        itemAddDataProvider.setToolTipText( Messages.DATA_PROVIDERS_COMPOSITE_TTIP_ADD_NEW_DATA_PROVIDER );
        itemAddDataProvider.addSelectionListener( new SelectionAdapter( )
            {

                @Override
                public void widgetSelected( SelectionEvent e )
                {
                    // Get the bounds of the item.
                    Rectangle rect = itemAddDataProvider.getBounds( );

                    // Position the menu below the item that was clicked.
                    Point pt = new Point( rect.x, rect.y + rect.height );
                    // Item bounds are relative to the tool bar, but Menu.setLocation expects
                    // display coordinates. The point is therefore the item's bottom-left corner,
                    // converted to the display.
                    pt = toolBarDataProviders.toDisplay( pt );
                    menuAddDataProvider.setLocation( pt.x, pt.y );
                    menuAddDataProvider.setVisible( true );
                }
            } );

        // Delete Data Provider item.
        itemDeleteDataProvider = new ToolItem( toolBarDataProviders, SWT.NONE );
        itemDeleteDataProvider.setImage( DataExplorerIcons.Small.getDelete( true ) );
        itemDeleteDataProvider.setToolTipText( Messages.DATA_PROVIDERS_COMPOSITE_TTIP_DELETE_SELECTED_DATA_PROVIDER );
        itemDeleteDataProvider.setEnabled( false );
        itemDeleteDataProvider.addSelectionListener( new SelectionAdapter( )
            {

                @Override
                public void widgetSelected( SelectionEvent e )
                {

                    // Get the selected Data Provider.
                    DataProvider dataProvider =
                        (DataProvider)SelectionHelper.getSelectedObject(
                            tableViewerDataProviders.getSelection( ),
                            DataProvider.class );
                    // Only the provider that SelectionHelper returns is removed. The viewer is
                    // refreshed from the same list this composite was given.
                    if( dataProvider != null )
                    {
                        // Remove data provider from the list.
                        dataProviders.remove( dataProvider );

                        // Refresh data providers table viewer.
                        tableViewerDataProviders.refresh( );
                    }
                }
            } );

        // Tool bar used to move Data Providers up and down.
        toolBarMove = new ToolBar( panelDataProviders, SWT.FLAT );

        // Move Data Provider up item.
        itemMoveUp = new ToolItem( toolBarMove, SWT.NONE );
        itemMoveUp.setImage( DataExplorerIcons.Small.getMoveUp( true ) );
        itemMoveUp.setToolTipText( Messages.DATA_PROVIDERS_COMPOSITE_TTIP_MOVE_DATA_PROVIDER_UP );
        itemMoveUp.setEnabled( false );
        itemMoveUp.addSelectionListener( new SelectionAdapter( )
            {

                @Override
                public void widgetSelected( SelectionEvent e )
                {

                    // Get the selected Data Provider.
                    DataProvider dataProvider =
                        (DataProvider)SelectionHelper.getSelectedObject(
                            tableViewerDataProviders.getSelection( ),
                            DataProvider.class );
                    if( dataProvider != null )
                    {
                        // Swap items in the list.
                        int index = dataProviders.indexOf( dataProvider );
                        // This relies on Move Up being enabled only when index > 0 (see
                        // updateButtonsEnablement); at index 0, get(-1) would throw. For example,
                        // at index 2 the providers at 1 and 2 swap places.
                        DataProvider temp = dataProviders.get( index - 1 );
                        dataProviders.set( index - 1, dataProvider );
                        dataProviders.set( index, temp );

                        // Refresh the viewer.
                        tableViewerDataProviders.refresh( );

                        // Update buttons enablement.
                        updateButtonsEnablement( );
                    }
                }
            } );

        // Move Data Provider down item.
        itemMoveDown = new ToolItem( toolBarMove, SWT.NONE );
        itemMoveDown.setImage( DataExplorerIcons.Small.getMoveDown( true ) );
        itemMoveDown.setToolTipText( Messages.DATA_PROVIDERS_COMPOSITE_TTIP_MOVE_DATA_PROVIDER_DOWN );
        itemMoveDown.setEnabled( false );
        itemMoveDown.addSelectionListener( new SelectionAdapter( )
            {

                @Override
                public void widgetSelected( SelectionEvent e )
                {

                    // Get the selected Data Provider.
                    DataProvider dataProvider =
                        (DataProvider)SelectionHelper.getSelectedObject(
                            tableViewerDataProviders.getSelection( ),
                            DataProvider.class );
                    if( dataProvider != null )
                    {
                        // Swap items in the list.
                        int index = dataProviders.indexOf( dataProvider );
                        // This relies on Move Down being enabled only when index < size - 1; on
                        // the last item, get(index + 1) would throw.
                        DataProvider temp = dataProviders.get( index + 1 );
                        dataProviders.set( index + 1, dataProvider );
                        dataProviders.set( index, temp );

                        // Refresh the viewer.
                        tableViewerDataProviders.refresh( );

                        // Update buttons enablement.
                        updateButtonsEnablement( );
                    }
                }
            } );

        // Separator between the Tool Bar and the list of Data Providers.
        labelSeparator = new Label( panelDataProviders, SWT.HORIZONTAL | SWT.SEPARATOR );

        // Table viewer for data providers.
        tableViewerDataProviders = new TableViewer( panelDataProviders, SWT.NONE );
        tableViewerDataProviders.setContentProvider( new ListContentProvider( ) );
        dataProvidersLabelProvider = new DataProvidersLabelProvider(
            dataProviderDescriptors );
        tableViewerDataProviders.setLabelProvider( dataProvidersLabelProvider );
        tableViewerDataProviders.addSelectionChangedListener( new ISelectionChangedListener( )
            {

                // The order matters. applySettings still sees the previous currentDataProvider, so
                // the edited values are written to the old provider before updateDataProvider
                // replaces it.
                @Override
                public void selectionChanged( SelectionChangedEvent event )
                {

                    // Apply settings for the old data provider.
                    applySettings( );

                    // Get the selected data provider.
                    DataProvider dataProvider = getSelectedDataProvider( );

                    // Update the specified Data Provider.
                    updateDataProvider( dataProvider );

                    // Update buttons enablement.
                    updateButtonsEnablement( );
                }
            }
        );
        // Enable in-place renaming for the provider table.
        new RenameProviderTableEditor( tableViewerDataProviders, new RenameProvider( )
            {
                // Only DataProvider rows can be edited in place. The casts in the methods below
                // depend on this check.
                public boolean canRename( Object element )
                {
                    return element instanceof DataProvider;
                }

                public String getOriginalName( Object element )
                {
                    DataProvider dataProvider = (DataProvider)element;
                    // A null name is shown as an empty string in the editor.
                    return ( dataProvider.getName( ) != null ) ? dataProvider.getName( ) : "";
                }

                // The method returns null when the name is valid, otherwise a message to show.
                // Empty names and names already used by another provider are rejected.
                public String isValidName( Object element, String name )
                {
                    if( name == null || name.length( ) == 0 )
                    {
                        return Messages.DATA_PROVIDERS_COMPOSITE_VALIDATION_MSG_NAME_CANNOT_BE_EMPTY;
                    }

                    DataProvider dataProvider = DataExplorerHelper.getDataProviderByName( dataProviders, name );
                    // A match on the element itself is allowed, so confirming an unchanged name is
                    // valid.
                    if( dataProvider != null && dataProvider != element )
                    {
                        return Messages.DATA_PROVIDERS_COMPOSITE_VALIDATION_MSG_NAME_ALREADY_USED;
                    }

                    return null;
                }
                
                public void rename( Object element, String name )
                {
                    DataProvider dataProvider = (DataProvider)element;
                    dataProvider.setName( name );
                    // Passing null properties makes the viewer refresh the whole label of this
                    // element.
                    tableViewerDataProviders.update( element, null );
                }
            } );
        
        // Form data for tool bars and table viewer.

        FormData data = new FormData( );
        // Add/Delete tool bar at the top left.
        data.left = new FormAttachment( 0, 0 );
        data.top = new FormAttachment( 0, 0 );
        toolBarDataProviders.setLayoutData( data );

        data = new FormData( );
        // Move tool bar at the top right, on the same row as the Add/Delete tool bar.
        data.right = new FormAttachment( 100, 0 );
        data.top = new FormAttachment( 0, 0 );
        toolBarMove.setLayoutData( data );

        data = new FormData( );
        data.left = new FormAttachment( 0, 0 );
        data.right = new FormAttachment( 100, 0 );
        // The separator is attached below the left tool bar only, so the row height comes from
        // that tool bar.
        data.top = new FormAttachment( toolBarDataProviders, 0 );
        labelSeparator.setLayoutData( data );

        data = new FormData( );
        data.left = new FormAttachment( 0, 0 );
        data.right = new FormAttachment( 100, 0 );
        // The table fills everything below the separator.
        data.top = new FormAttachment( labelSeparator, 0 );
        data.bottom = new FormAttachment( 100, 0 );
        tableViewerDataProviders.getControl( ).setLayoutData( data );

        // Editor Panel for the data provider editor.
        panelDataProviderEditor = new EditorPanel( splitterForm, SWT.NONE );
        panelDataProviderEditor.setText(
            Messages.DATA_PROVIDERS_COMPOSITE_PANEL_SETTINGS_TITLE_SELECT_DATA_PROVIDER );
        panelDataProviderEditor.setLeftImage( DataExplorerIcons.Small.getProperties( true ) );
        panelDataProviderEditor.setFont( Fonts.getDefaultBoldFont( ) );
        panelDataProviderEditor.setBordersWidth( 0, 1, 1, 1 );

        // Use the StackLayout for the dataProviderEditorsPanel.
        stackLayout = new StackLayout( );
        // A StackLayout shows one editor at a time, namely topControl. All editors created so far
        // stay children of this panel.
        panelDataProviderEditor.setLayout( stackLayout );

        // Set initial weights for the splitter form.
        splitterForm.setWeights( new int[]
            {
                30, 70
            } );
    }

    /**
     * Updates GUI for the specified Data Provider.
     * 
     * @param dataProvider - the specified {@link DataProvider}.
     */
    private void updateDataProvider( DataProvider dataProvider )
    {
        // Update current data provider.
        currentDataProvider = dataProvider;

        // A null provider means nothing is selected. The panel title is then reset and no editor
        // is shown.
        if( dataProvider != null )
        {

            panelDataProviderEditor.setText( NLS.bind(
                Messages.DATA_PROVIDERS_COMPOSITE_PANEL_SETTINGS_TITLE_WITH_SPECIFIED_DATA_PROVIDER_NAME,
                dataProvider.getName( ) ) );

            // Get the editor for the specified data provider type.
            DataProviderEditor dataProviderEditor = dataProviderEditorsMap.get( dataProvider.getType( ) );
            // Editors are cached per provider type, so one editor instance is shared by all
            // providers of that type. init below refills it each time. This assumes a descriptor
            // exists for the provider's type.
            if( dataProviderEditor == null )
            {
                // Get the descriptor for the specified data provider type.
                DataProviderDescriptor descriptor = DataExplorerHelper.getDataProviderDescriptorByType(
                    dataProviderDescriptors,
                    dataProvider.getType( ) );

                // Create a new editor for the specified data provider descriptor.
                dataProviderEditor = descriptor.createDataProviderEditor( );

                // Create GUI controls for the data provider editor.
                dataProviderEditor.createControl( panelDataProviderEditor );

                // Store created editor in the map.
                dataProviderEditorsMap.put( dataProvider.getType( ), dataProviderEditor );
            }

            // Initialize GUI controls for the specified data provider and makes sure that
            // they contain the specified data provider settings.
            dataProviderEditor.init( dataProvider );

            // Select created editor.
            stackLayout.topControl = dataProviderEditor.getControl( );

            // Force Panel re-layout.
            panelDataProviderEditor.layout( true );

        } else
        {
            // Default title shown when nothing is selected.
            panelDataProviderEditor.setText( Messages.DATA_PROVIDERS_COMPOSITE_PANEL_SETTINGS_TITLE_SELECT_DATA_PROVIDER );

            // A null topControl leaves the editor panel empty.
            stackLayout.topControl = null;

            // Force Panel re-layout.
            panelDataProviderEditor.layout( true );
        }
    }

    /** Returns the selected {@link DataProvider}. */
    private DataProvider getSelectedDataProvider( )
    {

        // Return selected object.
        return (DataProvider)SelectionHelper.getSelectedObject(
            tableViewerDataProviders.getSelection( ),
            DataProvider.class );
    }

    /** Updates all buttons from this {@link Composite} according to the current selection. */
    private void updateButtonsEnablement( )
    {

        // Every selected DataProvider is counted, so a multi-selection is detected here.
        final List<DataProvider> selectedDataProviders = SelectionHelper.getSelectedObjects(
            tableViewerDataProviders.getSelection( ),
            DataProvider.class );

        // Moving works only on a single selection. Up needs index > 0 and Down needs index <= size
        // - 2; for example, in a list of 3, index 2 enables only Up.
        if( selectedDataProviders.size( ) == 1 )
        {

            DataProvider dataProvider = selectedDataProviders.get( 0 );
            int index = dataProviders.indexOf( dataProvider );
            itemMoveUp.setEnabled( index > 0 );
            itemMoveDown.setEnabled( index < dataProviders.size( ) - 1 );
        } else
        {
            itemMoveUp.setEnabled( false );
            itemMoveDown.setEnabled( false );
        }

        // Delete is enabled whenever at least one provider is selected.
        itemDeleteDataProvider.setEnabled( selectedDataProviders.size( ) > 0 );
    }

    /** Returns the list of {@link DataProvider}s, which will be manipulated via this {@link Composite}. */
    public List<DataProvider> getDataProviders( )
    {
        return dataProviders;
    }

    /** Sets the list of {@link DataProvider}s, which will be manipulated via this {@link Composite}. */
    public void setDataProviders( List<DataProvider> dataProviders )
    {
        // A null list is rejected. The list is stored by reference, so add, delete, move and
        // rename change the caller's list directly.
        if( dataProviders == null )
        {
            throw new IllegalArgumentException( );
        }
        this.dataProviders = dataProviders;

        tableViewerDataProviders.setInput( dataProviders );
    }

    /** Returns the list of {@link DataProviderDescriptor}s, which will be used by this Composite. */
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
        if( dataProviderDescriptors == null )
        {
            throw new IllegalArgumentException( );
        }
        // The same list is passed to the label provider so that row icons can be resolved by type.
        this.dataProviderDescriptors = dataProviderDescriptors;

        dataProvidersLabelProvider.setDataProviderDescriptors( dataProviderDescriptors );
        // refresh(true) also updates the labels of existing rows, so their icons pick up the new
        // descriptors.
        tableViewerDataProviders.refresh( true );
    }

    /** Applies settings of the editor for the current {@link DataProvider}. */
    public void applySettings( )
    {
        if( currentDataProvider != null )
        {
            // An editor is always in the map here, because updateDataProvider stores it before
            // setting currentDataProvider to a non-null value.
            DataProviderEditor currentDataProviderEditor = dataProviderEditorsMap.get( currentDataProvider.getType( ) );
            currentDataProviderEditor.apply( );
        }
    }

    /** Sets the selected {@link DataProvider}. */
    public void setSelectedDataProvider( DataProvider dataProvider )
    {
        // A null provider clears the selection. true reveals the selected row, and the change
        // fires the selection listener, which opens that provider's editor.
        tableViewerDataProviders.setSelection( dataProvider != null
            ? new StructuredSelection( dataProvider )
            : StructuredSelection.EMPTY, true );
    }
}
