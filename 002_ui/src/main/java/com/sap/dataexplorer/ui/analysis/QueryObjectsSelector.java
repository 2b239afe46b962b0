package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.FlatResultObject;
import com.sap.ui.controls.swt.basic.qp.IDropBehaviour;
import com.sap.ui.controls.swt.basic.qp.ItemListener;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.qp.ResultObjectListener;
import com.sap.ui.controls.swt.basic.qp.ResultObjectsContainer;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * The selection window for choosing the query objects.
 */
public class QueryObjectsSelector extends ScrolledComposite
{
    /** result objects composite. */
    private ResultObjectsContainer resultObjectsContainer = null;

    /** message when empty. */
    private String message = null;

    /** list of selection listeners. */
    private List<SelectionListener> listeners = new ArrayList<SelectionListener>();

    /**
     * Constructor.
     * 
     * @param parent parent control.
     * @param style style bits.
     */
    public QueryObjectsSelector(Composite parent, int style)
    {
        // Vertical scrolling is always forced on, whatever style bits the caller passes.
        super(parent, style | SWT.V_SCROLL);

        setBackground(Colors.White);

        // The container is the scrolled content; its size is set by hand in updateScrollBar, not
        // by a layout.
        resultObjectsContainer = new ResultObjectsContainer(this, SWT.V_SCROLL);
        resultObjectsContainer.setBackground(Colors.White);
        resultObjectsContainer.setBackgroundMode(SWT.INHERIT_DEFAULT);
        resultObjectsContainer.addPaintListener(new PaintListener()
        {
            @Override
            public void paintControl(PaintEvent e)
            {
                // The hint is drawn only while the container has no child controls at all, so one
                // remaining item hides it.
                if (message != null && resultObjectsContainer.getChildren().length == 0)
                {
                    e.gc.setForeground(Colors.Gray);
                    GraphicsHelper.drawText(e.gc, message, resultObjectsContainer
                                                                                 .getClientArea(), HorizontalAlignment.CENTER,
                                            VerticalAlignment.CENTER);
                }
            }
        });

        resultObjectsContainer.addItemListener(new ItemListener.ItemAdapter()
        {
            @Override
            public void itemKeyDown(AbstractItem item, Event event)
            {
                // Only the DEL character removes an item; listeners fire after disposal so they
                // see the reduced list.
                if (event.character == SWT.DEL)
                {
                    ResultObject resultObject = (ResultObject) item;
                    disposeResultObject(resultObject);
                    fireSelectionListeners();
                }
            }
        });

        resultObjectsContainer.setDropBehaviour(new IDropBehaviour()
        {
            @Override
            public boolean canDropSelection(IStructuredSelection selection, AbstractItem targetItemContainer,
                                            int itemIndex, boolean isCopy)
            {
                // A single ResultObject in the selection is a reorder, allowed only within the
                // container it already belongs to; it never falls through to the query object
                // check.
                if (selection.size() == 1 && selection.getFirstElement() instanceof ResultObject)
                {
                    ResultObject resultObject = (ResultObject) selection.getFirstElement();
                    if (resultObject.getParent() == targetItemContainer)
                    {
                        return true;
                    }
                    return false;
                }

                // Other selections are accepted only if at least one OutlineObject or QueryObject
                // is in them and every one passes isAllowed; other elements are ignored.
                List<QueryObject> queryObjects = extractQueryObjectsFromSelection(selection);
                if (queryObjects.size() > 0)
                {
                    String message = isAllowed(queryObjects);
                    return (message == null);
                }

                return false;
            }

            @Override
            public void selectionDropped(IStructuredSelection selection, AbstractItem targetItemContainer,
                                         int itemIndex, boolean isCopy)
            {
                // This check must match canDropSelection, so a reorder never adds a duplicate
                // item.
                if (selection.size() == 1 && selection.getFirstElement() instanceof ResultObject)
                {
                    ResultObject resultObject = (ResultObject) selection.getFirstElement();
                    if (resultObject.getParent() == targetItemContainer)
                    {
                        targetItemContainer.moveItem(resultObject, itemIndex);
                        fireSelectionListeners();
                    }
                }
                else
                {
                    List<QueryObject> queryObjects = extractQueryObjectsFromSelection(selection);
                    if (queryObjects.size() > 0)
                    {
                        String message = isAllowed(queryObjects);
                        if (message == null)
                        {
                            for (QueryObject queryObject : queryObjects)
                            {
                                // Incrementing the index keeps dropped objects in selection order:
                                // dropping A and B at 2 puts A at 2 and B at 3.
                                ResultObject resultObject = createResultObject(queryObject, itemIndex);
                                if (resultObject != null)
                                {
                                    itemIndex++;
                                }
                            }
                            // The scroll bar is resized once after the whole batch rather than per
                            // item.
                            updateScrollBar();
                            fireSelectionListeners();
                        }
                    }
                }
            }

            @Override
            public void itemDroppedOutside(AbstractItem item)
            {
            }
        });

        setContent(resultObjectsContainer);
        addControlListener(new ControlAdapter()
        {
            @Override
            public void controlResized(ControlEvent e)
            {
                updateScrollBar();
            }
        });

        updateScrollBar();
    }

