/*
 * Reads every sheet of an .xls workbook, from the input stream of the file service that openInput
 * set up, into one page per sheet. Each row becomes a line of cell strings, each followed by a
 * tab, and the sheet's lines joined with newlines go into pages. pagesTokenData gets one entry per
 * sheet, holding one entry per row that contains a single list of that row's cell strings.
 */
package com.cs.software.engine.dataprocess.reader;

import com.cs.software.engine.util.DateUtil;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/*****************************************************
 * Process XLS File Input
 * <br><br>
 */

public class DataProcessXls extends DataProcessReaderBase
{
    /** Default error */
    private static final int DEF_ERROR_CODE = -9119;

    /** date utilities */
    private DateUtil dateUtil;
	
    /**
    * Construction
    */
    
    public DataProcessXls()
    {
        // The tab separates cells, which is why tabs inside string cells are replaced.
        fileToken = "\t";
    }

	
	/**
	* Load Data File using XLS
	*/

	public void loadDataFile() throws Exception
    {
		InputStream fileInputStream = fileUtil.getInputStream();
	   	HSSFWorkbook workBook = new HSSFWorkbook(fileInputStream);
	   	int numSheets = workBook.getNumberOfSheets();
	   	for(int i=0; i<numSheets; i++)
        {
            StringBuffer tmp = new StringBuffer();
            List<List<List<String>>> pageTokenData = new ArrayList<List<List<String>>>();
            pagesTokenData.add(pageTokenData);
            List<String> page = new ArrayList<String>();
            pageList.add(page);
		   	HSSFSheet hssfSheet = workBook.getSheetAt(i);
		   	// getLastRowNum is zero-based. A limit of 5 on a sheet whose last row is 10 sets rows
		   	// to 4, so rows 0 to 4 are read.
		   	int rows = hssfSheet.getLastRowNum();
			if (limitRows > 0 && rows >= limitRows) rows = limitRows - 1;
			for(int r=0; r<=rows; r++)
		    {
        		List<List<String>> rowTokenData = new  ArrayList<List<String>>();
            	// The row entry is added before the null check. A missing row therefore still has
            	// an empty token entry but no page line, so token rows and page lines can differ
            	// in count.
            	pageTokenData.add(rowTokenData);
                StringBuffer buf = new StringBuffer();
		        List<String> colDataList = new ArrayList<String>();
                rowTokenData.add(colDataList);
          		HSSFRow hssfRow = hssfSheet.getRow(r);
		        if(hssfRow != null)
                {
		        	// getLastCellNum is one more than the last cell index, so the loop covers
		        	// every cell, and missing cells give "". A row with no cells still adds an
		        	// empty line.
		        	int cells = hssfRow.getLastCellNum();
		        	for (int c=0; c< cells; c++)
                    {
		        		HSSFCell hssfCell = hssfRow.getCell(c);
		        		String stringCellValue = "";
		        		if (hssfCell !=null)
		        		{
		        			switch(hssfCell.getCellType())
		        			{
		        			case HSSFCell.CELL_TYPE_NUMERIC:
		        				// Date-formatted numbers are turned into a Date and formatted by a
		        				// DateUtil created on first use and shared by all cells.
		        				if (HSSFDateUtil.isCellDateFormatted(hssfCell))
		        				{
		        					double dv = hssfCell.getNumericCellValue();
					        		Date date = HSSFDateUtil.getJavaDate(dv);
                                    if (dateUtil == null) dateUtil = new DateUtil();
                            		stringCellValue = dateUtil.getDateTime23(date);
		        				}
		        				else
		        				{
		        					double tmpD = hssfCell.getNumericCellValue();
		        					// Gives up to eight decimals with no trailing zeros: 3.0
		        					// becomes "3" and 2.5 becomes "2.5".
		        					DecimalFormat df = new DecimalFormat("#.########");   
	        					    stringCellValue = ""+df.format(tmpD); 
		        				}
		        				break;
		        			case HSSFCell.CELL_TYPE_STRING:
		        				stringCellValue = hssfCell.getRichStringCellValue().getString().replace("\t", "    ");
		        				break;
		        			case HSSFCell.CELL_TYPE_FORMULA:
		        				// Formulas use their cached result. A numeric result uses Java's
		        				// double text, so 3.0 gives "3.0", unlike a plain number cell, and
		        				// boolean or error results stay empty.
		        				switch(hssfCell.getCachedFormulaResultType())
		        				{
                                case HSSFCell.CELL_TYPE_NUMERIC:
		        					if(HSSFDateUtil.isCellDateFormatted(hssfCell))
		        					{
		        						if (dateUtil == null) dateUtil = new DateUtil();
		        						stringCellValue = dateUtil.getDateTime23(hssfCell.getDateCellValue());
		        					}
		        					else
                                    {
		        						stringCellValue = hssfCell.getNumericCellValue() + "";
		        					}
		        					break;
		        				case HSSFCell.CELL_TYPE_STRING:
		        					stringCellValue = hssfCell.getStringCellValue().replace("\t", "    ");
		        					break;
		        				}
		        				break;
		        			case HSSFCell.CELL_TYPE_BOOLEAN:
		        				// Booleans print as "true" or "false", while blank and error cells
		        				// stay empty.
		        				Boolean b = hssfCell.getBooleanCellValue();
                                if (b != null && b)
								{
									stringCellValue = "true";
								}
								else
								{
									stringCellValue = "false";
								}
		        				break;
		        			}
		        		}
                        buf.append(stringCellValue);
                        buf.append("\t");
		        		colDataList.add(stringCellValue);
	                }
                    page.add(buf.toString());
                    tmp.append(buf);
                    tmp.append("\n");
	            }
	   		}
        	pages.add(tmp.toString());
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
