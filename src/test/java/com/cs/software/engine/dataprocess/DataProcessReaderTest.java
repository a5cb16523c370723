package com.cs.software.engine.dataprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cs.software.engine.datastore.DataStoreUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/**
 * One job per reader, each from its input file through the shipped config to the JSON writer.
 */
public class DataProcessReaderTest
{
	static final String CATALOG = "COMPANYNAME\tCATALOGNAME\tCATALOGDESC\n"
			+ "Acme\tTools\tHand tools\n"
			+ "Beta\tToys\tWooden toys\n"
			+ "Gamma\t\tMissing name\n"
			+ "Delta\tFood\tSnacks\n";

	// The shipped config and template on a tab-separated catalog; the row without a catalog name is an error
	@Test
	public void textReaderCatalog() throws Exception
	{
		File dir = DataProcessJobs.dir("text");
		File input = DataProcessJobs.write(dir, "catalog.txt", CATALOG);
		DataProcess loader = DataProcessJobs.run(DataProcessJobs.DP_CONFIG, "txt", input.getPath());
		String out = DataProcessJobs.read(new File("target/dataprocess/Catalog.json"));
		assertTrue(out, out.contains("\"COMPANYNAME\" : \"Acme\", \"CATALOGNAME\" : \"Tools\", \"CATALOGDESC\" : \"Hand tools\""));
		assertTrue(out, out.contains("\"COMPANYNAME\" : \"Delta\", \"CATALOGNAME\" : \"Food\""));
		assertTrue(out, out.contains("\"ACTIVEFLAG\" : \"true\""));
		assertEquals(3, loader.getCount());
		assertEquals(1, loader.getErrorCount());
	}

	// A comma-separated catalog, one value quoted with a comma inside, read with the shipped (tab) template: the csv reader splits on ","
	@Test
	public void csvReader() throws Exception
	{
		File dir = DataProcessJobs.dir("csv");
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(new File("config/DataProcessTemplate.json"), "json", dir));
		File input = DataProcessJobs.write(dir, "catalog.csv", CATALOG.replace("\tHand tools", "\t\"Hand, power tools\"").replace('\t', ','));
		DataProcess loader = DataProcessJobs.run(config.getPath(), "csv", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		assertTrue(out, out.contains("\"COMPANYNAME\" : \"Acme\", \"CATALOGNAME\" : \"Tools\", \"CATALOGDESC\" : \"Hand, power tools\""));
		assertEquals(3, loader.getCount());
	}

	// Spaces around a quoted csv value are dropped, and an empty part inside the quotes keeps its separator
	@Test
	public void csvReaderQuotedValues() throws Exception
	{
		File dir = DataProcessJobs.dir("csvquoted");
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(new File("config/DataProcessTemplate.json"), "json", dir));
		File input = DataProcessJobs.write(dir, "catalog.csv", "COMPANYNAME,CATALOGNAME,CATALOGDESC\nAcme, \"Tools\" ,\"Hand,,power tools\"\n");
		DataProcessJobs.run(config.getPath(), "csv", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		assertTrue(out, out.contains("\"COMPANYNAME\" : \"Acme\", \"CATALOGNAME\" : \"Tools\", \"CATALOGDESC\" : \"Hand,,power tools\""));
	}

