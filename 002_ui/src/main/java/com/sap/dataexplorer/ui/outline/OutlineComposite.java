/*
 * Shows an Outline as a searchable, sortable tree with drag support, a context menu and rich
 * tooltips. setOutline turns the outline into a root folder for the tree, building a flat one from
 * its query objects when the outline has none. Tree elements are folders and OutlineObjects
 * wrapping QueryObjects; the tooltip, selection getters and properties menu unwrap them to the
 * query object. Callers can plug in a context menu provider and a tooltip provider, and subclasses
 * can style labels by overriding applyTextDecoration.
 */
package com.sap.dataexplorer.ui.outline;

import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.ui.ContextMenuProvider;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.dialogs.PropertiesDialog;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.tooltips.ITableTooltipProvider;
import com.sap.ui.controls.swt.basic.tooltips.TooltipDescriptor;
import com.sap.ui.controls.swt.basic.tooltips.TreeTooltip;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.viewers.ISearchScope;
import com.sap.ui.controls.swt.composites.viewers.SearchMode;
import com.sap.ui.controls.swt.composites.viewers.TreeViewerCompositeEx;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;

@SuppressWarnings("restriction")
public class OutlineComposite extends Composite {
	/**
	 * Set only by setOutline and null until then.
	 */
	private Outline outline = null;
	private TreeViewerCompositeEx treeViewerComposite = null;
	private TreeViewer treeViewer = null;
	/**
	 * Read each time the menu opens, so it can be replaced at any time.
	 */
	private ContextMenuProvider contextMenuProvider = null;
	/**
	 * When set, it replaces the built-in query object tooltip entirely.
	 */
	private ITableTooltipProvider tooltipProvider = null;

	/**
	 * @param parent
	 * @param style
	 * @param treeStyle
	 */
	public OutlineComposite(Composite parent, int style, int treeStyle) {
		super(parent, style);
		// The tree composite is created first; the FillLayout then makes it fill this composite.
		initializeControls(this, treeStyle);
		setLayout(new FillLayout());
	}

	private void initializeControls(Composite parent, int treeStyle) {
		treeViewerComposite = new TreeViewerCompositeEx(parent, SWT.NONE, treeStyle);
		treeViewer = treeViewerComposite.getTreeViewer();
		treeViewerComposite.setVisibleSearch(true);
		treeViewerComposite.setSearchMode(SearchMode.FILTER);
		treeViewerComposite.setVisibleSort(true);
		treeViewerComposite.setVisibleRefresh(false);

		treeViewerComposite.setContentProvider(new OutlineContentProvider());
		// Routes label decoration to applyTextDecoration, so subclasses of this composite can
		// style labels without replacing the label provider.
		treeViewerComposite.setLabelProvider(new OutlineLabelProvider() {
			protected void decorateText(StyledString styledString) {
				OutlineComposite.this.applyTextDecoration(styledString);
			}
		});

		treeViewerComposite.setSearchScope(new ISearchScope() {
			@Override
			public boolean isSearched(Object element) {
				// Search matches only OutlineObjects and QueryObjects; folders themselves are
				// never matched.
				if ((element instanceof QueryObject) || (element instanceof OutlineObject)) {
					return true;
				}
				return false;
			}
		});

		createDragSource(treeViewerComposite.getTreeViewer());
		createContextMenu(treeViewerComposite.getTreeViewer());
		createTreeToolTip(treeViewerComposite.getTree());
	}

