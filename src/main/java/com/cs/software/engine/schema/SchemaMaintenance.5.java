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
package com.cs.software.engine.schema;

import com.cs.software.api.Schema;

/**
 * Subclass of Schema whose only member is createDataSchema; all table and column work goes through
 * the inherited createTable and addColumnToTable.
 */
public class SchemaMaintenance extends Schema
{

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

}