    /**
     * @return null if the query object can be set. If it cannot be set, it returns a string stating the reason for why
     *         it cannot be added.
     */
    public String isAllowed(QueryObject queryObject)
    {
        // Base rule accepts every query object; a subclass can return a reason string to reject
        // one.
        return null;
    }

    /**
     * @return null if the list of query objects can be set. If it cannot be set, it returns a string stating the reason
     *         for why it cannot be added.
     */
    public String isAllowed(List<QueryObject> queryObjects)
    {
        // Returns the first rejection reason found; an empty list is allowed and yields null.
        for (QueryObject queryObject : queryObjects)
        {
            String reason = isAllowed(queryObject);
            if (reason != null)
            {
                return reason;
            }
        }
        return null;
    }

    /**
     * Creates and add the result objects representing the query objects.
     */
    private ResultObject createResultObject(QueryObject queryObject, int itemIndex)
    {
        // The new item is appended at the end of the container first and moved afterwards if an
        // index is given.
        final FlatResultObject resultObject = new FlatResultObject(resultObjectsContainer, SWT.NONE);
        // The query object stored as data is what getQueryObjects reads back, so it must stay a
        // QueryObject.
        resultObject.setData(queryObject);
        resultObject.setText(queryObject.getCaption());
        resultObject.setLeftImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
        resultObject.setRightImage(DataExplorerIcons.Small.getDeleteRow(true));
        resultObject.setHotRightImage(DataExplorerIcons.Small.getDeleteRowOver(true));
        resultObject.addResultObjectListener(new ResultObjectListener.ResultObjectAdapter()
        {
            @Override
            public void rightImageClicked(ResultObject source, int x, int y)
            {
                // Clicking the right image removes the item, the same as pressing DEL on it.
                disposeResultObject(resultObject);
                fireSelectionListeners();
            }
        });

        // An index of -1 means keep the item appended at the end.
        if (itemIndex != -1)
        {
            resultObjectsContainer.moveItem(resultObject, itemIndex);
        }

        resultObjectsContainer.redraw();
        return resultObject;
    }

    /**
     * Disposes the pass result object.
     * 
     * @param resultObject result object.
     */
    private void disposeResultObject(ResultObject resultObject)
    {
        resultObject.dispose();
        resultObjectsContainer.redraw();
        // Layout is needed so the remaining items close the gap left by the disposed one before
        // the size is recomputed.
        resultObjectsContainer.layout();
        updateScrollBar();
    }

    /**
     * Updates the scrollbar of the selection list.
     */
    private void updateScrollBar()
    {
        Rectangle clientRect = getClientArea();

        Point scrolledCompositeSize = new Point(clientRect.width, clientRect.height);
        // Height is measured at the current client width so wrapping matches what is shown.
        Point childCompositeSize = resultObjectsContainer.computeSize(clientRect.width, SWT.DEFAULT);

        // The content is never shorter than the viewport, so the empty message stays centred in
        // the full visible area; e.g. viewport 300 high and content 120 gives 300.
        Point newSize = new Point(scrolledCompositeSize.x, Math.max(childCompositeSize.y, scrolledCompositeSize.y));
        resultObjectsContainer.setSize(newSize);
        resultObjectsContainer.layout(true);
    }

