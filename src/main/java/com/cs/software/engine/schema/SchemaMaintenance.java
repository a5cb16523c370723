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
import com.cs.software.engine.util.CommandLine;
import java.util.Map;

/**
 * Callers or subclasses must set cmdLine and schemaConfig before runSchemaUpdate, because both are
 * dereferenced before any database work starts; neither is assigned anywhere in this class.
 */
public class SchemaMaintenance extends Schema
{
  private static final int         DEF_ERROR_CODE            = -9119;

  protected static final String    PRODUCT                   = "Schema Maintenance";
  protected static final String    VERSION                   = "1.0";

  private static final Object      SKIP_PATCH                = new Object();

  /**
   * Supplies the database parameter map that runSchemaUpdate passes to connectToDB.
   */
  protected SchemaConfigIntf       schemaConfig;

  private DataStoreUtil            dataStore;
  private DatabaseQuery            databaseQuery;

  /**
   * The three document table handles are opened in createSchema only after the optional
   * createDocTables call, so on a first run the tables exist before access to them is opened.
   */
  private DataStoreTableIntf       dataStoreTableDocObject;
  private DataStoreTableIntf       dataStoreTableDocField;
  private DataStoreTableIntf       dataStoreTableDocPatch;

  protected DataSourceMgr          dataSourceMgr;
  protected CommandLine            cmdLine;
  protected Long                   userId;

  private String                   dataStorePoolName;

  /**
   * Default product key; setPatchInfo replaces it together with maxPatchNumber.
   */
  private String                   productKey          = "CS SOFTWARE";
  private int                      maxPatchNumber      = 10;
  /**
   * createSchema assigns currentMajorVersion itself (to 1) rather than reading this field.
   */
  protected int                    majorVersion        = 1;
  /**
   * Per-run patch cursor: createSchema resets the major and minor values at its start and moves
   * currentPatchNumber from 1 to 10 before each guarded step. insertDocPatch receives all three,
   * while getDocPatchKey looks up only major and patch.
   */
  private int                      currentMajorVersion;
  private int                      currentMinorVerison;
  private int                      currentPatchNumber;

  /**
   * Taken from the argument to createSchema; runSchemaUpdate always passes true.
   */
  protected boolean                dropTableFlag;
  /**
   * True only while dropConstraints is running dropSchemaConstraints and addConstraints on a first
   * run; an exception from either call propagates with the flag still set.
   */
  protected boolean                dropConstrantFlag;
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

    tmpSql = "SELECT COUNT(*) FROM cs_doc_patch";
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

      dropConstrantFlag = true;

      // The drop must come before addConstraints so the constraints are rebuilt against the
      // current flag state.
      this.dropSchemaConstraints();

      this.addConstraints();

      dropConstrantFlag = false;
    }
  }

  /**
   * Makes the same addForeignKey call as addMenuMapper (table cs_ws_objectmapper, suffix "01",
   * SCREENID to cs_ws_screen), but here it runs while dropConstrantFlag is true.
   */
  private void dropSchemaConstraints() throws Exception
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
    currentMinorVerison = 0;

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
      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Initial Security schema creation");
    }

    // Run all the data processing updates
    currentPatchNumber = 2;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createDataSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Initial Data schema creation");
    }

    // Run all the setup updates
    currentPatchNumber = 3;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createSetupSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Initial Setup schema creation");
    }

    // Run all the data flow updates
    currentPatchNumber = 4;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createDataFlowSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Initial Data Flow schema creation");
    }

    // Run all the statistics updates
    currentPatchNumber = 5;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createStatisticsSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Initial Statistics schema creation");
    }

    // Run admin updates
    currentPatchNumber = 6;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createAdminSchema();

      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Initial Admin schema creation");
    }

    // Run web service screen updates
    currentPatchNumber = 7;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createWebServiceScreen();
      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Initial Web Service Screen creation");
    }

    // Run mapping table updates
    currentPatchNumber = 8;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      this.createMapTables();
      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Intial mapping tables created");
    }

    // Run constraint updates
    currentPatchNumber = 9;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      // Patch 9 comes after the table-building patches 1 to 8, so the tables it refers to have
      // already been created.
      this.addConstraints();
      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Add Constraints to schema");
    }

    // Run menu and object mapper updates
    currentPatchNumber = 10;

    // Determine if we have already run this update
    if(this.getDocPatchKey(currentMajorVersion, currentPatchNumber) == null)
    {
      // Patch 10 runs last; its foreign key refers to cs_ws_screen, which must exist by this
      // point.
      this.addMenuMapper();
      this.insertDocPatch(currentMajorVersion, currentMinorVerison, currentPatchNumber, "Add Menu and Object Mapper to schema");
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

} // SchemaMaintenance
