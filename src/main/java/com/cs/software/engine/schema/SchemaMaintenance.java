/*
 * Builds or upgrades a database schema as a numbered series of patches, recording each applied
 * patch so a rerun skips it. runSchemaUpdate is the entry point: it reads the FirstRun switch and
 * UserId from the command line, connects using the configured database map, decides whether this
 * is a first run, then calls createSchema. createSchema runs patches 1 through 10 in a fixed
 * order; each is guarded by a lookup of its major version and patch number, and insertDocPatch
 * follows once its step returns. On a first run, constraints are dropped and re-added, the
 * document tables are created before the patches, and a SchemaData table load runs after them.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;
import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreTableIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.DatabaseQuery;
import com.cs.software.engine.datastore.database.DataSourceMgr;
import com.cs.software.engine.datastore.database.TableAccess;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.CommandLine;
import com.cs.software.engine.util.JSONUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema maintenance: creates tables, columns, foreign keys and constraints,
 * documents them, looks up document keys and patch records, and parses the
 * command line for the schema update run.
 * Callers or subclasses must set cmdLine and schemaConfig before runSchemaUpdate, because both are
 * dereferenced before any database work starts; setRunTimeParams (called by main) sets both.
 */
public class SchemaMaintenance extends Schema
{
  private static final int         DEF_ERROR_CODE            = -9119;

  protected static final String    PRODUCT                   = "Schema Maintenance";
  protected static final String    VERSION                   = "1.0";

  /**
   * Sentinel that getDocPatchKey returns when a patch's major version is above majorVersion.
   * Callers must compare it by identity, because null there means the patch has not yet been
   * applied.
   */
  private static final Object      SKIP_PATCH                = new Object();

  /**
   * Supplies the database parameter map that runSchemaUpdate passes to connectToDB.
   * Assigned in setRunTimeParams from JSONUtil.schemaConfigIntf once the config file named by
   * ConfigDir has been loaded.
   */
  protected SchemaConfigIntf       schemaConfig;

  private DataStoreUtil            dataStore;
  /**
   * Created on first use by whichever method runs first, from dataStorePoolName. Every DDL
   * statement, key lookup and applyTableData call then shares this instance.
   * Null until createDocTables creates it; tableDrop reads it without a check, so it must be set
   * before tableDrop is called.
   */
  private DatabaseQuery            databaseQuery; // used to run the SQL statements

  /**
   * The three document table handles are opened in createSchema only after the optional
   * createDocTables call, so on a first run the tables exist before access to them is opened.
   */
  // Document Tables used to populate the document patch history and related table docuemntation Stuff
  private DataStoreTableIntf       dataStoreTableDocObject;
  /**
   * Receives one row per documented column or constraint column list, linked to its
   * cs_doc_object row through DOCOBJECTID.
   */
  private DataStoreTableIntf       dataStoreTableDocField;
  /**
   * Used only by insertDocPatch, which always inserts a new patch history row.
   */
  private DataStoreTableIntf       dataStoreTableDocPatch;

  protected DataSourceMgr          dataSourceMgr;
  protected CommandLine            cmdLine;
  /**
   * Written into the USERID column of each patch history row.
   */
  protected Long                   userId;

  /**
   * Pool name handed to every lazily created DatabaseQuery.
   * Read only while databaseQuery is still null, so changing it after the first createDocTables
   * call does not affect the existing query.
   */
  private String                   dataStorePoolName; // pool name used to create the database query

  /**
   * Default product key; setPatchInfo replaces it together with maxPatchNumber.
   * Scopes both the patch lookup and the patch record, so patch numbers from different product
   * keys never match each other.
   */
  private String                   productKey          = "CS SOFTWARE";
  /**
   * Returned unchanged by getMaxPatchNumber.
   */
  private int                      maxPatchNumber      = 10;
  /**
   * createSchema assigns currentMajorVersion itself (to 1) rather than reading this field.
   * Highest major version this run applies; getDocPatchKey skips any patch whose major version
   * is above it.
   */
  protected int                    majorVersion        = 1;
  /**
   * Per-run patch cursor: createSchema resets the major and minor values at its start and moves
   * currentPatchNumber from 1 to 10 before each guarded step. insertDocPatch receives all three,
   * while getDocPatchKey looks up only major and patch.
   */
  private int                      currentMajorVersion;
  private int                      currentMinorVersion;
  private int                      currentPatchNumber;

  /**
   * Taken from the argument to createSchema; runSchemaUpdate always passes true.
   * When set, createTable drops the table first, so the CREATE TABLE IF NOT EXISTS that follows
   * always builds it fresh.
   */
  protected boolean                dropTableFlag;
  /**
   * True only while dropConstraints is running dropObjectMapperScreenKey and addConstraints on a first
   * run; an exception from either call propagates with the flag still set.
   * When set, addForeignKey and addConstraint only drop the existing constraint and index, then
   * return without recreating or documenting it.
   */
  protected boolean                dropConstraintFlag; // when set, the firm and company foreign keys of cs_security_dataaudit are added too
  /**
   * Set from the FirstRun switch or forced to true when getMetaRowCount returns 0; it chooses the
   * constraint drop, the document table creation, the table load and the final message.
   */
  protected boolean                firstRun;

  /**
   * Stores the values directly with no range or null check, replacing the defaults of 10 and "CS
   * SOFTWARE".
   */
  public void setPatchInfo(
    int aMaxPatchNumber,
    String aProductKey)
  {
    maxPatchNumber = aMaxPatchNumber;
    productKey = aProductKey;
  }

  /**
   * A fresh SchemaData is built on each call, and init must run before saveTableInfo;
   * runSchemaUpdate calls this only on a first run, after every patch has been applied.
   */
  public void runSchemaDataTableLoad() throws Exception
  {
    SchemaData schemaData = new SchemaData();

    schemaData.init();
    schemaData.saveTableInfo();
  }

  /**
   * Order matters here: the connection and pool name must be set before createSchema opens
   * TableAccess handles on that pool, and the first-run decision must be final before
   * createSchema, because dropConstraints and createDocTables both read firstRun.
   */
  public void runSchemaUpdate() throws Exception
  {
    String tmpString;

    // General purpose
    int rowCount;

    // Determine if this is the first run
    firstRun = cmdLine.getParamSwitch("FirstRun");

    // Get the logged in user ID
    tmpString = cmdLine.getParam("UserId");
    // A missing or non-numeric UserId makes the Long constructor throw NumberFormatException, so
    // the run stops before any connection is made.
    userId = new Long(tmpString);

    // Add the available connections to the pool
    Map<String, String> dbParams = schemaConfig.getDatabaseMap();
    // Passes the map from schemaConfig on to connectToDB.
    connectToDB(dbParams);

    // Set the data store pool name
    dataStorePoolName = Variables.DS_MYSQL;

    // No recorded patches means this is a first run
    if(firstRun == false)
    {
      // Only consulted when the switch was not given; an explicit FirstRun switch always wins,
      // even if cs_doc_patch already has rows.
      rowCount = getMetaRowCount();
      if(rowCount == 0)
      {
        firstRun = true;
      }

    }

    // Start processing
    this.createSchema(true);

    // Handle first pass processing
    if(firstRun == true)
    {
      // Runs after createSchema, so the table load sees every table created by patches 1 to 10.
      this.runSchemaDataTableLoad();

      System.out.println("Initial Schema has been created!");
    }
    else
    {
      System.out.println("Schema updates have been applied!");
    }

  } // Run schema Update

  /**
   * Uses the "FirstRunCount" query on cs_doc_patch and returns the row count of the resulting
   * view.
   */
  private int getMetaRowCount()
  {
    // General purpose
    String tmpSql;
    int rowCount;
    DataView dataView;

    tmpSql = "SELECT PATCHID FROM cs_doc_patch";
    rowCount = 0;
    // Any exception, such as cs_doc_patch not existing yet, is printed and leaves rowCount at 0,
    // which runSchemaUpdate then treats as a first run.
    try
    {
      dataView = dataStore.getData("FirstRunCount", tmpSql, null);
      rowCount = dataView.getRowCount();
    }
    catch(Exception e)
    {
      // Ignore the errors, if there are issues then this is a first run scenario
      e.printStackTrace();
    }

    return(rowCount);

  } // Get meta row count

  /**
   * Has no effect unless firstRun is set, so it depends on runSchemaUpdate, or another caller,
   * setting that field first.
   */
  public void dropConstraints() throws Exception
  {
    if(firstRun == true)
    {
      System.out.println("Droppng old constraints - First Run!");

      dropConstraintFlag = true;

      // The drop must come before addConstraints so the constraints are rebuilt against the
      // current flag state.
      this.dropObjectMapperScreenKey();

      this.addConstraints();

      dropConstraintFlag = false;
    }
  }

  /**
   * Makes the same addForeignKey call as addMenuMapper (table cs_ws_objectmapper, suffix "01",
   * SCREENID to cs_ws_screen), but here it runs while dropConstraintFlag is true.
   */
  private void dropObjectMapperScreenKey() throws Exception
  {
    addForeignKey("cs_ws_objectmapper", "01", "SCREENID", "cs_ws_screen", "SCREENID");
  }

  /**
   * Each of the ten steps follows the same rule: skip it if getDocPatchKey finds a record for
   * (major, patch), otherwise run it and then record it. A step that throws is never recorded, so
   * the next run retries it while skipping the earlier recorded steps. New work needs a new patch
   * number added at the end, because a reused number is already recorded and would be skipped.
   */
  public void createSchema(boolean aDropTablesFlag) throws Exception
  {
    // Set the creation of the tables
    dropTableFlag = aDropTablesFlag;

    // SET THESE VALUES FOR THE BEGINNING OF THE ROUTINE EACH TIME THE UPDATES ARE RUN
    currentMajorVersion = 1;
    // The minor version is stored with each patch record but is not part of the lookup key, so
    // patch numbers must stay unique within a major version whatever the minor value.
    currentMinorVersion = 0;

    // Drop all the constraints before adding changes
    this.dropConstraints();

    // Determine if this is a first run
    if(firstRun == true)
    {
      System.out.println("Creating document tables!");

      // Must run before the TableAccess handles below are opened and before the first
      // getDocPatchKey lookup, since both use these document tables.
      this.createDocTables();
    }

    // Open the document tables
    dataStoreTableDocObject = new TableAccess(dataStorePoolName, "cs_doc_object");
    dataStoreTableDocField = new TableAccess(dataStorePoolName, "cs_doc_field");
    dataStoreTableDocPatch = new TableAccess(dataStorePoolName, "cs_doc_patch");

    // Run all the security updates
    currentPatchNumber = 1;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createSecuritySchema();

      // Recorded only after createSecuritySchema returns, so a failure partway through leaves
      // patch 1 unrecorded and it runs again on the next run.
      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Initial Security schema creation");
    }

