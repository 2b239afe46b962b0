/* Plain stand-in for the host IDE's system model, written from this project's callers. */
package com.sap.ndb.studio.datamodel;

/**
 * A database system known to the host.
 */
public interface ISAPSystem {
}
