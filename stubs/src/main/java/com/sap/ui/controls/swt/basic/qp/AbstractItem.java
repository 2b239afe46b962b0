/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.qp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.sap.ui.controls.swt.common.ColorScheme;

/**
 * Base of the query panel items: a composite with a frame and a caption band (image and text) whose client
 * area below the band holds the subclass's own controls. Items nest, the parent item being the parent
 * composite. An item takes the focus and reports itself clicked when the mouse goes down on its own area;
 * clicks and key presses reach the item listeners of the item and of all its ancestors. Nested items can be
 * dragged, and items take drops, through LocalSelectionTransfer; the drop behaviour of the item, or else of
 * its nearest ancestor, decides what is accepted and does the work, and hears of items dragged out of the
 * outermost item and dropped where nothing took them.
 */
public abstract class AbstractItem extends Composite {
	static final int BORDER = 1;
	static final int PAD = 3;
	static final int GAP = 4;
	static final int SPACING = 4;

	/** Where a drop would go while a drag is over an item, as shown by the marker; null when none. */
	private static DropLocation feedback;
	/** The item whose drop target set the marker. */
	private static AbstractItem feedbackSource;

	private final List<ItemListener> itemListeners = new ArrayList<ItemListener>();
	private IDropBehaviour dropBehaviour;
	private boolean dropTarget;
	private boolean selected;
	private Image image;
	String text = "";
	private Point textSize;

	/** An item and the index among its child items that a drop goes to. */
	record DropLocation(AbstractItem item, int index) {
	}

