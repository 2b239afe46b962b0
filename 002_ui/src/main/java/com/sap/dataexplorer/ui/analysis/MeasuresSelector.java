/*
 * A vertically scrolling panel that keeps an ordered list of measure items, each pairing a query
 * object with an aggregation function. Items come from drag and drop of query or outline objects,
 * from addMeasure, or from setMeasureDefinitions. Every change made through the user interface (a
 * drop, a reorder, the delete key, the menu image or an aggregation change) ends in
 * fireSelectionListeners. The programmatic add, clear and set methods do not notify listeners.
 * createMeasureResultObject builds every item and refuses a pair that is already present, and
 * updateScrollBar resizes the content after each change so the scroll range follows the items.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class MeasuresSelector extends ScrolledComposite {

    /**
     * Holds every measure item as a child; the getters cast each result object to
     * MeasureResultObject, so only that type may be placed in it.
     */
    private ResultObjectsContainer measuresContainer = null;
    /**
     * Copied onto each item only when it is created, so setSortAvailable leaves existing items
     * unchanged.
     */
    private boolean sortAvailable = true;

    /**
     * Kept free of duplicates by addSelectionListener and notified in insertion order.
     */
    private List<SelectionListener> listeners = new ArrayList<SelectionListener>();

    public MeasuresSelector(Composite parent, int style) {
        // Vertical scrolling is added to whatever style the caller passes.
        super(parent, style | SWT.V_SCROLL);

        setBackground(Colors.White);

        measuresContainer = new ResultObjectsContainer(this, SWT.V_SCROLL);
        measuresContainer.setBackground(Colors.White);
        measuresContainer.setBackgroundMode(SWT.INHERIT_DEFAULT);
        measuresContainer.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                // The hint is painted only while the container has no children, so disposing the
                // last item and redrawing brings it back.
                if (measuresContainer.getChildren().length == 0) {
                    e.gc.setForeground(Colors.Gray);
                    GraphicsHelper.drawText(e.gc, Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_LBL_DROP_YOUR_VALUES, measuresContainer.getClientArea(),
                            HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
                }
            }
        });
        measuresContainer.addItemListener(new ItemListener.ItemAdapter() {
            public void itemKeyDown(AbstractItem item, Event event) {
                if (event.character == SWT.DEL) {
                    ResultObject resultObject = (ResultObject) item;
                    disposeResultObject(resultObject);
                    fireSelectionListeners();
                }
            }
        });
        measuresContainer.setDropBehaviour(new IDropBehaviour() {
            public boolean canDropSelection(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy) {
                // A single ResultObject is treated as a reorder and is accepted only inside its
                // own container; anything else is treated as new measures and is accepted only
                // when it yields at least one query object and isAllowed returns no message for
                // any of them.
                if ((selection.size() == 1) && (selection.getFirstElement() instanceof ResultObject)) { // internal reordering of measures
                    ResultObject resultObject = (ResultObject) selection.getFirstElement();
                    // A ResultObject from another container falls through to false.
                    if (resultObject.getParent() == targetItemContainer) {
                        return true;
                    }
                } else { // measures dropped from dimensionOutline
                    List<QueryObject> queryObjects = extractQueryObjectsFromSelection(selection);
                    if (queryObjects.size() > 0) {
                        String message = isAllowed(queryObjects);
                        if (message == null) {
                            return true;
                        }
                    }
                }
                return false;
            }

            public void selectionDropped(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy) {
                // Must mirror canDropSelection so that only drops accepted there change the list.
                if ((selection.size() == 1) && (selection.getFirstElement() instanceof ResultObject)) { // internal reordering of
                                                                                                       // measures
                    ResultObject resultObject = (ResultObject) selection.getFirstElement();
                    if (resultObject.getParent() == targetItemContainer) {
                        targetItemContainer.moveItem(resultObject, itemIndex);
                        fireSelectionListeners();
                    }
                } else { // measures dropped from dimensionOutline
                    List<QueryObject> queryObjects = extractQueryObjectsFromSelection(selection);
                    if (queryObjects.size() > 0) {
                        String message = isAllowed(queryObjects);
                        if (message == null) {
                            // itemIndex advances only when an item was really created, so a
                            // skipped duplicate leaves no gap: dropping A, B and C at index 2,
                            // where B already exists with its default aggregation, puts A at 2 and
                            // C at 3.
                            for (QueryObject queryObject : queryObjects) {
                                // New items start with each query object's default aggregation
                                // function.
                                MeasureResultObject resultObject = createMeasureResultObject(queryObject, queryObject.getDefaultAggregationFunction(), itemIndex);
                                if (resultObject !=null) {
                                    itemIndex ++;
                                }
                            }
                            updateScrollBar();
                            fireSelectionListeners();
                        }
                    }
                }
            }

            // Dragging an item out of the panel does not remove it; only the delete key and the
            // menu image do.
            public void itemDroppedOutside(AbstractItem item) {
            }
        });
        setContent(measuresContainer);
        // Recomputes the content size so the width follows the viewport and the scroll range stays
        // right.
        addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                updateScrollBar();
            }
        });

        updateScrollBar();
    }

    /**
     * Subclass hook: return null to accept a query object or a message to refuse it; this version
     * accepts every object.
     */
    protected String isAllowed(QueryObject queryObject) {
        return null;
    }

    /**
     * Returns the first refusal message in list order, or null when every object passes, which
     * includes an empty list.
     */
    protected String isAllowed(List<QueryObject> queryObjects) {
        for (QueryObject queryObject : queryObjects) {
            String message = isAllowed(queryObject);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Returns null without creating anything when the same query object and aggregation function
     * are already present, compared by reference, so one query object can appear once per
     * aggregation function. An itemIndex of -1 leaves the new child where the container put it;
     * any other value moves it to that index.
     */
    private MeasureResultObject createMeasureResultObject(final QueryObject queryObject, AggregationFunction aggregationFunction, int itemIndex) {
        // measure already added to measuresContainer
        if (getMeasureResultObject(queryObject, aggregationFunction) != null) {
            return null;
        }

        // set new measureResultObject
        final MeasureResultObject measureResultObject = new MeasureResultObject(measuresContainer, SWT.NONE, queryObject);
        measureResultObject.setAggregationFunction(aggregationFunction);
        measureResultObject.setSortAvailable(sortAvailable);
        // The menu image removes only this item and then notifies listeners.
        measureResultObject.addResultObjectListener(new ResultObjectListener.ResultObjectAdapter() {
            public void menuImageClicked(ResultObject resultObject, int x, int y) {
                disposeResultObject(measureResultObject);
                fireSelectionListeners();
            }
        });
        // An aggregation change alters what getMeasureDefinitions reports, so listeners are told.
        measureResultObject.addAggregationChangeListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                fireSelectionListeners();
            }
        });

        // move measureResultObject to drop position
        if (itemIndex != -1) {
            measuresContainer.moveItem(measureResultObject, itemIndex);
        }

        measuresContainer.redraw();
        return measureResultObject;
    }

    /**
     * Disposes first, then redraws and lays out so the remaining items close up and the empty hint
     * can appear, then shrinks the content.
     */
    private void disposeResultObject(ResultObject resultObject) {
        resultObject.dispose();
        measuresContainer.redraw();
        measuresContainer.layout();
        updateScrollBar();
    }

    /**
     * Gives the content the viewport width and the larger of the container's preferred height at
     * that width and the viewport height. With a 300x200 viewport and items that need 350, the
     * content becomes 300x350 and scrolls; if they need 120 it stays 300x200, so the hint is
     * centred in the full area.
     */
    private void updateScrollBar() {
        Rectangle clientRect = getClientArea();
        Point scrolledCompositeSize = new Point(clientRect.width, clientRect.height);
        Point childCompositeSize = measuresContainer.computeSize(clientRect.width, -1);

        Point newSize = new Point(scrolledCompositeSize.x, Math.max(childCompositeSize.y, scrolledCompositeSize.y));
        measuresContainer.setSize(newSize);
        measuresContainer.layout(true);
    }

    /**
     * Outline objects are unwrapped to their query objects, query objects pass through, and any
     * other element is dropped silently, so an empty result means nothing usable was dragged.
     */
    private List<QueryObject> extractQueryObjectsFromSelection(IStructuredSelection selection) {
        List<QueryObject> queryObjects = new ArrayList<QueryObject>();
        for (Object element : selection.toArray()) {
            if (element instanceof OutlineObject) {
                queryObjects.add(((OutlineObject) element).getQueryObject());
            } else if (element instanceof QueryObject) {
                queryObjects.add((QueryObject) element);
            }
        }
        return queryObjects;
    }

    /**
     * The event carries only this widget as its source, so listeners read the new state through
     * the getters.
     */
    private void fireSelectionListeners() {
        Event event = new Event();
        event.widget = this;
        SelectionEvent selectionEvent = new SelectionEvent(event);
        for (SelectionListener listener : listeners) {
            listener.widgetSelected(selectionEvent);
        }
    }

    public boolean isSortAvailable() {
        return sortAvailable;
    }

    public void setSortAvailable(boolean sortAvailable) {
        this.sortAvailable = sortAvailable;
    }

    /**
     * Linear scan that compares query object and aggregation function by reference and returns the
     * first match, or null.
     */
    public MeasureResultObject getMeasureResultObject(QueryObject queryObject, AggregationFunction aggregationFunction) {
        for (ResultObject resultObject : measuresContainer.getResultObjects()) {
            MeasureResultObject measureResultObject = (MeasureResultObject) resultObject;

            if ((measureResultObject.getQueryObject() == queryObject) && (measureResultObject.getAggregationFunction() == aggregationFunction)) {
                return measureResultObject;
            }
        }
        return null;
    }

    /**
     * The list follows the container's current order, which reflects any reordering by drag.
     */
    public List<MeasureResultObject> getMeasureResultObjects() {
        List<MeasureResultObject> measureResultObjects = new ArrayList<MeasureResultObject>();
        for (ResultObject resultObject : measuresContainer.getResultObjects()) {
            MeasureResultObject measureResultObject = (MeasureResultObject) resultObject;
            measureResultObjects.add(measureResultObject);
        }
        return measureResultObjects;
    }

    /**
     * Disposes every child, not only result objects, then resizes; listeners are not notified.
     */
    public void clearMeasures() {
        for (Control control : measuresContainer.getChildren()) {
            control.dispose();
        }
        updateScrollBar();
        measuresContainer.redraw();
    }

    /**
     * Each definition keeps the query object's name rather than the object, which lets
     * setMeasureDefinitions resolve it against an outline later.
     */
    public List<MeasureDefinition> getMeasureDefinitions() {
        List<MeasureDefinition> measureDefinitions = new ArrayList<MeasureDefinition>();
        for (ResultObject resultObject : measuresContainer.getResultObjects()) {
            MeasureResultObject measureResultObject = (MeasureResultObject) resultObject;
            MeasureDefinition measureDefinition = new MeasureDefinition(measureResultObject.getQueryObject().getName(), measureResultObject.getAggregationFunction(),
                    measureResultObject.getSortDirection());
            measureDefinitions.add(measureDefinition);
        }
        return measureDefinitions;
    }

    /**
     * Replaces the whole list. Names the outline cannot resolve are skipped silently, a repeated
     * pair yields no second item, and listeners are not notified.
     */
    public void setMeasureDefinitions(Outline outline, List<MeasureDefinition> measureDefinitions) {
        for (Control control : measuresContainer.getChildren()) {
            control.dispose();
        }

        for (MeasureDefinition measureDefinition : measureDefinitions) {
            QueryObject queryObject = outline.getQueryObjectByName(measureDefinition.getQueryObjectName());
            if (queryObject != null) {
                MeasureResultObject delegationMeasureResultObject = createMeasureResultObject(queryObject, measureDefinition.getAggregationFunction(), -1);
                // null when the same measure was already added
                if (delegationMeasureResultObject != null) {
                    // The stored sort direction is restored only on items that were really
                    // created.
                    delegationMeasureResultObject.setSortDirection(measureDefinition.getSortDirection());
                }
            }
        }
        updateScrollBar();
    }

    /**
     * Adds at the default position; if the pair already exists it only resizes. Listeners are not
     * notified.
     */
    public void addMeasure(QueryObject queryObject, AggregationFunction aggregationFunction) {
        createMeasureResultObject(queryObject, aggregationFunction, -1);
        updateScrollBar();
    }

    /**
     * contains compares by equals, so adding the same listener twice has no effect.
     */
    public void addSelectionListener(SelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSelectionListener(SelectionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