	private void createTreeToolTip(Tree tree) {
		new TreeTooltip(treeViewerComposite.getTree(), new ITableTooltipProvider() {
			@Override
			public TooltipDescriptor getTooltipDescriptor(Object element, int columnIndex) {
				// An external provider takes precedence for every element, including folders.
				ITableTooltipProvider externalTooltipProvider = getToolTipProvider();
				if (externalTooltipProvider != null) {
					return externalTooltipProvider.getTooltipDescriptor(element, columnIndex);
				} else {
					// OutlineObjects are unwrapped so both wrapped and bare query objects get the
					// same tooltip.
					if (element instanceof OutlineObject) {
						element = ((OutlineObject) element).getQueryObject();
					}
					if (element instanceof QueryObject) {
						QueryObject queryObject = (QueryObject) element;

						TooltipDescriptor descriptor = new TooltipDescriptor();
						descriptor.setHeaderText(queryObject.getCaption());
						descriptor.setHeaderImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
						descriptor.setHeaderFont(Fonts.getDefaultBoldFont());

						// The <image=n> tags below index this array, so its order must match the
						// numbers used in the text.
						descriptor.setContentImages(
								new Image[] { DataExplorerIcons.Small.getDimension(true), DataExplorerIcons.Small.getFilter(true),
										DataExplorerIcons.Small.getMeasure(true), DataExplorerIcons.Aggregations.getAggCount(true),
										DataExplorerIcons.Aggregations.getAggMin(true), DataExplorerIcons.Aggregations.getAggMax(true),
										DataExplorerIcons.Aggregations.getAggAverage(true), DataExplorerIcons.Aggregations.getAggSum(true) });

						StringBuilder sb = new StringBuilder();
						sb.append(Messages.OUTLINE_TTIP_DATATYPE);
						sb.append(DataExplorerHelper.getDataTypeText(queryObject.getDataType()));
						// A query object usable as dimension and measure, with COUNT and SUM
						// supported, yields "<image=0>  <image=2> (<image=3><image=7>)" after this
						// label.
						sb.append(Messages.OUTLINE_TTIP_USAGE);

						if (queryObject.canBeUsedAsDimension())
							sb.append("<image=0>  ");
						if (queryObject.canBeUsedAsFilter())
							sb.append("<image=1>  ");
						if (queryObject.canBeUsedAsMeasure()) {
							sb.append("<image=2> (");
							if (queryObject.getSupportedAggregationFunctions().contains(AggregationFunction.COUNT))
								sb.append("<image=3>");
							if (queryObject.getSupportedAggregationFunctions().contains(AggregationFunction.MIN))
								sb.append("<image=4>");
							if (queryObject.getSupportedAggregationFunctions().contains(AggregationFunction.MAX))
								sb.append("<image=5>");
							if (queryObject.getSupportedAggregationFunctions().contains(AggregationFunction.AVERAGE))
								sb.append("<image=6>");
							if (queryObject.getSupportedAggregationFunctions().contains(AggregationFunction.SUM))
								sb.append("<image=7>");
							sb.append(")");
						}

						// The description is added in italics on a new line only when it is
						// non-null and non-empty.
						if (queryObject.getDescription() != null && queryObject.getDescription().length() > 0) {
							sb.append("\n<i>");
							sb.append(queryObject.getDescription());
							sb.append("</i>");
						}

						descriptor.setContentText(sb.toString());
						return descriptor;
					}
				}

				// Returned for folders and any other element without a query object.
				return null;
			}
		});
	}

	private void createContextMenu(final TreeViewer treeViewer) {
		// One menu is kept for the tree, and its items are rebuilt each time it is shown.
		final Menu menu = new Menu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);

