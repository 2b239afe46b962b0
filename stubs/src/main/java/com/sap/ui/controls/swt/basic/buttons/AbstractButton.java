/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.buttons;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * Owner-drawn button with normal, hover, pressed and disabled looks. In MOUSE_UP mode a click fires
 * the selection listeners; in MOUSE_DOWN mode pressing fires them, and with a repeat delay they fire
 * again every delay milliseconds while the button is held.
 */
public abstract class AbstractButton extends Canvas {
	public enum ButtonFiringMode {
		MOUSE_UP, MOUSE_DOWN
	}

	/** Pause before a held button starts repeating. */
	private static final int INITIAL_REPEAT_DELAY = 300;

	private final List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
	private ButtonFiringMode firingMode = ButtonFiringMode.MOUSE_UP;
	private int repeatDelay;
	private IButtonStyle buttonStyle;
	private boolean hover;
	private boolean pressed;

	private final Runnable repeater = new Runnable() {
		@Override
		public void run() {
			if (isDisposed() || !pressed || !hover)
				return;
			fireSelection(null);
			getDisplay().timerExec(repeatDelay, this);
		}
	};

	public AbstractButton(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addListener(SWT.Paint, e -> paint(e.gc, getClientArea()));
		addListener(SWT.MouseDown, e -> onMouseDown(e));
		addListener(SWT.MouseUp, e -> onMouseUp(e));
		addListener(SWT.MouseEnter, e -> setHover(true));
		addListener(SWT.MouseExit, e -> setHover(false));
		addListener(SWT.MouseMove, e -> setHover(getClientArea().contains(e.x, e.y)));
	}

	/**
	 * Called on every mouse press over the button.
	 */
	protected void onMouseDown(Event e) {
		if (e.button != 1)
			return;
		pressed = true;
		redraw();
		if (firingMode == ButtonFiringMode.MOUSE_DOWN) {
			fireSelection(e);
			if (repeatDelay > 0)
				getDisplay().timerExec(INITIAL_REPEAT_DELAY, repeater);
		}
	}

	private void onMouseUp(Event e) {
		if (e.button != 1 || !pressed)
			return;
		pressed = false;
		getDisplay().timerExec(-1, repeater);
		redraw();
		if (firingMode == ButtonFiringMode.MOUSE_UP && getClientArea().contains(e.x, e.y))
			fireSelection(e);
	}

	private void setHover(boolean hover) {
		if (this.hover != hover) {
			this.hover = hover;
			redraw();
		}
	}

	private void fireSelection(Event e) {
		Event event = new Event();
		event.widget = this;
		event.display = getDisplay();
		event.time = e != null ? e.time : 0;
		event.stateMask = e != null ? e.stateMask : 0;
		SelectionEvent selectionEvent = new SelectionEvent(event);
		for (SelectionListener listener : new ArrayList<SelectionListener>(selectionListeners)) {
			if (isDisposed())
				return;
			listener.widgetSelected(selectionEvent);
		}
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void setFiringMode(ButtonFiringMode firingMode) {
		this.firingMode = firingMode;
	}

	public void setRepeatDelay(int millis) {
		this.repeatDelay = millis;
	}

	public void setButtonStyle(IButtonStyle buttonStyle) {
		this.buttonStyle = buttonStyle;
		redraw();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {
			hover = false;
			pressed = false;
		}
		redraw();
	}

	protected boolean isHover() {
		return hover;
	}

	protected boolean isPressed() {
		return pressed && hover;
	}

	/**
	 * Paints the hover or pressed highlight, and a border when framed is set.
	 */
	protected void paintFrame(GC gc, Rectangle area, boolean framed) {
		if (area.width <= 0 || area.height <= 0)
			return;
		boolean highlighted = isEnabled() && (isHover() || isPressed());
		if (highlighted) {
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.setAlpha(isPressed() ? 110 : 45);
			gc.fillRectangle(area);
			gc.setAlpha(255);
		}
		if (framed || highlighted) {
			gc.setForeground(getDisplay().getSystemColor(
					highlighted ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_WIDGET_NORMAL_SHADOW));
			gc.drawRectangle(area.x, area.y, area.width - 1, area.height - 1);
		}
	}

	/**
	 * Paints the button into its client area.
	 */
	protected abstract void paint(GC gc, Rectangle area);
}
