/*
 * Reads an XML configuration file with SAX, turns each pool element into an opened and registered
 * DataSource, and sets process-wide DBAccess options. loadConfig builds the parser and feeds the
 * file to it, with this object as content and error handler. startElement and characters collect
 * each element's text, and endElement stores it in a field chosen by element name. When a pool
 * element closes, the fields gathered so far are used to create the DataSource through
 * DatabaseFactory, open its pools and register it with DataSourceMgr. Parse, I/O and other errors
 * are logged rather than thrown to the caller.
 */
package com.cs.software.engine.datastore.database;

import java.io.FileReader;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DatabaseConfig extends DefaultHandler
{
	private static Logger cat = LoggerFactory.getLogger(DatabaseConfig.class.getName());

	private static final int DEF_ERROR_CODE		= -2838;

	private static final String DEFAULT_PARSER_NAME	= "org.apache.xerces.parsers.SAXParser";

	private static boolean setNameSpaces		= true;
	private static boolean setSchemaSupport	= true;


	/**
	 * These fields hold the latest text of each element and are not reset after a pool is built,
	 * so a later pool reuses any value it does not repeat.
	 */
	private String dbName			= new String("");
	private String dbTypeName		= new String("");
	private String ipAddress		= new String("");
	private String portNumber		= new String("");


	
	private String name				= new String("");
	private String user				= new String("");
	private String password			= new String("");
	private String minConnection	= new String("");
	private String maxConnection	= new String("");
	private String readOnly 		= new String("");

	private DataSourceMgr dsMgr = DataSourceMgr.getInstance();

	private StringBuffer tempStr;



	/**
	 * A null parser name falls back to the Xerces class, which must then be on the classpath.
	 * Validation is off, while the namespace and schema features follow the static flags.
	 */
	public void loadConfig(String aParserName, String anUri)
	{
		XMLReader parser = null;

		try
		{
			if (aParserName == null)
			{
				aParserName = DatabaseConfig.DEFAULT_PARSER_NAME;
			}
			parser = (XMLReader) Class.forName(aParserName).newInstance();
			parser.setContentHandler(this);
			parser.setErrorHandler(this);
			parser.setFeature("http://xml.org/sax/features/validation", false);

			parser.setFeature("http://xml.org/sax/features/namespaces", setNameSpaces);

			parser.setFeature("http://apache.org/xml/features/validation/schema", setSchemaSupport);

			// Keep external entities and DTDs from being resolved, where the parser supports it
			try
			{
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (SAXException fe)
			{
				cat.debug("External entity features not supported: " + fe.toString());
			}

			// The elapsed time covers reading and parsing, and is logged even when an IOException
			// was caught.
			long before = System.currentTimeMillis();

			cat.debug(anUri);
			try
			{
			    cat.debug("++++++++++ About to create file reader ++++++++");
				FileReader fr = new FileReader(anUri);
				try
				{
				cat.debug("++++++++++ Created file reader ++++++++");
				cat.debug("++++++++++ About to create InputSource ++++++++");

				InputSource is = new InputSource(fr);
				cat.debug("++++++++++ About to create parser ++++++++");
				parser.parse(is);
				cat.debug("parser: After parser.parse()");
				}
				finally
				{
					// Closing in finally releases the file even when parsing throws.
					fr.close();
				}
			}
			catch (IOException ioe)
			{
				cat.error("IOException :" + ioe);
			}

			long after = System.currentTimeMillis();
			cat.info("Config took (" + (after - before) + ") to load");
		}
		catch (SAXParseException spe)
		{
			cat.error("SAX Parse Error: " + spe.toString());
		}
		catch (SAXException se)
		{
			if (se.getException() != null)
				cat.error("SAX Exception Error: " + se.toString());
			else
				cat.error("SAX Exception Error: " + se.toString());
		}
		catch (Exception e)
		{
			cat.error("Exception Error: " + e.toString());
		}
	}


	@Override
	public void startDocument()
	{
	}


	@Override
	public void endDocument()
	{
	}


	@Override
	public void startElement(String anUri, String aLocal, String aQName, Attributes anAttrs)
	{
		// Each start tag resets the buffer, so characters collects only text since the most recent
		// start tag.
		tempStr = new StringBuffer("");
	}


	@Override
	public void endElement(String anUri, String aLocal, String aQName)
	{
		String tmp = this.tempStr.toString();

		if (aQName.equals("dbName"))
			dbName = tmp;
		else if (aQName.equals("dbTypeName"))
			dbTypeName = tmp;
		else if (aQName.equals("ipAddress"))
			ipAddress = tmp;
		else if (aQName.equals("portNumber"))
			portNumber = tmp;
		else if (aQName.equals("pool"))
		{
			// The pool element ends after its children, so their values are already stored. Min
			// and max must be integer text: an empty value throws NumberFormatException, which
			// stops parsing and is logged by loadConfig. readOnly is true only for the text true,
			// in any letter case.
			Integer minC = new Integer(minConnection);
			Integer maxC = new Integer(maxConnection);
			Boolean ro = new Boolean(readOnly);
			// The DataSource gets the primary address only, and it is registered under the pool
			// name whatever code createConnectionPool returns.
			DataSource ds = DatabaseFactory.createDataSource(name, dbTypeName, dbName, ipAddress, portNumber);
			ds.createConnectionPool(name, user, password, minC, maxC, ro);
			dsMgr.setDataSource(name, ds);
		}
		else if (aQName.equals("name"))
			name = tmp;
		else if (aQName.equals("user"))
			user = tmp;
		else if (aQName.equals("password"))
			password = tmp;
		else if (aQName.equals("minConnection"))
			minConnection = tmp;
		else if (aQName.equals("maxConnection"))
			maxConnection = tmp;
		else if (aQName.equals("readOnly"))
			readOnly = tmp;
		else if (aQName.equals("sqlScrollType"))
		{
			// The sql* elements set static DBAccess fields, which affect every data source in the
			// process; empty text leaves the current value in place.
			if (tmp == null || tmp.equals(""))
			    ;
			else
			{
				int i = new Integer(tmp);
				DBAccess.SCROLL_TYPE = i;
			}
		}
		else if (aQName.equals("sqlCacheSize"))
		{
			if (tmp == null || tmp.equals(""))
			    ;
			else
			{
				int i = new Integer(tmp);
				DBAccess.CACHE_SIZE = i;
			}
		}	
		else if (aQName.equals("sqlCache"))
		{
			if (tmp == null || tmp.equals(""))
			    ;
			else
			{
				boolean flag = new Boolean(tmp).booleanValue();
				DBAccess.sqlCache = flag;
			}
		}
		else if (aQName.equals("sqlNoCursor"))
		{
			if (tmp == null || tmp.equals(""))
			    ;
			else
			{
				boolean flag = new Boolean(tmp).booleanValue();
				DBAccess.noCursor = flag;
			}
		}
		else if (aQName.equals("useSqlParams"))
		{
			if (tmp == null || tmp.equals(""))
			    ;
			else
			{
				boolean flag = new Boolean(tmp).booleanValue();
				DBAccess.useSqlParams = flag;
			}
		}
	}


	@Override
	public void characters(char[] aChar, int aStart, int aLength)
	{
		// One element's text may arrive over several calls, hence appending.
		tempStr.append(aChar, aStart, aLength);
	}


	@Override
	public void processingInstruction(String aTarget, String aData)
	{
	}


	@Override
	public void ignorableWhitespace(char[] aChar, int aStart, int aLength)
	{
	}


	@Override
	public void warning(SAXParseException ex)
	{
		cat.error("SAX Parse Exception Error: " + ex.toString());
	}


	@Override
	public void error(SAXParseException ex)
	{
		cat.error("SAX Parse Exception Error: " + ex.toString());
	}


	@Override
	public void fatalError(SAXParseException ex) throws SAXException
	{
		// Logs without rethrowing.
		cat.error("SAX Parse Exception Error: " + ex.toString());
	}


	public int getDefError()
	{
		return DatabaseConfig.DEF_ERROR_CODE;
	}
}