		menu.addMenuListener(new MenuAdapter() {
			public void menuShown(MenuEvent e) {
				// Items from the previous opening are disposed so entries do not pile up.
				for (MenuItem item : menu.getItems()) {
					item.dispose();
				}

				IStructuredSelection selection = treeViewerComposite.getSelection();
				if (contextMenuProvider != null) {
					contextMenuProvider.fillMenu(menu, selection);
				}

				// The properties item is offered only when SelectionHelper finds an OutlineObject
				// in the selection.
				final OutlineObject outlineObject = (OutlineObject) SelectionHelper.getSelectedObject(selection, OutlineObject.class);

				if (outlineObject != null) {
					// A separator is added only when the provider already put items in the menu.
					if (menu.getItemCount() > 0)
						new MenuItem(menu, SWT.SEPARATOR);

					MenuItem itemShowProperties = new MenuItem(menu, SWT.NONE);
					itemShowProperties.setText(Messages.OUTLINE_MNU_PROPERTIES);
					itemShowProperties.setImage(DataExplorerIcons.Small.getProperties(true));
					itemShowProperties.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							// Uses the outline object captured at the time the menu opened.
							PropertiesDialog dlg = new PropertiesDialog(getShell(), DataExplorerHelper.getAllProperties(outlineObject
									.getQueryObject()));
							dlg.open();
						}
					});
				}
			}
		});
	}

	private void createDragSource(final TreeViewer treeViewer) {
		DragSourceAdapter dragSourceAdapter = new DragSourceAdapter() {
			public void dragStart(final DragSourceEvent event) {
				// The drag is cancelled unless a non-empty structured selection exists.
				event.doit = false;

				if (treeViewer.getSelection() instanceof IStructuredSelection) {
					IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
					// The selection travels through LocalSelectionTransfer rather than serialized
					// data, and dragFinished resets it to empty so no stale selection remains.
					LocalSelectionTransfer.getTransfer().setSelection(selection);
					event.doit = !selection.isEmpty();
				}
			}

			public void dragFinished(final DragSourceEvent event) {
				LocalSelectionTransfer.getTransfer().setSelection(StructuredSelection.EMPTY);
			}
		};

		// Only move drops are offered.
		treeViewer.addDragSupport(DND.DROP_MOVE, new Transfer[] { LocalSelectionTransfer.getTransfer() }, dragSourceAdapter);
	}

	/**
	 * No-op hook called on every label update, through the label provider created in
	 * initializeControls.
	 */
	protected void applyTextDecoration(StyledString styledString) {
		// TO BE IMPLEMENTED BY SUBCLASSES
	}

	/**
	 * @see org.eclipse.swt.widgets.Control#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A disabled tree gets a darker background as a visual cue.
		treeViewerComposite.getTree().setBackground(enabled ? Colors.White : Colors.DarkerWhite);
	}

	/**
	 * @return the treeViewerComposite
	 */
	public TreeViewerCompositeEx getTreeViewerComposite() {
		return treeViewerComposite;
	}

	/**
	 * @return the treeViewer
	 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	public Outline getOutline() {
		return this.outline;
	}

	/**
	 * Folders and other non-OutlineObject elements are skipped, so an empty selection gives an
	 * empty list.
	 */
	public List<QueryObject> getSelectedQueryObjects() {
		List<QueryObject> queryObjects = new ArrayList<QueryObject>();
		for (Object element : treeViewerComposite.getSelection().toArray()) {
			if (element instanceof OutlineObject) {
				queryObjects.add(((OutlineObject) element).getQueryObject());
			}
		}
		return queryObjects;
	}

	public QueryObject getSelectedQueryObject() {
		IStructuredSelection selection = treeViewerComposite.getSelection();
		// Null when zero or several elements are selected, or when the single one is not an
		// OutlineObject.
		if (selection.size() == 1 && selection.getFirstElement() instanceof OutlineObject) {
			return ((OutlineObject) selection.getFirstElement()).getQueryObject();
		} else {
			return null;
		}
	}

	/**
	 * @return the contextMenuProvider
	 */
	public ContextMenuProvider getContextMenuProvider() {
		return contextMenuProvider;
	}

	/**
	 * @param outline
	 */
	public void setOutline(Outline outline) {
		this.outline = outline;

		if (outline != null) {
			OutlineFolder rootFolder = outline.getRootFolder();

			boolean hasExpandAll = true;
			// With no root folder, a synthetic "Root" folder gets one child per query object;
			// since this tree is flat, expand and collapse all are hidden.
			if (rootFolder == null) {
				rootFolder = DataProviderFactory.INSTANCE.createOutlineFolder(null, "Root");

				for (QueryObject queryObject : outline.getQueryObjects()) {
					rootFolder.getChildren().add(DataProviderFactory.INSTANCE.createOutlineObject(rootFolder, queryObject));
				}
				hasExpandAll = false;
			}

			treeViewerComposite.setVisibleCollapseAll(hasExpandAll);
			treeViewerComposite.setVisibleExpandAll(hasExpandAll);

			treeViewerComposite.setInput(rootFolder);
			// Expands two levels so the first layer of children is visible after loading.
			treeViewerComposite.getTreeViewer().expandToLevel(2);
		} else {
			// A null outline shows an empty list; the expand and collapse buttons keep their
			// previous visibility.
			treeViewer.setInput(new ArrayList<QueryObject>());
		}
	}

	/**
	 * @param contextMenuProvider
	 *            the contextMenuProvider to set
	 */
	public void setContextMenuProvider(ContextMenuProvider contextMenuProvider) {
		this.contextMenuProvider = contextMenuProvider;
	}

	/**
	 * @return the tooltipProvider
	 */
	public ITableTooltipProvider getToolTipProvider() {
		return tooltipProvider;
	}

	/**
	 * @param tooltipProvider
	 *            the tooltipProvider to set
	 */
	public void setTooptipProvider(ITableTooltipProvider tooltipProvider) {
		this.tooltipProvider = tooltipProvider;
	}
}
