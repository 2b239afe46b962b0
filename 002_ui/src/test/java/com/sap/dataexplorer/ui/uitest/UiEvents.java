package com.sap.dataexplorer.ui.uitest;

import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Events as a user gives them: selecting widgets, the pop-up menus that actions show, and the modal windows
 * they open.
 */
public final class UiEvents {
	private UiEvents() {
	}

	/**
	 * Sends the widget the event of the given type, with the event's fields set by the caller.
	 */
	public static Event send(Widget widget, int type, Consumer<Event> fields) {
		Event event = new Event();
		fields.accept(event);
		widget.notifyListeners(type, event);
		return event;
	}

	/**
	 * Selects the widget as a click does; it must be enabled.
	 */
	public static void select(Widget widget) {
		// MenuItem and ToolItem are not Controls and have their own isEnabled. Any other
		// non-control widget counts as enabled.
		boolean enabled = widget instanceof MenuItem ? ((MenuItem) widget).isEnabled()
				: widget instanceof ToolItem ? ((ToolItem) widget).isEnabled()
				: !(widget instanceof Control) || ((Control) widget).isEnabled();
		assertTrue(enabled, widget + " is disabled");
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The tool item below the control with the given text or tool tip.
	 */
	public static ToolItem toolItem(Control root, String text) {
		for (ToolBar toolBar : find(root, ToolBar.class)) {
			for (ToolItem item : toolBar.getItems()) {
				if (text.equals(item.getText()) || text.equals(item.getToolTipText())) {
					return item;
				}
			}
		}
		// fail always throws; its generic return type only lets it stand as the return value.
		return fail("no tool item " + text);
	}

	/**
	 * The button below the control with the given text.
	 */
	public static Button button(Control root, String text) {
		// Throws NoSuchElementException when no button has the text.
		return find(root, Button.class).stream().filter(button -> text.equals(button.getText())).findFirst().get();
	}

	/**
	 * Runs the action and returns the pop-up menu it shows, hidden again.
	 */
	public static Menu shownMenu(Runnable action) {
		Display display = Display.getCurrent();
		AtomicReference<Menu> shown = new AtomicReference<Menu>();
		Listener listener = e -> {
			if (e.widget instanceof Menu) {
				shown.set((Menu) e.widget);
			}
		};
		// A display filter sees the Show event of every menu, whoever shows it. It is removed in
		// finally, so a timed-out wait leaves no filter behind.
		display.addFilter(SWT.Show, listener);
		try {
			action.run();
			waitUntil("a menu", () -> shown.get() != null);
		} finally {
			display.removeFilter(SWT.Show, listener);
		}
		// Hidden so the menu does not stay open over later steps; its items can still be selected.
		shown.get().setVisible(false);
		return shown.get();
	}

	/**
	 * Selects the item of the menu with the given text, as a click on it does.
	 */
	public static void select(Menu menu, String text) {
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(text)) {
				// A click sets check and radio items before Selection is sent, so listeners that
				// read getSelection see true.
				if ((item.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
					item.setSelection(true);
				}
				select(item);
				return;
			}
		}
		fail("no menu item " + text);
	}

	/**
	 * Runs the action, which opens a modal window of the given type now or later from the event loop; once the
	 * window is open, hands it to the check and closes it.
	 */
	public static <W extends Window> void whileOpen(Class<W> type, Runnable action, Consumer<W> check) {
		Display display = Display.getCurrent();
		AtomicBoolean done = new AtomicBoolean();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		long end = System.currentTimeMillis() + 60000;
		// Polls every 50 ms from the event loop. It therefore also finds a window the action opens
		// modally while action.run() is still inside that window's own loop.
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (type.isInstance(shell.getData()) && shell.isVisible()) {
						W window = type.cast(shell.getData());
						try {
							check.accept(window);
						} catch (Throwable t) {
							failure.set(t);
						} finally {
							// Closed even when the check throws, which ends the modal loop the
							// action may be waiting in.
							window.close();
							done.set(true);
						}
						return;
					}
				}
				if (System.currentTimeMillis() > end) {
					// another modal window blocks the action: closing it ends the test
					for (Shell shell : display.getShells()) {
						// Only shells with a parent are disposed, so the top-level workbench
						// window stays open.
						if (shell.getParent() != null) {
							shell.dispose();
						}
					}
					failure.set(new AssertionError("no " + type.getSimpleName() + " opened"));
					done.set(true);
				} else if (!done.get()) {
					display.timerExec(50, this);
				}
			}
		});
		try {
			action.run();
			waitUntil("the " + type.getSimpleName(), done::get);
		} finally {
			// Set in finally, so the timer stops rescheduling itself when the action or the wait
			// throws.
			done.set(true);
		}
		// Errors from the check, assertion failures among them, are rethrown unchanged; anything
		// else is wrapped.
		if (failure.get() instanceof Error) {
			throw (Error) failure.get();
		} else if (failure.get() != null) {
			throw new IllegalStateException(failure.get());
		}
	}
}
