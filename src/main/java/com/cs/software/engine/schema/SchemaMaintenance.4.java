/*
 * Builds the database tables behind two areas, web-service screens and server engine
 * administration, by calling the inherited createTable and addColumnToTable helpers in a fixed
 * sequence. Each private method holds one local table name, creates the table with its key column
 * and description, then appends columns to that table before moving to the next. Tables refer to
 * one another through BIGINT id columns named after the other table's key, such as VIEWID or
 * SERVERID. Any failing call throws out of the method, so tables later in the sequence are not
 * built.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;

/**
 * SchemaMaintenance declares no fields of its own; the table-building helpers and any state come
 * from Schema. Each column is given as name, SQL type, nullability and a human-readable
 * description.
 */
public class SchemaMaintenance extends Schema {
	/**
	 * Create the key table associated with the web service and screen management.
	 *
	 * @throws Exception if creating a table or column fails.
	 */
	private void createWebServiceScreen() throws Exception {
		// myTableName is reassigned before each block, so every addColumnToTable call targets the
		// table created most recently; a column moved into the wrong block silently lands on the
		// wrong table.
		String myTableName = "cs_ws_view";
		// The key column name is passed only to createTable and never added again with
		// addColumnToTable, so VIEWID here is the id that cs_ws_viewfield and cs_ws_screenview
		// point back to.
		createTable(myTableName, "VIEWID", "Holds all information to describe a view / data for the screens");
		addColumnToTable(myTableName, "CODENAME", "VARCHAR(64)", "NOT NULL", "This is the code / screen name for this view");
		addColumnToTable(myTableName, "VIEWNAME", "VARCHAR(64)", "NOT NULL", "This is the actual view name or name associated with this SQL");
		// SQLSTR uses LONGBLOB so the stored view SQL can be longer than the VARCHAR(1000) clauses
		// that follow, and it may be NULL.
		addColumnToTable(myTableName, "SQLSTR", "LONGBLOB", "NULL", "This is the actual view name or name associated with this SQL");
		// WHERESTR, GROUPSTR and ORDERBYSTR are kept apart from SQLSTR as separate columns of up
		// to 1000 characters each.
		addColumnToTable(myTableName, "WHERESTR", "VARCHAR(1000)", "NULL", "This is the where clause associated with this view, plus we can dynamically add filters as needed");
		addColumnToTable(myTableName, "GROUPSTR", "VARCHAR(1000)", "NULL", "This is the group by clause associated with this view, plus we can dynamically add grouping's as needed");
		addColumnToTable(myTableName, "ORDERBYSTR", "VARCHAR(1000)", "NULL", "This is the order by clause associated with this view, plus we can dynamically add/change order as needed");
		// The defaults named for these BIT flags appear only in the description text; the
		// constraint argument passed is just NOT NULL, with no DEFAULT clause.
		addColumnToTable(myTableName, "SINGLEFLAG", "BIT", "NOT NULL", "Switch to define this view only returns a single row of data, default is off");
		addColumnToTable(myTableName, "USEMETADATAFLAG", "BIT", "NOT NULL", "Switch to define the fields associated with this view will be read from the meta data, default is off");

		myTableName = "cs_ws_viewfield";
		createTable(myTableName, "VIEWFIELDID", "Holds all information to describe the fields associated with a view");
		// VIEWID is a plain BIGINT column; no foreign key constraint is declared by these calls,
		// so the link to cs_ws_view is kept by the stored values rather than by this schema.
		addColumnToTable(myTableName, "VIEWID", "BIGINT", "NOT NULL", "Foreign key that maps this field to a view");
		// FIELDTYPE groups the fields of one view, and FIELDORDER below orders fields within each
		// such group, so a view's query, where, order by and group by parts can be processed in
		// sequence.
		addColumnToTable(myTableName, "FIELDTYPE", "VARCHAR(32)", "NOT NULL", "This is the field type usages Like QUERY, FIELD, WHERE, ORDERBY, GROUPBY");
		addColumnToTable(myTableName, "TABLENAME", "VARCHAR(64)", "NULL", "This is the table name when this field is persistent");
		addColumnToTable(myTableName, "CODEFIELDNAME", "VARCHAR(64)", "NOT NULL", "This is the code / screen name for this field");
		addColumnToTable(myTableName, "VIEWFIELDNAME", "VARCHAR(64)", "NOT NULL", "This is the code / screen field name");
		addColumnToTable(myTableName, "FIELDFORMAT_IN", "VARCHAR(64)", "NULL", "This is the input format from the screen field");
		addColumnToTable(myTableName, "FIELDFORMAT_OUT", "VARCHAR(64)", "NULL", "This is the output format for the screen field");
		// ISOCOUNTRYCODE is CHAR(3), a fixed three-character code, and works with MASKEDFLAG: a
		// field with MASKEDFLAG set is masked for every country except the one stored here, while
		// MASKEDALLFLAG masks it for everyone.
		addColumnToTable(myTableName, "ISOCOUNTRYCODE", "CHAR(3)", "NULL", "This is the ISO Country code for country data jurisdiction restrictions");
		addColumnToTable(myTableName, "REGEXPATTERN", "VARCHAR(256)", "NULL", "This is the regular expression being applied to this field. SSN: ?:\\d{3})-(?:\\d{2})-(\\d{4})");
		// REGEXPATTERN, LOOKUPID_REGEXCALL and REGEXVALUE work as a triple: the pattern selects
		// text, the call names the operation such as Replace, and the value is its argument, for
		// example a replacement holding a group reference like $1. All three are nullable, so a
		// field may carry no expression.
		addColumnToTable(myTableName, "LOOKUPID_REGEXCALL", "VARCHAR(256)", "NULL", "This is the type of function call for the regular expression being applied to the field (Replace)");
		addColumnToTable(myTableName, "REGEXVALUE", "VARCHAR(256)", "NULL", "This is the value associated with the function call for the regular expression being applied to the field Example: XXX-XX-$1");
		addColumnToTable(myTableName, "DEFAULTVALUE", "VARCHAR(256)", "NULL", "This is the default value associated with this field");
		addColumnToTable(myTableName, "DATATYPE", "VARCHAR(32)", "NULL", "The field level data type");
		addColumnToTable(myTableName, "DISPLAYNAME", "VARCHAR(64)", "NULL", "The field level display name");
		addColumnToTable(myTableName, "FIELDLEVEL", "VARCHAR(32)", "NULL", "The field level is used for hierarchy to define product levels, Like Product Name, SKU, UPC");
		addColumnToTable(myTableName, "SCREENFIELDTYPE", "VARCHAR(32)", "NULL", "The screen field type Like Sort, Filter");
		addColumnToTable(myTableName, "FIELDORDER", "INT", "NOT NULL", "This is the order for proccessing this set of fields based on field type as a group");
		addColumnToTable(myTableName, "MASKEDFLAG", "BIT", "NOT NULL", "Switch to define this field is being masked based on a specific country, which is not masked but all others are, default is off");
		addColumnToTable(myTableName, "MASKEDALLFLAG", "BIT", "NOT NULL", "Switch to define this field is being masked for everyone like SSN, default is off");
		addColumnToTable(myTableName, "COPYFLAG", "BIT", "NOT NULL", "Switch to define this field is copied when cloning the data, default is on");
		addColumnToTable(myTableName, "AUDITFLAG", "BIT", "NOT NULL", "Switch to define this field is audited, default is on");
		addColumnToTable(myTableName, "PERSISTENTFLAG", "BIT", "NOT NULL", "Switch to define this field is persisted to a data source, default is off");
		addColumnToTable(myTableName, "SCREENUPDATEFLAG", "BIT", "NOT NULL", "Switch to define this field updated via the screen, default is on");
		addColumnToTable(myTableName, "REQUIREDFLAG", "BIT", "NOT NULL", "Switch to define this field required for processing, default is off");

		myTableName = "cs_ws_screen";
		createTable(myTableName, "SCREENID", "Holds all information to describe a screen / end point");
		// cs_ws_screen is scoped to a firm and a sub firm through the required FIRMID and
		// COMPANYID, while views and view fields carry no such columns and reach screens through
		// the mapping table below.
		addColumnToTable(myTableName, "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(myTableName, "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(myTableName, "SCREENNAME", "VARCHAR(64)", "NOT NULL", "This is the name associated with this screen / end point");
		addColumnToTable(myTableName, "SCREENDESC", "VARCHAR(256)", "NULL", "This is the description associated with this screen / end point");
		// ENDPOINT allows up to 4000 characters and is NOT NULL, so every screen row must name its
		// URI.
		addColumnToTable(myTableName, "ENDPOINT", "VARCHAR(4000)", "NOT NULL", "This is the end point / web service URI associated with this screen");

		myTableName = "cs_ws_screenview";
		// cs_ws_screenview is a many-to-many link: one screen may list several views and one view
		// may serve several screens, each pairing being a separate SCREENVIEWID row. Nothing here
		// prevents the same pair from appearing twice.
		createTable(myTableName, "SCREENVIEWID", "Holds all information (mapping table) to link a set of views / data to a screen");
		addColumnToTable(myTableName, "SCREENID", "BIGINT", "NOT NULL", "Foreign key that maps this screen / end point with a view");
		addColumnToTable(myTableName, "VIEWID", "BIGINT", "NOT NULL", "Foreign key that maps this view with a screen / end point");

		myTableName = "cs_ws_test";
		createTable(myTableName, "TESTID", "Holds all test URI's which return a supplied JSON file");
		// cs_ws_test maps a URI to a JSON file path; BUCKETNAME is its only nullable column, left
		// empty when the file is not read from a cloud bucket.
		addColumnToTable(myTableName, "URI", "VARCHAR(1000)", "NOT NULL", "Test URI only returns the supplied json file");
		addColumnToTable(myTableName, "JSONPATH", "VARCHAR(1000)", "NOT NULL", "Test JSON File path associated with the URI");
		addColumnToTable(myTableName, "BUCKETNAME", "VARCHAR(1000)", "NULL", "Test bucket name when using the cloud");
	}

	/**
	 * Create the key table associated with server engine administration.
	 *
	 * @throws Exception if creating a table or column fails.
	 */
	private void createAdminSchema() throws Exception {
		// Admin tables are created in dependency order: scripts before their fields and audits,
		// servers before the queues and engines that carry SERVERID, and transports last since
		// they link a queue to an engine.
		String myTableName = "cs_admin_script";
		createTable(myTableName, "SCRIPTID", "Holds administration type scripts to be executed as needed with audit");
		addColumnToTable(myTableName, "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(myTableName, "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(myTableName, "SCRIPTTYPE", "VARCHAR(32)", "NOT NULL", "Script type associated with this script (Delete, Update, Etc)");
		addColumnToTable(myTableName, "SCRIPTNAME", "VARCHAR(64)", "NOT NULL", "The unique name for this script");
		// SQLSTR is NOT NULL here, unlike in cs_ws_view, so a script row cannot exist without its
		// SQL, while the count SQL below is optional.
		addColumnToTable(myTableName, "SQLSTR", "LONGBLOB", "NOT NULL", "The actual script SQL to be executed");
		// SQLCOUNTSTR together with SQLWHERESTR and SQLCOUNT_GROUPBYSTR lets the affected rows be
		// counted with the same base where clause that the input parameters extend.
		addColumnToTable(myTableName, "SQLCOUNTSTR", "LONGBLOB", "NULL", "The actual select SQL to return the row count for this script");
		addColumnToTable(myTableName, "SQLWHERESTR", "VARCHAR(1000)", "NULL", "The base where clause, that will be appended to via the input parameters");
		addColumnToTable(myTableName, "SQLCOUNT_GROUPBYSTR", "VARCHAR(1000)", "NULL", "The group by SQL used by the select to return the correct row count");
		// CREATEDBY, CHANGEDBY and both dates are all NOT NULL, so inserting a new script has to
		// fill the changed pair as well as the created pair.
		addColumnToTable(myTableName, "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
		addColumnToTable(myTableName, "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
		addColumnToTable(myTableName, "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
		addColumnToTable(myTableName, "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

		myTableName = "cs_admin_scriptfield";
		createTable(myTableName, "SCRIPTFIELDID", "Holds the administration script parameters associated with a specific script");
		addColumnToTable(myTableName, "SCRIPTID", "BIGINT", "NOT NULL", "Foreign key that links to the executed script details");
		addColumnToTable(myTableName, "DISPLAYNAME", "VARCHAR(64)", "NOT NULL", "The user friendly display name for the script parameter");
		addColumnToTable(myTableName, "FIELDNAME", "VARCHAR(64)", "NOT NULL", "The actual field name used within the script");
		addColumnToTable(myTableName, "FIELDCRITERIA", "VARCHAR(64)", "NULL", "The criteria applied to the field");
		addColumnToTable(myTableName, "FIELDVALUE", "VARCHAR(64)", "NULL", "The value for the given field criteria");
		// FIELDLENGTH and FIELDORDER are required integers; FIELDORDER sets the sequence in which
		// parameters are applied, and two fields of one script with the same value have no defined
		// order in this schema.
		addColumnToTable(myTableName, "FIELDLENGTH", "INT", "NOT NULL", "The actual field length");
		addColumnToTable(myTableName, "FIELDORDER", "INT", "NOT NULL", "The order for the parameter fields to be executed via the script");
		addColumnToTable(myTableName, "ISDATEFIELD", "BIT", "NOT NULL", "Switch that is true when the parameter is a date parameter");
		addColumnToTable(myTableName, "REQUIREDFIELD", "BIT", "NOT NULL", "Switch that is true when this parameter is a required value");

		myTableName = "cs_admin_scriptaudit";
		createTable(myTableName, "SCRIPTAUDITID", "Holds the audit information for a given administration script execution");
		addColumnToTable(myTableName, "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(myTableName, "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(myTableName, "USERID", "BIGINT", "NOT NULL", "Foreign key that links to the user executing the script");
		addColumnToTable(myTableName, "SCRIPTID", "BIGINT", "NOT NULL", "Foreign key that links to the executed script details");
		addColumnToTable(myTableName, "STARTDATE", "DATETIME", "NOT NULL", "Start date time of the script execution");
		// ENDDATE and PROCESSEDROWCOUNT are nullable while STARTDATE is required, which allows an
		// audit row to be written when a run begins and completed when it ends.
		addColumnToTable(myTableName, "ENDDATE", "DATETIME", "NULL", "End date time of the script execution");
		addColumnToTable(myTableName, "PROCESSEDROWCOUNT", "INT", "NULL", "This is the total number of rows impacted via the script executed");
		// RUNPARAMETERS stores the input name value pairs in a LONGBLOB, so the full parameter set
		// of a run is kept with its audit row however many parameters the script defines.
		addColumnToTable(myTableName, "RUNPARAMETERS", "LONGBLOB", "NULL", "This field holds the input parameters name value pairs to the script");

		myTableName = "cs_admin_server";
		// cs_admin_server is the parent of cs_admin_queue and cs_admin_engine, both of which carry
		// its key as SERVERID.
		createTable(myTableName, "SERVERID", "Holds the details to run a single JVM and the processes within the JVM");
		addColumnToTable(myTableName, "SERVERTYPE", "VARCHAR(64)", "NULL", "Descriptive type for this server / category");
		addColumnToTable(myTableName, "SERVERNAME", "VARCHAR(64)", "NOT NULL", "A unique name for this server");
		addColumnToTable(myTableName, "SERVERDESC", "VARCHAR(256)", "NOT NULL", "A detail description of what this server is used for");

		myTableName = "cs_admin_queue";
		createTable(myTableName, "QUEUEID", "Holds the list of queues accessed / created within the server JVM");
		addColumnToTable(myTableName, "SERVERID", "BIGINT", "NOT NULL", "The field links to the Server it is associated with");
		addColumnToTable(myTableName, "QUEUETYPE", "VARCHAR(64)", "NOT NULL", "The field describes type of queue / topic like Memory Queue, Kafka, Etc.");
		addColumnToTable(myTableName, "QUEUENAME", "VARCHAR(64)", "NOT NULL", "The field the queue name, topic, etc");
		addColumnToTable(myTableName, "QUEUEDESC", "VARCHAR(256)", "NULL", "The field is the detail description defining the queue entry");

		myTableName = "cs_admin_engine";
		createTable(myTableName, "ENGINEID", "Holds the details to run a set of engines that run within the server JVM");
		addColumnToTable(myTableName, "SERVERID", "BIGINT", "NOT NULL", "The field links to the Server it is associated with");
		// MINTHREADS and MAXTHREADS are both required integers; nothing here ensures MINTHREADS
		// does not exceed MAXTHREADS, and the default of 1 appears only in the descriptions.
		addColumnToTable(myTableName, "MINTHREADS", "INT", "NOT NULL", "The field is the minimum number of threads for this engine process, default is 1");
		addColumnToTable(myTableName, "MAXTHREADS", "INT", "NOT NULL", "The field is the maximum number of threads for this engine process, default is 1");
		addColumnToTable(myTableName, "ENGINE_CLASSNAME", "VARCHAR(256)", "NOT NULL", "The field is the java class name for this engine process");
		addColumnToTable(myTableName, "READERSERVICE_CLASSNAME", "VARCHAR(256)", "NULL", "The field is the engine reader service java class name for this engine process");
		addColumnToTable(myTableName, "ENGINENAME", "VARCHAR(64)", "NOT NULL", "The field is engine name for this given process");
		addColumnToTable(myTableName, "ENGINE_PARAM", "VARCHAR(4000)", "NULL", "The field is the configuration paramaters for this engine process");
		// WORKER_THREADPOOLNAME, WORKER_CLASSNAME and WORKERNAME are nullable because an engine
		// may run without a separate worker; the pool is meant for the case where a worker class
		// is given and MAXTHREADS is above 1.
		addColumnToTable(myTableName, "WORKER_THREADPOOLNAME", "VARCHAR(64)", "NULL", "The field is the thread pool used when the worker class is supplied and max threads is more then 1");
		addColumnToTable(myTableName, "WORKER_CLASSNAME", "VARCHAR(256)", "NULL", "The field is the worker class name to perform the business function on behalf of the engine process");
		addColumnToTable(myTableName, "WORKERNAME", "VARCHAR(64)", "NULL", "The field is the worker thread name");

		myTableName = "cs_admin_transport";
		createTable(myTableName, "TRANSPORTID", "Holds the details to run a set of engines that run within the server JVM");
		// cs_admin_transport links a queue to an engine, each row naming whether that engine reads
		// or writes the queue and the class that does the queue work; an engine with several
		// transport rows can read and write several queues.
		addColumnToTable(myTableName, "QUEUEID", "BIGINT", "NOT NULL", "The field links to the queue associated with this engine process");
		addColumnToTable(myTableName, "ENGINEID", "BIGINT", "NOT NULL", "The field links to the engine it is associated with");
		addColumnToTable(myTableName, "TRANSPORT_TYPE", "VARCHAR(64)", "NOT NULL", "The field is the transport type like Reader / Writer");
		addColumnToTable(myTableName, "TRANSPORT_NAME", "VARCHAR(64)", "NOT NULL", "The field is the transport name");
		addColumnToTable(myTableName, "TRANSPORT_CLASSNAME", "VARCHAR(256)", "NOT NULL", "The field is the transport class name to perform the queue processing");
	}
}
