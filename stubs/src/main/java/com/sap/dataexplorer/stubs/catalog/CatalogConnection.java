/* Replacement for the database server's hierarchy catalogue over JDBC, written from this project's callers. */
package com.sap.dataexplorer.stubs.catalog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.h2.Driver;
import org.h2.tools.RunScript;

/**
 * Connections to an in-memory database that holds the catalogue tables BIMC_HIERARCHIES, BIMC_PROPERTIES and
 * BIMC_MEMBERS with the hierarchies of one sample view (catalog.sql). Like the server, they accept statements that
 * start with the keyword MDX.
 */
public final class CatalogConnection {
	/** The repository path of the sample view in catalog.sql. */
	public static final String SAMPLE_VIEW_PATH = "/sales/attributeviews/CUSTOMER.attributeview";

	private CatalogConnection() {
	}

	/**
	 * Opens a new private database filled by catalog.sql; closing the connection drops it.
	 */
	public static Connection open() throws SQLException {
		Connection connection = Driver.load().connect("jdbc:h2:mem:", new Properties());
		try (Reader script = new InputStreamReader(CatalogConnection.class.getResourceAsStream("catalog.sql"),
				StandardCharsets.UTF_8)) {
			RunScript.execute(connection, script);
		} catch (IOException e) {
			throw new SQLException(e);
		}
		return wrap(connection, Connection.class);
	}

	/**
	 * A proxy of the target that drops a leading MDX keyword from the SQL text given to prepare* and execute*, and
	 * wraps the statements that createStatement returns in the same way.
	 */
	private static <T> T wrap(T target, Class<T> type) {
		return type.cast(Proxy.newProxyInstance(CatalogConnection.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					String name = method.getName();
					if (args != null && args[0] instanceof String && (name.startsWith("prepare") || name.startsWith("execute"))) {
						args[0] = ((String) args[0]).replaceFirst("(?i)^\\s*mdx\\s+", "");
					}
					try {
						Object result = method.invoke(target, args);
						return name.equals("createStatement") ? wrap((Statement) result, Statement.class) : result;
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}));
	}
}
