/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.basic.texts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

import com.sap.ui.controls.swt.basic.buttons.AbstractButton;
import com.sap.ui.controls.swt.basic.buttons.ArrowButton;
import com.sap.ui.controls.swt.basic.popups.DatePopup;
import com.sap.ui.controls.swt.basic.popups.DatePopup.DateDisplayMode;

/**
 * Date field in a given format, with a button that opens a date pop-up. A date typed in full in the
 * format, or confirmed with Enter or by leaving the field, or picked in the pop-up, is taken and the
 * selection listeners are told through widgetSelected; the field may be emptied, then there is no date
 * and they are told through widgetDefaultSelected.
 */
public class DateText extends Composite {
	private final DateDisplayMode mode;
	private final Text text;
	private final ArrowButton button;
	private final List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
	private SimpleDateFormat dateFormat;
	private Calendar calendar;

	public DateText(Composite parent, int style, DateDisplayMode mode) {
		super(parent, style);
		this.mode = mode;
		dateFormat = new SimpleDateFormat(mode == DateDisplayMode.DATE_TIME ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
		dateFormat.setLenient(false);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		setLayout(layout);
		text = new Text(this, SWT.SINGLE);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addListener(SWT.Modify, e -> takeText());
		text.addListener(SWT.DefaultSelection, e -> commitText());
		text.addListener(SWT.FocusOut, e -> commitText());
		button = new ArrowButton(this, SWT.NONE);
		button.setArrowStyle(ArrowButton.ArrowStyle.DOWN);
		button.setFiringMode(AbstractButton.ButtonFiringMode.MOUSE_UP);
		button.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Calendar picked = new DatePopup(DateText.this, DateText.this.mode).open(calendar);
				if (picked != null && !isDisposed()) {
					setCalendar(picked);
					fireSelection();
				}
			}
		});
	}

	/**
	 * Sets the SimpleDateFormat pattern used to show and read the date.
	 */
	public void setDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern);
		dateFormat.setLenient(false);
		setCalendar(calendar);
	}

	/**
	 * Returns the date, or null when the field is empty.
	 */
	public Calendar getCalendar() {
		return calendar != null ? (Calendar) calendar.clone() : null;
	}

	/**
	 * Shows the date; null empties the field. The selection listeners are not told.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar != null ? (Calendar) calendar.clone() : null;
		text.setText(calendar != null ? dateFormat.format(calendar.getTime()) : "");
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	/**
	 * Takes the text as the date once it reads as a whole date in the format, or as no date once it
	 * is empty, and tells the selection listeners when that changes the date.
	 */
	private void takeText() {
		String string = text.getText().trim();
		Calendar typed = string.isEmpty() ? null : read(string);
		if (!string.isEmpty() && (typed == null || !dateFormat.format(typed.getTime()).equals(string)))
			return;
		if (!string.equals(calendar != null ? dateFormat.format(calendar.getTime()) : "")) {
			calendar = typed;
			fireSelection();
		}
	}

	private void commitText() {
		String string = text.getText().trim();
		if (string.isEmpty()) {
			calendar = null;
			return;
		}
		Calendar typed = read(string);
		if (typed == null) {
			// An unreadable date is replaced by the last valid one.
			setCalendar(calendar);
		} else if (calendar == null || !typed.getTime().equals(calendar.getTime())) {
			setCalendar(typed);
			fireSelection();
		}
	}

	/**
	 * The text read as a date in the format, or null when it can't be read.
	 */
	private Calendar read(String string) {
		Calendar read = new GregorianCalendar();
		try {
			read.setTime(dateFormat.parse(string));
			return read;
		} catch (ParseException e) {
			return null;
		}
	}

	private void fireSelection() {
		Event event = new Event();
		event.widget = this;
		event.display = getDisplay();
		SelectionEvent selectionEvent = new SelectionEvent(event);
		for (SelectionListener listener : new ArrayList<SelectionListener>(selectionListeners)) {
			if (calendar != null)
				listener.widgetSelected(selectionEvent);
			else
				listener.widgetDefaultSelected(selectionEvent);
		}
	}
}
