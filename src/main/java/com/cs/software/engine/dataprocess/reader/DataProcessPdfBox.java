/*
 * Extracts the text of the PDF at filePath one page at a time. Each page's text goes into pages
 * and its lines into a new list in pageList, and the document is closed whether or not loading
 * succeeds.
 */
package com.cs.software.engine.dataprocess.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

/*****************************************************
 * Process PDF With PDFBox
 * <br><br>
 */

public class DataProcessPdfBox extends DataProcessReaderBase
{
    /** Default error */
    private static final int DEF_ERROR_CODE = -9119;

	
    /**
     * Construction
     */
     
	public DataProcessPdfBox()
	{
		fileToken = null;
	}
    
		
	/**
	* Load Data File using PDF Box
	*/

	public void loadDataFile() throws Exception
	{
		PDDocument pdf = null;
		try
		{
			pdf = PDDocument.load(filePath);
	        int numberOfPages = pdf.getNumberOfPages();
			// i drives the loop from 0, and x is the matching 1-based page number passed to the
			// stripper.
			for(int i=0, x=1; i< numberOfPages; i++, x++)
			{
				PDFTextStripper stripper = new PDFTextStripper();
			    stripper.setStartPage(x);
			    stripper.setEndPage(x);
			    // Sorting by position orders the text as it is laid out on the page.
			    stripper.setSortByPosition(true);
			    String txt = stripper.getText(pdf);
                pages.add(txt);
                List<String> page = new ArrayList<String>();
                pageList.add(page);
    	        // StringTokenizer skips empty tokens, so blank lines are not added.
    	        StringTokenizer st = new StringTokenizer(txt,"\n");
				while (st.hasMoreTokens())
				{
					String txtStr = st.nextToken();
					page.add(txtStr);
				}
			}
		}
        catch(Exception ex)
        {
        	// Exceptions pass through unchanged, and other throwables are wrapped in an Exception
        	// by the next handler.
        	throw ex;    
        }
		catch(Throwable ex)
		{
			/* errors are passed on to the caller */
			throw new Exception(ex);
		}
        finally
		{
			if (pdf != null)
			{
				pdf.close();
			}
		}
    }
	
    /**
     * Default Error
     */
     
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}    

}