	// An input file without extension in a directory whose name has a dot is read with the given file type
	@Test
	public void inputFileWithoutExtension() throws Exception
	{
		File dir = DataProcessJobs.dir("text.v2");
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(new File("config/DataProcessTemplate.json"), "json", dir));
		File input = DataProcessJobs.write(dir, "catalog", CATALOG);
		DataProcess loader = DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		assertEquals(3, loader.getCount());
	}

	// .xls and .xlsx catalogs written with POI, read with the shipped template
	@Test
	public void excelReaders() throws Exception
	{
		for (String ext : new String[] { "xls", "xlsx" })
		{
			File dir = DataProcessJobs.dir(ext);
			File input = new File(dir, "catalog." + ext);
			try (Workbook wb = ext.equals("xls") ? new HSSFWorkbook() : new XSSFWorkbook(); OutputStream os = new FileOutputStream(input))
			{
				Sheet sheet = wb.createSheet("Catalog");
				String[] lines = CATALOG.split("\n");
				for (int r = 0; r < lines.length; r++)
				{
					Row row = sheet.createRow(r);
					String[] cells = lines[r].split("\t");
					for (int c = 0; c < cells.length; c++) row.createCell(c).setCellValue(cells[c]);
				}
				wb.write(os);
			}
			File config = DataProcessJobs.save(dir, DataProcessJobs.config(new File("config/DataProcessTemplate.json"), "json", dir));
			DataProcess loader = DataProcessJobs.run(config.getPath(), ext, input.getPath());
			String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
			assertTrue(ext + out, out.contains("\"COMPANYNAME\" : \"Beta\", \"CATALOGNAME\" : \"Toys\", \"CATALOGDESC\" : \"Wooden toys\""));
			assertEquals(ext, 3, loader.getCount());
			assertEquals(ext, 1, loader.getErrorCount());
		}
	}

	static final String INVOICE_TEMPLATE = """
			{ "blockList" : [ { "name" : "root", "outputName" : "invoice", "pageEnd" : -1,
			    "matchStart" : "BEGINSWITH:Invoice", "matchNext" : "BEGINSWITH:Invoice", "matchEnd" : "EOP:", "processEndMatch" : true,
			    "fields" : [
			      { "name" : "Invoice", "outputName" : "INVOICE", "fieldStartMatch" : "FIRST:Invoice " },
			      { "name" : "Customer", "outputName" : "CUSTOMER", "lineNumber" : 1, "lineOffset" : "+", "fieldStartMatch" : "FIRST:Customer: " },
			      { "name" : "Total", "outputName" : "TOTAL", "dataType" : "DECIMAL", "lineNumber" : 2, "lineOffset" : "+", "fieldStartMatch" : "LAST: " } ] } ] }
			""";

	// A two page PDF made with pdfbox, one invoice a page; the block restarts on each page (EOP:)
	@Test
	public void pdfReader() throws Exception
	{
		File dir = DataProcessJobs.dir("pdf");
		File input = new File(dir, "invoices.pdf");
		try (PDDocument doc = new PDDocument())
		{
			String[][] pages = { { "Invoice 1001", "Customer: Acme", "Total: 120.5" }, { "Invoice 1002", "Customer: Beta", "Total: 7" } };
			for (String[] lines : pages)
			{
				PDPage page = new PDPage();
				doc.addPage(page);
				PDPageContentStream cs = new PDPageContentStream(doc, page);
				cs.beginText();
				cs.setFont(PDType1Font.HELVETICA, 12);
				cs.moveTextPositionByAmount(50, 700);
				for (String line : lines)
				{
					cs.drawString(line);
					cs.moveTextPositionByAmount(0, -20);
				}
				cs.endText();
				cs.close();
			}
			doc.save(input.getPath());
		}
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", INVOICE_TEMPLATE), "json", dir));
		DataProcess loader = DataProcessJobs.run(config.getPath(), "pdf", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		assertTrue(out, out.contains("{\"INVOICE\" : \"1001\", \"CUSTOMER\" : \"Acme\", \"TOTAL\" : \"120.50\"}"));
		assertTrue(out, out.contains("{\"INVOICE\" : \"1002\", \"CUSTOMER\" : \"Beta\", \"TOTAL\" : \"7.00\"}"));
		assertEquals(2, loader.getCount());
	}

	// Rows of a table read through the template SQL named by SQLName in the reader map
	@Test
	public void databaseReader() throws Exception
	{
		DataStoreUtil dataStore = DataProcessJobs.dataStore();
		dataStore.doSql("DROP TABLE IF EXISTS dp_test_catalog_src", null);
		dataStore.doSql("CREATE TABLE dp_test_catalog_src (COMPANYNAME VARCHAR(40), CATALOGNAME VARCHAR(40))", null);
		dataStore.doSql("INSERT INTO dp_test_catalog_src VALUES ('Acme', 'Tools'), ('Beta', 'Toys')", null);
		File dir = DataProcessJobs.dir("sql");
		String template = """
				{ "blockList" : [ { "name" : "root", "outputName" : "catalog", "token" : "\\u0000",
				    "matchStart" : "LINE:+1", "matchNext" : "LINE:+1", "matchEnd" : "EOF:", "processEndMatch" : true,
				    "fields" : [ { "name" : "Company", "outputName" : "COMPANYNAME", "fieldStartMatch" : "COLUMN:1" },
				                 { "name" : "Catalog", "outputName" : "CATALOGNAME", "fieldStartMatch" : "COLUMN:2" } ] } ],
				  "sqlList" : [ { "name" : "CatalogRows", "sqlStr" : "SELECT COMPANYNAME, CATALOGNAME FROM dp_test_catalog_src ORDER BY COMPANYNAME" } ] }
				""";
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", template), "json", dir));
		DataProcess loader = DataProcessJobs.run(config.getPath(), "SQL", "catalog");
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		assertTrue(out, out.contains("{\"COMPANYNAME\" : \"Acme\", \"CATALOGNAME\" : \"Tools\"}"));
		assertTrue(out, out.contains("{\"COMPANYNAME\" : \"Beta\", \"CATALOGNAME\" : \"Toys\"}"));
		assertEquals(2, loader.getCount());
	}
}
