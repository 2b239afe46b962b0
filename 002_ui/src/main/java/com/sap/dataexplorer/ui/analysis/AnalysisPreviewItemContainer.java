package com.sap.dataexplorer.ui.analysis;

import com.sap.ui.controls.swt.basic.buttons.AbstractButton;
import com.sap.ui.controls.swt.basic.buttons.ArrowButton;
import com.sap.ui.controls.swt.basic.buttons.IButtonStyle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Horizontal strip that lays its child controls out left to right and shows two arrow buttons when
 * they overflow. The arrow buttons are children too, but getControls leaves them out of sizing and
 * placement.
 */
public class AnalysisPreviewItemContainer extends Composite {
	public enum ControlSizingMode {
		AUTO_WIDTH, LARGEST_WIDTH, MAX_WIDTH, FIXED_WIDTH
	}
	
	private ArrowButton buttonMoveLeft = null;
	private ArrowButton buttonMoveRight = null;
	
	/**
	 * Gap in pixels before the first control, between controls and after the last; also used as
	 * top and bottom padding.
	 */
	private int offset = 5;
	
	/* The number of pixel to move */
	static private final int SCROLL_UNIT = 10;
	
	/**
	 * Pixels the row is shifted left; reset to 0 whenever everything fits.
	 */
	private int scrollOffset = 0;
	
	/**
	 * Protected class extending Layout class wherein the Controls are placed on the "canvas"
	 */
	protected class AnalysisPreviewItemContainerLayout extends Layout {
		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			// Preferred size ignores the arrow buttons; a hint from the parent overrides either
			// axis.
			Point size = getPreferredSize();
			
			if(wHint != SWT.DEFAULT) {
				size.x = wHint;
			}
			
			if (hHint != SWT.DEFAULT) {
				size.y = hHint;
			}
			
			return size;
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			Rectangle rect = composite.getClientArea();
			List<Control> controls = getControls();
			int[] controlWidthArray = getControlWidthArray();

			// Example: offset 5 and widths 40 and 60 give 5+45+65 = 115.
			int totalWidth = offset;			
			for (int i = 0; i < controls.size(); i++) {
				totalWidth += (controlWidthArray[i] + offset);
			}
			
			//When the controls don't fit, show the Arrow buttons..
			if (totalWidth > rect.width) {
				buttonMoveLeft.setVisible(true);
				buttonMoveRight.setVisible(true);
				// Resize the buttons
				buttonMoveLeft.setBounds(rect.x + rect.width - 30, rect.y, 15, rect.height);
				buttonMoveRight.setBounds(rect.x + rect.width - 15, rect.y, 15, rect.height);
				
				//resize the client area to accommodate the buttons
				rect.width -= 30;
			} else {
				buttonMoveLeft.setVisible(false);
				buttonMoveRight.setVisible(false);
				scrollOffset = 0; 
			}
			
			// Controls move left by scrollOffset; ones pushed past either edge are clipped by the
			// composite.
			int currentX = rect.x - scrollOffset + offset;
			