    // Run all the data processing updates
    currentPatchNumber = 2;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createDataSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Initial Data schema creation");
    }

    // Run all the setup updates
    currentPatchNumber = 3;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createSetupSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Initial Setup schema creation");
    }

    // Run all the data flow updates
    currentPatchNumber = 4;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createDataFlowSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Initial Data Flow schema creation");
    }

    // Run all the statistics updates
    currentPatchNumber = 5;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createStatisticsSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Initial Statistics schema creation");
    }

    // Run admin updates
    currentPatchNumber = 6;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createAdminSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Initial Admin schema creation");
    }

    // Run web service screen updates
    currentPatchNumber = 7;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createWebServiceScreen();
      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Initial Web Service Screen creation");
    }

    // Run mapping table updates
    currentPatchNumber = 8;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createMapTables();
      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Intial mapping tables created");
    }

    // Run constraint updates
    currentPatchNumber = 9;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      // Patch 9 comes after the table-building patches 1 to 8, so the tables it refers to have
      // already been created.
      this.addConstraints();
      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Add Constraints to schema");
    }

    // Run menu and object mapper updates
    currentPatchNumber = 10;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      // Patch 10 runs last; its foreign key refers to cs_ws_screen, which must exist by this
      // point.
      this.addMenuMapper();
      this.insertDocPatch(currentMajorVersion, currentMinorVersion, currentPatchNumber, "Add Menu and Object Mapper to schema");
    }

  } // Create Schema

  /**
   * Public, so a caller can run it outside the patch 10 guard in createSchema. Each createTable
   * call takes the table name, the key column and a description, and each addColumnToTable call
   * takes the table, column, SQL type, nullability and a description; the foreign key is added
   * only after both tables and their columns.
   */
  public void addMenuMapper() throws Exception
  {
    createTable("cs_security_menu", "MENUID", "This table handles the menu items and layout");
    addColumnToTable("cs_security_menu", "FUNCTIONID", "BIGINT", "NULL", "Link to the function / permission for this menu item");
    addColumnToTable("cs_security_menu", "GROUPNAME", "VARCHAR(64)", "NOT NULL", "Category groupings to manage data object mappings");
    addColumnToTable("cs_security_menu", "MENUNAME", "VARCHAR(64)", "NOT NULL", "Menu name to be displayed");
    addColumnToTable("cs_security_menu", "INTERNALNAME", "VARCHAR(64)", "NOT NULL", "Internal menu name used to link menus");
    addColumnToTable("cs_security_menu", "INTERNALNAME_PARENT", "VARCHAR(64)", "NULL", "Parent name the menu item is associated with");
    addColumnToTable("cs_security_menu", "ENDPOINT", "VARCHAR(256)", "NULL", "This is the end point associated with this menu item");
    addColumnToTable("cs_security_menu", "ICON", "VARCHAR(256)", "NULL", "This is the ICON reference associated with this menu item");
    addColumnToTable("cs_security_menu", "SORTORDER", "INT", "NOT NULL", "This is the sort order of the menu items for a set of groupings");

    // SCREENID is declared NOT NULL here, matching the foreign key to cs_ws_screen added at the
    // end of this method.
    createTable("cs_ws_objectmapper", "OBJECTMAPPERID", "This table handles mapping data views to screen objects");
    addColumnToTable("cs_ws_objectmapper", "SCREENID", "BIGINT", "NOT NULL", "Link to the screen / end point for this data mapper");
    addColumnToTable("cs_ws_objectmapper", "VIEWID", "BIGINT", "NULL", "Link to view for the data to map to this object");
    addColumnToTable("cs_ws_objectmapper", "MAPPERNAME", "VARCHAR(64)", "NOT NULL", "This is a name associated with this mapper entry");
    addColumnToTable("cs_ws_objectmapper", "SORTORDER", "INT", "NOT NULL", "This is the sort order of the mapper items to be processed");
    addColumnToTable("cs_ws_objectmapper", "CLASSNAME", "VARCHAR(256)", "NOT NULL", "This is the class name associated with this object");
    addColumnToTable("cs_ws_objectmapper", "VIEWFIELDNAME", "VARCHAR(64)", "NULL", "This is the field name associated with this map row only need for field level over rides");
    addColumnToTable("cs_ws_objectmapper", "KEYFEILDNAME", "VARCHAR(64)", "NULL", "Internal menu name used to link menus");
    addColumnToTable("cs_ws_objectmapper", "MAPPERNAME_PARENT", "VARCHAR(64)", "NULL", "Internal menu name used to link menus");
    addColumnToTable("cs_ws_objectmapper", "KEYFIELDNAME_PARENT", "VARCHAR(64)", "NULL", "Internal menu name used to link menus");
    addColumnToTable("cs_ws_objectmapper", "SETTER", "VARCHAR(256)", "NULL", "Internal menu name used to link menus");
    addColumnToTable("cs_ws_objectmapper", "GETTER", "VARCHAR(256)", "NULL", "Internal menu name used to link menus");

    // Create the relationships
    addForeignKey("cs_ws_objectmapper", "01", "SCREENID", "cs_ws_screen", "SCREENID");

  } // addMenuMapper

  /**
   * Patch 1 of createSchema. It declares no foreign keys, so link columns such as USERID, GROUPID
   * and FUNCTIONID are plain BIGINT columns at this stage.
   */
  private void createSecuritySchema() throws Exception
  {
    // Build the required security tables
    createTable("cs_security_user", "USERID", "This table stores user login and password information");
    addColumnToTable("cs_security_user", "LOGINID", "VARCHAR(64)", "NOT NULL", "User login identifier - unique for each user");
    addColumnToTable("cs_security_user", "PASSWORD", "VARCHAR(64)", "NOT NULL", "Encrypted password for user login");
    addColumnToTable("cs_security_user", "EXPIREDDATE", "DATETIME", "NULL", "Date when the user login will expire");
    addColumnToTable("cs_security_user", "LASTLOGINDATE", "DATETIME", "NULL", "Last time the user successfully logged in");
    addColumnToTable("cs_security_user", "LASTCHANGEDPASSWORDDATE", "DATETIME", "NULL", "Last time the user changed there password");
    addColumnToTable("cs_security_user", "PASSWORDNEVEREXPIRES", "BIT", "NOT NULL", "Switch set to true means the user password will never expire, default is false");
    addColumnToTable("cs_security_user", "FORCEDPASSWORDCHANGE", "BIT", "NOT NULL", "Switch set to true means the user password must change, default is false");
    addColumnToTable("cs_security_user", "FAILEDATTEMPTS", "INT", "NULL", "Number of failed login attempts");
    addColumnToTable("cs_security_user", "FORCEDLOCKED", "BIT", "NOT NULL", "Switch to force lock the user account, login not allowed");
    addColumnToTable("cs_security_user", "FIRSTNAME", "VARCHAR(64)", "NULL", "User first name, this field can be blank");
    addColumnToTable("cs_security_user", "LASTNAME", "VARCHAR(64)", "NOT NULL", "User or entity last name this is a required field");
    addColumnToTable("cs_security_user", "EMAIL", "VARCHAR(256)", "NOT NULL", "User personal email address, all password resets will be sent here");
    addColumnToTable("cs_security_user", "CELLPHONE", "VARCHAR(32)", "NOT NULL", "User personal cell phone, all two phase authentication will be sent here");
    addColumnToTable("cs_security_user", "TIMEZONE", "VARCHAR(64)", "NULL", "Users preferred time zone");
    addColumnToTable("cs_security_user", "USERLOCALE", "VARCHAR(64)", "NULL", "Users preferred locale");

    createTable("cs_security_userobject", "USEROBJECTID", "This table stores user access information for both data and permissions");
    addColumnToTable("cs_security_userobject", "USERID", "BIGINT", "NOT NULL", "Foreign key link to the main user table");
    addColumnToTable("cs_security_userobject", "GROUPID", "BIGINT", "NULL", "Foreign key link to a set of data groups this user has access to");
    addColumnToTable("cs_security_userobject", "GROUPID_FUNCTION", "BIGINT", "NULL", "Foreign key link to a set of permission groups associated with the data group this user has access to");

    createTable("cs_security_license", "LICENSEID", "This table stores license information");
    addColumnToTable("cs_security_license", "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
    addColumnToTable("cs_security_license", "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
    addColumnToTable("cs_security_license", "PRODUCTKEY", "VARCHAR(4000)", "NOT NULL", "This is an encrypted key to turn on/off product features");

    createTable("cs_security_pwhistory", "PASSWORDHISTORYID", "This table stores user password history");
    addColumnToTable("cs_security_pwhistory", "USERID", "BIGINT", "NOT NULL", "This is an encrypted key to turn on/off product features");
    addColumnToTable("cs_security_pwhistory", "PASSWORD", "VARCHAR(64)", "NOT NULL", "Encrypted password for user login");

    // Keyed by LOGINID text rather than a USERID number, so audit rows do not refer to
    // cs_security_user by its key column.
    createTable("cs_security_useraudit", "USERAUDITID", "This table stores all user actions");
    addColumnToTable("cs_security_useraudit", "LOGINID", "VARCHAR(64)", "NOT NULL", "User login identifier - unique for each user");
    addColumnToTable("cs_security_useraudit", "ACTION", "VARCHAR(64)", "NOT NULL", "User action / request");
    addColumnToTable("cs_security_useraudit", "IPADDRESS", "VARCHAR(32)", "NULL", "User IP Address");
    addColumnToTable("cs_security_useraudit", "URLREQUEST", "VARCHAR(4000)", "NOT NULL", "URL request details");
    addColumnToTable("cs_security_useraudit", "NAMEVALUEPAIRS", "VARCHAR(4000)", "NULL", "URL data details in a Name equals value pair");
    addColumnToTable("cs_security_useraudit", "RESPONSE", "VARCHAR(4000)", "NULL", "URL response to the user");
    addColumnToTable("cs_security_useraudit", "STARTTIME", "DATETIME", "NOT NULL", "URL response start time");
    addColumnToTable("cs_security_useraudit", "ENDTIME", "DATETIME", "NULL", "URL response end time");

    createTable("cs_security_dataaudit", "DATAAUDITID", "This table stores all user data changes");
    addColumnToTable("cs_security_dataaudit", "FIRMID", "BIGINT", "NULL", "Foreign key that maps to the primary firm / company");
    addColumnToTable("cs_security_dataaudit", "COMPANYID", "BIGINT", "NULL", "Foreign key that maps to the sub firm / company");
    addColumnToTable("cs_security_dataaudit", "PRIMARYID", "BIGINT", "NOT NULL", "Foreign key linking the data row associated with this audit");
    // The column comment sets the rule for rows with no parent: PRIMARYID_PARENT repeats the
    // PRIMARYID value.
    addColumnToTable("cs_security_dataaudit", "PRIMARYID_PARENT", "BIGINT", "NOT NULL", "Foreign key linking the parent data row associated with this audit, if no parent then same value as child");
    addColumnToTable("cs_security_dataaudit", "TABLENAME", "VARCHAR(64)", "NOT NULL", "Table name associated with the primary id");
    addColumnToTable("cs_security_dataaudit", "TABLENAME_PARENT", "VARCHAR(64)", "NOT NULL", "Table name associated with the parent primary id");
    addColumnToTable("cs_security_dataaudit", "SCREENNAME", "VARCHAR(64)", "NOT NULL", "Screen name associated with this audit, used to be user friendly");
    addColumnToTable("cs_security_dataaudit", "FIELDNAME", "VARCHAR(64)", "NOT NULL", "Database column name being audited.");
    addColumnToTable("cs_security_dataaudit", "VALUE_OLD", "VARCHAR(1000)", "NULL", "This was the original value prior to the change");
    addColumnToTable("cs_security_dataaudit", "VALUE_NEW", "VARCHAR(1000)", "NULL", "This is the new value after the change");
    addColumnToTable("cs_security_dataaudit", "ACTION", "VARCHAR(32)", "NOT NULL", "This is the action i.e. Update or Delete");
    addColumnToTable("cs_security_dataaudit", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
    addColumnToTable("cs_security_dataaudit", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");

    createTable("cs_security_group", "GROUPID", "This table stores all security groups for both function and data");
    addColumnToTable("cs_security_group", "LOOKUPID_TYPE", "BIGINT", "NOT NULL", "Foreign key links to the lookup group defining the type of group (Data or Function)");
    addColumnToTable("cs_security_group", "GROUPNAME", "VARCHAR(64)", "NOT NULL", "Naming defining this security group");
    addColumnToTable("cs_security_group", "GROUPDESC", "VARCHAR(256)", "NULL", "Description defining this security group");
    addColumnToTable("cs_security_group", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
    addColumnToTable("cs_security_group", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
    addColumnToTable("cs_security_group", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
    addColumnToTable("cs_security_group", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

    createTable("cs_security_function", "FUNCTIONID", "This table stores all functions / permission");
    addColumnToTable("cs_security_function", "INTERNALID", "INT", "NOT NULL", "Unique internal number to define this specific feature / function");
    // The column comment sets the rule that zero in INTERNALID_PARENT means the function has no
    // parent.
    addColumnToTable("cs_security_function", "INTERNALID_PARENT", "INT", "NULL", "Parent reference to internal number to define this specific feature / function, zero means no parent");
    addColumnToTable("cs_security_function", "FUNCTIONNAME", "VARCHAR(64)", "NOT NULL", "Naming defining this security group");
    addColumnToTable("cs_security_function", "SORTORDER", "INT", "NOT NULL", "Number to order the functions");

    createTable("cs_security_groupdata", "GROUPDATAID", "This table stores data security groups");
    addColumnToTable("cs_security_groupdata", "GROUPID", "BIGINT", "NOT NULL", "Foreign key that maps to the group associated with this data set");
    addColumnToTable("cs_security_groupdata", "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
    addColumnToTable("cs_security_groupdata", "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
    addColumnToTable("cs_security_groupdata", "DEFAULTFLAG", "BIT", "NOT NULL", "Flag define who the default company is");

    // The four BIT flags hold separate create, read, update and delete permissions for each
    // GROUPID and FUNCTIONID pair.
    createTable("cs_security_groupfunc", "GROUPFUNCTIONID", "This table stores function security groups");
    addColumnToTable("cs_security_groupfunc", "GROUPID", "BIGINT", "NOT NULL", "Foreign key that maps to the group associated with this function set");
    addColumnToTable("cs_security_groupfunc", "FUNCTIONID", "BIGINT", "NOT NULL", "Foreign key that maps to the function associated with this permissions");
    addColumnToTable("cs_security_groupfunc", "CREATEFLAG", "BIT", "NOT NULL", "Flag define the add permission, true is on");
    addColumnToTable("cs_security_groupfunc", "READFLAG", "BIT", "NOT NULL", "Flag define the read permission, true is on");
    addColumnToTable("cs_security_groupfunc", "UPDATEFLAG", "BIT", "NOT NULL", "Flag define the edit permission, true is on");
    addColumnToTable("cs_security_groupfunc", "DELETEFLAG", "BIT", "NOT NULL", "Flag define the delete permission, true is on");

  } // Create Security schema


  /*
   * Defines the metadata tables that describe table mappings, media files, dynamic Java classes,
   * lookups, system parameters, interface formats, work flows and rate schedules. A single private
   * method walks a fixed list in order. Each table gets one createTable call with its name, primary
   * key name and description, then one addColumnToTable call per column with a type string, a NULL
   * or NOT NULL string and a description. Both helpers come from the Schema base class, and the only
   * state shared here is a set of local variables that are overwritten before every call. Column
   * calls always target the table named by the most recent assignment to table, so a column block
   * belongs to whichever table block comes before it.
   */

  // Creates the setup tables and their columns, each with a description.
  private void createSetupSchema() throws Exception {
    // The locals table, pk, desc, column, datatype and nullStr are reused for every call. desc
    // carries the table description for createTable and then each column description, so each
    // value has to be reassigned before the call that reads it, or the previous text is passed
    // along.
    String table = "cs_setup_table";
    // pk is only the name of the key column; its type is not given in this method. Child tables
    // repeat that exact name as their link column, for example TABLEID in cs_setup_tableinfo and
    // cs_setup_tablefield.
    String pk = "TABLEID";
    String desc = "Holds the mappings for a table and the Internal and External Table Names";
    // Because createTable runs before the column calls of its block, moving a column block above a
    // table assignment would attach those columns to the previous table without any error at
    // compile time.
    createTable(table,pk,desc);
    // Firm and company keys are nullable in this table and in cs_setup_uri, cs_setup_lookupgroup
    // and cs_setup_lookup. They are NOT NULL in cs_setup_javaclass, cs_setup_systemparam,
    // cs_setup_interface, cs_setup_workflow and cs_setup_schedule, so rows there must always name
    // both.
    String column = "FIRMID";
    String datatype = "BIGINT";
    // nullStr is the literal text NULL or NOT NULL rather than a boolean, so whatever spelling is
    // assigned here is passed through to addColumnToTable exactly as written.
    String nullStr = "NULL";
    desc = "Foreign key that maps to the primary firm / company";
    // The arguments go in the order table, column, type, null text, description. All five are
    // Strings, so swapping datatype and nullStr would still compile and be passed on as given.
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // The internal and display names are two separate VARCHAR(64) columns, so a name longer than
    // 64 characters does not fit in either, and each side can be changed without the other.
    column = "TABLENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the internal name for this table";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TABLENAME_DISPLAY";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the external user friendly name for this table";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PRIMARYKEY";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the primary key this table";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // The two parent columns are nullable so a top-level table can leave them empty. A child table
    // names its parent by text, not by the numeric TABLEID of the parent row.
    column = "TABLENAME_PARENT";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the parent table name if this is a child table";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "AUDITFIELD_PARENT";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the parent audit field name if this is a child table";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // DUPLICATEFIELDLIST keeps several field names in one VARCHAR(1000) value instead of one row
    // per field, so the whole list, separators included, must stay within 1000 characters.
    column = "DUPLICATEFIELDLIST";
    datatype = "VARCHAR(1000)";
    nullStr = "NULL";
    desc = "This is the list of fields to update or check for duplicates";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // The four BIT flags in this table are NOT NULL, and no default value is passed with any of
    // them in these calls.
    column = "VERSIONFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true this table is versioned, default is false";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ACTIVEFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true this entry is usable";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "NONSQLFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true this table is a non sql table";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "AUDITFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true this table will be audited";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Rows of cs_setup_tableinfo hang off cs_setup_table through TABLEID, declared BIGINT NOT NULL
    // so every entry names a table. The call passes no reference to cs_setup_table, so the link is
    // carried by the shared TABLEID name.
    table = "cs_setup_tableinfo";
    pk = "TABLEINFOID";
    desc = "Holds the info / metadata for this table, this is used via code for processing";
    createTable(table,pk,desc);
    column = "TABLEID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the table associated with these fields";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // ENTRYTYPE selects which later columns a row uses: the foreign key group, MEMORY_TABLE, or
    // the class and REGEX pair for validation. Those columns are all nullable so a row of one type
    // can leave the others empty.
    column = "ENTRYTYPE";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the type of data for thsi row (Foreign Key, Memory, Validation)";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "OUTPUT_COLUMN";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the column affected by this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "INPUT_COLUMN";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the foreign key input column affected by this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FOREIGN_TABLE";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the foreign key table affected by this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FOREIGN_KEY";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the foreign key affected by this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "LOOKUP_COLUMN";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the foreign key lookup column affected by this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // LOOKUPGROUPNAME is VARCHAR(64), the same size as GROUPNAME in cs_setup_lookupgroup, so any
    // group name stored there fits here unchanged.
    column = "LOOKUPGROUPNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the foreign key lookup group type name affected by this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "MEMORY_TABLE";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the in memory table lookup (Last Saved Row) key affected by this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "JAVACLASSID";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "This is the java class to be executed based on the entry type";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "REGEX";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "This is the rexular express used in the validation";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // ERRORFLAG is NOT NULL, so even entries that are not validations carry a true or false value
    // for it.
    column = "ERRORFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true this entry (Validation) is a hard error otherwise just a warning";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // cs_setup_tablefield has only three columns besides its key: the TABLEID link and the
    // internal and display name pair. Each field of a mapped table therefore takes one row here.
    table = "cs_setup_tablefield";
    pk = "TABLEFIELDID";
    desc = "Holds the field information for the associated table";
    createTable(table,pk,desc);
    column = "TABLEID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the table associated with these fields";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FIELDNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the internal name for this field";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FIELDNAME_DISPLAY";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the external user friendly name for this field";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // cs_setup_uri holds file identity, image measurements and audit data in one row of 21
    // columns. Only LOOKUPID_TYPE, URINAME, the four audit columns and ACTIVEFLAG are NOT NULL.
    table = "cs_setup_uri";
    pk = "URIID";
    desc = "This table is a generic list of URI, which points to any external media like (Images, Videos, Etc)";
    createTable(table,pk,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // LOOKUPID_TYPE is a BIGINT meant to hold a lookup key, but cs_setup_lookup is created later
    // in this method, so this column is defined before the table whose key it holds.
    column = "LOOKUPID_TYPE";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to a lookup defining the URI file type";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URINAME";
    datatype = "VARCHAR(128)";
    nullStr = "NOT NULL";
    desc = "This is the URI name associated with this file";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URIDESC";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "This is the URI description associated with this file";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // URIPATH and URIOBJECT are both nullable, so these definitions alone do not force either one
    // to be filled. Which of the two holds the file is left to the values written into each row.
    column = "URIPATH";
    // URIPATH allows up to 4000 characters while URINAME stops at 128, so a long location belongs
    // in the path column, not in the name.
    datatype = "VARCHAR(4000)";
    nullStr = "NULL";
    desc = "This is the URI path associated with this file, when null file is stored in database";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URIOBJECT";
    // LONGBLOB is a binary large-object type, sized for whole files such as images or videos
    // stored directly in the row.
    datatype = "LONGBLOB";
    nullStr = "NULL";
    desc = "This is the URI object associated with this file, when null the object is stored at the specified path";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // HEIGHT, WIDTH, NUMBER_COLORS, IMAGETTYPE, TRANSPARENCY and MODE_OPENCV are plain nullable
    // INT columns. A file that is not an image can leave all of them empty.
    column = "HEIGHT";
    datatype = "INT";
    nullStr = "NULL";
    desc = "This is the height associated with this image";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "WIDTH";
    datatype = "INT";
    nullStr = "NULL";
    desc = "This is the width associated with this image";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "NUMBER_COLORS";
    datatype = "INT";
    nullStr = "NULL";
    desc = "This is the number of color channels associated with this image";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "IMAGETTYPE";
    datatype = "INT";
    nullStr = "NULL";
    desc = "This is the number type associated with this image";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TRANSPARENCY";
    datatype = "INT";
    nullStr = "NULL";
    desc = "This is the transparency of this image";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "BACKGROUNDCOLOR";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the background color";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // IMAGECOLORS and PROPERTYNAMES each pack a whole list into one VARCHAR(1000) string, so the
    // entries and their separators together must fit in 1000 characters.
    column = "IMAGECOLORS";
    datatype = "VARCHAR(1000)";
    nullStr = "NULL";
    desc = "This is a l;ist of colors in dominate order";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PROPERTYNAMES";
    datatype = "VARCHAR(1000)";
    nullStr = "NULL";
    desc = "This is a list of property values associated with this file";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "MODE_OPENCV";
    datatype = "INT";
    nullStr = "NULL";
    desc = "This is number mapping of open CV types associated with this image";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // The four audit columns, creator and changer user keys plus their DATETIME stamps, recur with
    // identical definitions in cs_setup_lookup, cs_setup_workflow, cs_setup_workflowaction and
    // cs_setup_schedule. A change to their types or nullability has to be repeated in every copy
    // to keep them alike.
    column = "CREATEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the initial action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who initiated this action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ACTIVEFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true this entry is active";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // cs_setup_uritag stores up to ten tags per service as fixed column pairs rather than one row
    // per tag. Ten names plus ten percentages make 20 columns, and with URIID and SERVICENAME
    // there are 22, so an eleventh tag has no column to go into.
    table = "cs_setup_uritag";
    pk = "URITAGID";
    desc = "This table is list data tags / categories asscoatied with the linked image / video by Vendor Service";
    createTable(table,pk,desc);
    column = "URIID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the URI file";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "SERVICENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the vendor service used to derive the tags";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Every tag and percentage column is nullable. A service that returns four tags can fill pairs
    // 1 to 4 and leave pairs 5 to 10 null.
    column = "URITAG1";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 1 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT1";
    // NUMERIC(38,20) keeps 38 digits in total, 20 of them after the decimal point, which leaves 18
    // before it. A value like 87.5 is held as 87.50000000000000000000, and anything of 10 to the
    // 18th or more does not fit.
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 1 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG2";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 2 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT2";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 2 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG3";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 3 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT3";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 3 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG4";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 4 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT4";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 4 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG5";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 5 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT5";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 5 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG6";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 6 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT6";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 6 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG7";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 7 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT7";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 7 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG8";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 8 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT8";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 8 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG9";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 9 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT9";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 9 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAG10";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "This is the tag / category for 10 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "URITAGPERCENT10";
    datatype = "NUMERIC(38,20)";
    nullStr = "NULL";
    desc = "This is the percentage for tag / category 10 of 10";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // cs_setup_javaclass ties a class name to an interface name, a category and two names. All
    // seven columns are NOT NULL, so every registered class must have firm, company, interface,
    // class, category, code name and display name set.
    table = "cs_setup_javaclass";
    pk = "JAVACLASSID";
    desc = "Holds all java code reference for services and other dynamic code generations";
    createTable(table,pk,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "JAVACLASSINTF";
    datatype = "VARCHAR(256)";
    nullStr = "NOT NULL";
    desc = "This describes the java interface for this category";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // CLASSNAME and JAVACLASSINTF allow 256 characters, leaving room for fully qualified names
    // with their package path, while CATEGORY and the two names stop at 64.
    column = "CLASSNAME";
    datatype = "VARCHAR(256)";
    nullStr = "NOT NULL";
    desc = "This is the actual java class to execute dynamically";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CATEGORY";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is a category to group like java functions";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CODENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the name that can be referenced with java code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DISPLAYNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is a user display field name";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Parameter rows point back to their class through JAVACLASSID. PARAMVALUE is the only
    // nullable column here, and the NOT NULL REQUIREDFIELD bit marks which parameters must be
    // given a value.
    table = "cs_setup_javaclassparam";
    pk = "JAVACLASSPARAMID";
    desc = "Holds all parameters relater to the dynamic java classes";
    createTable(table,pk,desc);
    column = "JAVACLASSID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps the java function";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PARAMDISPLAYNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "User friendly parameter name";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PARAMCODENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the name used by the java code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PARAMVALUE";
    datatype = "VARCHAR(4000)";
    nullStr = "NULL";
    desc = "This is the value passed into the java code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // DATATYPE holds the name of the value's type as text, since PARAMVALUE itself is always
    // stored as a VARCHAR string.
    column = "DATATYPE";
    datatype = "VARCHAR(256)";
    nullStr = "NOT NULL";
    desc = "This is the data type of the specified value";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "REQUIREDFIELD";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "When true this is a required field";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Lookups have three levels: a group here, its entries in cs_setup_lookup through
    // LOOKUPGROUPID, and per-language texts in cs_lang_lookup through LOOKUPID. Each level is
    // created after the one it points to.
    table = "cs_setup_lookupgroup";
    pk = "LOOKUPGROUPID";
    desc = "Holds all groups associated with a set of lookup / display tags";
    createTable(table,pk,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "GROUPNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is a unique group name to define a list of values, this name is used by the java code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "GROUPDISPLAYNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the group user friendly name";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "EXTERNALFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "This switch when true is a client specific group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Each entry carries its own ISOLANGUAGECODE, TYPENAME and TYPEDESC as the texts for that
    // language. cs_lang_lookup below repeats exactly those three columns so other languages can be
    // added without copying the entry.
    table = "cs_setup_lookup";
    pk = "LOOKUPID";
    desc = "Holds the list of display tags for a given group";
    createTable(table,pk,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "LOOKUPGROUPID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to lookup group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // JAVACLASSID is a nullable BIGINT, so an entry can optionally point at a row of
    // cs_setup_javaclass or leave the link empty.
    column = "JAVACLASSID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps a java function";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ISOLANGUAGECODE";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "The java based language code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TYPENAME";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Type name is the display name for this entry within this group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TYPEDESC";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Type description is the description for this entry within this group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // TYPEVALUE is kept apart from TYPENAME, so the shown text can be renamed or translated while
    // the stored value stays fixed.
    column = "TYPEVALUE";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Type value is the internal value for this entry within this group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DEFAULTSELECTION";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "switch when selected is the default entry in the list";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ACTIVEFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true this entry is usable";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the initial action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who initiated this action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // cs_lang_lookup has no firm, company, value, flag or audit columns. A row adds only a
    // translated name and description for one lookup entry and one language code, and everything
    // else stays on the cs_setup_lookup row it points to.
    table = "cs_lang_lookup";
    pk = "LOOKUPLANGID";
    desc = "Holds the list of display tags for a given group and language must map to a default language group";
    createTable(table,pk,desc);
    column = "LOOKUPID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the lookup entry for a given group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ISOLANGUAGECODE";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "The java based language code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TYPENAME";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Type name is the display name for this entry within this group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TYPEDESC";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Type description is the description for this entry within this group";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // System parameters keep their value as text in a VARCHAR(4000) PARAMVALUE, with the intended
    // type named in DATATYPE. Unlike the same column in cs_setup_javaclassparam, it is NOT NULL
    // here, so every parameter row must hold a value.
    table = "cs_setup_systemparam";
    pk = "SYSTEMPARAMID";
    desc = "Holds system level application parameters";
    createTable(table,pk,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DATATYPE";
    datatype = "VARCHAR(256)";
    nullStr = "NOT NULL";
    desc = "This is the data type of the specified value";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PARAMDISPLAYNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "User friendly parameter name";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PARAMCODENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the name used by the java code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PARAMVALUE";
    datatype = "VARCHAR(4000)";
    nullStr = "NOT NULL";
    desc = "This is the value passed into the java code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // An interface row describes one record format. INTERFACEID_PARENT is a nullable link to
    // another row of this same table, so formats nest into a tree whose top rows leave it null,
    // and SORTORDER orders the children under one parent.
    table = "cs_setup_interface";
    pk = "INTERFACEID";
    desc = "Holds the information to define an interface";
    createTable(table,pk,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "INTERFACEID_PARENT";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that maps to the parent interface";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // SQLOUTPUTID is nullable, so an interface can exist without pointing at any stored query.
    column = "SQLOUTPUTID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key that points to sql to retrieve appropriate data set";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FORMATTYPE";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is format type for this interface like (xml, json, csv)";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DISPLAYNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the user friendly display name";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CODENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the name used by the java code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PATHRECORD";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "This is the data path record if needed";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "SORTORDER";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the order for interfaces with parent records";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // INT is signed, so -1, the value the description gives for unlimited, can be stored here. A
    // positive number such as 3 caps the count at three.
    column = "NUMBERALLOWED";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the number allowed of this format for a given file default is -1 unlimited";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // THREADCOUNT, THREADMIN and THREADMAX are three independent NOT NULL INT columns. Their
    // ordering, a minimum no higher than the count and the count no higher than the maximum, is
    // not expressed in these column definitions.
    column = "THREADCOUNT";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the thread count, default value is 1";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "THREADMIN";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the thread minimum count, default value is 1";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "THREADMAX";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the thread maximum count, default value is 1";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // The five switches from CONTAINSHEADERFIELD to REQUIREDFLAG are NOT NULL BITs, so each
    // interface row states every one of them as true or false.
    column = "CONTAINSHEADERFIELD";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true has header fields";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "HEADERFORMAT";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true is a header format";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "APPENDCHILD";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true is a format to append the child like XML with a sub path";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PROCESSRECORDEND";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true is a flag to tell the engine to process this as a full record";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "REQUIREDFLAG";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true is a required format";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Field rows link to their interface through INTERFACEID and are ordered by SORTORDER.
    // TABLENAME and TABLEFIELDNAME say where a value is stored, and the two foreign key name
    // columns are nullable because only foreign key fields use them.
    table = "cs_setup_interfacefield";
    pk = "INTERFACEFEILDID";
    desc = "Holds all fields and field details for a given interface";
    createTable(table,pk,desc);
    column = "INTERFACEID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign Key which links to the Interface Format";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DATATYPE";
    datatype = "VARCHAR(32)";
    nullStr = "NOT NULL";
    desc = "Data Type of this field value";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FIELDNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "Field name associated with this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DISPLAYNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "Display Name is the user friendly name";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TABLENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "Table name where this data entry is stored";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TABLEFIELDNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "Table field name where this entry is stored";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FOREIGNKEYTABLENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "Foreign key table name when this entry is a foreign key";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FOREIGNKEYFIELDNAME";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "Foreign key field name when this entry is a foreign key";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DEFAULTVALUE";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "Default value for this field entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FIELDFORMAT";
    datatype = "VARCHAR(64)";
    nullStr = "NULL";
    desc = "Field format string like Date YYYY-MM-DD";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FIELDFORMATCLASS";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Format class name to be used with the field format";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "PATHRECOPRD";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Path record for this entry if needed";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "REGULAREXPRESSION";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Regular expression to convert or validate this entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "SORTORDER";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "Field sort order for processing";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // FIELDSIZE is VARCHAR(64), not INT, so a size such as 10 is stored as the text 10 and has to
    // be parsed before use.
    column = "FIELDSIZE";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "Field size for the entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // FILLCHAR is CHAR(1), exactly one character, and LEFTPAD picks which side it is applied on.
    // Both are NOT NULL, so every field row states them even when no padding is used.
    column = "FILLCHAR";
    datatype = "CHAR(1)";
    nullStr = "NOT NULL";
    desc = "Fill character if needed for a given format, default is space";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "LEFTPAD";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch true is Left pad and is used with fill character, on how to fill";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ISATTRIBUTE";
    datatype = "BIT";
    nullStr = "NOT NULL";
    desc = "Switch when true is an attribute field entry";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // cs_setup_workflow holds one row per named step for a firm and company.
    // cs_setup_workflowaction rows point back through WORKFLOWID, and cs_setup_schedule later
    // refers to a step through DF_WORKFLOWID.
    table = "cs_setup_workflow";
    pk = "WORKFLOWID";
    desc = "Holds all defined work flow steps associated with a Firm / Company";
    createTable(table,pk,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "WORKFLOWNAME";
    datatype = "VARCHAR(256)";
    nullStr = "NOT NULL";
    desc = "Work flow name associated with this step";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the initial action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who initiated this action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    table = "cs_setup_workflowaction";
    pk = "WORKFLOWACTIONID";
    desc = "Holds all defined work flow actions associated with a speicifc work flow";
    createTable(table,pk,desc);
    column = "WORKFLOWID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the associated work flow step";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ACTIONNAME";
    datatype = "VARCHAR(256)";
    nullStr = "NOT NULL";
    desc = "Work flow action name associated with this step";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // ACTIONCODE is capped at 32 characters, against 256 for ACTIONNAME, so it holds a short
    // internal code rather than a display name.
    column = "ACTIONCODE";
    datatype = "VARCHAR(32)";
    nullStr = "NOT NULL";
    desc = "Work flow internal action code (Like MVP, Cancel, Web Site Approved) associated with this step";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // DATAFLOWNAME is nullable, so an action can be defined without naming any data flow to run.
    column = "DATAFLOWNAME";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "Work flow - data flow used ot process htis action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the initial action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who initiated this action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Each schedule version is its own row with its own SCHEDULEID. SCHEDULEIDSET is NOT NULL and
    // holds the value shared by all versions of one schedule, which is how those rows are grouped.
    table = "cs_setup_schedule";
    pk = "SCHEDULEID";
    desc = "Holds all information to describe a rate schedule";
    createTable(table,pk,desc);
    column = "SCHEDULEIDSET";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Version key that maps to all version of this record";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "FIRMID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the primary firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "COMPANYID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the sub firm / company";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // The two lookup keys are NOT NULL. One sets how tiers are applied in the calculation and the
    // other how TIERRATE in cs_setup_scheduletier is read.
    column = "LOOKUPID_TIERTYPE";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the lookup tier type associated with the way the tiers are used in the calculation";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "LOOKUPID_RATETYPE";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps to the lookup rate type associated with the tier rate";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Precision and rounding come in three matching pairs, for input, tier and output: an INT
    // digit count and a one-character rounding code. All six are NOT NULL, and no default is
    // passed with them here.
    column = "DECIMALPRECISION_IN";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the input decimal precision used in the calculation, default is based on currency";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DECIMALPRECISION_TIER";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the tier decimal precision used in the calculation, default is based on currency";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DECIMALPRECISION_OUT";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is the output decimal precision used in the calculation, default is based on currency";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "SCHEDULENAME";
    datatype = "VARCHAR(64)";
    nullStr = "NOT NULL";
    desc = "This is the schedule name";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "SCHEDULEDESC";
    datatype = "VARCHAR(256)";
    nullStr = "NULL";
    desc = "This is the schedule description";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ISOCURRENCYCODE";
    // CHAR(3) fits a three-letter ISO 4217 currency code exactly.
    datatype = "CHAR(3)";
    nullStr = "NOT NULL";
    desc = "This is the schedule ISO Currency code";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ROUNDINGTYPE_IN";
    datatype = "CHAR(1)";
    nullStr = "NOT NULL";
    desc = "This is the input rounding type used in the calculation, default is based on currency";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ROUNDINGTYPE_TIER";
    datatype = "CHAR(1)";
    nullStr = "NOT NULL";
    desc = "This is the tier rounding type used in the calculation, default is based on currency";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "ROUNDINGTYPE_OUT";
    datatype = "CHAR(1)";
    nullStr = "NOT NULL";
    desc = "This is the output rounding type used in the calculation, default is based on currency";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // EFFECTIVEDATE is required while CANCELDATE is nullable, so a schedule with no end simply
    // leaves CANCELDATE null. Both are DATE, without a time part, unlike the DATETIME audit
    // stamps.
    column = "EFFECTIVEDATE";
    datatype = "DATE";
    nullStr = "NOT NULL";
    desc = "Effective Date of this schedule";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CANCELDATE";
    datatype = "DATE";
    nullStr = "NULL";
    desc = "Cancel Date of this schedule";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the initial action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDBY";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key linking the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CREATEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who initiated this action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "CHANGEDDATE";
    datatype = "DATETIME";
    nullStr = "NOT NULL";
    desc = "Date and Time when the user who performed the latest action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // The DF_ columns record the latest work flow action on a schedule and its queue state. All of
    // them are nullable, so a schedule no work flow has touched carries none of them.
    column = "DF_USERID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key linking the user who performed some work flow action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DF_DATETIME";
    datatype = "DATETIME";
    nullStr = "NULL";
    desc = "System Date and Time when the user who performed some work flow action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Two stamps are kept for the same action: DF_DATETIME for system time and DF_LOCALDATETIME
    // for the user's local time. This way neither has to be converted into the other to be shown.
    column = "DF_LOCALDATETIME";
    datatype = "DATETIME";
    nullStr = "NULL";
    desc = "Local Date and Time when the user who performed some work flow action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DF_WORKFLOWID";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key linking to the work flow status";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DF_LOOKUPID_REASON";
    datatype = "BIGINT";
    nullStr = "NULL";
    desc = "Foreign key linking to the reason code from lookup based on some user work flow action";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // DF_PROCESSINGFLAG and DF_PROCESSEDFLAG are nullable BITs, so besides true and false they can
    // be null. Code reading them has three states to handle, not two.
    column = "DF_PROCESSINGFLAG";
    datatype = "BIT";
    nullStr = "NULL";
    desc = "This process flag is set to true when the queue item is in process, this will keep the item from not being processed twice";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "DF_PROCESSEDFLAG";
    datatype = "BIT";
    nullStr = "NULL";
    desc = "This process flag is set to true when the queue item is finished processing, this will keep the item from not being processed twice";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "MULTICURRENCYFLAG";
    datatype = "BIT";
    nullStr = "NULL";
    desc = "Switch when true this schedule is based on the ISO currency";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // ACTIVEFLAG and MULTICURRENCYFLAG are nullable here, unlike the NOT NULL ACTIVEFLAG in
    // cs_setup_table, cs_setup_uri and cs_setup_lookup.
    column = "ACTIVEFLAG";
    datatype = "BIT";
    nullStr = "NULL";
    desc = "Switch when true this schedule is active";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // Tiers belong to a schedule through SCHEDULEID. Each one is a band from TIERSTART to TIEREND
    // with its own TIERRATE, all three stored as NUMERIC(38,20).
    table = "cs_setup_scheduletier";
    pk = "SCHEDULETEIRID";
    desc = "Holds all information to describe a rate schedule";
    createTable(table,pk,desc);
    column = "SCHEDULEID";
    datatype = "BIGINT";
    nullStr = "NOT NULL";
    desc = "Foreign key that maps this tier to the schedule";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // NUMERIC is signed, which is what lets a tier start below zero. With 20 decimal places, a
    // bound like -1000.5 is held exactly rather than rounded.
    column = "TIERSTART";
    datatype = "NUMERIC(38,20)";
    nullStr = "NOT NULL";
    desc = "This is start tier value can be less then zero";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TIEREND";
    datatype = "NUMERIC(38,20)";
    nullStr = "NOT NULL";
    desc = "This is end tier value";
    addColumnToTable(table,column,datatype,nullStr,desc);
    column = "TIERRATE";
    datatype = "NUMERIC(38,20)";
    nullStr = "NOT NULL";
    desc = "This is rate value associated with this tier";
    addColumnToTable(table,column,datatype,nullStr,desc);
    // TIERORDER is kept apart from the bounds, so display and processing order come from this
    // integer and not from sorting on TIERSTART.
    column = "TIERORDER";
    datatype = "INT";
    nullStr = "NOT NULL";
    desc = "This is tier order for display and processing";
    addColumnToTable(table,column,datatype,nullStr,desc);
  }



  /*
   * Defines the database layout for map records through four tables, each declared with createTable
   * and then filled column by column with addColumnToTable, both inherited from Schema.
   * cs_map_record is the header row. cs_map_recordkey holds up to five key fields,
   * cs_map_recordmatch holds up to five match tests, and cs_map_recordmatchetl holds up to ten
   * output field assignments. All three child tables point back to the header through a RECORDID
   * column. Each table's createTable call comes before the columns added to it, and the header table
   * is declared first.
   */

  /**
   * Creates the map DB Tables: map record, record keys, record matches and ETL mappings
   */
  private void createMapTables() throws Exception {

    // Map tables

    createTable("cs_map_record", "RECORDID"
        , "Holds all information to describe a map record");
    // Each call passes the table name, column name, SQL type text, a nullability string ("NULL" or
    // "NOT NULL") and a description. Type and nullability go in as plain strings, so they must be
    // spelled the way the target database accepts them. The header gets 14 added columns in all,
    // on top of the RECORDID key named in createTable.
    addColumnToTable("cs_map_record", "RECORDIDSET", "BIGINT", "NULL"
        , "Version key that maps to all version of this record");
    // FIRMID and COMPANYID are both NOT NULL, so a header row always names both a primary and a
    // sub firm.
    addColumnToTable("cs_map_record", "FIRMID", "BIGINT", "NOT NULL"
        , "Foreign key that maps to the primary firm / company");
    addColumnToTable("cs_map_record", "COMPANYID", "BIGINT", "NOT NULL"
        , "Foreign key that maps to the sub firm / company");

    // A header row cannot be stored without a TABLEID, because the column is NOT NULL.
    addColumnToTable("cs_map_record", "TABLEID", "BIGINT"
        , "NOT NULL", "Foreign key that maps to the table associated with this mapping record");

    // Every header row must carry a map type, because LOOKUPID_MAPTYPE is NOT NULL.
    addColumnToTable("cs_map_record", "LOOKUPID_MAPTYPE", "BIGINT"
        , "NOT NULL", "Foreign key that maps to the lookup map type associated with this mapping record");

    // JAVACLASSID_OUTPUT is the only nullable foreign key among the header's BIGINT reference
    // columns apart from RECORDIDSET.
    addColumnToTable("cs_map_record", "JAVACLASSID_OUTPUT", "BIGINT"
        , "NULL", "Foreign key that maps to the java output processing class, null means use the default mapping class");

    
    // MATCHNAME allows 64 characters, the same width later used for RECORDMATCHNAME in
    // cs_map_recordmatch.
    addColumnToTable("cs_map_record", "MATCHNAME", "VARCHAR(64)"
        , "NOT NULL", "This is the map record name");
    // The optional description is four times wider than the name (256 against 64 characters).
    addColumnToTable("cs_map_record", "MATCHDESC", "VARCHAR(256)"
        , "NULL", "This is the map record description");

    // DB Table common information columns
    addColumnToTable("cs_map_record", "CREATEDBY", "BIGINT"
        , "NOT NULL", "Foreign key linking the user who performed the initial action");
    // All four audit columns are NOT NULL, so an insert must fill CHANGEDBY and CHANGEDDATE even
    // for a brand-new row, not only on update.
    addColumnToTable("cs_map_record", "CHANGEDBY", "BIGINT"
        , "NOT NULL", "Foreign key linking the user who performed the latest action");
    // The audit timestamps are DATETIME, while the validity columns below are plain DATE.
    addColumnToTable("cs_map_record", "CREATEDDATE", "DATETIME"
        , "NOT NULL", "Date and Time when the user who initiated this action");
    addColumnToTable("cs_map_record", "CHANGEDDATE", "DATETIME"
        , "NOT NULL", "Date and Time when the user who performed the latest action");

    // EFFECTIVEDATE is a DATE with no time part, so validity can only be set per day.
    addColumnToTable("cs_map_record", "EFFECTIVEDATE", "DATE"
        , "NOT NULL", "Effective Date of this map record");
    // CANCELDATE is nullable, so a header row can have a start date with no stored end date.
    addColumnToTable("cs_map_record", "CANCELDATE", "DATE"
        , "NULL", "Cancel Date of this map record");

    // Key fields for mapping

    createTable("cs_map_recordkey", "RECORDKEYID"
        , "Holds all the key field mappings for this record set");
    // RECORDID here has the same name as the key column passed to createTable for cs_map_record,
    // and it holds that parent key. The same pattern repeats in the other two child tables.
    addColumnToTable("cs_map_recordkey", "RECORDID", "BIGINT", "NOT NULL"
        , "Foreign key that maps to the parent map record");

    // This opening-paren column and TRAILINGPARENS at the end bracket the whole key row. The
    // per-field paren columns bracket single fields.
    addColumnToTable("cs_map_recordkey", "LEADINGPARENS", "VARCHAR(16)"
        , "NULL", "This is placeholder for leading parens for the match expression");

    // The key fields come as five numbered slots, each with four columns: leading parens, field
    // id, trailing parens and logical operator. With RECORDID, the two outer paren columns and
    // SORTORDER, that makes 5×4+4 = 24 added columns.
    addColumnToTable("cs_map_recordkey", "LEADINGPARENS_FIELD1", "VARCHAR(16)"
        , "NULL", "This is placeholder for leading parens for field match 1 for the match expression");
    // Only slot 1's field id is NOT NULL, so every key row names at least one field. Slots 2 to 5
    // may be left empty.
    addColumnToTable("cs_map_recordkey", "TABLEFIELDID_FIELD1", "BIGINT"
        , "NOT NULL", "This is the match 1 field for the match expression");
    // Paren and operator text columns are all VARCHAR(16).
    addColumnToTable("cs_map_recordkey", "TRAILINGPARENS_FIELD1", "VARCHAR(16)"
        , "NULL", "This is placeholder for trailing parens for field match 1 for the match expression");
    // Every slot, including slot 5, has its own logical-operator column. So the operator column
    // sits after its field, and the last slot also carries one.
    addColumnToTable("cs_map_recordkey", "LOGICALOP_FIELD1", "VARCHAR(16)"
        , "NULL", "This is placeholder for logical operator between field match (And / Or) the default is And");

    addColumnToTable("cs_map_recordkey", "LEADINGPARENS_FIELD2", "VARCHAR(16)"
        , "NULL", "This is placeholder for leading parens for field match 2 for the match expression");
    // From slot 2 onward the field id is nullable. A row using only slot 1 leaves all of slots 2
    // to 5 null.
    addColumnToTable("cs_map_recordkey", "TABLEFIELDID_FIELD2", "BIGINT"
        , "NULL", "This is the match 2 field for the match expression");
    addColumnToTable("cs_map_recordkey", "TRAILINGPARENS_FIELD2", "VARCHAR(16)"
        , "NULL", "This is placeholder for trailing parens for field match 2 for the match expression");
    addColumnToTable("cs_map_recordkey", "LOGICALOP_FIELD2", "VARCHAR(16)"
        , "NULL", "This is placeholder for logical operator between field match (And / Or) the default is And");

    addColumnToTable("cs_map_recordkey", "LEADINGPARENS_FIELD3", "VARCHAR(16)"
        , "NULL", "This is placeholder for leading parens for field match 3 for the match expression");
    // Slots 3 to 5 repeat the layout of slot 2 exactly. Adding a sixth slot would mean four more
    // calls in the same order and pattern.
    addColumnToTable("cs_map_recordkey", "TABLEFIELDID_FIELD3", "BIGINT"
        , "NULL", "This is the match 3 field for the match expression");
    addColumnToTable("cs_map_recordkey", "TRAILINGPARENS_FIELD3", "VARCHAR(16)"
        , "NULL", "This is placeholder for trailing parens for field match 3 for the match expression");
    addColumnToTable("cs_map_recordkey", "LOGICALOP_FIELD3", "VARCHAR(16)"
        , "NULL", "This is placeholder for logical operator between field match (And / Or) the default is And");

    addColumnToTable("cs_map_recordkey", "LEADINGPARENS_FIELD4", "VARCHAR(16)"
        , "NULL", "This is placeholder for leading parens for field match 4 for the match expression");
    addColumnToTable("cs_map_recordkey", "TABLEFIELDID_FIELD4", "BIGINT"
        , "NULL", "This is the match 4 field for the match expression");
    addColumnToTable("cs_map_recordkey", "TRAILINGPARENS_FIELD4", "VARCHAR(16)"
        , "NULL", "This is placeholder for trailing parens for field match 4 for the match expression");
    // The operator column for slot 4 follows the same nullable VARCHAR(16) pattern as the others.
    addColumnToTable("cs_map_recordkey", "LOGICALOP_FIELD4", "VARCHAR(16)"
        , "NULL", "This is placeholder for logical operator between field match (And / Or) the default is And");

    addColumnToTable("cs_map_recordkey", "LEADINGPARENS_FIELD5", "VARCHAR(16)"
        , "NULL", "This is placeholder for leading parens for field match 5 for the match expression");
    addColumnToTable("cs_map_recordkey", "TABLEFIELDID_FIELD5", "BIGINT"
        , "NULL", "This is the match 5 field for the match expression");
    addColumnToTable("cs_map_recordkey", "TRAILINGPARENS_FIELD5", "VARCHAR(16)"
        , "NULL", "This is placeholder for trailing parens for field match 5 for the match expression");
    // The last slot's operator column is added like the others even though no sixth slot follows
    // it.
    addColumnToTable("cs_map_recordkey", "LOGICALOP_FIELD5", "VARCHAR(16)"
        , "NULL", "This is placeholder for logical operator between field match (And / Or) the default is And");

    // The closing counterpart of LEADINGPARENS, added after all five slots.
    addColumnToTable("cs_map_recordkey", "TRAILINGPARENS", "VARCHAR(16)"
        , "NULL", "This is placeholder for trailing parens for the match expression");

    // SORTORDER is a NOT NULL INT, so every key row under a header must be given an explicit
    // position.
    addColumnToTable("cs_map_recordkey", "SORTORDER", "INT"
        , "NOT NULL", "This field controls the sort order for key expression building");

    // Field Match Selection and output record selection for fields

    createTable("cs_map_recordmatch", "RECORDMATCHID"
        , "Holds all the field match info and output record selected");
    // The match table gets 6 single columns plus five slots of 4 columns (operation, function,
    // start value, end value), giving 26 added columns.
    addColumnToTable("cs_map_recordmatch", "RECORDID", "BIGINT", "NOT NULL"
        , "Foreign key that maps to the parent map record");

    // RECORDKEYID is NOT NULL, so each match row must be tied to one cs_map_recordkey row as well
    // as to its header.
    addColumnToTable("cs_map_recordmatch", "RECORDKEYID", "BIGINT", "NOT NULL"
        , "Foreign key that maps to the associated key fields for this record match");

    // This maps to another map record, for processing
    addColumnToTable("cs_map_recordmatch", "RECORDID_MAPPING", "BIGINT", "NULL"
        , "Foreign key that maps to another map record for processing, this allows a redirection mapping");

    // RECORDMATCHNAME is required and is as wide as MATCHNAME on the header.
    addColumnToTable("cs_map_recordmatch", "RECORDMATCHNAME", "VARCHAR(64)"
        , "NOT NULL", "This is the map match individual entry name");

    // MATCHGROUP and PRIORITYORDER are both NOT NULL INTs. Every match row must sit in a group and
    // have a position within it.
    addColumnToTable("cs_map_recordmatch", "MATCHGROUP", "INT"
        , "NOT NULL", "This is match grouping id, only one match per group.");
    // The same two columns, with identical types and nullability, are added again to
    // cs_map_recordmatchetl further down.
    addColumnToTable("cs_map_recordmatch", "PRIORITYORDER", "INT"
        , "NOT NULL", "This is match priority order within a grouping, " +
            "matches are executed in priority order until a match is found.");

    // OPERATION_FIELD1 is the only NOT NULL column among the five match slots, so each match row
    // has at least a first operation. Slots 2 to 5 are nullable throughout.
    addColumnToTable("cs_map_recordmatch", "OPERATION_FIELD1", "VARCHAR(32)", "NOT NULL"
        , "This is the operator to apply to the field 1 input value");
    // Function names are VARCHAR(64), twice the width of the VARCHAR(32) operation column.
    addColumnToTable("cs_map_recordmatch", "FUNCTION_FIELD1", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 1 input value, Same functions as Data Process");
    // Start and end values are stored as VARCHAR(64) text whatever the type of the field they are
    // compared with. Any conversion therefore happens outside this table.
    addColumnToTable("cs_map_recordmatch", "STARTVALUE_FIELD1", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 1 start value if needed based on operator");
    addColumnToTable("cs_map_recordmatch", "ENDVALUE_FIELD1", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 1 end value if needed based on operator");

    // From slot 2 onward even the operation column is nullable.
    addColumnToTable("cs_map_recordmatch", "OPERATION_FIELD2", "VARCHAR(32)", "NULL"
        , "This is the operator to apply to the field 2 input value");
    addColumnToTable("cs_map_recordmatch", "FUNCTION_FIELD2", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 2 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatch", "STARTVALUE_FIELD2", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 2 start value if needed based on operator");
    addColumnToTable("cs_map_recordmatch", "ENDVALUE_FIELD2", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 2 end value if needed based on operator");

    addColumnToTable("cs_map_recordmatch", "OPERATION_FIELD3", "VARCHAR(32)", "NULL"
        , "This is the operator to apply to the field 3 input value");
    addColumnToTable("cs_map_recordmatch", "FUNCTION_FIELD3", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 3 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatch", "STARTVALUE_FIELD3", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 3 start value if needed based on operator");
    addColumnToTable("cs_map_recordmatch", "ENDVALUE_FIELD3", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 3 end value if needed based on operator");

    addColumnToTable("cs_map_recordmatch", "OPERATION_FIELD4", "VARCHAR(32)", "NULL"
        , "This is the operator to apply to the field 4 input value");
    addColumnToTable("cs_map_recordmatch", "FUNCTION_FIELD4", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 4 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatch", "STARTVALUE_FIELD4", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 4 start value if needed based on operator");
    addColumnToTable("cs_map_recordmatch", "ENDVALUE_FIELD4", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 4 end value if needed based on operator");

    // Slot 5 is the last match slot, so at most five field tests fit in one match row.
    addColumnToTable("cs_map_recordmatch", "OPERATION_FIELD5", "VARCHAR(32)", "NULL"
        , "This is the operator to apply to the field 5 input value");
    addColumnToTable("cs_map_recordmatch", "FUNCTION_FIELD5", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 5 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatch", "STARTVALUE_FIELD5", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 5 start value if needed based on operator");
    // This is the last column of cs_map_recordmatch. The ETL table follows.
    addColumnToTable("cs_map_recordmatch", "ENDVALUE_FIELD5", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 5 end value if needed based on operator");

    // ETL (Extract, Transform, Load) field mappings for the output record selection

    createTable("cs_map_recordmatchetl", "RECORDMATCHETLID"
        , "Holds all the output record selected - ETL field mappings");
    // The ETL table has no RECORDMATCHID or RECORDKEYID column. Its rows can only be related to
    // match rows through RECORDID together with the MATCHGROUP and PRIORITYORDER values both
    // tables carry.
    addColumnToTable("cs_map_recordmatchetl", "RECORDID", "BIGINT", "NOT NULL"
        , "Foreign key that maps to the parent map record");

    // Same type and nullability as MATCHGROUP in cs_map_recordmatch, so values can be compared
    // directly between the two tables.
    addColumnToTable("cs_map_recordmatchetl", "MATCHGROUP", "INT"
        , "NOT NULL", "This is match grouping id, only one match per group.");
    // Same NOT NULL INT as the PRIORITYORDER column in cs_map_recordmatch.
    addColumnToTable("cs_map_recordmatchetl", "PRIORITYORDER", "INT"
        , "NOT NULL", "This is match priority order within a grouping, " +
            "matches are executed in priority order until a match is found.");

    // Each of the ten ETL slots has four columns: input value, function, function input and output
    // field id. With RECORDID, MATCHGROUP, PRIORITYORDER and SORTORDER, that makes 10×4+4 = 44
    // added columns.
    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD1", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 1 input value or data field reference");
    // Function names use VARCHAR(64), the same width as the FUNCTION_FIELDn columns of
    // cs_map_recordmatch.
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD1", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 1 input value, Same functions as Data Process");
    // The function input is VARCHAR(256), four times the width of the input value, leaving room
    // for longer arguments.
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD1", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 1 input value, Same functions as Data Process");
    
    // Unlike the key table, the mandatory column here is the output field of slot 1, not an input.
    // INPUTVALUE_FIELD1 may be null while TABLEFIELDID_FIELD1 may not.
    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD1", "BIGINT"
        , "NOT NULL", "This is the field 1 output field reference");

    // From slot 2 onward all four columns are nullable, so a row can fill any subset of slots 2 to
    // 10.
    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD2", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 2 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD2", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 2 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD2", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 2 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD2", "BIGINT"
        , "NULL", "This is the field 2 output field reference");

    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD3", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 3 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD3", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 3 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD3", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 3 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD3", "BIGINT"
        , "NULL", "This is the field 3 output field reference");

    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD4", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 4 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD4", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 4 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD4", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 4 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD4", "BIGINT"
        , "NULL", "This is the field 4 output field reference");

    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD5", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 5 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD5", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 5 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD5", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 5 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD5", "BIGINT"
        , "NULL", "This is the field 5 output field reference");

    // Slots 6 to 10 exist only in the ETL table. The key and match tables stop at five slots.
    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD6", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 6 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD6", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 6 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD6", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 6 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD6", "BIGINT"
        , "NULL", "This is the field 6 output field reference");

    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD7", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 7 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD7", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 7 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD7", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 7 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD7", "BIGINT"
        , "NULL", "This is the field 7 output field reference");

    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD8", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 8 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD8", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 8 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD8", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 8 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD8", "BIGINT"
        , "NULL", "This is the field 8 output field reference");

    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD9", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 9 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD9", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 9 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD9", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 9 input value, Same functions as Data Process");

    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD9", "BIGINT"
        , "NULL", "This is the field 9 output field reference");

    // Slot 10 is the last, so one ETL row can assign at most ten output fields.
    addColumnToTable("cs_map_recordmatchetl", "INPUTVALUE_FIELD10", "VARCHAR(64)", "NULL"
        , "This is the a placeholder for field 10 input value or data field reference");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTION_FIELD10", "VARCHAR(64)", "NULL"
        , "This is the function to apply to the field 10 input value, Same functions as Data Process");
    addColumnToTable("cs_map_recordmatchetl", "FUNCTIONVALUE_FIELD10", "VARCHAR(256)", "NULL"
        , "This is the function input to apply to the field 10 input value, Same functions as Data Process");

    // This is the last nullable output field column before the table's ordering column.
    addColumnToTable("cs_map_recordmatchetl", "TABLEFIELDID_FIELD10", "BIGINT"
        , "NULL", "This is the field 10 output field reference");
    
    // SORTORDER is NOT NULL, so every ETL row needs an explicit position among the ETL rows under
    // its header, just as key rows do.
    addColumnToTable("cs_map_recordmatchetl", "SORTORDER", "INT"
        , "NOT NULL", "This field controls the sort order for ETL mappings");
    
  } // End of createMapTables method


  /*
   * Builds the database tables behind two areas, web-service screens and server engine
   * administration, by calling the inherited createTable and addColumnToTable helpers in a fixed
   * sequence. Each private method holds one local table name, creates the table with its key column
   * and description, then appends columns to that table before moving to the next. Tables refer to
   * one another through BIGINT id columns named after the other table's key, such as VIEWID or
   * SERVERID. Any failing call throws out of the method, so tables later in the sequence are not
   * built.
   */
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

  /*
   * Declares, through calls inherited from Schema, the tables of the data layer: firms and companies
   * used for tenant scoping, versioned contacts and their addresses, shared postal codes, exchange
   * rates, ISO country, currency and language reference lists, and storage destinations. Each table
   * is first registered with createTable, which receives the table name, the name of its key column
   * and a description. Its other columns are then added one at a time through addColumnToTable,
   * which receives the table name, column name, SQL type text, a nullability keyword and a
   * description. Tables relate only through repeated column names and types such as FIRMID,
   * COMPANYID, POSTALCODEID and the ISO code columns, so renaming or retyping one side means
   * changing every table that repeats it. An exception from any call ends createDataSchema at that
   * point, so the declarations after it are not reached.
   */

    /**
     * Description: Creates the data schema tables
     * @exception Exception
     */
    private void createDataSchema() throws Exception
    {

        // Firm is registered first. Its key column name FIRMID is the name that company, contact,
        // exchange rate and storage repeat as a BIGINT column to tie their rows to one firm.
        this.createTable("cs_data_firm", "FIRMID", "This table is the primary Firm / Company table, also used for data filtering and multi-tenant");
        // Both LOOKUPID_ columns are BIGINT NOT NULL, so every firm row must carry a type value
        // and a tax status value.
        this.addColumnToTable("cs_data_firm", "LOOKUPID_TYPE", "BIGINT", "NOT NULL", "Foreign key linking to a Firm Type based on a lookup");
        this.addColumnToTable("cs_data_firm", "LOOKUPID_TAXSTATUS", "BIGINT", "NOT NULL", "Foreign key linking to the tax status based on a lookup");
        // ISOLANGUAGECODE is VARCHAR(64), the same type and width as the ISOLANGUAGECODE column of
        // cs_data_isolanguagecode, so values compare directly. Because it is nullable, a firm may
        // have no language.
        this.addColumnToTable("cs_data_firm", "ISOLANGUAGECODE", "VARCHAR(64)", "NULL", "Foreign key linking to the ISO Language");
        // EXTERNALID is a required text key of up to 64 characters, kept beside the table's own
        // key column so that outside systems have their own identifier for the row.
        this.addColumnToTable("cs_data_firm", "EXTERNALID", "VARCHAR(64)", "NOT NULL", "This is the external primary key");
        this.addColumnToTable("cs_data_firm", "FIRMNAME", "VARCHAR(64)", "NOT NULL", "This is the firm name associated with this entry");
        this.addColumnToTable("cs_data_firm", "FIRMDESC", "VARCHAR(4000)", "NULL", "This is a detail description of the firm");
        // CHAR(3) is fixed width and matches ISOCURRENCYCODE in cs_data_isocurrency and the
        // FROM/TO columns of the rate tables. A three-letter code such as USD fills it exactly.
        this.addColumnToTable("cs_data_firm", "ISOCURRENCYCODE", "CHAR(3)", "NULL", "This is currency code for this Firm");
        // STARTDATE is required and ENDDATE is optional, so an open-ended period is a row with a
        // start date and a null end date. Both are DATE, so periods are whole days, while the
        // audit columns below also carry time.
        this.addColumnToTable("cs_data_firm", "STARTDATE", "DATE", "NOT NULL", "This is the active start date of this entry");
        this.addColumnToTable("cs_data_firm", "ENDDATE", "DATE", "NULL", "This is the termination date of this entry");
        // The audit block CREATEDBY, CHANGEDBY, CREATEDDATE and CHANGEDDATE is declared NOT NULL
        // throughout, so even a brand-new row needs values for the CHANGED pair. The same block
        // repeats for most tables below.
        this.addColumnToTable("cs_data_firm", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_firm", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_firm", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_firm", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");
        // ACTIVEFLAG is a required BIT that these declarations hold independently of STARTDATE and
        // ENDDATE.
        this.addColumnToTable("cs_data_firm", "ACTIVEFLAG", "BIT", "NOT NULL", "Switch when true this entry is active");

        // Company repeats the firm layout and adds FIRMID, which makes it the second level under a
        // firm. Its key column name COMPANYID is the one that contact, exchange rate and storage
        // repeat.
        this.createTable("cs_data_company", "COMPANYID", "This table is the secondary Company table associated with a firm, also used for data filtering and multi-tenant");
        // FIRMID is NOT NULL, so every company row names its firm.
        this.addColumnToTable("cs_data_company", "FIRMID", "BIGINT", "NOT NULL", "Foreign key linking to a Firm entry");
        this.addColumnToTable("cs_data_company", "LOOKUPID_TYPE", "BIGINT", "NOT NULL", "Foreign key linking to a Company Type based on a lookup");
        this.addColumnToTable("cs_data_company", "LOOKUPID_TAXSTATUS", "BIGINT", "NOT NULL", "Foreign key linking to the tax status based on a lookup");
        this.addColumnToTable("cs_data_company", "ISOLANGUAGECODE", "VARCHAR(64)", "NULL", "Foreign key linking to the ISO Language");
        this.addColumnToTable("cs_data_company", "EXTERNALID", "VARCHAR(64)", "NOT NULL", "This is the external primary key");
        this.addColumnToTable("cs_data_company", "COMPANYNAME", "VARCHAR(64)", "NOT NULL", "This is the Company name associated with this entry");
        this.addColumnToTable("cs_data_company", "COMPANYDESC", "VARCHAR(4000)", "NULL", "This is a detail description of the Company");
        this.addColumnToTable("cs_data_company", "ISOCURRENCYCODE", "CHAR(3)", "NULL", "This is currency code for this Company");
        this.addColumnToTable("cs_data_company", "STARTDATE", "DATE", "NOT NULL", "This is the active start date of this entry");
        this.addColumnToTable("cs_data_company", "ENDDATE", "DATE", "NULL", "This is the termination date of this entry");
        this.addColumnToTable("cs_data_company", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_company", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_company", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_company", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");
        this.addColumnToTable("cs_data_company", "ACTIVEFLAG", "BIT", "NOT NULL", "Switch when true this entry is active");

        // Contacts are versioned. CONTACTID is the key of a single version row, CONTACTIDSET
        // groups all versions of the same record, and EFFECTIVEDATE dates each version.
        this.createTable("cs_data_contact", "CONTACTID", "This table contact information for a given person or place");
        // cs_data_address refers to contacts through this CONTACTIDSET column rather than through
        // CONTACTID, so an address stays linked across all versions of a contact.
        this.addColumnToTable("cs_data_contact", "CONTACTIDSET", "BIGINT", "NOT NULL", "Version key that maps to all version of this record");
        // FIRMID and COMPANYID are both required, so every contact is scoped to a firm and a
        // company.
        this.addColumnToTable("cs_data_contact", "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
        this.addColumnToTable("cs_data_contact", "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
        this.addColumnToTable("cs_data_contact", "EXTERNALID", "VARCHAR(64)", "NOT NULL", "This is the external primary key");
        // EFFECTIVEDATE is a required DATE and is the column that tells apart versions sharing one
        // CONTACTIDSET by date.
        this.addColumnToTable("cs_data_contact", "EFFECTIVEDATE", "DATE", "NOT NULL", "This is the active effective date of this entry");
        // SALUTATION, FIRSTNAME and MIDDLENAME are nullable, but LASTNAME and every column after
        // it are NOT NULL. An insert must therefore supply at least a last name, suffix, email,
        // company name and locale.
        this.addColumnToTable("cs_data_contact", "SALUTATION", "VARCHAR(32)", "NULL", "This is the contact name salutation");
        this.addColumnToTable("cs_data_contact", "FIRSTNAME", "VARCHAR(64)", "NULL", "This is the contact first name");
        this.addColumnToTable("cs_data_contact", "MIDDLENAME", "VARCHAR(64)", "NULL", "This is the contact middle name");
        this.addColumnToTable("cs_data_contact", "LASTNAME", "VARCHAR(256)", "NOT NULL", "This is the contact last name");
        this.addColumnToTable("cs_data_contact", "SUFFIX", "VARCHAR(32)", "NOT NULL", "This is the contact name suffix");
        this.addColumnToTable("cs_data_contact", "EMAIL", "VARCHAR(256)", "NOT NULL", "This is the contact primary email");
        this.addColumnToTable("cs_data_contact", "COMPANYNAME", "VARCHAR(256)", "NOT NULL", "This is the contact company name");
        this.addColumnToTable("cs_data_contact", "USERLOCALE", "VARCHAR(64)", "NOT NULL", "This is the contact user locale");
        this.addColumnToTable("cs_data_contact", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_contact", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_contact", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_contact", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

        // An address holds up to six free-form lines plus a link to shared postal data. City,
        // state and country are not stored on the address itself but reached through POSTALCODEID.
        this.createTable("cs_data_address", "ADDRESSID", "This table holds the current address of a given contact or place");
        this.addColumnToTable("cs_data_address", "CONTACTIDSET", "BIGINT", "NOT NULL", "Foreign key that maps to the contact associated with this address");
        // POSTALCODEID carries the same name as the key column given to cs_data_postalcode. This
        // column and LOOKUPID_ADDRESSFORMAT are both required, so every address must name a postal
        // code and a format.
        this.addColumnToTable("cs_data_address", "POSTALCODEID", "BIGINT", "NOT NULL", "Foreign key that maps to the address postal information");
        this.addColumnToTable("cs_data_address", "LOOKUPID_ADDRESSFORMAT", "BIGINT", "NOT NULL", "Foreign key that maps to the address format");
        this.addColumnToTable("cs_data_address", "EFFECTIVEDATE", "DATE", "NOT NULL", "This is the active effective date of this entry");
        // EFFECTIVEDATE is required and CANCELDATE is nullable, so an address that has not been
        // cancelled has a null CANCELDATE.
        this.addColumnToTable("cs_data_address", "CANCELDATE", "DATE", "NULL", "This is the cancel date of this entry");
        // All six LINE columns are nullable VARCHAR(256), so any subset of them may be filled.
        this.addColumnToTable("cs_data_address", "LINE1", "VARCHAR(256)", "NULL", "This is a generic address line 1 of 6");
        this.addColumnToTable("cs_data_address", "LINE2", "VARCHAR(256)", "NULL", "This is a generic address line 2 of 6");
        this.addColumnToTable("cs_data_address", "LINE3", "VARCHAR(256)", "NULL", "This is a generic address line 3 of 6");
        this.addColumnToTable("cs_data_address", "LINE4", "VARCHAR(256)", "NULL", "This is a generic address line 4 of 6");
        this.addColumnToTable("cs_data_address", "LINE5", "VARCHAR(256)", "NULL", "This is a generic address line 5 of 6");
        this.addColumnToTable("cs_data_address", "LINE6", "VARCHAR(256)", "NULL", "This is a generic address line 6 of 6");
        this.addColumnToTable("cs_data_address", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_address", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_address", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_address", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

        // Postal code rows hold the geographic detail that addresses share when they reference
        // POSTALCODEID.
        this.createTable("cs_data_postalcode", "POSTALCODEID", "This table holds all details related to a given postal code");
        this.addColumnToTable("cs_data_postalcode", "LOOKUPID_TYPE", "BIGINT", "NOT NULL", "Foreign key linking the type of postal code (Standard, PO BOx, Etc)");
        // POSTALCODE is required text of up to 16 characters, so codes with letters or leading
        // zeros keep their exact form. POSTALCODEEXT holds an optional extension, such as the four
        // digits that follow a five-digit code.
        this.addColumnToTable("cs_data_postalcode", "POSTALCODE", "VARCHAR(16)", "NOT NULL", "The postal code for this location");
        this.addColumnToTable("cs_data_postalcode", "POSTALCODEEXT", "VARCHAR(16)", "NULL", "The postal code extension for this location");
        this.addColumnToTable("cs_data_postalcode", "CITYNAME", "VARCHAR(64)", "NOT NULL", "The city name for this location");
        this.addColumnToTable("cs_data_postalcode", "STATEPROVINCE", "VARCHAR(64)", "NULL", "The state or province for this location");
        this.addColumnToTable("cs_data_postalcode", "COUNTY", "VARCHAR(64)", "NULL", "The county for this location");
        this.addColumnToTable("cs_data_postalcode", "TIMEZONE", "VARCHAR(32)", "NULL", "The time zone for this location");
        this.addColumnToTable("cs_data_postalcode", "AREACODE", "VARCHAR(16)", "NULL", "The area code for this location");
        // ISOCOUNTRYCODE is CHAR(3) NOT NULL and matches the column of the same name in
        // cs_data_isocountrycode and cs_data_isocurrency, so every postal code names a country.
        this.addColumnToTable("cs_data_postalcode", "ISOCOUNTRYCODE", "CHAR(3)", "NOT NULL", "ISO Country Code");
        this.addColumnToTable("cs_data_postalcode", "WORLDREGION", "VARCHAR(64)", "NULL", "The world region for this location (North America, South America, Etc)");
        // LATITUDE and LONGITUDE are VARCHAR(16), not numeric, so any distance or range
        // calculation must parse them first. A value like -45.1234567 uses 11 of the 16
        // characters.
        this.addColumnToTable("cs_data_postalcode", "LATITUDE", "VARCHAR(16)", "NULL", "The approximate Latitude for this location");
        this.addColumnToTable("cs_data_postalcode", "LONGITUDE", "VARCHAR(16)", "NULL", "The approximate Longitude for this location");
        // HOUSINGCOUNT and POPULATIONCOUNT are nullable INT, so both counts are optional and
        // bounded by the database INT range.
        this.addColumnToTable("cs_data_postalcode", "HOUSINGCOUNT", "INT", "NULL", "The estimated housing count for this locagtion");
        this.addColumnToTable("cs_data_postalcode", "POPULATIONCOUNT", "INT", "NULL", "The estimated population count for this locagtion");
        this.addColumnToTable("cs_data_postalcode", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_postalcode", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_postalcode", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_postalcode", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

        // An exchange rate is stored per firm and company, per source and per moment, with one row
        // for each FROM/TO currency pair.
        this.createTable("cs_data_exchangerate", "EXCHANGERATEID", "This table holds all currency rate pairs");
        this.addColumnToTable("cs_data_exchangerate", "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
        this.addColumnToTable("cs_data_exchangerate", "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
        // LOOKUPID_SOURCE records which source supplied the rate, so two rows with the same pair
        // and date can be told apart by it.
        this.addColumnToTable("cs_data_exchangerate", "LOOKUPID_SOURCE", "BIGINT", "NOT NULL", "Foreign key that maps to a source record");
        // EXCHANGEDATE is DATETIME rather than DATE, so rates can be kept at finer than daily
        // steps.
        this.addColumnToTable("cs_data_exchangerate", "EXCHANGEDATE", "DATETIME", "NOT NULL", "Exchange date associated with this entry currency pair and source");
        // NUMERIC(38,20) keeps 38 digits in total with 20 after the decimal point, leaving 18
        // before it. Rates such as 0.00000912 or 109876.54321 fit exactly, but anything of 10^18
        // or more does not.
        this.addColumnToTable("cs_data_exchangerate", "EXCHANGERATE", "NUMERIC(38,20)", "NOT NULL", "Exchange rate associated with this entry currency pair and source");
        // FROM and TO are separate CHAR(3) codes, so each row is directional: a row for EUR to USD
        // says nothing about USD to EUR.
        this.addColumnToTable("cs_data_exchangerate", "ISOCURRENCYCODE_FROM", "CHAR(3)", "NOT NULL", "ISO Currency code translating the from or source currency");
        this.addColumnToTable("cs_data_exchangerate", "ISOCURRENCYCODE_TO", "CHAR(3)", "NOT NULL", "ISO Currency code translating the to or target currency");
        this.addColumnToTable("cs_data_exchangerate", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_exchangerate", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_exchangerate", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_exchangerate", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

        // cs_data_dominaterate lists pairs by their FROM and TO codes only, with no firm, company,
        // source, date or audit columns, so its rows are not scoped to any tenant.
        this.createTable("cs_data_dominaterate", "DOMINATERATEID", "This table holds all currency pairs as the dominate rate pair");
        this.addColumnToTable("cs_data_dominaterate", "ISOCURRENCYCODE_FROM", "CHAR(3)", "NOT NULL", "ISO Currency code translating the from or source currency");
        this.addColumnToTable("cs_data_dominaterate", "ISOCURRENCYCODE_TO", "CHAR(3)", "NOT NULL", "ISO Currency code translating the to or target currency");

        // This is the country reference list. Its ISOCOUNTRYCODE is the CHAR(3) value that postal
        // codes and currencies repeat.
        this.createTable("cs_data_isocountrycode", "ISOCOUNTRYID", "This table holds the available list of ISO Country Codes");
        this.addColumnToTable("cs_data_isocountrycode", "ISOCOUNTRYCODE", "CHAR(3)", "NOT NULL", "ISO Country Code");
        // ISOCOUNTRYNUMBER is CHAR(3) text rather than a number, so a numeric code with leading
        // zeros, such as 004, keeps all three characters.
        this.addColumnToTable("cs_data_isocountrycode", "ISOCOUNTRYNUMBER", "CHAR(3)", "NOT NULL", "ISO Country Number");
        this.addColumnToTable("cs_data_isocountrycode", "ISOCOUNTRYABBR", "VARCHAR(32)", "NULL", "ISO Country Abbreviation");
        this.addColumnToTable("cs_data_isocountrycode", "COUNTRYNAME", "VARCHAR(64)", "NOT NULL", "Country Name associated with this entry");
        this.addColumnToTable("cs_data_isocountrycode", "COUNTRYDESC", "VARCHAR(256)", "NULL", "Detail country description associated with this entry");
        this.addColumnToTable("cs_data_isocountrycode", "ACTIVEFLAG", "BIT", "NOT NULL", "Switch when true this entry is active");
        // ISDEFAULT is a required BIT on every row and marks the country treated as the default.
        this.addColumnToTable("cs_data_isocountrycode", "ISDEFAULT", "BIT", "NOT NULL", "Switch when set to true is the default Country");
        this.addColumnToTable("cs_data_isocountrycode", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_isocountrycode", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_isocountrycode", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_isocountrycode", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

        // This is the currency reference list. Each currency links to a country through
        // ISOCOUNTRYCODE, and its ISOCURRENCYCODE is the value that firm, company and exchange
        // rate rows carry.
        this.createTable("cs_data_isocurrency", "ISOCURRENCYID", "This table holds the available list of ISO Currency Codes");
        this.addColumnToTable("cs_data_isocurrency", "ISOCOUNTRYCODE", "CHAR(3)", "NOT NULL", "Foreign key linking to the country");
        this.addColumnToTable("cs_data_isocurrency", "ISOCURRENCYCODE", "CHAR(3)", "NOT NULL", "ISO Country Code");
        this.addColumnToTable("cs_data_isocurrency", "ISOCURRENCYNUMBER", "CHAR(3)", "NOT NULL", "ISO Country Number");
        // DECIMALPRECISION is a required INT count of decimal places for the currency. A value of
        // 2, for example, means amounts are given to hundredths.
        this.addColumnToTable("cs_data_isocurrency", "DECIMALPRECISION", "INT", "NOT NULL", "Decimal precision for this currency");
        this.addColumnToTable("cs_data_isocurrency", "CURRENCYNAME", "VARCHAR(64)", "NOT NULL", "Currency Name associated with this entry");
        this.addColumnToTable("cs_data_isocurrency", "CURRENCYDESC", "VARCHAR(256)", "NULL", "Detail currency description associated with this entry");
        // DISPLAYSYMBOL is required, so every currency row needs a symbol string of up to 32
        // characters.
        this.addColumnToTable("cs_data_isocurrency", "DISPLAYSYMBOL", "VARCHAR(32)", "NOT NULL", "Display symbol associated with this Currency");
        // ROUNDINGTYPE is a single required character that selects the currency's rounding rule.
        this.addColumnToTable("cs_data_isocurrency", "ROUNDINGTYPE", "CHAR(1)", "NOT NULL", "Precision rounding associated with this Currency");
        this.addColumnToTable("cs_data_isocurrency", "ACTIVEFLAG", "BIT", "NOT NULL", "Switch when true this entry is active");
        this.addColumnToTable("cs_data_isocurrency", "ISDEFAULT", "BIT", "NOT NULL", "Switch when set to true is the default Currency");
        this.addColumnToTable("cs_data_isocurrency", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_isocurrency", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_isocurrency", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_isocurrency", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

        // This is the language reference list. ISOLANGUAGECODE is VARCHAR(64), the same width that
        // firm and company use for their ISOLANGUAGECODE column.
        this.createTable("cs_data_isolanguagecode", "ISOLANGUAGECODEID", "This table holds the available list of ISO Language Codes");
        this.addColumnToTable("cs_data_isolanguagecode", "ISOLANGUAGECODE", "VARCHAR(64)", "NOT NULL", "The java based language code");
        this.addColumnToTable("cs_data_isolanguagecode", "ISOLANGUAGENAME", "VARCHAR(64)", "NOT NULL", "The actual language name");
        // COUNTRYNAME and SCRIPT are both NOT NULL alongside the code and name, so every language
        // row must supply a country name and a script string.
        this.addColumnToTable("cs_data_isolanguagecode", "COUNTRYNAME", "VARCHAR(64)", "NOT NULL", "The actual language name");
        this.addColumnToTable("cs_data_isolanguagecode", "SCRIPT", "VARCHAR(64)", "NOT NULL", "The actual language scripting");
        this.addColumnToTable("cs_data_isolanguagecode", "CREATEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the initial action");
        this.addColumnToTable("cs_data_isolanguagecode", "CHANGEDBY", "BIGINT", "NOT NULL", "Foreign key linking the user who performed the latest action");
        this.addColumnToTable("cs_data_isolanguagecode", "CREATEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who initiated this action");
        this.addColumnToTable("cs_data_isolanguagecode", "CHANGEDDATE", "DATETIME", "NOT NULL", "Date and Time when the user who performed the latest action");

        // Storage destinations are scoped by FIRMID and COMPANYID and, unlike most tables above,
        // have no audit columns.
        this.createTable("cs_data_storage", "STORAGEID", "This table holds all storage destinations for a given / firm / company");
        this.addColumnToTable("cs_data_storage", "FIRMID", "BIGINT", "NOT NULL", "Foreign key that maps to the primary firm / company");
        this.addColumnToTable("cs_data_storage", "COMPANYID", "BIGINT", "NOT NULL", "Foreign key that maps to the sub firm / company");
        // STORAGETYPE and CLOUDTAG are free text of up to 32 characters rather than LOOKUPID_
        // keys, so the schema itself accepts any value for them.
        this.addColumnToTable("cs_data_storage", "STORAGETYPE", "VARCHAR(32)", "NOT NULL", "This defines the type of storage, Like Import, Export, Etc");
        this.addColumnToTable("cs_data_storage", "CLOUDTAG", "VARCHAR(32)", "NOT NULL", "This defines the cloud storage, Like OS, AWS, GOOGLE, AZURE");
        // BUCKETNAME and FILEPATH are both nullable, so a row may set either, both or neither.
        // FILEPATH allows only 64 characters.
        this.addColumnToTable("cs_data_storage", "BUCKETNAME", "VARCHAR(64)", "NULL", "This defines the cloud bucket name if needed");
        this.addColumnToTable("cs_data_storage", "FILEPATH", "VARCHAR(64)", "NULL", "This defines the file directory path if needed");
        // VALIDEXT is required and holds the accepted extensions as one comma-separated string,
        // such as jpg,csv, or * for all. Testing a file name against it means splitting the value
        // on commas.
        this.addColumnToTable("cs_data_storage", "VALIDEXT", "VARCHAR(256)", "NOT NULL", "This defines the excepted file extensions (* = All), Like jpg, csv, Etc - List seperated via ,");

    }


  /*
   * Defines the relational schema for data flow processing by calling the inherited createTable and
   * addColumnToTable helpers for seven tables: flow definitions, their service steps, step
   * parameters, fork targets, the live queue, timers and history. Each table is built by passing its
   * name, the name of its key column and a description to createTable, followed by one call per
   * further column. The column calls reuse the local tableName, so each group must come after the
   * createTable for the same name. Tables refer to one another only through columns whose names
   * match another table's key column, such as DATAFLOWID or TIMERID.
   */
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

	/***
	 * Create the Statistics Schema
	 * @throws Exception
	 */
	private void createStatisticsSchema() throws Exception
	{
		String tableName = "cs_stats_dataflow";
		createTable(tableName, "STATSDATAFLOWID", "Holds the statistics of every executed data flow service step");
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(tableName, "USERID", 			  	 		    	"BIGINT",		"NULL", 	"Foreign key linking the user who ran this service step");
		addColumnToTable(tableName, "LOOKUPID_JOBTYPE", 		   "BIGINT", 	"NOT NULL", "This is the Type of Job classification / User defined - linked to lookup group");
		addColumnToTable(tableName, "DATAFLOWID", 			 		"BIGINT", 	"NOT NULL", "Foreign key linking to the primary Data Flow Record");
		addColumnToTable(tableName, "DATAFLOWSERVICEID", 		 	   "BIGINT", 	"NULL", "Foreign key linking the Data Flow Service for a given step in the Data Flow");
		addColumnToTable(tableName, "DATAFLOWQUEUEID", 			"BIGINT", 	"NULL", "Foreign key that maps the data flow queue job of this step");
		addColumnToTable(tableName, "JAVACLASSID_SERVICE", 		"BIGINT", 	"NULL", "Foreign key linking the java class that ran this service step");
		addColumnToTable(tableName, "STARTDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when this service step started");
		addColumnToTable(tableName, "ENDDATE", 				   "DATETIME", 	"NULL", "Date and Time when this service step finished");
		addColumnToTable(tableName, "PASSFLAG",		       "BIT", "NOT NULL", "This flag is set to true once the service step has finished");
		addColumnToTable(tableName, "ERRORMSG", 	      "VARCHAR(4000)", "NULL", "This is the error message when the service step failed");
		addColumnToTable(tableName, "JVMID", 	        		  	    "VARCHAR(256)", "NULL", 	"This is the JVM id that ran this service step");
		addColumnToTable(tableName, "THREADID", 	        		  	    "VARCHAR(256)", "NULL", 	"This is the thread id that ran this service step");
		addColumnToTable(tableName, "CREATEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the initial action");
		addColumnToTable(tableName, "CHANGEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the latest action");
		addColumnToTable(tableName, "CREATEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who initiated this action");
		addColumnToTable(tableName, "CHANGEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who performed the latest action");

		tableName = "cs_stats_email";
		createTable(tableName, "EMAILSTATSID", "Holds the emails sent out by the data flow jobs");
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(tableName, "DATAFLOWQUEUEID", 			"BIGINT", 	"NULL", "Foreign key that maps the data flow queue job waiting on this email");
		addColumnToTable(tableName, "CREATEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the initial action");
		addColumnToTable(tableName, "CHANGEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the latest action");
		addColumnToTable(tableName, "CREATEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who initiated this action");
		addColumnToTable(tableName, "CHANGEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who performed the latest action");

		tableName = "cs_stats_interface";
		createTable(tableName, "STATSINTERFACEID", "Holds the statistics of every interface run");
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(tableName, "INTERFACEID", 			 		"BIGINT", 	"NOT NULL", "Foreign key linking to the interface of this run");
		addColumnToTable(tableName, "DISPLAYNAME", 	      "VARCHAR(64)", "NULL", "The user friendly display name for this interface run");

		tableName = "cs_stats_interfaceerror";
		createTable(tableName, "INTERFACEERRORID", "Holds the errors of an interface run");
		addColumnToTable(tableName, "FIRMID", 			   "BIGINT", 	"NOT NULL", "Foreign key that maps to the primary firm / company");
		addColumnToTable(tableName, "COMPANYID", 				   "BIGINT", 	"NOT NULL", "Foreign key that maps to the sub firm / company");
		addColumnToTable(tableName, "STATSINTERFACEID", 			"BIGINT", 	"NOT NULL", "Foreign key linking to the interface run statistics");
		addColumnToTable(tableName, "CREATEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the initial action");
		addColumnToTable(tableName, "CHANGEDBY", 				   "BIGINT", 	"NOT NULL", "Foreign key linking the user who performed the latest action");
		addColumnToTable(tableName, "CREATEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who initiated this action");
		addColumnToTable(tableName, "CHANGEDDATE", 				   "DATETIME", 	"NOT NULL", "Date and Time when the user who performed the latest action");
	}

  /*
   * Builds and rebuilds the relational structure of the cs_ tables through one DatabaseQuery,
   * created lazily from dataStorePoolName. addConstraints declares the foreign keys and unique
   * constraints group by group through addForeignKey and addConstraint, and dropConstraintFlag
   * chooses between two key layouts for the data audit table. createDocTables rebuilds the three
   * documentation tables by dropping and recreating each one. It removes the foreign key that ties
   * fields to objects before the drops and restores it afterwards. tableDrop is the shared drop
   * step; it swallows every failure and restores logging, so a rebuild can run on a schema where the
   * tables do not exist yet.
   */
  /*
   * Name: addConstraints
   * 
   * Description: Adds the foreign key and unique constraints for the cs_ tables.
   */
  private void addConstraints() throws Exception {
    // security
    addForeignKey("cs_security_userobject", "01", "USERID", "cs_security_user", "USERID");
    // Each call passes the child table, a two-digit suffix that numbers the key within that table,
    // the child column, the parent table and the parent column. Suffixes restart at 01 for every
    // table, so a new key must take a number not already used on its own table.
    addForeignKey("cs_security_license", "01", "FIRMID", "cs_data_firm", "FIRMID");
    // None of these calls is wrapped in a try, so the first one that throws ends the method and
    // every key after it is left unadded.
    addForeignKey("cs_security_license", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_security_pwhistory", "01", "USERID", "cs_security_user", "USERID");
    addForeignKey("cs_security_group", "01", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_security_group", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_security_group", "03", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_security_groupdata", "01", "GROUPID", "cs_security_group", "GROUPID");
    addForeignKey("cs_security_groupdata", "02", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_security_groupdata", "03", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_security_groupfunc", "01", "GROUPID", "cs_security_group", "GROUPID");
    addForeignKey("cs_security_groupfunc", "02", "FUNCTIONID", "cs_security_function", "FUNCTIONID");
    // With the flag set, the firm and company keys take 01 and 02 and CREATEDBY moves to 03.
    // Without it, CREATEDBY alone takes 01, so the same key carries a different suffix in the two
    // layouts.
    if (dropConstraintFlag) {
      addForeignKey("cs_security_dataaudit", "01", "FIRMID", "cs_data_firm", "FIRMID");
      addForeignKey("cs_security_dataaudit", "02", "COMPANYID", "cs_data_company", "COMPANYID");
      addForeignKey("cs_security_dataaudit", "03", "CREATEDBY", "cs_security_user", "USERID");
    } else {
      addForeignKey("cs_security_dataaudit", "01", "CREATEDBY", "cs_security_user", "USERID");
    }
    // setup
    addForeignKey("cs_setup_uritag", "01", "URIID", "cs_setup_uri", "URIID");
    addForeignKey("cs_setup_javaclass", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_javaclass", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_javaclassparam", "01", "JAVACLASSID", "cs_setup_javaclass", "JAVACLASSID");

    // Here the fourth argument is UNIQUE rather than a parent table and column, so GROUPNAME gets
    // a uniqueness rule instead of a reference.
    addConstraint("cs_setup_lookupgroup", "01", "GROUPNAME", "UNIQUE");
    addForeignKey("cs_setup_lookup", "01", "LOOKUPGROUPID", "cs_setup_lookupgroup", "LOOKUPGROUPID");
    addForeignKey("cs_setup_lookup", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_lookup", "03", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_tableinfo", "01", "TABLEID", "cs_setup_table", "TABLEID");
    addForeignKey("cs_setup_tablefield", "01", "TABLEID", "cs_setup_table", "TABLEID");
    addForeignKey("cs_lang_lookup", "01", "LOOKUPID", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_setup_systemparam", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_systemparam", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_interface", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_interface", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_interfacefield", "01", "INTERFACEID", "cs_setup_interface", "INTERFACEID");
    addForeignKey("cs_setup_workflow", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_workflow", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_workflowaction", "01", "WORKFLOWID", "cs_setup_workflow", "WORKFLOWID");
    addForeignKey("cs_setup_schedule", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_setup_schedule", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_setup_schedule", "03", "LOOKUPID_TIERTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_setup_schedule", "04", "LOOKUPID_RATETYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_setup_schedule", "05", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_schedule", "06", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_setup_scheduletier", "01", "SCHEDULEID", "cs_setup_schedule", "SCHEDULEID");
    // admin
    addForeignKey("cs_admin_script", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_admin_script", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_admin_scriptfield", "01", "SCRIPTID", "cs_admin_script", "SCRIPTID");
    addForeignKey("cs_admin_scriptaudit", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_admin_scriptaudit", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_admin_scriptaudit", "03", "USERID", "cs_security_user", "USERID");
    addForeignKey("cs_admin_scriptaudit", "04", "SCRIPTID", "cs_admin_script", "SCRIPTID");
    addForeignKey("cs_admin_queue", "01", "SERVERID", "cs_admin_server", "SERVERID");
    addForeignKey("cs_admin_engine", "01", "SERVERID", "cs_admin_server", "SERVERID");
    addForeignKey("cs_admin_transport", "01", "ENGINEID", "cs_admin_engine", "ENGINEID");
    addForeignKey("cs_admin_transport", "02", "QUEUEID", "cs_admin_queue", "QUEUEID");
    // stats
    addForeignKey("cs_stats_email", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_email", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    // cs_dataflow_queue gets its own keys only further down. A foreign key depends on the parent
    // table and its column, not on the keys that the parent declares, so the groups here follow
    // topic order, not dependency order.
    addForeignKey("cs_stats_email", "03", "DATAFLOWQUEUEID", "cs_dataflow_queue", "DATAFLOWQUEUEID");
    addForeignKey("cs_stats_email", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_stats_email", "05", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_stats_dataflow", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_dataflow", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_stats_dataflow", "03", "USERID", "cs_security_user", "USERID");
    addForeignKey("cs_stats_dataflow", "04", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_stats_dataflow", "05", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    addForeignKey("cs_stats_dataflow", "06", "DATAFLOWSERVICEID", "cs_dataflow_service", "DATAFLOWSERVICEID");
    addForeignKey("cs_stats_interface", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_interface", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_stats_interface", "03", "INTERFACEID", "cs_setup_interface", "INTERFACEID");
    addForeignKey("cs_stats_interfaceerror", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_stats_interfaceerror", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_stats_interfaceerror", "03", "STATSINTERFACEID", "cs_stats_interface", "STATSINTERFACEID");
    addForeignKey("cs_stats_interfaceerror", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_stats_interfaceerror", "05", "CHANGEDBY", "cs_security_user", "USERID");
    // data
    addForeignKey("cs_data_firm", "01", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_firm", "02", "LOOKUPID_TAXSTATUS", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_firm", "03", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_firm", "04", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_company", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_data_company", "02", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_company", "03", "LOOKUPID_TAXSTATUS", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_company", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_company", "05", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_exchangerate", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_data_exchangerate", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_data_exchangerate", "03", "LOOKUPID_SOURCE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_exchangerate", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_exchangerate", "05", "CHANGEDBY", "cs_security_user", "USERID");

    addForeignKey("cs_data_isocountrycode", "01", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_isocountrycode", "02", "CHANGEDBY", "cs_security_user", "USERID");
    // Unique constraints share the suffix sequence with the foreign keys of the same table, so
    // they continue at 03 and 04. They must stay ahead of the cs_data_isocurrency key below, which
    // references ISOCOUNTRYCODE rather than an id. MySQL needs an index on a referenced column,
    // and the UNIQUE constraint supplies it.
    addConstraint("cs_data_isocountrycode", "03", "ISOCOUNTRYCODE", "UNIQUE");
    addConstraint("cs_data_isocountrycode", "04", "ISOCOUNTRYNUMBER", "UNIQUE");
    addForeignKey("cs_data_isocurrency", "01", "ISOCOUNTRYCODE", "cs_data_isocountrycode", "ISOCOUNTRYCODE");
    addForeignKey("cs_data_isocurrency", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_isocurrency", "03", "CHANGEDBY", "cs_security_user", "USERID");
    // The suffixes continue at 04 and 05 after the three foreign keys of cs_data_isocurrency.
    addConstraint("cs_data_isocurrency", "04", "ISOCURRENCYCODE", "UNIQUE");
    addConstraint("cs_data_isocurrency", "05", "ISOCURRENCYNUMBER", "UNIQUE");
    addForeignKey("cs_data_isolanguagecode", "01", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_isolanguagecode", "02", "CHANGEDBY", "cs_security_user", "USERID");

    // contact
    addForeignKey("cs_data_contact", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_data_contact", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_data_contact", "03", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_contact", "04", "CHANGEDBY", "cs_security_user", "USERID");
    // address
    addForeignKey("cs_data_address", "02", "POSTALCODEID", "cs_data_postalcode", "POSTALCODEID");
    addForeignKey("cs_data_address", "03", "LOOKUPID_ADDRESSFORMAT", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_address", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_address", "05", "CHANGEDBY", "cs_security_user", "USERID");
    // postalcode
    addForeignKey("cs_data_postalcode", "01", "LOOKUPID_TYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_data_postalcode", "02", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_data_postalcode", "03", "CHANGEDBY", "cs_security_user", "USERID");
    // dataflow
    addForeignKey("cs_dataflow", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_dataflow", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_dataflow", "03", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_dataflow", "04", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow", "05", "CHANGEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow_service", "01", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    addForeignKey("cs_dataflow_service", "02", "JAVACLASSID_SERVICE", "cs_setup_javaclass", "JAVACLASSID");
    addForeignKey("cs_dataflow_serviceparam", "01", "DATAFLOWSERVICEID", "cs_dataflow_service", "DATAFLOWSERVICEID");
    addForeignKey("cs_dataflow_fork", "01", "DATAFLOWSERVICEID", "cs_dataflow_service", "DATAFLOWSERVICEID");
    addForeignKey("cs_dataflow_fork", "02", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    // dataflow queue
    addForeignKey("cs_dataflow_queue", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_dataflow_queue", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_dataflow_queue", "03", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_dataflow_queue", "04", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    // Suffix 05 is not used on the queue table, so CREATEDBY and CHANGEDBY take 06 and 07.
    // cs_dataflow_history below follows the same numbering.
    addForeignKey("cs_dataflow_queue", "06", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow_queue", "07", "CHANGEDBY", "cs_security_user", "USERID");
    // dataflow history
    addForeignKey("cs_dataflow_history", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_dataflow_history", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_dataflow_history", "03", "LOOKUPID_JOBTYPE", "cs_setup_lookup", "LOOKUPID");
    addForeignKey("cs_dataflow_history", "04", "DATAFLOWID", "cs_dataflow", "DATAFLOWID");
    addForeignKey("cs_dataflow_history", "06", "CREATEDBY", "cs_security_user", "USERID");
    addForeignKey("cs_dataflow_history", "07", "CHANGEDBY", "cs_security_user", "USERID");
    // ui
    addForeignKey("cs_ws_viewfield", "01", "VIEWID", "cs_ws_view", "VIEWID");
    addForeignKey("cs_ws_screen", "01", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_ws_screen", "02", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_ws_screenview", "01", "SCREENID", "cs_ws_screen", "SCREENID");
    addForeignKey("cs_ws_screenview", "02", "VIEWID", "cs_ws_view", "VIEWID");
    // map
    addForeignKey("cs_map_record", "01", "TABLEID", "cs_setup_table", "TABLEID");
    addForeignKey("cs_map_record", "02", "FIRMID", "cs_data_firm", "FIRMID");
    addForeignKey("cs_map_record", "03", "COMPANYID", "cs_data_company", "COMPANYID");
    addForeignKey("cs_map_recordkey", "01", "RECORDID", "cs_map_record", "RECORDID");
    // TABLEFIELDID_FIELD1 is the one column of cs_map_recordkey, and likewise of
    // cs_map_recordmatchetl, that is tied to cs_setup_tablefield here.
    addForeignKey("cs_map_recordkey", "02", "TABLEFIELDID_FIELD1", "cs_setup_tablefield", "TABLEFIELDID");
    addForeignKey("cs_map_recordmatch", "01", "RECORDID", "cs_map_record", "RECORDID");
    addForeignKey("cs_map_recordmatch", "02", "RECORDKEYID", "cs_map_recordkey", "RECORDKEYID");
    addForeignKey("cs_map_recordmatchetl", "01", "RECORDID", "cs_map_record", "RECORDID");
    addForeignKey("cs_map_recordmatchetl", "02", "TABLEFIELDID_FIELD1", "cs_setup_tablefield", "TABLEFIELDID");
  } // addConstraints

  /*
   * Name: createDocTables
   * 
   * Description: Creates the tables used for documentation
   * 
   * Parameters: none Return: none Exceptions: Exception
   */
  private void createDocTables() throws Exception {
    // The query is built from dataStorePoolName on first use and kept in the field, so tableDrop
    // and later calls reuse the same instance.
    if (databaseQuery == null) databaseQuery = new DatabaseQuery(dataStorePoolName);
    try {
      // The key from cs_doc_field to cs_doc_object has to go first, because MySQL refuses to drop
      // a table that another table's foreign key still references. The empty catch lets a fresh
      // schema, where the key or the table does not exist, carry on.
      String dropStr = "ALTER TABLE cs_doc_field DROP FOREIGN KEY CON_cs_doc_field_01";
      databaseQuery.doSQL(dropStr);
    } catch (Exception e) { } // we don't do anything here
    // tableDrop swallows its own failure. If this drop does not happen, the IF NOT EXISTS below
    // keeps the old table and its rows rather than failing.
    tableDrop("cs_doc_object");
    // DOCOBJECTID is filled by AUTO_INCREMENT and is the parent column for
    // cs_doc_field.DOCOBJECTID; the CRLF in the first literal is plain whitespace to the SQL
    // parser.
    String docStr = "CREATE TABLE IF NOT EXISTS cs_doc_object (DOCOBJECTID BIGINT AUTO_INCREMENT, \r\n" + 
      "     OBJECTTYPE VARCHAR(64) NOT NULL, " +
      "    OBJECTNAME VARCHAR(256) NOT NULL, " +
      "    DESCRIPTION VARCHAR(4000) NOT NULL, " +
      "    PRIMARY KEY (DOCOBJECTID)" +
      ")";
    databaseQuery.doSQL(docStr);
    // cs_doc_field is dropped only after cs_doc_object has been recreated. The key dropped at the
    // top is what let that earlier drop succeed while this table still existed.
    tableDrop("cs_doc_field");
    docStr = "CREATE TABLE IF NOT EXISTS cs_doc_field (DOCFIELDID BIGINT AUTO_INCREMENT, " +
      "    DOCOBJECTID BIGINT NOT NULL, " + 
      "    FIELDNAME VARCHAR(256) NOT NULL,  " +
      "    DESCRIPTION VARCHAR(4000) NOT NULL, " +
      "    PRIMARY KEY (DOCFIELDID)" +
      ")";
    databaseQuery.doSQL(docStr);
    // The key is re-added only once both tables exist. CON_cs_doc_field_01 is the constraint name
    // that the drop at the top targets on the next run, and FK_cs_doc_field_01 names the index. A
    // failure here is ignored, so the tables can be left without the key.
    try {
      docStr = "ALTER TABLE cs_doc_field  " +
        "ADD CONSTRAINT CON_cs_doc_field_01 FOREIGN KEY  " +
        "FK_cs_doc_field_01 (DOCOBJECTID) REFERENCES " +
        "cs_doc_object (DOCOBJECTID)";
      databaseQuery.doSQL(docStr);
    } catch(Exception e) { } // we don't do anything here
    // cs_doc_patch has no foreign key, so it is dropped and recreated without touching
    // constraints. USERID is a plain BIGINT with no link to cs_security_user, and the three
    // version columns accept null.
    tableDrop("cs_doc_patch");
    docStr = "CREATE TABLE IF NOT EXISTS cs_doc_patch (PATCHID BIGINT AUTO_INCREMENT, " + 
      " USERID BIGINT NOT NULL, " +
      " DESCRIPTION VARCHAR(256) NOT NULL, " +
      " PRODUCTKEY VARCHAR(32) NOT NULL, " +
      " PATCHDATE DATETIME NOT NULL, " +
      " MAJORVERSION INT, " +
      " MINORVERSION INT, " +
      " PATCHNUMBER INT, " +
      " PRIMARY KEY (PATCHID)" + 
      ")";
    // Failures of the three CREATE statements reach the caller, unlike the drops and key changes,
    // so a rebuild stops at the first table that cannot be created.
    databaseQuery.doSQL(docStr);
  } // createDocTables
  
  /*
   * Name: tableDrop
   * 
   * Description: Drops a table without logging.
   */
  public void tableDrop(String aTableName) {
    // The method never throws, so a caller cannot tell whether the table was dropped.
    try {
      databaseQuery.turnOfflogging(true); // turn off logging
      // The name is appended as given, e.g. tableDrop("cs_doc_patch") runs DROP TABLE
      // cs_doc_patch. There is no IF EXISTS, so a missing table is left to fail and land in the
      // catch below.
      databaseQuery.doSQL(new StringBuilder("DROP TABLE ").append(aTableName).toString());
      // On success logging is switched back on here; the catch does the same on the failure path,
      // so logging ends up on either way unless that second switch also fails.
      databaseQuery.turnOfflogging(false);
    } catch (Exception e) { // the table may not exist; turn logging back on
      try {
        // If restoring logging fails as well, that error is discarded too, so tableDrop still
        // returns normally.
        databaseQuery.turnOfflogging(false);
      } catch (Exception e2) { } // we don't do anything here
    }
  } // tableDrop

  /*
   * Builds and documents a database schema through one shared DatabaseQuery. Each create or alter
   * helper runs its DDL, then writes a documentation row for the object and one for its column. It
   * inserts the row (action 1) when getDocObjectKey or getDocFieldKey finds no key, and updates it
   * (action 2) when one exists. getDocPatchKey decides whether a patch for productKey must run, and
   * insertDocPatch records it afterwards. main first calls setRunTimeParams, which builds the
   * command line via initArgs, selects the cloud and loads schemaConfig, and only then calls
   * runSchemaUpdate.
   */
	/**
	 * Creates a table that holds only a BIGINT auto-increment primary key, then documents the
	 * table and that key. For example, ("orders","ORDERID","Orders") runs CREATE TABLE IF NOT
	 * EXISTS orders (ORDERID BIGINT AUTO_INCREMENT, PRIMARY KEY (ORDERID )).
	 */
	protected void createTable(
								String 	aTableName  		,
								String 	aPrimaryKey		,
								String 	aDescription				
							   ) throws Exception	
	{
	/***************************************************************
	**
	**  METHOD CreateTable
	**
	**  Apply table data action: 1 = insert, 2 = modify
	**
	***************************************************************/
		String 						pkeyStr ;
		String 						tableStr;			
		
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		// Without this drop, IF NOT EXISTS leaves an existing table unchanged.
		if (this.dropTableFlag) this.tableDrop(aTableName);
		
		tableStr = "CREATE TABLE IF NOT EXISTS " + aTableName +
	            			" (" + aPrimaryKey	+ " BIGINT AUTO_INCREMENT," +
	                		" PRIMARY KEY (" + aPrimaryKey + " ))";
		
		this.databaseQuery.doSQL(tableStr);
			
        objectDoc = new HashMap<String, Object>();

        // Looked up before the row is built, so that an existing doc row is updated rather than
        // duplicated.
        key = getDocObjectKey("Table", aTableName);
        
        objectDoc.put("OBJECTTYPE"	, "Table"		);
        objectDoc.put("OBJECTNAME"	, aTableName	);
        objectDoc.put("DESCRIPTION"	, aDescription  );
        
       	if (key != null)
       	{
            objectDoc.put("DOCOBJECTID", key);
            this.dataStoreTableDocObject.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_UPDATE, objectDoc);
       	}
       	else
       	{
       		this.dataStoreTableDocObject.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
       	
       		// The new identity is copied into DOCOBJECTID so that the field row written below
       		// links to the object row just inserted.
       		objectDoc.put("DOCOBJECTID", this.dataStoreTableDocObject.getIdentityValue());
       	}

       	fieldKey = null;
       	
       	// A newly inserted object cannot have field rows yet, so the field lookup runs only when
       	// the object already existed.
       	if (key != null) fieldKey = getDocFieldKey(key, aPrimaryKey);    	
       	
       	pkeyStr = "Generated primary key for table - " + aTableName + " Data Type: BIGINT AUTO_INCREMENT [NOT NULL]";
          
       	// The same map is reused for the field row. It still carries DOCOBJECTID, OBJECTTYPE and
       	// OBJECTNAME, while FIELDNAME and DESCRIPTION are overwritten.
       	objectDoc.put("FIELDNAME"	, aPrimaryKey);
       	objectDoc.put("DESCRIPTION" , pkeyStr    );
       	
       	if (fieldKey != null)
       	{ 
       		objectDoc.put("DOCFIELDID", fieldKey);
       	
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_UPDATE, objectDoc);
      	}
       	else
       	{
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
       	}
	}
	
	/**
	 * Adds one column with ALTER TABLE ADD COLUMN, then documents it under the table's existing
	 * doc object. This method never creates the object row itself.
	 */
	protected void addColumnToTable(
			 						String 	aTableName  		,
			 						String 	aColumn				,
			 						String 	aDataType			,
			 						String 	aNullStr			,
			 						String 	aDescription				
			 					   ) throws Exception	
	{
	/***************************************************************
	**
	**  METHOD AddColumnToTable
	**
	***************************************************************/
		String 						colStr 				;
		
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		colStr = "ALTER TABLE " + aTableName +" ADD COLUMN " + aColumn + " " + aDataType + " " + aNullStr;
		
		this.databaseQuery.doSQL(colStr);
       	
        objectDoc = new HashMap<String, Object>();
        
        key = getDocObjectKey("Table", aTableName);
        
        // The key is null when the table was never documented. In that case the field lookup is
        // skipped and the field row is inserted with a null DOCOBJECTID.
        objectDoc.put("DOCOBJECTID", key);

       	fieldKey = null;
       	
       	if (key != null) fieldKey = getDocFieldKey(key, aColumn);
       	
       	objectDoc.put("FIELDNAME"	, aColumn 	   );
       	// For example, "Login name", "VARCHAR(50)" and "NOT NULL" produce "Login name Data Type:
       	// VARCHAR(50) [NOT NULL]".
       	objectDoc.put("DESCRIPTION"	, aDescription + " Data Type: " + aDataType + " [" + aNullStr + "]");

       	if (fieldKey != null)
       	{
        	objectDoc.put("DOCFIELDID", fieldKey);
      
			this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_UPDATE, objectDoc);
       	}
      	else
      	{
     		this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
      	}
	}
	
	/**
	 * Recreates foreign key number aNumber on a table. For table orders and number 1, the
	 * constraint is CON_orders_1 and the key index is FK_orders_1. Any earlier constraint or index
	 * with the CON_ name is dropped first, so the method can be rerun.
	 */
	protected void addForeignKey(
								String 	aTableName  		,
								String 	aNumber				,
								String 	aColumnList			,
								String 	aReferenceTable		,
								String 	aRefColumnList				
							  ) throws Exception	
	{
	/***************************************************************
	**
	**  METHOD AddForeignKey
	**
	***************************************************************/
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;

		String 						fkStr 				;
		String 						keyStr				;
		String 						tmpDesc				;
		String 						pkStr				;
       	
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

		// Logging is switched off only around the two drops, whose failures are expected when
		// nothing exists to drop. It is switched back on before the real ALTER.
		this.databaseQuery.turnOfflogging(true);

		try
		{
			fkStr = "ALTER TABLE " + aTableName +
					" DROP FOREIGN KEY CON_" + aTableName + "_" + aNumber;
			
			this.databaseQuery.doSQL(fkStr);
		}
		catch (Exception e)
		{
			// Ignore Excepiton just means the foreign key did not exist
		}
		
		// An index named CON_... is dropped as well, so that the ADD CONSTRAINT below does not
		// collide with a leftover index of that name.
		try
		{
			fkStr = "ALTER TABLE " + aTableName +
					" DROP INDEX CON_" + aTableName + "_" + aNumber;
			
			this.databaseQuery.doSQL(fkStr);
		}
		catch (Exception e)
		{
			// Ignore Excepiton just means the index did not exist
		}

		this.databaseQuery.turnOfflogging(false);
		
		// With the drop flag set, the method stops here, leaving the constraint removed and the
		// documentation untouched.
		if (this.dropConstraintFlag) return;
       	
		fkStr = "ALTER TABLE " + aTableName +

					" ADD CONSTRAINT CON_" + aTableName + "_" + aNumber +
					" FOREIGN KEY " + " FK_" + aTableName + "_" + aNumber +
					" (" + aColumnList + ")" +
					" REFERENCES " + aReferenceTable + " " +
					"(" + aRefColumnList + ")";

		this.databaseQuery.doSQL(fkStr);
		
		
       	// The documentation name uses the FK_ prefix, unlike the CON_ constraint name created
       	// above.
       	keyStr =  "FK_" + aTableName + "_" + aNumber;

       	
        objectDoc = new HashMap<String, Object>();
        
        key = getDocObjectKey("Table", keyStr);
        
        tmpDesc = "This is the foreign key to the " +	aReferenceTable + " to column(s) " +  aRefColumnList;

        objectDoc.put("OBJECTTYPE"	, "Table");
        objectDoc.put("OBJECTNAME"	, keyStr );
        objectDoc.put("DESCRIPTION"	, tmpDesc);

       	if (key != null)
       	{
            objectDoc.put("DOCOBJECTID", key);
            this.dataStoreTableDocObject.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_UPDATE, objectDoc);
       	}
       	else
       	{
       		this.dataStoreTableDocObject.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
       	
       		objectDoc.put("DOCOBJECTID", this.dataStoreTableDocObject.getIdentityValue());
       	}

       	fieldKey = null;
       	
       	// The field row is keyed by the whole column list string, such as "CUSTID,SITEID", not by
       	// a single column.
       	if (key != null) fieldKey = getDocFieldKey(key, aColumnList);    	
       	
       	pkStr = "Foreign key column list - " + keyStr;
          
       	objectDoc.put("FIELDNAME"	, aColumnList);
       	objectDoc.put("DESCRIPTION" , pkStr      );
       	
       	if (fieldKey != null)
       	{ 
       		objectDoc.put("DOCFIELDID", fieldKey);
       	
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_UPDATE, objectDoc);
      	}
       	else
       	{
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
       	}
	}
	
	/**
	 * Recreates a constraint of type aType, for example UNIQUE. Given orders, 2, "A,B", UNIQUE, it
	 * runs ALTER TABLE orders ADD CONSTRAINT CON_orders_2 UNIQUE (A,B) after dropping any index
	 * with that name.
	 */
	protected void addConstraint(
								String 	aTableName  		,
								String 	aNumber				,
								String 	aColumnList			,
								String 	aType		
							 )   throws Exception	
	{
	/***************************************************************
	**
	**  METHOD AddConstraint
	**
	***************************************************************/
		Map<String, Object> 		objectDoc			;
		Object						key					;
		Object						fieldKey			;

		String 						fkStr 				;
		String 						keyStr				;
		String 						tmpDesc				;
		String 						pkStr				;
       	
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		this.databaseQuery.turnOfflogging(true);
		
        try
        {
	        fkStr = "ALTER TABLE " + aTableName +
	        		" DROP INDEX CON_" + aTableName + "_" + aNumber;

	        this.databaseQuery.doSQL(fkStr);
        }
       	catch (Exception e)
		{
			// Ignore Exception for index may not have existed
		}
       	
       	this.databaseQuery.turnOfflogging(false);
       	
        // With the drop flag set, the method returns after the drop, without recreating or
        // documenting the constraint.
        if (this.dropConstraintFlag) return;
        
        fkStr = "ALTER TABLE " + aTableName +
				" ADD CONSTRAINT CON_" + aTableName + "_" + aNumber + " " +
				aType + " (" + aColumnList + ")";
		
		this.databaseQuery.doSQL(fkStr);
		
		
       	// Here the documentation name matches the CON_ constraint name itself.
       	keyStr =  "CON_" + aTableName + "_" + aNumber;
       	
        objectDoc = new HashMap<String, Object>();
        
        key = getDocObjectKey("Table", keyStr);
        
        tmpDesc = "This is the " + aType + " constraint to the " + aTableName + " to column(s) " +  aColumnList;

        objectDoc.put("OBJECTTYPE"	, "Table");
        objectDoc.put("OBJECTNAME"	, keyStr );
        objectDoc.put("DESCRIPTION"	, tmpDesc);

       	if (key != null)
       	{
            objectDoc.put("DOCOBJECTID", key);
            this.dataStoreTableDocObject.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_UPDATE, objectDoc);
       	}
       	else
       	{
       		this.dataStoreTableDocObject.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
       	
       		objectDoc.put("DOCOBJECTID", this.dataStoreTableDocObject.getIdentityValue());
       	}

       	fieldKey = null;
       	
       	if (key != null) fieldKey = getDocFieldKey(key, aColumnList);    	
       	
       	pkStr = aType + " constraint column list - " + keyStr;
          
       	objectDoc.put("FIELDNAME"	, aColumnList);
       	objectDoc.put("DESCRIPTION" , pkStr      );
       	
       	if (fieldKey != null)
       	{ 
       		objectDoc.put("DOCFIELDID", fieldKey);
       	
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_UPDATE, objectDoc);
      	}
       	else
       	{
       		this.dataStoreTableDocField.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
       	}
	}

    /*
     * 
     * Get the Document Object Key of the object
     * 
     */
    private Object getDocObjectKey(
			    					String aObjectType ,
			    					String aObjectName
			    					
    		) throws Exception
	{
    	// Returns DOCOBJECTID from the first row matching type and name, or null when there is
    	// none.
    	Object						key				;
    	DataView					dataView		;
    	
    	List<Object>                params  		;
    	
    	key			=	null;
    	
    	if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

    	params = new ArrayList<Object>();
    	
    	params.add(aObjectType);
    	params.add(aObjectName);
    	
    	this.databaseQuery.doQuery("CSDocObjectKeyLookup",
       											 "SELECT DOCOBJECTID FROM cs_doc_object WHERE OBJECTTYPE = ? AND OBJECTNAME = ?",
       											 params,
       											 false);
    	 
    	// The named data view is reused by every lookup. It is cleared after reading so the next
    	// lookup does not see stale rows.
    	dataView = this.databaseQuery.getDataView("CSDocObjectKeyLookup");

         if (dataView.getRowCount() > 0) key = dataView.getField(0, "DOCOBJECTID");

    	dataView.clearTableData();

		return key;
	}
	
    /*
     * 
     * Get the Document Field Key of the field and column list
     * 
     */
    private Object getDocFieldKey(
									   Object aDocObjectKey ,
									   String aFieldName
									   
    								 ) throws Exception
	{
    	// Returns DOCFIELDID of the first field row under the given object key with that field
    	// name, or null when there is none.
    	Object						key				;
    	DataView					dataView		;
    	
    	List<Object>                params  		;
    	
    	key			=	null;
    	
    	if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

    	params = new ArrayList<Object>();
    	
    	params.add(aDocObjectKey);
    	params.add(aFieldName);
    	
    	this.databaseQuery.doQuery("CSDocFieldKeyLookup",
       											 "SELECT DOCFIELDID FROM cs_doc_field WHERE DOCOBJECTID = ? AND FIELDNAME = ?",
       											 params,
       											 false);
    	 
    	dataView = this.databaseQuery.getDataView("CSDocFieldKeyLookup");

         if (dataView.getRowCount() > 0) key = dataView.getField(0, "DOCFIELDID");

    	// Clearing the view keeps the next CSDocFieldKeyLookup from reading stale rows.
    	dataView.clearTableData();

		return key;
	}
    
    /**
     * Returns one of three results: SKIP_PATCH when the patch's major version is above
     * majorVersion, the existing PATCHID when the patch is already recorded, or null when it
     * should run. With majorVersion 1, (2,3) gives SKIP_PATCH, and (1,3) with no matching row
     * gives null.
     */
    protected Object getDocPatchKey(
			 						int aMajorVersion ,
			 						int aPatchVersion
	) throws Exception
	{
		// Skip if major version is greater than the schema version
		
		if (this.majorVersion < aMajorVersion) return SKIP_PATCH;
		
		Object                      key             ;
		DataView                    dataView        ;
		
		List<Object>                params          ;
		
		key                  =	null                ; 
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);

		params = new ArrayList<Object>();
		
		params.add(new Integer(aMajorVersion));
		params.add(new Integer(aPatchVersion));
		params.add(this.productKey);
		
		this.databaseQuery.doQuery("CSDocPatchKeyLookup",
				   "SELECT PATCHID FROM cs_doc_patch WHERE MAJORVERSION = ? AND PATCHNUMBER = ? AND PRODUCTKEY = ?",
		   		   params,
		   		   false);
		
		dataView = this.databaseQuery.getDataView("CSDocPatchKeyLookup");
		
		if (dataView.getRowCount() > 0) key = dataView.getField(0, "PATCHID");
		
		dataView.clearTableData();
		
		// A notice is printed only for patches about to run, that is, when the lookup returns
		// null.
		if (key == null) System.out.println("Running " + this.productKey + " patch Major: " + aMajorVersion + " Patch: " + aPatchVersion);
		
		return key;
	}
	
	/**
	 * Always inserts a new patch row stamped with the current time, userId and productKey. Calling
	 * it twice for the same patch creates two rows.
	 */
	protected void insertDocPatch(
								  int 	aMajorVersion ,
								  int 	aMinorVersion ,
								  int   aPatchNumber  ,
								  String aDescription
	)  throws Exception
	{
		Map<String, Object>          objectDoc      ;
		
		if (this.databaseQuery == null) this.databaseQuery = new DatabaseQuery(dataStorePoolName);
		
		objectDoc = new HashMap<String, Object>();
		
		objectDoc.put("USERID"         , this.userId        );
		objectDoc.put("DESCRIPTION"    , aDescription  		);
		objectDoc.put("PRODUCTKEY"     , this.productKey    );
		objectDoc.put("PATCHDATE"      , new Date()         );
		objectDoc.put("MAJORVERSION"   , new Integer(aMajorVersion));
		objectDoc.put("MINORVERSION"   , new Integer(aMinorVersion));
		objectDoc.put("PATCHNUMBER"    , new Integer(aPatchNumber));
		
		this.dataStoreTableDocPatch.applyTableData(this.databaseQuery, DataStoreTableIntf.TABLE_INSERT, objectDoc);
	}

	/**
	 * Opens a connection through a separate DataStoreUtil. The shared databaseQuery is built from
	 * dataStorePoolName instead.
	 */
	protected void connectToDB(Map<String, String> aDatabaseParam) throws Exception
	{
	/***************************************************************
	**
	**  METHOD ConnectToDB
	**  
	**  Initialize the database connection
	**
	***************************************************************/	
		this.dataStore = new DataStoreUtil();
		
		this.dataStore.connectToDB(aDatabaseParam);
	}

	/**
	 * Returns the stored maximum patch number, which defaults to 10.
	 */
	public int getMaxPatchNumber() {
		return this.maxPatchNumber;
	}

	/**
	 * Returns a fixed error code that overrides the one inherited from Schema.
	 */
	@Override
	public int getDefError() {
		return -9119;
	}
	
	/**
	 * Returns the positive code from cmdLine.setArgs when parsing fails, before any cloud or
	 * config setup runs. Otherwise it returns that same non-positive code after loading the schema
	 * config.
	 */
	public int setRunTimeParams(String[] args) throws Exception
	{
		this.cmdLine = null; // Run time parameters
		
		// The arguments must be registered by initArgs before setArgs can parse args against them.
		initArgs();
	
		int errorCode = cmdLine.setArgs(args);
		
		if (errorCode > 0) return errorCode;
		
		// The cloud and config bucket are set before the config file is loaded.
		CloudFactory.setActiveCloud(cmdLine.getParam("Cloud"));  // OS for no Cloud Provider
		
		JSONUtil.configBucket = this.cmdLine.getParam("ConfigBucket");
		
		// Load the Schema Maintenance config
		JSONUtil.setSchemaConfigFile(this.cmdLine.getParam("ConfigDir"));
		
		// Reads the static JSONUtil.schemaConfigIntf, which the call just above has just loaded.
		this.schemaConfig = JSONUtil.schemaConfigIntf;
    	
		return errorCode;
	}
	
	protected void initArgs()
	{
	/***************************************************************
	**
	**  METHOD InitArgs
	**  
	**  Initialize the command line
	**
	***************************************************************/			
		this.cmdLine = new CommandLine("Schema Maintenance", "1.0");
		
		// The fourth value is the default shown in the help text. For example, Cloud falls back to
		// "OS" when no cloud provider is given.
		this.cmdLine.initArg("Cloud"               , false, 1,    "OS",
                "Cloud Provider - Defualt is OS no cloud"                	);

		this.cmdLine.initArg("ConfigBucket"        , false, 1,    "Bucket",
                "Bucket if needed based on Cloud Provider"               	);
		
		this.cmdLine.initArg("ConfigDir"           , false, 1,    "c:/tmp/SchemaConfig.json",
                "Configuration File for Schema Maintenace"               	);
		
		this.cmdLine.initArg("UserId"              , false, 1,    "1",
                				"Internal userd id"   								);
		
		// FirstRun uses the shorter initArg form, with neither a value count nor a default.
		this.cmdLine.initArg("FirstRun"            , false,       "1 when first run - clean start"   );

	}
	
	/**
	 * Exits with the setArgs error code when parsing fails, with 1 after printing any exception,
	 * and with 0 only when runSchemaUpdate completes.
	 */
	public static void main(String args[])
	{
		try
		{	
			SchemaMaintenance schemaMaint = new SchemaMaintenance();
				
			int err = schemaMaint.setRunTimeParams(args);
			
			if (err > 0) System.exit(err);
			
			schemaMaint.runSchemaUpdate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
		
		// This line is reached only on success, because both failure paths exit earlier.
		System.exit(0);
	}

} // SchemaMaintenance
