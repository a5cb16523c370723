package com.cs.software.engine.schema;

/**
 * Test helper for the database tests: makes sure the database named by config/SchemaConfig.json
 * (csengine) has the schema and the schemaDataConfig rows.
 * The first call in a JVM runs SchemaMaintenance (every patch not yet recorded in cs_doc_patch; all of
 * them on an empty database) and SchemaData's load of schemaDataConfig (crud "U": rows already there are
 * updated, not doubled). Every call reloads the config and reconnects, so JSONUtil.schemaConfigIntf and
 * Variables.DS_MYSQL point at csengine again whatever an earlier test left there.
 */
public final class TestSchema
{
	public static final String CONFIG = "config/SchemaConfig.json";

	private static boolean loaded;

	private TestSchema()
	{
	}

	public static synchronized void ensure() throws Exception
	{
		String[] args = { "-ConfigDir", CONFIG };

		if (!loaded)
		{
			SchemaMaintenance schemaMaint = new SchemaMaintenance();
			schemaMaint.setRunTimeParams(args);
			schemaMaint.runSchemaUpdate();
		}

		SchemaData schemaData = new SchemaData();
		schemaData.setRunTimeParams(args);

		if (!loaded)
		{
			schemaData.loadSchemaData();
			loaded = true;
		}
	}
}
