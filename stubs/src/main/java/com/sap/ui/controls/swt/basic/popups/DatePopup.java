/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.popups;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Pop-up below a control for picking a date (with a calendar) or a date and time (calendar and time
 * field). OK or a double click on a day picks; Escape or a click elsewhere closes without picking.
 */
public class DatePopup {
	public enum DateDisplayMode {
		DATE, DATE_TIME
	}

	private final Control owner;
	private final DateDisplayMode mode;
	private Calendar result;

	public DatePopup(Control owner, DateDisplayMode mode) {
		this.owner = owner;
		this.mode = mode;
	}

	/**
	 * Shows the pop-up starting at the given date (today when null) and waits until it closes.
	 * 
	 * @return the date picked, or null if none was picked
	 */
	public Calendar open(Calendar initial) {
		Calendar start = initial != null ? (Calendar) initial.clone() : new GregorianCalendar();
		final Shell shell = new Shell(owner.getShell(), SWT.NO_TRIM | SWT.ON_TOP | SWT.BORDER);
		shell.setLayout(new GridLayout(2, false));
		final DateTime calendar = new DateTime(shell, SWT.CALENDAR);
		calendar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		calendar.setDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		final DateTime time = mode == DateDisplayMode.DATE_TIME ? new DateTime(shell, SWT.TIME | SWT.MEDIUM) : null;
		if (time != null)
			time.setTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND));
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText(IDialogConstants.OK_LABEL);
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, time != null ? 1 : 2, 1));
		shell.setDefaultButton(ok);

		Runnable pick = () -> {
			result = new GregorianCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
			if (time != null) {
				result.set(Calendar.HOUR_OF_DAY, time.getHours());
				result.set(Calendar.MINUTE, time.getMinutes());
				result.set(Calendar.SECOND, time.getSeconds());
			}
			shell.dispose();
		};
		ok.addListener(SWT.Selection, e -> pick.run());
		calendar.addListener(SWT.DefaultSelection, e -> pick.run());
		shell.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE)
				shell.dispose();
		});
		shell.addListener(SWT.Deactivate, e -> shell.getDisplay().asyncExec(() -> {
			if (!shell.isDisposed())
				shell.dispose();
		}));

		shell.pack();
		Rectangle bounds = owner.getBounds();
		Point location = owner.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
		Rectangle screen = owner.getMonitor().getClientArea();
		Point size = shell.getSize();
		if (location.y + size.y > screen.y + screen.height)
			location.y -= bounds.height + size.y;
		location.x = Math.max(screen.x, Math.min(location.x, screen.x + screen.width - size.x));
		shell.setLocation(location);
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}
}
