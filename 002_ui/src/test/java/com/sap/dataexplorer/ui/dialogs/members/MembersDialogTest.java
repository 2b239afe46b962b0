/*
 * Drives the members dialog through SWT events and checks what it hands back. Each test builds a
 * dialog over a lambda that returns a fixed member list, opens it without blocking, and selects
 * its widgets from the test thread; openAndAdd selects tree rows and presses the add button. The
 * first test checks that OK returns the picked members plus a typed value, and that a later cancel
 * leaves that result unchanged. The second checks that the properties table lists the selected
 * member's properties. The dialog field is shared so the after-each hook can close whatever a test
 * opened.
 */
package com.sap.dataexplorer.ui.dialogs.members;

import static com.sap.dataexplorer.ui.uitest.UiEvents.button;
import static com.sap.dataexplorer.ui.uitest.UiEvents.select;
import static com.sap.dataexplorer.ui.uitest.UiEvents.send;
import static com.sap.dataexplorer.ui.uitest.UiEvents.toolItem;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataexplorer.core.common.impl.PropertyImpl;
import com.sap.dataexplorer.core.olap.impl.MemberImpl;
import com.sap.dataexplorer.ui.dialogs.PropertiesComposite;
import com.sap.dataexplorer.ui.internal.Messages;

/**
 * The members dialog picks members of a provider and typed values.
 */
class MembersDialogTest {
	private MembersDialog dialog;

	@AfterEach
	void closeDialog() {
		// Runs after every test; in the first test this closes the dialog as reopened for the
		// cancel step.
		dialog.close();
	}

	/** Opens the dialog without blocking, selects the members at the given rows of its tree and adds them. */
	private void openAndAdd(int... rows) {
		// Without this, open would run a modal event loop and never return to the test code that
		// drives the widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Tree tree = find(dialog.getShell(), Tree.class).get(0);
		// Row numbers index the top-level items, so openAndAdd(0, 2) picks Europe and Asia out of
		// Europe, America, Asia.
		TreeItem[] items = Arrays.stream(rows).mapToObj(tree::getItem).toArray(TreeItem[]::new);
		tree.setSelection(items);
		// Tree.setSelection fires no event, so a Selection event naming the first picked item is
		// sent by hand for the dialog's listeners to see the new selection.
		send(tree, SWT.Selection, e -> e.item = items[0]);
		select(button(dialog.getShell(), ">"));
	}

	@Test
	void okGivesTheTwoMembersAndTheCustomValuePickedAndCancelKeepsThem() {
		MembersCompositeOptions options = new MembersCompositeOptions();
		// All three options are on: member selection, more than one pick, and typed values, which
		// the custom text field below relies on.
		options.setForMemberSelection(true);
		options.setAllowMultipleSelection(true);
		options.setAllowCustomValues(true);
		List<MemberImpl> regions = Arrays.asList(new MemberImpl("Europe", "[Region].[Europe]"),
				new MemberImpl("America", "[Region].[America]"), new MemberImpl("Asia", "[Region].[Asia]"));
		// The lambda ignores the axis index and returns the same three regions for any index.
		dialog = new MembersDialog(page().getWorkbenchWindow().getShell(), axisIndex -> regions, options);

		openAndAdd(0, 2);
		// The custom-value field is told apart from other Text widgets by its hint message.
		Text custom = find(dialog.getShell(), Text.class).stream()
				.filter(text -> Messages.MEMBERS_COMPOSITE_TEXT_MSG_ENTER_VALUE.equals(text.getMessage())).findFirst().get();
		custom.setText("Oceania");
		select(toolItem(dialog.getShell(), Messages.MEMBERS_COMPOSITE_TTIP_ADD_VALUE));
		select(button(dialog.getShell(), IDialogConstants.OK_LABEL));
		assertEquals(Window.OK, dialog.getReturnCode());
		// A typed value comes back with caption and unique name both equal to the text, hence
		// "Oceania Oceania".
		List<String> picked = Arrays.asList("Europe [Region].[Europe]", "Asia [Region].[Asia]", "Oceania Oceania");
		assertEquals(picked, names(dialog.getSelectedMemberValues()));

		// America is added and then cancelled; the result must still equal the earlier OK result.
		openAndAdd(1);
		select(button(dialog.getShell(), IDialogConstants.CANCEL_LABEL));
		assertEquals(Window.CANCEL, dialog.getReturnCode());
		assertEquals(picked, names(dialog.getSelectedMemberValues()));
	}

	@Test
	void checkingThePropertiesToggleShowsThoseOfTheMemberAlreadySelected() {
		MembersCompositeOptions options = new MembersCompositeOptions();
		options.setForMemberSelection(true);
		MemberImpl europe = new MemberImpl("Europe", "[Region].[Europe]");
		europe.getProperties().add(new PropertyImpl("Currency", "EUR"));
		dialog = new MembersDialog(page().getWorkbenchWindow().getShell(), axisIndex -> Arrays.asList(europe), options);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Tree tree = find(dialog.getShell(), Tree.class).get(0);
		tree.setSelection(tree.getItem(0));
		send(tree, SWT.Selection, e -> e.item = tree.getItem(0));
		ToolItem properties = toolItem(dialog.getShell(), Messages.MEMBERS_COMPOSITE_ITEM_SHOW_HIDE_PROPERTIES);
		// Sending a Selection event does not toggle a check tool item, so its state is set first
		// for the listener to read.
		properties.setSelection(true);
		select(properties);
		Table table = find(find(dialog.getShell(), PropertiesComposite.class).get(0), Table.class).get(0);
		assertEquals(Arrays.asList(Arrays.asList("Currency", "EUR")), rows(table));
	}

	private static List<String> names(List<MemberValue> values) {
		// Caption "Europe" and unique name "[Region].[Europe]" give "Europe [Region].[Europe]".
		return values.stream().map(value -> value.getCaption() + " " + value.getUniqueName()).collect(Collectors.toList());
	}
}
