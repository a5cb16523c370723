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
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;

/**
 * Subclass of Schema that declares no fields of its own; all table and column creation here goes
 * through the two inherited helpers, createTable and addColumnToTable.
 */
public class SchemaMaintenance extends Schema {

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


}
