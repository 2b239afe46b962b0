/*
 * A single-slot drop target that holds at most one query object, shown as a FlatResultObject with
 * a data type image and a delete image, or as an optional grey message when empty. Dropping an
 * outline or query object through LocalSelectionTransfer, clicking the delete image or pressing
 * the delete key changes the slot through setQueryObject and then notifies every registered
 * selection listener. Calling setQueryObject directly does not notify. dragOver and drop both
 * consult the overridable isAllowed, so a subclass can refuse objects in one place. A custom
 * layout places the single item inside margins and sizes the composite from the item's preferred
 * size.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.FlatResultObject;
import com.sap.ui.controls.swt.basic.qp.ItemListener;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.qp.ResultObjectListener;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

public class QueryObjectSelector extends Composite {

    /**
     * Null means the slot is empty and the item is hidden.
     */
    private QueryObject queryObject = null; // can be null if no data is selected
    /**
     * Drawn only while the item is hidden; null draws nothing.
     */
    private String message = null; // can be null
    /**
     * The only child, created once and then shown or hidden instead of being recreated.
     */
    private FlatResultObject flatResultObject = null;
    private int horizontalMargin = 4;
    private int verticalMargin = 4;

    private List<SelectionListener> listeners = new ArrayList<SelectionListener>();

    public QueryObjectSelector(Composite parent, int style) {
        super(parent, style);

        setBackground(Colors.White);

        flatResultObject = new FlatResultObject(this, SWT.NONE);
        flatResultObject.setVisible(false);
        // Placeholder text gives the hidden item a realistic preferred height, which computeSize
        // uses before any object is set.
        flatResultObject.setText("AAA"); // used to calculate the needed height
        // initial images: data type on the left, delete on the right
        flatResultObject.setLeftImage(DataExplorerIcons.DataTypes.getString(true));
        flatResultObject.setRightImage(DataExplorerIcons.Small.getDeleteRow(true));
        flatResultObject.setHotRightImage(DataExplorerIcons.Small.getDeleteRowOver(true));
        flatResultObject.addResultObjectListener(new ResultObjectListener.ResultObjectAdapter() {
            public void rightImageClicked(ResultObject resultObject, int x, int y) {
                setQueryObject(null);
                fireSelectionListeners();
            }
        });
        flatResultObject.addItemListener(new ItemListener.ItemAdapter() {
            public void itemKeyDown(AbstractItem item, Event event) { // delete key pressed
                if (event.character == SWT.DEL) {
                    setQueryObject(null);
                    fireSelectionListeners();
                }
            }
        });

        addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                // The message appears only when there is text and the slot is empty, so it never
                // overlaps the item.
                if ((message != null) && (flatResultObject.getVisible() == false)) {
                    e.gc.setForeground(Colors.Gray);
                    GraphicsHelper
                            .drawText(e.gc, message, getClientArea(), HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
                }
            }
        });
        setLayout(new Layout() {
            protected void layout(Composite composite, boolean flushCache) {
                Control[] controls = composite.getChildren();
                // Only the first child is placed, filling the client area inset by the margins on
                // every side: a 200x30 area with 4-pixel margins gives bounds 4, 4, 192x22.
                if (controls.length > 0) {
                    Control control = controls[0];
                    Rectangle rect = composite.getClientArea();
                    control.setBounds(rect.x + horizontalMargin, rect.y + verticalMargin, rect.width - 2 * horizontalMargin, rect.height - 2 * verticalMargin);
                }
            }

            // Ignores the hints and uses the item's preferred size even while it is hidden, raises
            // the height to at least 20 and adds both margins: an item preferring 80x16 gives
            // 88x28.
            protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
                Point size = flatResultObject.computeSize(-1, -1);
                size.y = Math.max(20, size.y);
                size.x += 2 * horizontalMargin;
                size.y += 2 * verticalMargin;
                return size;
            }
        });

        DropTargetAdapter dropTargetAdapter = new DropTargetAdapter() {
            // The element that SelectionHelper extracts from the local selection is unwrapped if
            // it is an outline object. A move is offered only for an allowed query object;
            // otherwise DROP_NONE shows that no drop is possible.
            public void dragOver(DropTargetEvent event) {
                ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
                Object element = SelectionHelper.getSelectedObject(selection, Object.class);
                if (element instanceof OutlineObject) {
                    element = ((OutlineObject) element).getQueryObject();
                }
                if (element instanceof QueryObject) {
                    QueryObject queryObject = (QueryObject) element;
                    String message = isAllowed(queryObject);
                    if (message == null) {
                        event.detail = DND.DROP_MOVE;
                    } else {
                        event.detail = DND.DROP_NONE;
                    }
                } else {
                    event.detail = DND.DROP_NONE;
                }
            }

            // Repeats the checks from dragOver and ignores a refused object silently, so the slot
            // and listeners stay untouched.
            public void drop(DropTargetEvent event) {
                ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
                Object element = SelectionHelper.getSelectedObject(selection, Object.class);
                if (element instanceof OutlineObject) {
                    element = ((OutlineObject) element).getQueryObject();
                }
                if (element instanceof QueryObject) {
                    QueryObject queryObject = (QueryObject) element;
                    String message = isAllowed(queryObject);
                    if (message == null) {
                        setQueryObject(queryObject);
                        fireSelectionListeners();
                    }
                }
            }
        };
        // Registered for move and copy, but dragOver only ever sets move or none.
        DropTarget dropTarget = new DropTarget(this, DND.DROP_MOVE | DND.DROP_COPY);
        dropTarget.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
        dropTarget.addDropListener(dropTargetAdapter);
    }

    /**
     * Subclass hook: return null to accept a query object or a message to refuse it; this version
     * accepts every object.
     */
    protected String isAllowed(QueryObject queryObject) {
        return null;
    }

    /**
     * The event carries only this widget as its source, so listeners read the new object through
     * getQueryObject.
     */
    private void fireSelectionListeners() {
        Event event = new Event();
        event.widget = this;
        SelectionEvent selectionEvent = new SelectionEvent(event);
        for (SelectionListener listener : listeners) {
            listener.widgetSelected(selectionEvent);
        }
    }

    public FlatResultObject getFlatResultObject() {
        return flatResultObject;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Redraws so the paint listener shows the new text right away.
     */
    public void setMessage(String message) {
        this.message = message;
        redraw();
    }

    public QueryObject getQueryObject() {
        return queryObject;
    }

    /**
     * Updates the item only and does not notify listeners; the callers inside this class fire them
     * afterwards.
     */
    public void setQueryObject(QueryObject queryObject) {
        this.queryObject = queryObject;
        if (queryObject != null) {
            flatResultObject.setText(queryObject.getCaption());
            flatResultObject.setLeftImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
            flatResultObject.setToolTipText(queryObject.getDescription());
            flatResultObject.setVisible(true);
        } else {
            flatResultObject.setVisible(false);
            // A single space keeps a one-line preferred height for computeSize while the slot is
            // empty.
            flatResultObject.setText(" "); // used to calculate the needed height
            flatResultObject.setLeftImage(null);
            flatResultObject.setToolTipText(null);
        }
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    /**
     * Lays out this composite's children at once; a parent must lay itself out again to pick up
     * the new preferred size.
     */
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        layout();
    }

    public int getVerticalMargin() {
        return verticalMargin;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
        layout();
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
