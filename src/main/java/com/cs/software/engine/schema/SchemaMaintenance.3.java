/*
 * Defines the database layout for map records through four tables, each declared with createTable
 * and then filled column by column with addColumnToTable, both inherited from Schema.
 * cs_map_record is the header row. cs_map_recordkey holds up to five key fields,
 * cs_map_recordmatch holds up to five match tests, and cs_map_recordmatchetl holds up to ten
 * output field assignments. All three child tables point back to the header through a RECORDID
 * column. Each table's createTable call comes before the columns added to it, and the header table
 * is declared first.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;

/*******************************************************************************
 * Description: class SchemaMaintenance, methods to make changes to the DB Schema
 ************************************************************************************************************************/

public class SchemaMaintenance extends Schema {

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

} // End of SchemaMaintenance class
