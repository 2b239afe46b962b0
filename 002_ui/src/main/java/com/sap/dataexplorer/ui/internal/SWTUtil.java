/*
 * Decides whether a mouse event on a tree or table falls within its column header row. The event
 * point is mapped into control coordinates and compared with the client area top and the header
 * height. On one macOS version combined with SWT releases up to a given version, the band tested
 * is shifted down by one header height.
 */
package com.sap.dataexplorer.ui.internal;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

public class SWTUtil {

	public static boolean isHeaderMenuEvent(Control treeOrTable, Event event) {
		if (!(treeOrTable instanceof Tree) && !(treeOrTable instanceof Table)) {
			// Only trees and tables are accepted; any other control throws.
			throw new IllegalArgumentException("Not a tree or table control: " + treeOrTable);
		}

		// The event coordinates are treated as display coordinates; mapping from null converts
		// them to the control's own coordinates.
		Point pt = treeOrTable.getDisplay().map(null, treeOrTable, new Point(event.x, event.y));
		Rectangle clientArea = clientArea(treeOrTable);
		boolean header;
		if(macOsVersion("10.10") && swtVersionUpTo("3.103.1")) {
			int hh = headerHeight(treeOrTable);
			// With client area y 0 and header height 20, this tests y from 20 to 39, whereas the
			// other branch tests 0 to 19.
			header = clientArea.y + hh <= pt.y && pt.y < clientArea.y + hh * 2;
		} else {
			header = clientArea.y <= pt.y && pt.y < clientArea.y + headerHeight(treeOrTable);
		}
		return header;
	}

	private static boolean macOsVersion(String osVersion) {
		// Matches only when the os.version property equals the given string exactly.
		return Util.isMac() && osVersion.equals(System.getProperty("os.version"));
	}

	private static boolean swtVersionUpTo(String version) {
		Version swtVersion = FrameworkUtil.getBundle(SWT.class).getVersion();
		// Drops the qualifier so a build like 3.103.1 with a qualifier compares equal to 3.103.1
		// and counts as up to it.
		swtVersion = new Version(swtVersion.getMajor(), swtVersion.getMinor(), swtVersion.getMicro());		
		return swtVersion.compareTo(Version.parseVersion(version)) <= 0;
	}

	private static int headerHeight(Control treeOrTable) {
		if (treeOrTable instanceof Tree) {
			return ((Tree) treeOrTable).getHeaderHeight();
		} else {
			return ((Table) treeOrTable).getHeaderHeight();
		}
	}
	
	private static Rectangle clientArea(Control treeOrTable) {
		if (treeOrTable instanceof Tree) {
			return ((Tree) treeOrTable).getClientArea();
		} else {
			return ((Table) treeOrTable).getClientArea();
		}		
	}
}
