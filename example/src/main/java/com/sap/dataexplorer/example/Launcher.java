package com.sap.dataexplorer.example;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts Equinox with the given arguments, runs the application they name and exits the JVM with the
 * application's result, or 13 when it could not run (a plain start of the framework jar keeps the JVM
 * running after the application ends).
 */
public class Launcher {
	public static void main(String[] args) throws Exception {
		Object result;
		try {
			result = EclipseStarter.run(args, null);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(13);
			// Never reached, but without it the compiler treats result as possibly unassigned
			// below.
			return;
		}
		// Any result that is not an Integer, null included, exits with 13.
		System.exit(result instanceof Integer ? (Integer) result : 13);
	}
}
