/*
 * Runs DataProcessExecutor directly on the in-memory tab-separated catalog with the shipped data
 * process config, then checks the rows in the JSON file it writes.
 */
package com.cs.software.engine.dataprocess;

import static org.junit.Assert.assertTrue;

import com.cs.software.engine.util.JSONUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Test;

public class DataProcessExecutorTest
{
	// The shipped config on a tab-separated stream of content type "txt" writes the rows as DataProcess does
	@Test
	public void txtStream() throws Exception
	{
		// JSONUtil is pointed at the schema config before the executor runs.
		JSONUtil.setSchemaConfigFile(DataProcessJobs.SCHEMA_CONFIG);
		File out = new File("target/dataprocess/Catalog.json");
		// Deleted first so the checks cannot pass on a file left by an earlier run.
		out.delete();
		new DataProcessExecutor().doDataProcess(Files.readAllBytes(new File(DataProcessJobs.DP_CONFIG).toPath()), "Catalog",
				new BufferedReader(new StringReader(DataProcessReaderTest.CATALOG)), "txt");
		String text = DataProcessJobs.read(out);
		assertTrue(text, text.contains("{\"COMPANYNAME\" : \"Acme\", \"CATALOGNAME\" : \"Tools\", \"CATALOGDESC\" : \"Hand tools\""));
		// Delta's row is matched only on its leading fields.
		assertTrue(text, text.contains("{\"COMPANYNAME\" : \"Delta\", \"CATALOGNAME\" : \"Food\""));
	}
}
