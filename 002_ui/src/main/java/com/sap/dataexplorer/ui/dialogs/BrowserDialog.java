/*
 * Shows one cell of a data table in a window with two tabs: an embedded browser that renders the
 * cell text, and an editable text field holding the same text. Buttons step up or down through
 * rows, copy the text, save it to a file and close the window. The constructor captures the table,
 * its current selection index and the column. open() builds the shell and controls once, sizes and
 * places the shell, then runs its own event loop until the shell is disposed. Cell text comes from
 * the label provider for the row at rowIndex, editing the text tab re-renders the browser, and
 * popup windows that a browser requests are created through createBrowser.
 */
package com.sap.dataexplorer.ui.dialogs;

import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.CompositeHelper;
import com.sap.ui.controls.swt.dialogs.error.ErrorDialog;
import com.sap.ui.controls.swt.images.Icons;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.eclipse.jface.util.Geometry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.VisibilityWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class BrowserDialog
{
    private Shell parentShell = null;
    private Shell shell = null;
    /**
     * Column name passed through DataExplorerHelper.cropOffSvgFunction; it is used as the window
     * title and as the prefix of the caption set for each row.
     */
    private String title = null;
    private ITableLabelProvider labelProvider;
    /**
     * Current cell text, shared by the browser, the text tab, copy and save; edits in the text tab
     * overwrite it.
     */
    private String text = null;
    
    private Browser browserControl;
    private Text textControl;
    
    private Button buttonClose = null;
    private Button buttonSaveAsFile = null;
    private Button buttonCopyToClipboard = null;
    private Button buttonArrowDown = null;
    private Button buttonArrowUp = null;
    
    /**
     * When null, the save dialog offers *.txt and *.* filters.
     */
    private String[] filterExtensions = null;
    private boolean overwrite = false;
    /**
     * Initial size in pixels; open() passes it as hints to computeSize, and createBrowser applies
     * it to the shells it fills.
     */
    private static int INITIAL_WIDTH = 430;
    private static int INITIAL_HEIGHT = 320;
    
    private DataTable dataTable;
    private int rowIndex;
    private int columnIndex;
    private Table table;
    
    /**
     * columnIndex must be a valid column of dataTable, because its name is read here; the table's
     * selection at this moment fixes the starting row.
     */
    public BrowserDialog(Shell parentShell, ITableLabelProvider labelProvider, DataTable dataTable, Table table, int columnIndex)
    {
        this.parentShell = parentShell;
        this.title = DataExplorerHelper.cropOffSvgFunction(dataTable.getColumn(columnIndex).getName());
        this.labelProvider = labelProvider;
        this.dataTable = dataTable;
        this.table = table;
        // Starts at the table's selection at construction time; later selection changes in the
        // table do not move the dialog, but the dialog does move the table's selection.
        this.rowIndex = table.getSelectionIndex();
        this.columnIndex = columnIndex;
    }
    
    /**
     * Reached only through the down button, which setSensitivityOfArrowButtons disables on the
     * last row, so the index stays below the row count.
     */
    private void incrementRowIndex()
    {
        rowIndex++;
        updateBrowserContent();
    }
    
    private void decrementRowIndex()
    {
        rowIndex--;
        updateBrowserContent();
    }
    
    /**
     * Refreshes everything that depends on rowIndex: the cell text, the arrow buttons, both tabs,
     * the table's selection and the shell title.
     */
    private void updateBrowserContent()
    {
        //Update text in the column of this row; rowIndex is the table's on-screen index, so the row
        //is the item's data (getText makes a virtual table fill the item first)
        TableItem item = table.getItem(rowIndex);
        item.getText();
        DataRow dataRow = (DataRow)item.getData();
        text = labelProvider.getColumnText(dataRow, columnIndex);
        setSensitivityOfArrowButtons();
        
        //Set to right tabs; text and/or browser.
        browserControl.setText(text);
        // Setting the text tab fires its modify listener, which reassigns text from the field and
        // sets the browser again with the same content.
        textControl.setText(text);
        
        // Keeps the table's selection in step with the dialog so that the row being viewed stays
        // highlighted.
        table.setSelection(rowIndex);

        // The caption uses a 1-based row number: with rowIndex 4 the title is the column title, "
        // - ", the localized row label, ":" and 5.
        int rowNumber = rowIndex + 1;
        shell.setText(title + " - " + Messages.DATA_EXPLORER_BROWSER_DIALOG_ROW + ":" + rowNumber);
    }
    
    private void setSensitivityOfArrowButtons()
    {
        // Down is enabled only below the last row: with 10 rows, rowIndex 8 enables it and
        // rowIndex 9 disables it; up needs rowIndex above 0.
        boolean enabled = rowIndex < dataTable.getRowCount() - 1;
        buttonArrowDown.setEnabled(enabled);
        enabled = rowIndex > 0;
        buttonArrowUp.setEnabled(enabled);
    }
    
    /**
     * Sizes and lays out the given shell and creates a browser in it with the same popup,
     * visibility and close handling; a failure during creation is reported through
     * Activator.openError and null is returned.
     */
    public Browser createBrowser(final Shell shell)
    {
        shell.setSize(INITIAL_WIDTH, INITIAL_HEIGHT);
        shell.setLayout(new FillLayout());
        
        Browser browser = null;
        
        try
        {
            browser = new Browser(shell, SWT.NONE);
        }
        catch (SWTError e)
        {
            Activator.openError(Display.getDefault().getActiveShell(), "SWT Error", null, null, new Exception()); //$NON-NLS-1$
        }
        if (browser == null)
        {
            Activator.openError(Display.getDefault().getActiveShell(), "Browser null", null, null, new Exception()); //$NON-NLS-1$
            return null;
        }
        
        browser.addOpenWindowListener(new OpenWindowListener()
        {
            public void open(WindowEvent event)
            {
                // A nested popup request is served by yet another browser created in this same
                // shell.
                shell.setLayout(new FillLayout());
                // Create a browser instance in the shell
                Browser browser = createBrowser(shell);
                
                event.browser = browser;
            }
        });
        browser.addVisibilityWindowListener(new VisibilityWindowListener()
        {
            public void hide(WindowEvent event)
            {
                // Hiding only makes the popup's shell invisible; the shell stays alive for a later
                // show event.
                Browser browser = (Browser)event.widget;
                Shell shell = browser.getShell();
                shell.setVisible(false);
            }

            public void show(WindowEvent event)
            {
                Browser browser = (Browser)event.widget;
                final Shell shell = browser.getShell();
                // Windows that ask for any browser chrome are opened at the requested location and
                // size; all others are closed asynchronously, after the current event has been
                // handled.
                if (event.addressBar || event.menuBar || event.statusBar || event.toolBar)
                {
                    if (event.location != null)
                        shell.setLocation(event.location);
                    if (event.size != null)
                    {
                        Point size = event.size;
                        shell.setSize(shell.computeSize(size.x, size.y));
                    }
                    shell.open();
                }
                else
                {
                    event.display.asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            shell.close();
                        }
                    });
                }
            }
        });
        browser.addCloseWindowListener(new CloseWindowListener()
        {
            public void close(WindowEvent event)
            {
                Browser browser = (Browser)event.widget;
                browser.getShell().close();
                // Besides closing the browser's own shell, this disposes the shell the browser was
                // created for.
                shell.dispose();
            }
        });
        return browser;
    }
    
    
    /**
     * Centers horizontally on the parent, or on the primary monitor when there is no parent, and
     * puts the top two thirds of the height above the center, clamped to the monitor's client
     * area. Example: with a center y of 500, a height of 300 and a monitor spanning y 0 to 1000,
     * 500-200=300, min(300, 700)=300 and max(0, 300)=300. The shell must already exist, because
     * its parent and display are read.
     */
    protected Point getInitialLocation(Point initialSize)
    {
        Composite parent = shell.getParent();
        Monitor monitor = shell.getDisplay().getPrimaryMonitor();
        if (parent != null)
            monitor = parent.getMonitor();
        Rectangle monitorBounds = monitor.getClientArea();
        Point centerPoint;
        if (parent != null)
            centerPoint = Geometry.centerPoint(parent.getBounds());
        else
            centerPoint = Geometry.centerPoint(monitorBounds);

        return new Point(centerPoint.x - (initialSize.x / 2), Math.max(
            monitorBounds.y,
            Math.min(centerPoint.y - (initialSize.y * 2 / 3), monitorBounds.y
                + monitorBounds.height
                - initialSize.y)));
    }
    
    /**
     * Blocks the caller and dispatches events until loopShell is disposed; any Throwable raised
     * while dispatching is logged and the loop keeps going, so a failing handler does not end the
     * dialog.
     */
    protected void runEventLoop(Shell loopShell)
    {
        // Define a variable that holds the current display
        Display loopDisplay;
        
        // If the shell has not been initialized then get the current display
        if (shell == null)
            loopDisplay = Display.getCurrent();
            else
            {
                // Otherwise get the display from the loop shell
                loopDisplay = loopShell.getDisplay();
            }

        while (loopShell != null && !loopShell.isDisposed())
        {
            try
            {
                if (!loopDisplay.readAndDispatch())
                {
                    loopDisplay.sleep();
                }
            }
            catch (Throwable ex)
            {
                Activator.log(ex.getLocalizedMessage(), ex);
            }
        }
        // Processes outstanding paint requests once the shell is gone.
        loopDisplay.update();
    }

    
    /**
     * Popups from the main browser get their own child shell of the dialog, filled by
     * createBrowser.
     */
    private void initializeBrowser()
    {
        browserControl.addOpenWindowListener(new OpenWindowListener()
        {
            public void open(WindowEvent event)
            {
                // Being a child of the dialog shell, the popup shell is disposed along with it.
                Shell popupShell = new Shell(shell);
                popupShell.setLayout(new FillLayout());
                // Create a browser instance in a new shell
                Browser browser = createBrowser(popupShell);
                
                event.browser = browser;
            }
        });
        browserControl.addVisibilityWindowListener(new VisibilityWindowListener()
        {
            public void hide(WindowEvent event)
            {
                Browser browser = (Browser)event.widget;
                Shell shell = browser.getShell();
                shell.setVisible(false);
            }

            public void show(WindowEvent event)
            {
                Browser browser = (Browser)event.widget;
                final Shell shell = browser.getShell();
                if (event.addressBar || event.menuBar || event.statusBar || event.toolBar)
                {
                    if (event.location != null)
                        shell.setLocation(event.location);
                    if (event.size != null)
                    {
                        Point size = event.size;
                        shell.setSize(shell.computeSize(size.x, size.y));
                    }
                    shell.open();
                }
                else
                {
                    // Windows without chrome are treated as blocked popups: a message goes to
                    // standard output and their shell is closed asynchronously.
                    System.out.println("Popup blocked."); //$NON-NLS-1$
                    event.display.asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            shell.close();
                        }
                    });
                }
            }
        });
        browserControl.addCloseWindowListener(new CloseWindowListener()
        {
            public void close(WindowEvent event)
            {
                Browser browser = (Browser)event.widget;
                browser.getShell().close();
                // Here shell is the dialog's field, so a close request from the embedded browser
                // disposes the whole dialog.
                shell.dispose();
            }
        });
    }
    
    /**
     * Builds the tab folder, the five buttons and the FormLayout inside parent, then loads the
     * starting row; the arrow buttons must exist before setSensitivityOfArrowButtons and
     * updateBrowserContent run.
     */
    protected void initializeControls(Composite parent)
    {
        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
        
        TabItem mapItem = new TabItem(tabFolder, SWT.NONE);
        mapItem.setText(Messages.DATA_EXPLORER_BROWSER_DIALOG_MAP);
        browserControl = new Browser(tabFolder, SWT.NONE);
        initializeBrowser();
        
        mapItem.setControl(browserControl);
        
        TabItem xmlItem = new TabItem(tabFolder, SWT.NONE);
        xmlItem.setText(Messages.DATA_EXPLORER_BROWSER_DIALOG_XML);
        textControl = new Text(tabFolder, SWT.V_SCROLL | SWT.WRAP);
        textControl.setEditable(true);
        textControl.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                // Edits become the current text, so copy and save use the edited content and the
                // browser re-renders it right away.
                text = textControl.getText();
                browserControl.setText(text);                
            }
        });
        
        xmlItem.setControl(textControl);
        
        buttonArrowDown = new Button(parent, SWT.NONE);
        //big arrow down
        buttonArrowDown.setImage(Icons.getArrowDown());
        buttonArrowDown.setText(Messages.DATA_EXPLORER_BROWSER_DIALOG_DOWN);
        buttonArrowDown.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                incrementRowIndex();
            }
        });
        
        buttonArrowUp = new Button(parent, SWT.NONE);
        //big arrow up
        buttonArrowUp.setImage(Icons.getArrowUp());
        buttonArrowUp.setText(Messages.DATA_EXPLORER_BROWSER_DIALOG_UP);
        buttonArrowUp.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                decrementRowIndex();
            }
        });
        setSensitivityOfArrowButtons();

        buttonCopyToClipboard = new Button(parent, SWT.NONE);
        buttonCopyToClipboard.setText(Messages.DATA_EXPLORER_BROWSER_DIALOG_COPY);
        buttonCopyToClipboard.setImage(Icons.getCopy());
        buttonCopyToClipboard.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // A clipboard is created for each click and disposed right after its contents are
                // set.
                Clipboard clipboard = new Clipboard(buttonCopyToClipboard.getDisplay());
                clipboard.setContents(new Object[]
                { text }, new Transfer[]
                { TextTransfer.getInstance() });
                clipboard.dispose();
            }
        });

        buttonSaveAsFile = new Button(parent, SWT.NONE);
        buttonSaveAsFile.setText(Messages.DATA_EXPLORER_BROWSER_DIALOG_SAVE_AS);
        buttonSaveAsFile.setImage(Icons.getSave());
        buttonSaveAsFile.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                FileDialog dlg = new FileDialog(buttonSaveAsFile.getShell(), SWT.SAVE);
                // With overwrite false, the dialog does not ask before an existing file is
                // replaced.
                dlg.setOverwrite(overwrite);
                if (filterExtensions != null)
                    dlg.setFilterExtensions(filterExtensions);
                else
                    dlg.setFilterExtensions(new String[]
                    { "*.txt", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
                String fileName = dlg.open();
                if (fileName != null)
                {
                    Writer bw = null;
                    try
                    {
                        // FileWriter uses the platform default encoding; closing the writer in
                        // finally also flushes the buffered text to the file.
                        bw = new BufferedWriter(new FileWriter(fileName));
                        bw.append(text);
                    }
                    catch (IOException ex)
                    {
                        // Write failures are shown to the user, while failures on close are only
                        // logged.
                        ErrorDialog.open(parent.getShell(), ErrorDialog.Severity.ERROR, ex.getMessage(), null);
                    }
                    finally
                    {
                        if (bw != null)
                        {
                            try
                            {
                                bw.close();
                            }
                            catch (IOException ex)
                            {
                                Activator.log(ex.getLocalizedMessage(), ex);
                            }
                        }
                    }
                }
            }
        });
        buttonClose = new Button(parent, SWT.NONE);
        buttonClose.setText(Messages.DATA_EXPLORER_BROWSER_DIALOG_CLOSE);
        buttonClose.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                shell.close();
            }
        });

        buttonClose.setFocus();

        /*
         * Compute largest button
         */
        Point largestArrowButton = CompositeHelper.getLargestControl(new Control[]
        { buttonArrowUp, buttonArrowDown });
        Point largestButton = CompositeHelper.getLargestControl(new Control[]
        { buttonClose, buttonCopyToClipboard, buttonSaveAsFile });

        // All buttons use the taller of the two groups' heights so that the bottom row lines up.
        int maxVerticalSize = Math.max(largestArrowButton.y, largestButton.y);

        /*
         * Layout for parent composite
         */
        parent.setLayout(new FormLayout());
        FormData data;
        
        
        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(0, 5);
        // The tab folder fills the window except for a bottom strip as tall as the tallest action
        // button plus 8 pixels.
        data.bottom = new FormAttachment(100, 0 - largestButton.y - 8);
        tabFolder.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(0, 5);
        data.bottom = new FormAttachment(100, 0);
        browserControl.setLayoutData(data);
        
        data = new FormData();
        // Buttons are chained right to left from the bottom-right corner (Close, Save as, Copy,
        // Down, Up), each 5 pixels from the next.
        data.right = new FormAttachment(100, -5);
        data.width = largestButton.x;
        data.height = maxVerticalSize;
        data.bottom = new FormAttachment(100, -5);
        buttonClose.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(buttonClose, -5);
        data.width = largestButton.x;
        data.height = maxVerticalSize;
        data.bottom = new FormAttachment(100, -5);
        buttonSaveAsFile.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(buttonSaveAsFile, -5);
        data.width = largestButton.x;
        data.height = maxVerticalSize;
        data.bottom = new FormAttachment(100, -5);
        buttonCopyToClipboard.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(buttonCopyToClipboard, -5);
        data.width = largestArrowButton.x;
        data.height = maxVerticalSize;
        data.bottom = new FormAttachment(100, -5);
        buttonArrowDown.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(buttonArrowDown, -5);
        data.width = largestArrowButton.x;
        data.height = maxVerticalSize;
        data.bottom = new FormAttachment(100, -5);
        buttonArrowUp.setLayoutData(data);
        
        // Loads the starting row into both tabs and puts the row number into the title.
        updateBrowserContent();
    }
    
    /**
     * Builds the shell and its controls on the first call only; each call then resizes, recenters,
     * opens and blocks in runEventLoop until the shell is disposed.
     */
    public void open()
    {
        if (shell == null)
        {
            shell = new Shell(parentShell, 65620);
            shell.setText(title);
            initializeControls(shell);
        }

        // The initial dimensions are passed as hints, and the computed size includes the shell's
        // trim.
        Point size = shell.computeSize(INITIAL_WIDTH, INITIAL_HEIGHT);
        shell.setSize(size);
        shell.setLocation(getInitialLocation(size));
        shell.open();
        
        runEventLoop(shell);
    }

}
