/*
 * Reads an .xlsx workbook from the stream given by fileUtil and turns every sheet into text,
 * stored in collections declared by the superclass. Each sheet is kept in three forms: one entry
 * in pages holding the whole sheet as tab-separated lines, one list in pageList holding one string
 * per row, and one entry in pagesTokenData holding, for each row, a list that wraps the row's cell
 * strings. Each cell is converted to text according to its type. A formula cell is converted from
 * its cached result. Tabs inside string cells are replaced so that a tab always marks a cell
 * boundary. limitRows, when positive, caps how many rows are read from each sheet.
 */
package com.cs.software.engine.dataprocess.reader;

import com.cs.software.engine.util.DateUtil;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DataProcessXlsx extends DataProcessReaderBase
{
  /**
   * Returned by getDefError.
   */
  private static final int DEF_ERROR_CODE = -9119;

  private DateUtil dateUtil;

  public DataProcessXlsx()
  {
    // Matches the tab that loadDataFile appends after every cell, so later tokenizing splits each
    // row back into its cells.
    fileToken = "\t";
  }

  public void loadDataFile() throws Exception
  {
    XSSFCell hssfCell;
    XSSFSheet xssfSheet;
    XSSFRow xssfRow;

    InputStream fileInputStream = fileUtil.getInputStream();

    // The whole workbook is parsed from the stream before any sheet is read.
    XSSFWorkbook workBook = new XSSFWorkbook(fileInputStream);

    int numSheets = workBook.getNumberOfSheets();

    for (int i=0; i<numSheets; i++)
    {
      StringBuffer tmp = new StringBuffer();

      // Added to pagesTokenData before it is filled, so every sheet gets an entry even when it has
      // no rows.
      List<List<List<String>>> pageTokenData = new ArrayList<List<List<String>>>();
      
      pagesTokenData.add(pageTokenData);
      
      List<String> page = new ArrayList<String>();

      pageList.add(page);
   
      xssfSheet = workBook.getSheetAt(i);

      // getLastRowNum is the zero-based index of the last row, and the loop below uses <=, so rows
      // 0 through rows are all read.
      int rows = xssfSheet.getLastRowNum();

      // A limit of 10 reads rows 0 to 9.
      if (limitRows > 0 && rows >= limitRows) rows = limitRows - 1;

      for(int r=0; r <= rows; r++)
      {
        // A token entry is added for every row index, even a row that is absent. page and tmp only
        // get non-null rows, so their positions match token rows only while no row is missing.
        List<List<String>> rowTokenData = new ArrayList<List<String>>();
        
        pageTokenData.add(rowTokenData);
        
        StringBuffer buf = new StringBuffer();
      
        List<String> colDataList = new ArrayList<String>();
        
        rowTokenData.add(colDataList);
        
        xssfRow = xssfSheet.getRow(r);

        if (xssfRow != null) // processing the row further
        {
          // getLastCellNum is one past the last cell index, so c < cells visits every cell. A row
          // with no cells gives -1 and the loop is skipped.
          int cells = xssfRow.getLastCellNum();
      
          for (int c=0; c<cells; c++)
          {
            hssfCell = xssfRow.getCell(c);
            // A missing or unhandled cell still contributes an empty string, which keeps later
            // columns in their positions.
            String stringCellValue = "";
      
            if (hssfCell != null)
            {
              switch (hssfCell.getCellType())
              {
                case XSSFCell.CELL_TYPE_BOOLEAN :
                {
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
                 
                case XSSFCell.CELL_TYPE_NUMERIC :
                {
                  // Date-formatted numerics become a Java Date and are then formatted by DateUtil.
                  // The DateUtil is created on first use and reused for the rest of the workbook.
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
                    
                    // Up to eight fraction digits with trailing zeros dropped, for example 3.0
                    // gives "3" and 2.50 gives "2.5".
                    DecimalFormat df = new DecimalFormat("#.########");
                    
                    stringCellValue = "" + df.format(tmpD);
                  }
                  
                  break;
                }
                
                case XSSFCell.CELL_TYPE_FORMULA :
                {
                  // The cached result is used and the formula is not re-evaluated. Dates use
                  // DateUtil as above and numbers use Double concatenation, so 3.0 gives "3.0" here,
                  // unlike a plain numeric cell. Other result types leave the empty string.
                  switch (hssfCell.getCachedFormulaResultType())
                  {
                    case XSSFCell.CELL_TYPE_NUMERIC : {
                      if (HSSFDateUtil.isCellDateFormatted(hssfCell))
                      {
                        if (dateUtil == null) dateUtil = new DateUtil();
                        stringCellValue = dateUtil.getDateTime23(hssfCell.getDateCellValue());
                      }
                      else
                      {
                        stringCellValue = hssfCell.getNumericCellValue() + "";
                      }
                      break;
                    }
                
                    case XSSFCell.CELL_TYPE_STRING : {
                      stringCellValue = hssfCell.getStringCellValue().replace("\t", "    ");
                      
                      break;
                    }
                  }
                
                  break;
                }
                
                case XSSFCell.CELL_TYPE_STRING :
                {
                  // A tab inside the text would split the cell in two when the row is tokenized on
                  // fileToken.
                  stringCellValue = hssfCell.getRichStringCellValue().getString().replace("\t", "    ");
                  break;
                }
                
                default :
                {
                  stringCellValue = "";
                  break;
                }
              }
            }
            
            // Every cell, including the last, is followed by a tab, so a three-cell row ends in a
            // tab.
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

  public int getDefError()
  {
    return DEF_ERROR_CODE;
  }
}
