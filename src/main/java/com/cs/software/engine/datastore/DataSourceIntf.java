/*
 * Extends the standard javax.sql.DataSource so each source also carries a DBAccess.
 */
package com.cs.software.engine.datastore;

import com.cs.software.engine.datastore.database.DBAccess;

import javax.sql.DataSource;

public interface DataSourceIntf extends DataSource {	
	public DBAccess getDBAccess();
	public void setDBAccess(DBAccess dbaccess);
}
