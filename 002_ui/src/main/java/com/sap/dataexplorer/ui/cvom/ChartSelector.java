/*
 * Builds a toolbar of drop-down items, one per chart category, from which the user picks a chart
 * type limited to a caller-supplied list of allowed types. Each item stores its category's array
 * as data. Clicking the button part picks the category's first allowed type, while the arrow opens
 * a popup menu that is rebuilt from the allowed types each time it shows. Either path sets the
 * shared chartType field and then notifies the registered listeners. setPossibleChartTypes keeps
 * chartType within the allowed list and enables only the categories that have an allowed type.
 */
package com.sap.dataexplorer.ui.cvom;

import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The ChartSelector contains a set of ToolItems, one for each chart category. When a ToolItem is
 * clicked, the widgetSelected() method of registered SelectionListeners is called. getChartType()
 * can be used to determine which chart the user selected.
 */

public class ChartSelector
{
	/**
	 * Current selection, shared by every item and menu; null when no allowed type exists.
	 */
	private ChartType chartType = null;
	/**
	 * Held as the caller's own list reference, not a copy.
	 */
	private List<ChartType> possibleChartTypes = new ArrayList<ChartType>();
	private ToolBar toolBar = null;
	private List<SelectionListener> listeners = new ArrayList<SelectionListener>();

	public ChartSelector(Composite parent)
	{
		toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		// COMBINED_BAR_LINE and DUAL_COMBINED_BAR_LINE are also in the line category, so either
		// menu can select them.
		createToolItem(DataExplorerIcons.Charts24.getVerticalStackedBar(true), Messages.CHART_SELECTOR_CATEGORY_VERTICAL_BAR_CHARTS, new ChartType[] {ChartTypes.VERTICAL_BAR, ChartTypes.VERTICAL_STACKED_BAR, ChartTypes.VERTICAL_STACKED_BAR100, ChartTypes.DUAL_BAR, ChartTypes.BAR3D, ChartTypes.COMBINED_BAR_LINE, ChartTypes.DUAL_COMBINED_BAR_LINE});
		createToolItem(DataExplorerIcons.Charts24.getHorizontalStackedBar(true), Messages.CHART_SELECTOR_CATEGORY_HORIZONTAL_BAR_CHARTS, new ChartType[]{ChartTypes.HORIZONTAL_BAR, ChartTypes.HORIZONTAL_STACKED_BAR, ChartTypes.HORIZONTAL_STACKED_BAR100});
		createToolItem(DataExplorerIcons.Charts24.getLine(true), Messages.CHART_SELECTOR_CATEGORY_LINE_CHARTS, new ChartType[]{ChartTypes.LINE, ChartTypes.DUAL_LINE, ChartTypes.MULTI_LINE, ChartTypes.SURFACE, ChartTypes.MULTI_SURFACE, ChartTypes.COMBINED_BAR_LINE, ChartTypes.DUAL_COMBINED_BAR_LINE});
		createToolItem(DataExplorerIcons.Charts24.getPie(true), Messages.CHART_SELECTOR_CATEGORY_PIE_CHARTS, new ChartType[]{ChartTypes.PIE, ChartTypes.PIE_WITH_DEPTH, ChartTypes.DONUT, ChartTypes.MULTI_PIE});
		createToolItem(DataExplorerIcons.Charts24.getScatter(true), Messages.CHART_SELECTOR_CATEGORY_SCATTER_CHARTS, new ChartType[]{ChartTypes.SCATTER, ChartTypes.BUBBLE, ChartTypes.POLAR_SCATTER, ChartTypes.POLAR_BUBBLE});
		createToolItem(DataExplorerIcons.Charts24.getTreeMap(true), Messages.CHART_SELECTOR_CATEGORY_MAP_CHARTS, new ChartType[]{ChartTypes.TREE_MAP, ChartTypes.HEAT_MAP});
		createToolItem(DataExplorerIcons.Charts24.getOther(true), Messages.CHART_SELECTOR_CATEGORY_OTHER_CHARTS, new ChartType[]{ChartTypes.TAG_CLOUD, ChartTypes.BOXPLOT, ChartTypes.WATERFALL, ChartTypes.HIERARCHY, ChartTypes.RADAR, ChartTypes.MULTI_RADAR});

		// An empty list disables every item and sets chartType to null until the caller supplies
		// allowed types.
		setPossibleChartTypes(new ArrayList<ChartType>());
	}

