/*
 * Defines the relational schema for data flow processing by calling the inherited createTable and
 * addColumnToTable helpers for seven tables: flow definitions, their service steps, step
 * parameters, fork targets, the live queue, timers and history. Each table is built by passing its
 * name, the name of its key column and a description to createTable, followed by one call per
 * further column. The column calls reuse the local tableName, so each group must come after the
 * createTable for the same name. Tables refer to one another only through columns whose names
 * match another table's key column, such as DATAFLOWID or TIMERID.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;

/**
 * Holds no state of its own; everything it produces goes through the Schema helpers it inherits,
 * and its single method is private.
 */
public class SchemaMaintenance extends Schema
{
	/***
	 * Create the Flow Schema
	 * @throws Exception
	 */
	private void createDataFlowSchema() throws Exception
	{
		//************************************************************************************************
		//																								 *
		//															DATA FLOW TABLES 					 *
		//																								 *
		//************************************************************************************************

		String tableName = "cs_dataflow";
		// DATAFLOWID, given here as the key column name, is the column name the service, fork,
		// queue and history tables reuse to point back at a flow definition.
		createTable(tableName, "DATAFLOWID", "Main table for creating and managing data flow processes");
		// Arguments are positional: table name, column name, SQL type text, the literal "NULL" or
		// "NOT NULL", then description. All five are Strings, so swapping the type and nullability
		// texts would still compile.
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		// Columns prefixed LOOKUPID_ hold a key into lookup data; the same LOOKUPID_JOBTYPE column
		// reappears in the queue, timer and history tables.
		addColumnToTable(tableName, "LOOKUPID_JOBTYPE", 		   "BIGINT", 	"NOT NULL", "This is the Type of Job classification / User defined - linked to lookup group");
		addColumnToTable(tableName, "DATAFLOWNAME", 			   "VARCHAR(64)", "NOT NULL", "This is the unquie name for this data flow process");
		addColumnToTable(tableName, "DATAFLOWDESC", 	    "VARCHAR(256)", "NOT NULL", "This is the detail description explaining this data flow process");
		addColumnToTable(tableName, "ACTIVEFLAG", 				    "BIT", 	"NOT NULL", "Switch when true this data flow is a valid process");
		// A flow with this flag set is one that fork rows point to through
		// cs_dataflow_fork.DATAFLOWID, rather than one started on its own.
		addColumnToTable(tableName, "SUBDATAFLOWFLAG",				"BIT", 	"NOT NULL", "Switch when true this is a sub process data flow used by the fork processes");
		// These four audit columns are all NOT NULL, so every insert into this table must supply
		// both users and both timestamps, even when the creator and changer are the same.
		addColumnToTable(tableName, "CREATEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the initial action");
		addColumnToTable(tableName, "CHANGEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the latest action");
		addColumnToTable(tableName, "CREATEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who initiated this action");
		addColumnToTable(tableName, "CHANGEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who performed the latest action");

		// tableName is reassigned before each createTable, so any column call moved above this
		// line would be added to cs_dataflow instead of the service table.
		tableName = "cs_dataflow_service";
		createTable(tableName, "DATAFLOWSERVICEID", 						"Sub table to handle all services associated with this data flow process");
		addColumnToTable(tableName, "DATAFLOWID", 			 		"BIGINT", 	"NOT NULL", "Foreign key linking to the primary Data Flow Record");
		// DATAFLOWID is required and DATAFLOWID_PARENT is nullable, so a step always belongs to
		// one flow, while a parent flow may be absent.
		addColumnToTable(tableName, "DATAFLOWID_PARENT", 	  	"BIGINT",		"NULL", 	"Foreign key linking to the parent Data Flow Record");
		addColumnToTable(tableName, "JAVACLASSID_SERVICE", 	    	 	"BIGINT", 	"NOT NULL", "Foreign Key link to the actual java function to be executed");
		addColumnToTable(tableName, "LOOKUPID_FORK", 	     		 	"BIGINT",		"NULL", 	"When this is a fork service, this is the type of fork to be processed");
		// The unit here and TIMERVALUE below are read together. For example, a unit of hours with
		// a value of 2 gives a two-hour timer. All three timer columns are nullable for steps with
		// no timer.
		addColumnToTable(tableName, "LOOKUPID_TIMERDURATION", 	"BIGINT",		"NULL", 	"Time duration is the type of time (Hour, Second, Etc) to be used if timer is set on this service");
		addColumnToTable(tableName, "TIMERVALUE", 		 	     		"INT",		"NULL", 	"Timer value to be used with the timer duration when a timer is set on this service");
		addColumnToTable(tableName, "TIMERPASSFLAG", 		 	     		"BIT",		"NULL", 	"Switch when true this timer will force a pass status, false will force a failed status");
		addColumnToTable(tableName, "SERVICETYPE", 				   "VARCHAR(32)", "NOT NULL", "This is a service type to classify the type of service");
		addColumnToTable(tableName, "STEPNAME", 				   "VARCHAR(64)", "NOT NULL", "This is the unique step name within a given Data Flow, used for human readable");
		// Steps are addressed by number, not by key. In a flow with steps 10, 20 and 30, step 10
		// could have PASSGOTO 20 and FAILGOTO 30, and step 30 could have PASSGOTO 0 and FAILGOTO 0
		// to end the flow either way.
		addColumnToTable(tableName, "STEPNUMBER", 				        "INT", "NOT NULL", "This is the unique step number within a given Data Flow, used by the goto to advance the Data Flow to the appropriate next step");
		addColumnToTable(tableName, "PASSGOTO", 				        "INT", "NOT NULL", "This is the next step in the service flow on successful service execution, zero step number is a final step");
		addColumnToTable(tableName, "FAILGOTO", 				        "INT", "NOT NULL", "This is the next step in the service flow on failure service execution, zero step number is a final step");
		// When this flag is true, the step's targets are the cs_dataflow_fork rows whose
		// DATAFLOWSERVICEID matches this step's key.
		addColumnToTable(tableName, "DATAFLOWFORK", 			        "BIT", "NOT NULL", "Switch when true this is a special fork service");

		tableName = "cs_dataflow_serviceparam";
		// Parameters are name/value rows, so one step can have any number of them, each linked by
		// DATAFLOWSERVICEID.
		createTable(tableName, "SERVICEPARAMID", "Parameters associated with the services and allow services to pass data between each service");
		addColumnToTable(tableName, "DATAFLOWSERVICEID", 	"BIGINT", 	"NOT NULL", "Foreign key linking the Data Flow Service for a given step in the Data Flow");
		addColumnToTable(tableName, "PARAMNAME", 			   "VARCHAR(64)", "NOT NULL", "Input parameter name for this given service");
		// Both name and value are NOT NULL, so an unset parameter has to be left out as a row
		// rather than stored with a null value.
		addColumnToTable(tableName, "PARAMVALUE", 		   "VARCHAR(4000)", "NOT NULL", "Input parameter value for this given service");

		tableName = "cs_dataflow_fork";
		// Each row pairs one fork step with one flow to run. Three rows for the same
		// DATAFLOWSERVICEID with SORTORDER 1, 2 and 3 list three flows in that order.
		createTable(tableName, "DATAFLOWFORKID", "Handles the multiple services that need to be forked and processed asynchronously");
		addColumnToTable(tableName, "DATAFLOWSERVICEID", 	"BIGINT", 	"NOT NULL", "Foreign key linking the Data Flow Service for a given step in the Data Flow");
		addColumnToTable(tableName, "DATAFLOWID", 			 		"BIGINT", 	"NOT NULL", "Foreign key linking to the Data Flow Record executed by this fork");
		addColumnToTable(tableName, "SORTORDER", 					 		"INT", "NOT NULL", "This field controls the sort order for Fork processing");

		tableName = "cs_dataflow_queue";
		// A queue row carries both its own flow, service and step identifiers and the matching
		// _PARENT ones, so a job started by a fork can be tied back to the parent step that
		// launched it.
		createTable(tableName, "DATAFLOWQUEUEID", "Holds all active data flow jobs / steps and there current state");
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(tableName, "LOOKUPID_JOBTYPE", 		   "BIGINT", 	"NOT NULL", "This is the Type of Job classification / User defined - linked to lookup group");
		// Sixteen characters is enough for the short process type codes the description lists.
		addColumnToTable(tableName, "JOBPROCESSTYPE", 	    	  	       "VARCHAR(16)", "NOT NULL", "This is specific job process type (Simple = S, Fork Join = FJ, Fork Join XOR = FJX)");
		addColumnToTable(tableName, "JOBIDENTIFIER", 	     	  	      "VARCHAR(256)", "NOT NULL", "This is a unique job number associated with the specific job type");
		// The parent identifier is allowed up to 4000 characters, while the job's own identifier
		// is limited to 256.
		addColumnToTable(tableName, "JOBIDENTIFIER_PARENT", 	  	   "VARCHAR(4000)", "NOT NULL", "This is a unique job number associated with the parent for this job");
		addColumnToTable(tableName, "THREADID", 	        		  	    "VARCHAR(256)", "NULL", 	"This is the generated thread id associated with this process");
		// TABLENAME and TABLEKEY are both nullable and form a pair naming one row of another
		// table; a job need not be tied to any row.
		addColumnToTable(tableName, "TABLENAME", 			   "VARCHAR(64)", "NULL", 	"This is the table associated with this data flow job");
		addColumnToTable(tableName, "TABLEKEY", 			         "VARCHAR(256)", 	"NULL", "This is the primary key associated with this job and the associated table");
		addColumnToTable(tableName, "DATAFLOWID", 			 		"BIGINT", 	"NOT NULL", "Foreign key linking to the primary Data Flow Record");
		addColumnToTable(tableName, "DATAFLOWID_PARENT", 	  	       	"BIGINT",		"NULL", 	"Foreign key linking to the parent Data Flow Record");
		// DATAFLOWSERVICEID is nullable here, unlike DATAFLOWID above, so a queue row can name a
		// flow without naming a service step of it.
		addColumnToTable(tableName, "DATAFLOWSERVICEID", 		 	   "BIGINT", 	"NULL", "Foreign key linking the Data Flow Service for a given step in the Data Flow");
		addColumnToTable(tableName, "DATAFLOWSERVICEID_PARENT", 	      "BIGINT", 	"NULL", "Foreign key linking the Parent Data Flow Service for a given step in the Data Flow");
		addColumnToTable(tableName, "STEPNUMBER", 				        "INT", "NOT NULL", "This is the unique step number within a given Data Flow, used by the goto to advance the Data Flow to the appropriate next step");
		// STEPNUMBER_PARENT is nullable, matching DATAFLOWID_PARENT, for jobs that have no parent
		// flow.
		addColumnToTable(tableName, "STEPNUMBER_PARENT", 				"INT",		"NULL", "This is the unique step number within a given Parent Data Flow, used by the goto to advance the Data Flow to the appropriate next step");
		// TIMERID matches the key column of cs_dataflow_timer, and that table's DATAFLOWQUEUEID
		// matches this table's key, so the two tables name each other.
		addColumnToTable(tableName, "TIMERID", 			  	 		    	"BIGINT",		"NULL", 	"Foreign key linking the associated timer with this data flow set of services");
		addColumnToTable(tableName, "USERID", 			  	 		    	"BIGINT",		"NULL", 	"Foreign key linking the user expecting to perform some action");
		addColumnToTable(tableName, "USERGROUPID", 			  	 		"BIGINT",		"NULL", 	"Foreign key linking the user group expecting to perform some action");
		addColumnToTable(tableName, "CREATEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the initial action");
		addColumnToTable(tableName, "CHANGEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the latest action");
		addColumnToTable(tableName, "CREATEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who initiated this action");
		addColumnToTable(tableName, "CHANGEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who performed the latest action");
		// From EMAILSTATSID onward every column is nullable, so a queue row can be inserted before
		// any email or user action has happened.
		addColumnToTable(tableName, "EMAILSTATSID", 			 	   "BIGINT", 	"NULL", "Foreign key linking the email sent out waiting for some action");
		addColumnToTable(tableName, "DF_USERID", 			    "BIGINT", "NULL", "Foreign key linking the user who performed some work flow action");
		// Two times are kept for the same action: DF_DATETIME for the system clock and
		// DF_LOCALDATETIME for local time.
		addColumnToTable(tableName, "DF_DATETIME", 	   "DATETIME", "NULL", "System Date and Time when the user who performed some work flow action");
		addColumnToTable(tableName, "DF_LOCALDATETIME",	   "DATETIME", "NULL", "Local Date and Time when the user who performed some work flow action");
		addColumnToTable(tableName, "DF_WORKFLOWID", 			"BIGINT", "NULL", "Foreign key linking to the work flow status");
		addColumnToTable(tableName, "DF_LOOKUPID_REASON", 	    "BIGINT", "NULL", "Foreign key linking to the reason code from lookup based on some user work flow action");
		// DF_PROCESSINGFLAG marks work in progress and DF_PROCESSEDFLAG marks work that is
		// finished; both are nullable BITs, so a new row can leave both unset.
		addColumnToTable(tableName, "DF_PROCESSINGFLAG", 	   "BIT", "NULL", "This process flag is set to true when the queue item is in process, this will keep the item from not being processed twice");
		addColumnToTable(tableName, "DF_PROCESSEDFLAG", 	   "BIT", "NULL", "This process flag is set to true when the queue item is finished processing, this will keep the item from not being processed twice");
		// Result of the step, named DF_PASEDFLAG as it stands; code reading the queue must use
		// that exact name.
		addColumnToTable(tableName, "DF_PASEDFLAG",		       "BIT", "NULL", "This passed flag is set to true when the queue item has passed, false the item failed");

		// The timer key column is TIMERID, the name the queue and history tables use to point
		// here.
		tableName = "cs_dataflow_timer";
		createTable(tableName, "TIMERID", "Holds the timers associated with a data flow service step");
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(tableName, "STARTDATE", 				   "DATETIME", 	"NOT NULL", "Timer start date");
		// A timer needs a STARTDATE, while a null ENDDATE leaves it without an end.
		addColumnToTable(tableName, "ENDDATE", 				   "DATETIME", 	"NULL", "Timer end date if null then wll run forever");
		// DATAFLOWQUEUEID, LOOKUPID_JOBTYPE, JOBIDENTIFIER and DATAFLOWSERVICEID are all nullable,
		// so a timer can exist that is not tied to any queued job.
		addColumnToTable(tableName, "DATAFLOWQUEUEID", 			"BIGINT", 	"NULL", "Foreign key that maps the data flow queue if linked");
		addColumnToTable(tableName, "LOOKUPID_JOBTYPE", 		   "BIGINT", 	"NULL", "This is the Type of Job classification / User defined - linked to lookup group");
		addColumnToTable(tableName, "JOBIDENTIFIER", 	     	  	   "VARCHAR(256)", "NULL", "This is a unique job number associated with the specific job type");
		addColumnToTable(tableName, "DATAFLOWSERVICEID", 			 	   "BIGINT", 	"NULL", "Foreign key linking the Data Flow Service for a given step in the Data Flow");
		// DATAFLOWNAME is required and matches the name column of cs_dataflow, so a timer names
		// the flow to run by name, not by DATAFLOWID.
		addColumnToTable(tableName, "DATAFLOWNAME", 			   "VARCHAR(64)", "NOT NULL", "This is the name of the Data Flow Process to run");
		// With REPEATINTERVAL set to 0 the timer fires once; any other value sets the interval to
		// the next run.
		addColumnToTable(tableName, "REPEATINTERVAL", 		    "BIGINT",		"NOT NULL", 	"This is the set to zero no repeat, otherwise this is the time for next run");
		addColumnToTable(tableName, "TIMERCATEGORY", 	      "VARCHAR(64)", "NOT NULL", "This is the category type for this timer");
		// TIMERCLASS holds a class name as text, up to 256 characters.
		addColumnToTable(tableName, "TIMERCLASS", 			 	     "VARCHAR(256)", "NOT NULL", "This is class to run after the timer expires");
		// The email columns from here to SMTP_PORT are all nullable, so only timers whose category
		// polls email need them filled.
		addColumnToTable(tableName, "POLLEMAILADDRESS", 	      "VARCHAR(256)", "NULL", "This is Email address when reading Email");
		addColumnToTable(tableName, "POLLEMAILPASSWORD", 	  	  "VARCHAR(256)", "NULL", "This is Email password when reading Email");
		addColumnToTable(tableName, "SMTP_PROTOCOL", 		      "VARCHAR(16)", "NULL", "This is SMTP protocol when connecting to Email");
		addColumnToTable(tableName, "SMTP_HOST", 			  	    "VARCHAR(256)", "NULL", "This is SMTP host when connecting to Email");
		// The port is stored as VARCHAR(16), not as a number, so code reading it gets text back.
		addColumnToTable(tableName, "SMTP_PORT", 			  	    "VARCHAR(16)", "NULL", "This is SMTP port number when connecting to Email");
		// TIMERMESSAGE is a binary LONGBLOB column, not text.
		addColumnToTable(tableName, "TIMERMESSAGE", 	  	        "LONGBLOB", "NULL", "This is the meesage used to generate this timer");

		// History uses most of the queue's columns in the same order, so queue rows and history
		// rows describe jobs in the same terms.
		tableName = "cs_dataflow_history";
		createTable(tableName, "DATAFLOWHISTORYID", "Holds the complete history of all executed jobs and steps with the jobs");
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(tableName, "LOOKUPID_JOBTYPE", 		   "BIGINT", 	"NOT NULL", "This is the Type of Job classification / User defined - linked to lookup group");
		addColumnToTable(tableName, "JOBPROCESSTYPE", 	    	  	       "VARCHAR(16)", "NOT NULL", "This is specific job process type (Simple = S, Fork Join = FJ, Fork Join XOR = FJX)");
		addColumnToTable(tableName, "JOBIDENTIFIER", 	     	  	      "VARCHAR(256)", "NOT NULL", "This is a unique job number associated with the specific job type");
		addColumnToTable(tableName, "JOBIDENTIFIER_PARENT", 	  	   "VARCHAR(4000)", "NOT NULL", "This is a unique job number associated with the parent for this job");
		addColumnToTable(tableName, "THREADID", 	        		  	    "VARCHAR(256)", "NULL", 	"This is the generated thread id associated with this process");
		addColumnToTable(tableName, "TABLENAME", 			   "VARCHAR(64)", "NULL", 	"This is the table associated with this data flow job");
		addColumnToTable(tableName, "TABLEKEY", 			         "VARCHAR(256)", 	"NULL", "This is the primary key associated with this job and the associated table");
		addColumnToTable(tableName, "DATAFLOWID", 			 		"BIGINT", 	"NOT NULL", "Foreign key linking to the primary Data Flow Record");
		addColumnToTable(tableName, "DATAFLOWID_PARENT", 	  	       	"BIGINT",		"NULL", 	"Foreign key linking to the parent Data Flow Record");
		addColumnToTable(tableName, "DATAFLOWSERVICEID", 		 	   "BIGINT", 	"NULL", "Foreign key linking the Data Flow Service for a given step in the Data Flow");
		addColumnToTable(tableName, "DATAFLOWSERVICEID_PARENT", 	      "BIGINT", 	"NULL", "Foreign key linking the Parent Data Flow Service for a given step in the Data Flow");
		addColumnToTable(tableName, "STEPNUMBER", 				        "INT", "NOT NULL", "This is the unique step number within a given Data Flow, used by the goto to advance the Data Flow to the appropriate next step");
		addColumnToTable(tableName, "STEPNUMBER_PARENT", 				"INT",		"NULL", "This is the unique step number within a given Parent Data Flow, used by the goto to advance the Data Flow to the appropriate next step");
		addColumnToTable(tableName, "TIMERID", 			  	 		    	"BIGINT",		"NULL", 	"Foreign key linking the associated timer with this data flow set of services");
		addColumnToTable(tableName, "USERID", 			  	 		    	"BIGINT",		"NULL", 	"Foreign key linking the user expecting to perform some action");
		addColumnToTable(tableName, "USERGROUPID", 			  	 		"BIGINT",		"NULL", 	"Foreign key linking the user group expecting to perform some action");
		// STARTTIME is required while ENDTIME is nullable, so a history row can exist for a step
		// that has not yet finished.
		addColumnToTable(tableName, "STARTTIME", 			      "DATETIME", "NOT NULL", "Date and Time when this service started");
		addColumnToTable(tableName, "ENDTIME", 			          "DATETIME", "NULL", 	"Date and Time when this service finished execution");
		// As in the queue, the four audit columns are required, while the DF_ columns that follow
		// are nullable.
		addColumnToTable(tableName, "CREATEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the initial action");
		addColumnToTable(tableName, "CHANGEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the latest action");
		addColumnToTable(tableName, "CREATEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who initiated this action");
		addColumnToTable(tableName, "CHANGEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who performed the latest action");
		addColumnToTable(tableName, "EMAILSTATSID", 			 	   "BIGINT", 	"NULL", "Foreign key linking the email sent out waiting for some action");
		addColumnToTable(tableName, "DF_USERID", 			    "BIGINT", "NULL", "Foreign key linking the user who performed some work flow action");
		addColumnToTable(tableName, "DF_DATETIME", 	   "DATETIME", "NULL", "System Date and Time when the user who performed some work flow action");
		addColumnToTable(tableName, "DF_LOCALDATETIME", "DATETIME", "NULL", "Local Date and Time when the user who performed some work flow action");
		addColumnToTable(tableName, "DF_WORKFLOWID", 			"BIGINT", "NULL", "Foreign key linking to the work flow status");
		addColumnToTable(tableName, "DF_LOOKUPID_REASON", 	    "BIGINT", "NULL", "Foreign key linking to the reason code from lookup based on some user work flow action");
		addColumnToTable(tableName, "DF_PROCESSINGFLAG", 	   "BIT", "NULL", "This process flag is set to true when the queue item is in process, this will keep the item from not being processed twice");
		// This is the last column of the method; history has no DF_PASEDFLAG column, so the pass
		// or fail result kept on a queue row has no matching column here.
		addColumnToTable(tableName, "DF_PROCESSEDFLAG", 	   "BIT", "NULL", "This process flag is set to true when the queue item is finished processing, this will keep the item from not being processed twice");
	}
}