	public AbstractItem(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Paint, e -> {
			paintItem(e.gc);
			if (feedback != null && feedback.item() == this)
				paintDropFeedback(e.gc);
		});
		Listener listener = this::itemEvent;
		addListener(SWT.MouseDown, listener);
		addListener(SWT.KeyDown, listener);
		addListener(SWT.KeyUp, listener);
		addListener(SWT.FocusIn, e -> redraw());
		addListener(SWT.FocusOut, e -> redraw());
		if (parent instanceof AbstractItem) {
			createDragSource();
			createDropTarget();
		}
	}

	/**
	 * Sets the caption text, redraws and lays the items out again.
	 */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		textSize = null;
		changed();
	}

	/**
	 * Sets the caption image (null for none), redraws and lays the items out again.
	 */
	public void setImage(Image image) {
		this.image = image;
		changed();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		textSize = null;
		changed();
	}

	/**
	 * The parent composite if it is an item, else null.
	 */
	public AbstractItem getParentItem() {
		Composite parent = getParent();
		return parent instanceof AbstractItem ? (AbstractItem) parent : null;
	}

	/**
	 * The child items in their order, as a new list.
	 */
	public List<AbstractItem> getChildrenItems() {
		List<AbstractItem> items = new ArrayList<AbstractItem>();
		for (Control child : getChildren()) {
			if (child instanceof AbstractItem && !child.isDisposed())
				items.add((AbstractItem) child);
		}
		return items;
	}

	/**
	 * The index of the item among the child items, -1 if it is none of them.
	 */
	public int indexOfItem(AbstractItem item) {
		return getChildrenItems().indexOf(item);
	}

	/**
	 * Moves a child item to the given index among the child items (clamped to the valid range) and lays them
	 * out again.
	 */
	public void moveItem(AbstractItem item, int index) {
		List<AbstractItem> items = getChildrenItems();
		items.remove(item);
		index = Math.max(0, Math.min(index, items.size()));
		if (index < items.size())
			item.moveAbove(items.get(index));
		else if (!items.isEmpty())
			item.moveBelow(items.get(items.size() - 1));
		layout(true);
		redraw();
	}

	/**
	 * Whether this item is a parent, grandparent and so on of the given item.
	 */
	public boolean isParentOf(AbstractItem item) {
		for (AbstractItem parent = item.getParentItem(); parent != null; parent = parent.getParentItem()) {
			if (parent == this)
				return true;
		}
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		redraw();
	}

	/**
	 * The selected items nested in this item at any depth, not this item itself, as a new list.
	 */
	public List<AbstractItem> getSelectedItems() {
		List<AbstractItem> items = new ArrayList<AbstractItem>();
		for (AbstractItem item : getChildrenItems()) {
			if (item.isSelected())
				items.add(item);
			items.addAll(item.getSelectedItems());
		}
		return items;
	}

	/**
	 * Adds a listener for the events of this item and of all items nested in it.
	 */
	public void addItemListener(ItemListener listener) {
		itemListeners.add(listener);
	}

	/**
	 * Sets the behaviour for drops onto this item and onto the nested items that have none of their own.
	 */
	public void setDropBehaviour(IDropBehaviour dropBehaviour) {
		this.dropBehaviour = dropBehaviour;
		createDropTarget();
	}

	/**
	 * Creates a copy of this item as the last child of the new parent and returns it. Subclasses that can be
	 * copied override this; the base cannot build an item of the subclass's kind.
	 */
	public AbstractItem copyTo(AbstractItem newParent) {
		throw new UnsupportedOperationException(getClass().getName() + " cannot be copied");
	}

	@Override
	public Rectangle getClientArea() {
		Rectangle area = super.getClientArea();
		int[] insets = insets();
		return new Rectangle(area.x + insets[0], area.y + insets[1], Math.max(0, area.width - insets[0] - insets[2]),
				Math.max(0, area.height - insets[1] - insets[3]));
	}

	@Override
	public Rectangle computeTrim(int x, int y, int width, int height) {
		int[] insets = insets();
		Rectangle trim = super.computeTrim(x, y, width, height);
		return new Rectangle(trim.x - insets[0], trim.y - insets[1], trim.width + insets[0] + insets[2],
				trim.height + insets[1] + insets[3]);
	}

	/**
	 * The size of the client area given by the layout (none without a layout) plus frame and caption, at least
	 * as wide as the caption needs.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size;
		if (getLayout() != null) {
			size = super.computeSize(wHint, hHint, changed);
		} else {
			Rectangle trim = computeTrim(0, 0, Math.max(0, wHint), Math.max(0, hHint));
			size = new Point(trim.width, trim.height);
		}
		if (wHint == SWT.DEFAULT)
			size.x = Math.max(size.x, captionWidth());
		return size;
	}

	protected void fireItemKeyDown(AbstractItem item, Event event) {
		for (ItemListener listener : listenersOf(item))
			listener.itemKeyDown(item, event);
	}

	void fireItemKeyUp(AbstractItem item, Event event) {
		for (ItemListener listener : listenersOf(item))
			listener.itemKeyUp(item, event);
	}

	void fireItemClicked(AbstractItem item) {
		for (ItemListener listener : listenersOf(item))
			listener.itemClicked(item);
	}

	/**
	 * The listeners of the item and of its ancestors, collected before any is called since a listener may
	 * dispose the item.
	 */
	private static List<ItemListener> listenersOf(AbstractItem item) {
		List<ItemListener> listeners = new ArrayList<ItemListener>();
		for (; item != null; item = item.getParentItem())
			listeners.addAll(item.itemListeners);
		return listeners;
	}

	/**
	 * Handles mouse-down and key events on the item's own area.
	 */
	void itemEvent(Event event) {
		if (event.type == SWT.MouseDown) {
			forceFocus();
			fireItemClicked(this);
		} else if (event.type == SWT.KeyDown) {
			fireItemKeyDown(this, event);
		} else if (event.type == SWT.KeyUp) {
			fireItemKeyUp(this, event);
		}
	}

	/**
	 * Redraws the item and lays out the whole item tree it belongs to, since its size may have changed.
	 */
	void changed() {
		topItem().layout(true, true);
		redraw();
	}

	/**
	 * The outermost item around this one, or this item itself.
	 */
	private AbstractItem topItem() {
		AbstractItem top = this;
		while (top.getParentItem() != null)
			top = top.getParentItem();
		return top;
	}

	Point textSize() {
		if (textSize == null) {
			GC gc = new GC(this);
			gc.setFont(getFont());
			textSize = gc.textExtent(text);
			textSize.y = Math.max(textSize.y, gc.getFontMetrics().getHeight());
			gc.dispose();
		}
		return textSize;
	}

	Point textExtent(String string) {
		GC gc = new GC(this);
		gc.setFont(getFont());
		Point extent = gc.textExtent(string);
		gc.dispose();
		return extent;
	}

	/**
	 * The widths of frame and caption around the client area: left, top, right, bottom.
	 */
	int[] insets() {
		return new int[] { BORDER, BORDER + headerHeight(), BORDER, BORDER };
	}

	int headerHeight() {
		int height = textSize().y;
		if (image != null)
			height = Math.max(height, image.getBounds().height);
		return height + 2 * PAD;
	}

	/**
	 * The width the item needs to show its caption, frame included.
	 */
	int captionWidth() {
		return 2 * BORDER + 2 * PAD + (image == null ? 0 : image.getBounds().width + GAP) + textSize().x;
	}

	static Color headerColor() {
		return new Color(ColorScheme.getCurrent().primaryArea1);
	}

	void paintItem(GC gc) {
		Point size = getSize();
		int header = headerHeight();
		gc.setBackground(selected ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : headerColor());
		gc.fillRectangle(BORDER, BORDER, size.x - 2 * BORDER, header);
		int x = BORDER + PAD;
		if (image != null) {
			Rectangle bounds = image.getBounds();
			gc.drawImage(image, x, BORDER + (header - bounds.height) / 2);
			x += bounds.width + GAP;
		}
		gc.setForeground(selected ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : getForeground());
		gc.drawText(text, x, BORDER + (header - textSize().y) / 2, true);
		if (isFocusControl())
			gc.drawFocus(BORDER + 1, BORDER + 1, size.x - 2 * BORDER - 2, header - 2);
		drawFrame(gc);
	}

	void drawFrame(GC gc) {
		Point size = getSize();
		gc.setForeground(selected ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : ColorScheme.getCurrent().primaryArea3Color);
		gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
	}

	// ---- drag and drop ----

	/**
	 * Whether the item keeps child items, so that drops go into it at an index.
	 */
	boolean holdsItems() {
		return false;
	}

	/**
	 * Whether a drop at the point (item coordinates) targets this item rather than the item around it.
	 */
	boolean takesDropAt(Point point) {
		return false;
	}

	/**
	 * Whether a child item with the given bounds comes before the point in this item's order.
	 */
	boolean isBefore(Rectangle bounds, Point point) {
		return bounds.y + bounds.height / 2 < point.y;
	}

	/**
	 * Whether the child items are stacked from top to bottom.
	 */
	boolean isVertical() {
		return true;
	}

	boolean canStartDrag() {
		return true;
	}

	private IDropBehaviour getEffectiveDropBehaviour() {
		for (AbstractItem item = this; item != null; item = item.getParentItem()) {
			if (item.dropBehaviour != null)
				return item.dropBehaviour;
		}
		return null;
	}

	/**
	 * Where a drop at the point (item coordinates) goes: into a container at the index given by the child
	 * items (the dragged ones not counted) before the point, onto this item itself, or else to the item
	 * around it.
	 */
	DropLocation locateDrop(Point point, List<?> dragged) {
		if (holdsItems()) {
			int index = 0;
			for (AbstractItem item : getChildrenItems()) {
				if (!dragged.contains(item) && isBefore(item.getBounds(), point))
					index++;
			}
			return new DropLocation(this, index);
		}
		AbstractItem parent = getParentItem();
		if (parent == null || takesDropAt(point))
			return new DropLocation(this, point.y < getSize().y / 2 ? 0 : 1);
		return parent.locateDrop(parent.toControl(toDisplay(point)), dragged);
	}

	private void createDragSource() {
		DragSource source = new DragSource(this, DND.DROP_MOVE | DND.DROP_COPY);
		source.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		source.addDragListener(new DragSourceAdapter() {
			@Override
			public void dragStart(DragSourceEvent event) {
				event.doit = canStartDrag();
				if (event.doit)
					LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(AbstractItem.this));
			}

			@Override
			public void dragFinished(DragSourceEvent event) {
				setDropFeedback(null, null);
				if (event.detail == DND.DROP_NONE && !isDisposed() && getParentItem() != null && isOutsideItems()) {
					IDropBehaviour behaviour = getParentItem().getEffectiveDropBehaviour();
					if (behaviour != null)
						behaviour.itemDroppedOutside(AbstractItem.this);
				}
				LocalSelectionTransfer.getTransfer().setSelection(StructuredSelection.EMPTY);
			}
		});
	}

	/**
	 * Whether the mouse is outside the outermost item. A drop that nothing accepted counts as a drop outside
	 * only there: within the items it may have hit a native text field, which takes drops of its own.
	 */
	private boolean isOutsideItems() {
		AbstractItem top = topItem();
		Point cursor = top.toControl(getDisplay().getCursorLocation());
		Point size = top.getSize();
		return cursor.x < 0 || cursor.y < 0 || cursor.x >= size.x || cursor.y >= size.y;
	}

	private void createDropTarget() {
		if (dropTarget)
			return;
		dropTarget = true;
		DropTarget target = new DropTarget(this, DND.DROP_MOVE | DND.DROP_COPY);
		target.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		target.addDropListener(new DropTargetAdapter() {
			/** The operation the user asks for with the modifier keys. */
			private int operation;

			@Override
			public void dragEnter(DropTargetEvent event) {
				dragOperationChanged(event);
			}

			@Override
			public void dragOperationChanged(DropTargetEvent event) {
				if (event.detail == DND.DROP_MOVE || event.detail == DND.DROP_COPY)
					operation = event.detail;
				else
					operation = (event.operations & DND.DROP_MOVE) != 0 ? DND.DROP_MOVE : DND.DROP_COPY;
				dragOver(event);
			}

			@Override
			public void dragOver(DropTargetEvent event) {
				event.detail = (operation & event.operations) != 0 ? operation : DND.DROP_NONE;
				if (!dropAt(event, false))
					event.detail = DND.DROP_NONE;
			}

			@Override
			public void dragLeave(DropTargetEvent event) {
				if (feedbackSource == AbstractItem.this)
					setDropFeedback(null, null);
			}

			@Override
			public void drop(DropTargetEvent event) {
				dropAt(event, true);
				setDropFeedback(null, null);
			}
		});
	}

	/**
	 * Asks the drop behaviour whether the dragged selection may be dropped at the event's location, shows the
	 * marker, and on drop hands the selection to the behaviour.
	 */
	private boolean dropAt(DropTargetEvent event, boolean drop) {
		ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
		if (event.detail != DND.DROP_NONE && selection instanceof IStructuredSelection && !selection.isEmpty()) {
			IStructuredSelection structured = (IStructuredSelection) selection;
			DropLocation location = locateDrop(toControl(event.x, event.y), structured.toList());
			IDropBehaviour behaviour = location.item().getEffectiveDropBehaviour();
			boolean copy = event.detail == DND.DROP_COPY;
			if (behaviour != null && location.item().isEnabled()
					&& behaviour.canDropSelection(structured, location.item(), location.index(), copy)) {
				if (drop)
					behaviour.selectionDropped(structured, location.item(), location.index(), copy);
				else
					setDropFeedback(location, this);
				return true;
			}
		}
		setDropFeedback(null, null);
		return false;
	}

	private static void setDropFeedback(DropLocation location, AbstractItem source) {
		feedbackSource = source;
		if (location == null ? feedback == null : location.equals(feedback))
			return;
		if (feedback != null && !feedback.item().isDisposed())
			feedback.item().redraw();
		feedback = location;
		if (location != null)
			location.item().redraw();
	}

	/**
	 * Marks where a drop goes: a line in the gap at the insertion index, or a frame around the whole item when
	 * it keeps no child items.
	 */
	private void paintDropFeedback(GC gc) {
		List<AbstractItem> items = getChildrenItems();
		ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
		if (selection instanceof IStructuredSelection)
			items.removeAll(((IStructuredSelection) selection).toList());
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		gc.setLineWidth(2);
		if (!holdsItems() || items.isEmpty()) {
			Point size = getSize();
			gc.drawRectangle(1, 1, size.x - 2, size.y - 2);
		} else {
			boolean after = feedback.index() >= items.size();
			Rectangle bounds = items.get(Math.min(feedback.index(), items.size() - 1)).getBounds();
			if (isVertical()) {
				int y = after ? bounds.y + bounds.height + SPACING / 2 : bounds.y - SPACING / 2;
				gc.drawLine(bounds.x, y, bounds.x + bounds.width, y);
			} else {
				int x = after ? bounds.x + bounds.width + SPACING / 2 : bounds.x - SPACING / 2;
				gc.drawLine(x, bounds.y, x, bounds.y + bounds.height);
			}
		}
		gc.setLineWidth(1);
	}
}