	private ToolItem createToolItem(Image image, String txt, final ChartType[] chartTypes)
	{
		final Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);
		menu.addMenuListener(new MenuAdapter()
		{
			@Override
			public void menuShown(MenuEvent e)
			{
				// Old entries are disposed so the menu reflects the allowed list as it is when
				// shown, since that list can change between openings.
				for (MenuItem item : menu.getItems())
				{
					item.dispose();
				}

				List<ChartType> types = getFilteredChartTypes(chartTypes);
				for (final ChartType ct : types)
				{
					final MenuItem menuItem = new MenuItem(menu, SWT.RADIO);
					menuItem.setImage(ct.getImage());
					menuItem.setText(" " + ct.getCaption()); //$NON-NLS-1$
					menuItem.setSelection(ct == chartType);
					menuItem.addSelectionListener(new SelectionAdapter()
					{
						@Override
						public void widgetSelected(SelectionEvent e)
						{
							// SWT radio items also send a selection event to the item being
							// deselected, so this check makes listeners fire only for the newly
							// chosen type.
							if (menuItem.getSelection())
							{
								chartType = ct;
								fireSelectionListeners();
							}
						}
					});
				}
			}
		});

		final ToolItem toolItem = new ToolItem(toolBar, SWT.DROP_DOWN);
		toolItem.setImage(image);
		toolItem.setToolTipText(txt);
		// updateEnablement reads this array back to decide whether the item stays enabled.
		toolItem.setData(chartTypes);

		toolItem.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The arrow part opens the menu just below the item's bottom-left corner,
				// converted to display coordinates.
				if (e.detail == SWT.ARROW)
				{
					Rectangle rect = toolItem.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolBar.toDisplay(pt);
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
				}
				else
				{
					// The button part takes the first allowed type in category order; for example,
					// with allowed {DUAL_LINE, LINE} the line item picks LINE.
					List<ChartType> types = getFilteredChartTypes(chartTypes);
					if (types.size() > 0)
					{
						chartType = types.get(0);
						fireSelectionListeners();
					}
				}
			}
		});

		return toolItem;
	}

	private void updateEnablement()
	{
		for (ToolItem item : toolBar.getItems())
		{
			ChartType[] chartTypes = (ChartType[]) item.getData();
			List<ChartType> types = getFilteredChartTypes(chartTypes);
			item.setEnabled(types.size() > 0);
		}
	}

	/**
	 * Results keep the category's order, not the allowed list's order.
	 */
	private List<ChartType> getFilteredChartTypes(ChartType[] chartTypes)
	{
		List<ChartType> types = new ArrayList<ChartType>();
		for (ChartType chartType : chartTypes)
		{
			if (possibleChartTypes.contains(chartType))
			{
				types.add(chartType);
			}
		}
		return types;
	}

	private void fireSelectionListeners()
	{
		Event event = new Event();
		event.widget = toolBar;
		// Listeners receive the toolbar as the event widget and call getChartType to learn the
		// choice.
		SelectionEvent se = new SelectionEvent(event);
		for (SelectionListener listener : listeners)
		{
			listener.widgetSelected(se);
		}
	}

	public ToolBar getToolBar()
	{
		return toolBar;
	}

	public ChartType getChartType()
	{
		return chartType;
	}

	/**
	 * Neither checks the value against the allowed list nor notifies listeners.
	 */
	public void setChartType(ChartType chartType)
	{
		this.chartType = chartType;
	}

	public void setPossibleChartTypes(List<ChartType> possibleChartTypes)
	{
		if (possibleChartTypes == null)
		{
			throw new IllegalArgumentException();
		}

		this.possibleChartTypes = possibleChartTypes;

		// Falls back in this order: keep the current type if allowed, else VERTICAL_BAR, else the
		// first allowed type, else null. For example, allowed [PIE, LINE] with current HEAT_MAP
		// gives PIE.
		if (!possibleChartTypes.contains(chartType))
		{
			if (possibleChartTypes.contains(ChartTypes.VERTICAL_BAR))
			{
				chartType = ChartTypes.VERTICAL_BAR;
			}
			else if (possibleChartTypes.size() > 0)
			{
				chartType = possibleChartTypes.get(0);
			}
			else
			{
				chartType = null;
			}
		}

		updateEnablement();
	}

	public void addSelectionListener(SelectionListener listener)
	{
		// A listener added twice is stored once, so it is called once per selection.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public void removeSelectionListener(SelectionListener listener)
	{
		if (listeners.contains(listener))
		{
			listeners.remove(listener);
		}
	}
}
