/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.jface;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import com.sap.ui.controls.swt.common.Colors;

/**
 * In-place renaming of the first column of a table viewer. Editing starts with F2 or with a click on
 * the row that is already selected, if the provider allows renaming the element. Every change is
 * validated and an invalid name is shown in red with its message below the field; Enter or leaving
 * the field commits a valid name, Escape cancels.
 */
public class RenameProviderTableEditor {
	private final RenameProvider provider;
	private final Table table;
	private final TableEditor editor;
	private Shell messageShell;
	private Object selectedElement;
	private long selectionTime;
	private TableItem armedItem;

	public RenameProviderTableEditor(TableViewer viewer, RenameProvider provider) {
		this.provider = provider;
		table = viewer.getTable();
		editor = new TableEditor(table);
		editor.grabHorizontal = true;
		viewer.addSelectionChangedListener(e -> {
			IStructuredSelection selection = (IStructuredSelection) e.getSelection();
			Object element = selection.size() == 1 ? selection.getFirstElement() : null;
			if (element != selectedElement) {
				selectedElement = element;
				selectionTime = System.currentTimeMillis();
			}
		});
		table.addListener(SWT.KeyDown, e -> {
			if (e.keyCode == SWT.F2 && table.getSelectionCount() == 1)
				edit(table.getSelection()[0]);
		});
		table.addListener(SWT.MouseDown, e -> {
			TableItem item = table.getItem(new Point(e.x, e.y));
			boolean wasSelected = item != null && item.getData() == selectedElement
					&& System.currentTimeMillis() - selectionTime > table.getDisplay().getDoubleClickTime();
			armedItem = e.button == 1 && wasSelected ? item : null;
		});
		table.addListener(SWT.MouseDoubleClick, e -> armedItem = null);
		table.addListener(SWT.MouseUp, e -> {
			final TableItem item = armedItem;
			if (item == null || item != table.getItem(new Point(e.x, e.y)))
				return;
			// Waits for a possible second click, so a double click does not start editing.
			table.getDisplay().timerExec(table.getDisplay().getDoubleClickTime(), () -> {
				if (armedItem == item && !item.isDisposed())
					edit(item);
				armedItem = null;
			});
		});
	}

	private void edit(final TableItem item) {
		final Object element = item.getData();
		if (!provider.canRename(element))
			return;
		final Text text = new Text(table, SWT.SINGLE | SWT.BORDER);
		text.setText(provider.getOriginalName(element));
		text.selectAll();
		text.addListener(SWT.Modify, e -> validate(text, element));
		text.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				e.doit = false;
				if (provider.isValidName(element, text.getText()) == null)
					finish(text, element, true);
			} else if (e.detail == SWT.TRAVERSE_ESCAPE) {
				e.doit = false;
				finish(text, element, false);
			}
		});
		text.addListener(SWT.FocusOut, e -> finish(text, element, provider.isValidName(element, text.getText()) == null));
		editor.setEditor(text, item, 0);
		text.setFocus();
	}

	private void validate(Text text, Object element) {
		String message = provider.isValidName(element, text.getText());
		text.setForeground(message == null ? null : Colors.Error);
		hideMessage();
		if (message != null) {
			messageShell = new Shell(table.getShell(), SWT.TOOL | SWT.ON_TOP | SWT.NO_FOCUS);
			FillLayout layout = new FillLayout();
			layout.marginWidth = 4;
			layout.marginHeight = 2;
			messageShell.setLayout(layout);
			messageShell.setBackground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			Label label = new Label(messageShell, SWT.NONE);
			label.setBackground(messageShell.getBackground());
			label.setForeground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			label.setText(message);
			messageShell.pack();
			Rectangle bounds = text.getBounds();
			messageShell.setLocation(table.toDisplay(bounds.x, bounds.y + bounds.height));
			messageShell.setVisible(true);
		}
	}

	private void hideMessage() {
		if (messageShell != null)
			messageShell.dispose();
		messageShell = null;
	}

	private void finish(Text text, Object element, boolean commit) {
		if (editor.getEditor() != text)
			return;
		String name = text.getText();
		hideMessage();
		editor.setEditor(null);
		text.dispose();
		if (commit && !name.equals(provider.getOriginalName(element)))
			provider.rename(element, name);
		table.setFocus();
	}
}