			for (int i = 0; i < controls.size(); i++) {
				Control control = controls.get(i);
				// Height minus top and bottom padding; a client area under 2*offset high gives a
				// negative height.
				control.setBounds(currentX, rect.y + offset, controlWidthArray[i], rect.height - offset
						* 2);
				currentX += controlWidthArray[i] + offset;
			}
		}
	}

	/**
	 * Constructor for the panel
	 * @param parent
	 * @param style
	 */
	public AnalysisPreviewItemContainer(Composite parent, int style) {
		super(parent, style);
		
		setLayout(new AnalysisPreviewItemContainerLayout());
		
		buttonMoveLeft = new ArrowButton(this, SWT.NONE);
		buttonMoveLeft.setArrowStyle(ArrowButton.ArrowStyle.LEFT);
		buttonMoveLeft.setFiringMode(AbstractButton.ButtonFiringMode.MOUSE_DOWN);
		buttonMoveLeft.setRepeatDelay(20);
		
		buttonMoveLeft.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Never scrolls below 0, so the first control stays at its normal position.
				scrollOffset -= SCROLL_UNIT;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
				layout();
				redraw();
				
				onControlsScrolling();
			}
		});
		
		buttonMoveRight = new ArrowButton(this, SWT.NONE);
		buttonMoveRight.setArrowStyle(ArrowButton.ArrowStyle.RIGHT);
		buttonMoveRight.setFiringMode(AbstractButton.ButtonFiringMode.MOUSE_DOWN);
		buttonMoveRight.setRepeatDelay(20);
		
		buttonMoveRight.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				//Get the width of all the elements
				int controlsContainerWidth = getPreferredSize().x;
				//Get the width of the clientArea of the container
				int clientAreaWidth = getClientArea().width - 30; //minus the width of the buttons
				
				scrollOffset += SCROLL_UNIT;
				
				/** If the scrolling exceeds the width of the visible area,
				    fix the offset
				*/
				int maxScrollingLimit = controlsContainerWidth - clientAreaWidth;
				if (scrollOffset > maxScrollingLimit) {
					scrollOffset = maxScrollingLimit;
				}
				
				layout();
				redraw();
				
				onControlsScrolling();
			}
		});
		
	}
	
	/**
	 * Calculates the width of the Controls
	 */
	protected int[] getControlWidthArray() {
		List<Control> controls = getControls();
		int[] widthArray = new int[controls.size()];
		
		for (int i = 0; i < widthArray.length; i++) {
			Control control = controls.get(i);
			// Each control's natural width; the same values are used for totals and bounds so they
			// match.
			widthArray[i] = control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
			
		}
		return widthArray;		
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Child controls, including the arrow buttons, follow the enabled state of the container.
		for (Control control : getChildren()) {
			control.setEnabled(enabled);
		}
	}
	
	/**
	 * Calculates the Size of the AnalysisPreviewItemContainer
	 * Calculates and returns the point with width and height values.
	 */
	protected Point getPreferredSize() {
		Point size = new Point(0, 0);
		
		List<Control> controls = getControls();
		for (Control control : controls) {
			Point p = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			size.x = size.x + p.x;
			size.y = Math.max(size.y, p.y);
		}
		
		//Add the left + right offset + offset bw the items
		size.x += ((offset * controls.size()) + offset);
		//Add the top + bottom offset
		size.y += offset * 2;
		
		return size;
	}
	
	/**
	 * Hook called after each arrow-button scroll; does nothing by default.
	 */
	protected void onControlsScrolling() {
		
	}
	
	/**
	 * Gets the ArrowButton responsible for scrolling left
	 */
	public ArrowButton getButtonMoveLeft() {
		return buttonMoveLeft;
	}
	
	/**
	 * Gets the ArrowButton responsible for scrolling right
	 */
	public ArrowButton getButtonMoveRight() {
		return buttonMoveRight;
	}
	
	/**
	 * Function to get all the child controls placed on the canvas
	 */
	public List<Control> getControls() {
		List<Control> controls = new ArrayList<Control>();
		
		for (Control control : getChildren()) {
			if ((control == buttonMoveLeft) || (control == buttonMoveRight)) {
				continue;
			}
			
			controls.add(control);
		}
		
		return controls;
	}
	
	/**
	 * Given an data object, this method retrieves the control associated with the Data
	 * @param data
	 * @return control
	 */
	public Control getControlByData(Object data) {
		for (Control control : getChildren()) {
			Object controlData = control.getData();
			// Compares by identity, not equals; returns the first match or null. The arrow buttons
			// are searched too.
			if (controlData == data) {
				return control;
			}
		}
		return null;
	}
	
	/**
	 * Sets the style for the arrow buttons
	 * @param buttonStyle
	 */
	public void setMoveButtonsStyle(IButtonStyle buttonStyle) {
		buttonMoveLeft.setButtonStyle(buttonStyle);
		buttonMoveRight.setButtonStyle(buttonStyle);
	}
	
	/**
	 * Returns the offset
	 */
	public int getOffset() {
		return offset;
	}
	
	/**
	 * Sets the offset and layout the container
	 * @param offset
	 */
	public void setOffset(int offset) {
		// Relayout at once so gaps and padding update.
		this.offset = offset;
		layout();
	}
	
	
	/**
	 * Function to set the scroll to the extreme right
	 */
	public void scrollToRight() {
		Rectangle rect = getClientArea();
		List<Control> controls = getControls();
		int[] controlWidthArray = getControlWidthArray();

		int totalWidth = offset;			
		for (int i = 0; i < controls.size(); i++) {
			totalWidth += (controlWidthArray[i] + offset);
		}
		
		//Only scroll when the controls don't fit..
		if (totalWidth > rect.width) {
			// Same 30-pixel button allowance as layout. Example: total 215, width 100, offset 5
			// gives 215-100+30-10 = 135.
			scrollOffset = totalWidth - rect.width + 30 - 2 * offset;
		}
		// If the controls fit, scrollOffset is left alone here and layout resets it to 0.
		layout();
	}
}