    /**
     * Extracts the query objects from the passed selection.
     * 
     * @param selection selection.
     * @return list of query objects.
     */
    private List<QueryObject> extractQueryObjectsFromSelection(IStructuredSelection selection)
    {
        List<QueryObject> queryObjects = new ArrayList<QueryObject>();
        // Elements that are neither OutlineObject nor QueryObject are skipped silently.
        for (Object element : selection.toArray())
        {
            if (element instanceof OutlineObject)
            {
                queryObjects.add(((OutlineObject) element).getQueryObject());
            }
            else if (element instanceof QueryObject)
            {
                queryObjects.add((QueryObject) element);
            }
        }
        return queryObjects;
    }

    /**
     * Notifies all the selection listeners.
     */
    private void fireSelectionListeners()
    {
        // The event carries only the widget; listeners must query getQueryObjects for the new
        // state.
        Event event = new Event();
        event.widget = this;
        SelectionEvent selectionEvent = new SelectionEvent(event);
        // Listeners are called only for user changes (delete, drop, reorder); the public add, set
        // and clear methods never notify.
        for (SelectionListener listener : listeners)
        {
            listener.widgetSelected(selectionEvent);
        }
    }

    /**
     * Returns the children result objects composite.
     * 
     * @return result objects composite.
     */
    public ResultObjectsContainer getResultObjectsContainer()
    {
        return resultObjectsContainer;
    }

    /**
     * Returns the message.
     * 
     * @return message.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Sets the message to display when there is no query objects.
     * 
     * @param message message.
     */
    public void setMessage(String message)
    {
        this.message = message;
        redraw();
    }

    /**
     * @return list of query objects.
     */
    public List<QueryObject> getQueryObjects()
    {
        List<QueryObject> queryObjects = new ArrayList<QueryObject>();
        for (ResultObject resultObject : resultObjectsContainer.getResultObjects())
        {
            // This cast relies on every item being built by createResultObject.
            queryObjects.add((QueryObject) resultObject.getData());
        }
        return queryObjects;
    }

    /**
     * Clears the query objects.
     */
    public void clearQueryObjects()
    {
        // No selection listeners are notified when clearing.
        for (Control control : resultObjectsContainer.getChildren())
        {
            control.dispose();
        }
        updateScrollBar();
        resultObjectsContainer.redraw();
    }

    /**
     * @param queryObjects list of query objects.
     */
    public void setQueryObjects(List<QueryObject> queryObjects)
    {
        // Existing items are disposed before adding, so the result holds exactly the passed list
        // in its order.
        for (Control control : resultObjectsContainer.getChildren())
        {
            control.dispose();
        }
        addQueryObjects(queryObjects);
        resultObjectsContainer.redraw();
    }

    /**
     * @param queryObjects list of query objects to add.
     */
    public void addQueryObjects(List<QueryObject> queryObjects)
    {
        for (QueryObject queryObject : queryObjects)
        {
            createResultObject(queryObject, -1);
        }
        updateScrollBar();
    }

    /**
     * Adds the query object.
     * 
     * @param queryObject query object to add
     */
    public void addQueryObject(QueryObject queryObject)
    {
        createResultObject(queryObject, -1);
        updateScrollBar();
    }

    /**
     * Adds the passed listener to the collection of listeners who will be notified when the receivers' selection
     * changes by sending it one of the messages defined in the SelectionListener interface.
     * 
     * @see SelectionListener#widgetSelected
     * @see SelectionListener#widgetDefaultSelected
     * @param listener the listener which should be notified.
     */
    public void addSelectionListener(SelectionListener listener)
    {
        // Duplicate registrations are ignored, so each listener gets one call per change.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * Removes the passed listener from the collection of listeners who will be notified when the receivers' selection
     * changes.
     * 
     * @param listener the listener which should no longer be notified.
     */
    public void removeSelectionListener(SelectionListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }
}
