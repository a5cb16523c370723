/*
 * Extracts field values from paged text according to a template of blocks and fields, and hands
 * each matched block to a writer. processTemplate resets the per-run state and runs processBlock
 * on the root block. processBlock walks pages and lines with the line-level findMatch to find
 * start, next and end lines. processField then cuts a value from a line by token or column,
 * applies the default, conversions, data-type formatting and validations, and stores it in
 * processDataMap under "$F{name}". Matching and functions go to plug-in classes looked up by key
 * in the config's maps and built through the class cache; they share foundPos, foundPosLen, token
 * and tokenData with the engine. setData must be called before processTemplate.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.engine.dataprocess.function.FunctionFieldMath;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.XMLUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-run state lives in fields: processTemplate resets the page maps, counts and metadata names.
 * varDataMap, headerMap, headerSetFlag and both SQL result caches are never reset here, so they
 * carry over between runs on one instance.
 */
public class DataProcessEngine {

	private static Logger cat = LoggerFactory.getLogger(DataProcessEngine.class.getName());

	/**
	 * Returned by getDefError; this class never assigns it to errorCode.
	 */
	private static final int DEF_ERROR_CODE = -9119;

	private DataProcessTemplateIntf	template;

	private DataProcessConfigIntf dataProcessConfig;
	private DataProcess	dataProcess;
	private DataProcessBlock rootBlock;
	private DataProcessWriterIntf writerIntf;

	/**
	 * Keyed by the bare variable name. Filled from the template's block variables once the header
	 * is read, and by setVariable; read by VAR: defaults and conversions.
	 */
	private Map<String,String> varDataMap;			// holds variables used
	/**
	 * Per-block counts written by callers through the update methods; getCount reports the largest
	 * one.
	 */
	private Map<String, Integer> countBlockMap;
	private Map<String, Integer> countErrorBlockMap;
	/**
	 * Keys are trimmed, upper-cased header names; values are 1-based token positions.
	 */
	private Map<String,Integer> headerMap;			// holds the column positions of the header names
	/**
	 * Field values use keys "$F{name}" and variables use "$V{name}"; doSubstitution and SQL
	 * parameters read from here.
	 */
	private Map<String, String> processDataMap;		// holds the values of all processed fields and variables
	/**
	 * Keyed by SQL tag plus each parameter's length and value; only non-null first-column results
	 * are stored.
	 */
	private Map<String, String> fieldSqlMap;		// caches the results of field sql queries
	private Map<String, Boolean> validateSqlMap;	// caches the results of validate sql queries
	
	/**
	 * Names of data-store metadata used by SQL defaults, conversions and validations, removed
	 * again by releaseMetadataResources.
	 */
	private Set<String> metaReferences;				// these are references to shared metadata cache
	/**
	 * Current thread id, used to start every metadata reference name.
	 */
	private String metaPrefix;

	/**
	 * Tokens of the line last split, shared with match plug-ins through setToken and read back
	 * from them.
	 */
	private List<String> tokenData;
	private List<String> pages;
	private List<List<String>> pageList;

	/**
	 * Extra 1-based token positions, set by plug-ins through setFoundPosList, whose values column
	 * math folds into the found token; tokenSign gives the sign for each.
	 */
	private int[] foundPosList;

	private String[] tokenSign;
	private String errorMessage;


	private String fileDate;
	private String dataType;

	private String token;
	private String fileToken;
	private String lineTxt;
	private String headerTxt;
	private int errorCode;
	/**
	 * Result of the last string findMatch: a 1-based token index when tokenising, otherwise a
	 * character offset; -1 when nothing was found.
	 */
	private int foundPos;
	/**
	 * -1 means no end yet, -2 means the end of the block was reached, any other value is the index
	 * of the end line.
	 */
	private int	endLineNumber;
	private int foundPosLen;

	/**
	 * Set from a function plug-in after doFunctions; when true the DATE step in processField is
	 * skipped once, then reset.
	 */
	private boolean skipDateFormat = false;
	/**
	 * Becomes true once a header line has been tokenised; after that, header-record blocks are
	 * passed to the writer like any other block.
	 */
	private boolean headerSetFlag;

	public DataProcessEngine() {
		this.errorCode = 0;
		this.errorMessage = "";
		headerSetFlag = false;
		this.varDataMap = new HashMap<String, String>();
	}

	/**
	 * Removes each collected reference from the data store, then drops the set. If there is no
	 * data store, the names are cleared without removal. processTemplate creates a new set on its
	 * next call.
	 */
	protected void releaseMetadataResources() throws Exception {

		if (cat.isDebugEnabled()) {
			cat.debug("=====  Releasing Metadata Cache Resources");
		}

		if (this.metaReferences != null) {
			DataStoreUtil dataStore = this.dataProcess.getDataStore();

			if (dataStore != null) {
				Iterator<String> it = this.metaReferences.iterator();

				while (it.hasNext()) {
					String refName = it.next();
					dataStore.removeMetadata(refName);
				}
			}
			this.metaReferences.clear();
			this.metaReferences = null;
		}
	}

	/**
	 * Called by match plug-ins to pass the extra columns and signs that processField combines with
	 * column math.
	 */
	public void setFoundPosList(int[] aFoundPosList, String[] aTokenSign) {
		this.foundPosList = aFoundPosList;
		this.tokenSign = aTokenSign;
	}

	public String getLineText() {
		return lineTxt;
	}

	/**
	 * Splits anInput on aTag, which String.split treats as a regular expression, and rejoins
	 * quoted pieces. Example with tag ",": `a, "b, c", d` splits into `a`, ` "b`, ` c"`, ` d`.
	 * This gives tokens `a`, `b, c` and `d`, because text inside quotes is not trimmed and the
	 * separator is put back. Trailing empty pieces are dropped by split. Text of a quote that
	 * never closes is not added.
	 */
	private List<String> getTokens(String anInput, String aTag) throws Exception {

		List<String> tokens = new ArrayList<String>();

		boolean startQ = false;
		StringBuffer buf = null;
		String[] fields = anInput.split(aTag);

		for (int i=0; i<fields.length; i++) {
			String data = fields[i];

			if (data == null) {
				data = "";
			} else if (!startQ) {
				data = data.trim();
			}

			if (!startQ) {
				int len = data.length();

				if (len == 0) {
					tokens.add(data);
				} else if ((data.charAt(0) == '"') && (data.charAt(len - 1) == '"')) {
					String tmpData = data.substring(1, len-1);
					tokens.add(tmpData);
				} else if (data.charAt(0) == '"') {
					startQ = true;
					buf = new StringBuffer();
					// Uses the raw piece with only its leading space stripped, so the spacing
					// inside the quote is kept, and drops the opening quote.
					buf.append(fields[i].stripLeading().substring(1));
				} else {
					tokens.add(data);
				}

			} else {
				// An empty piece inside quotes comes from two separators in a row, so only the
				// separator is restored.
				if (data.length() == 0) {
					buf.append(aTag);
					buf.append(data);
				} else if (data.stripTrailing().endsWith("\"")) {
					startQ = false;
					buf.append(aTag);
					buf.append(data.substring(0, data.lastIndexOf('"')));
					tokens.add(buf.toString());
					buf = null;
				} else {
					buf.append(aTag);
					buf.append(data);
				}
			}
		}

		return tokens;
	}

	/**
	 * pages holds each page's full text and pageList the same page as lines, with the same 0-based
	 * index in both.
	 */
	public void setData(List<String> aPages, List<List<String>> aPageList) {
		this.pages = aPages;
		this.pageList = aPageList;
	}

	/**
	 * Resets per-run maps and puts the root block on the first page. It then writes the header
	 * output before any block and processes the tree from the root. FileDate and DataType are read
	 * afterwards from fields of those names.
	 */
	public void processTemplate(DataProcessTemplateIntf aTemplate, DataProcess aDataProcess) throws Exception {

		this.dataProcess = aDataProcess;
		this.dataProcessConfig = this.dataProcess.getDataProcessConfigIntf();
		this.fileToken = aDataProcess.loaderIntf.getFileToken();

		this.writerIntf = aDataProcess.getDataProcessWriter();
		this.template = aTemplate;

		this.countBlockMap = new HashMap<String, Integer>();
		this.countErrorBlockMap = new HashMap<String, Integer>();

		if (this.processDataMap != null) {
			this.processDataMap.clear();
		} else {
			this.processDataMap = new HashMap<String, String>();
		}

		if (this.metaReferences != null) {
			this.metaReferences.clear();
		} else {
			this.metaReferences = new HashSet<String>();
		}

		// Prefixing metadata names with the thread id keeps names from engines on different
		// threads apart.
		this.metaPrefix = Thread.currentThread().getId() + "";

		this.rootBlock = this.template.getRootBlock();
		this.rootBlock.setRootBlock(true);

		int tmpCurrent = 0;
		int size = this.pages.size();

		String fullPage = this.pages.get(tmpCurrent);
		List<String> pageData = this.pageList.get(tmpCurrent);

		this.rootBlock.setFullPage(fullPage);
		this.rootBlock.setPageList(pageData);

		aDataProcess.writeHeaderOutput();

		processBlock(this.rootBlock, 0);

		this.fileDate = this.processDataMap.get("$F{FileDate}");
		this.dataType = this.processDataMap.get("$F{DataType}");

		// Any failed validation leaves errorCode at 200, which produces this message.
		if (this.errorCode > 0) {
			this.errorMessage = "Data Process Conversion failed found errors, errorCode: " + this.errorCode;
		}
	}

	/**
	 * Each pass of the loop locates one occurrence of the block. The first pass uses the start
	 * match (and optional second start match) from the block's line. Later passes use the next
	 * match from the line after the previous hit, moving to the following page whenever a page
	 * yields nothing. Each row found goes to processHeader or the writer. The loop ends on a -2
	 * result, an end match, or when the block's number of rows has been handled.
	 */
	public void processBlock(DataProcessBlock aBlock, int aCount) throws Exception {

		int tmpCurrentLine;
		int currentLine;
		int currentPage;

		boolean doNext;
		boolean foundRow;
		boolean processing = true;

		currentLine = 0;

		// A child block may begin searching at its parent's current line instead of the top of the
		// page.
		if (aBlock.isUseParentLine()) {
			currentLine = aBlock.getParentCurrentLine();
		}

		int tmpCurrent;
		int tmpCounter = 0;
		int pageStart = aBlock.getPageStart();
		int pageEnd = aBlock.getPageEnd();

		// A page end of -1 means the last page; larger values are clamped to the page count.
		if (pageEnd == -1) {
			pageEnd = this.pages.size();
		}

		if (pageEnd > this.pages.size()) {
			pageEnd = this.pages.size();
		}

		String fullPage;
		List<String> pageData;
		String matchStart;
		String matchStart2;
		String matchEnd;
		String matchNext;
		String matchNext2;

		while (processing) {
			int minNum = aBlock.getMinNumber();
			int num = aBlock.getNumber();

			foundRow = false;
			doNext = false;

			currentPage = aBlock.getCurrentPage();

			// A current page of 0 means the block has not run yet, so it starts at pageStart. A
			// block re-entered with a page already set still uses the start match on its first
			// pass, because tmpCounter is 0.
			if (currentPage == 0) {
				currentPage = pageStart;
			} else {
				if (tmpCounter == 0) {
					doNext = false;
				} else {
					doNext = true;
				}
			}

			// Page numbers are 1-based; a page start of 0 also means the first page.
			if (currentPage == 0) {
				currentPage = 1;
			}

			tmpCurrent = currentPage - 1;

			if ((tmpCurrent < 0) || (tmpCurrent >= this.pages.size())) {
				cat.error("Invalid page number: " + tmpCurrent);
			}

			fullPage = this.pages.get(tmpCurrent);
			pageData = this.pageList.get(tmpCurrent);

			aBlock.setCurrentPage(currentPage);
			aBlock.setFullPage(fullPage);
			aBlock.setPageList(pageData);

			matchStart = aBlock.getMatchStart();

			if (matchStart == null) {
				matchStart = "";
			}

			matchStart2 = aBlock.getMatchStart2();
			matchNext = aBlock.getMatchNext();

			if (matchNext == null) {
				matchNext = "";
			}

			matchNext2 = aBlock.getMatchNext2();
			matchEnd = aBlock.getMatchEnd();

			if (matchEnd == null) {
				matchEnd = "";
			}

			// Next matches start one line after the previous hit.
			if (doNext) {
				currentLine++;
				currentLine = findMatch(pageData, currentLine, matchNext, matchNext2, matchEnd, false, aBlock);
				tmpCurrentLine = currentLine;

				// For next matches, both -1 and -2 move to the next page until pageEnd.
				while (((tmpCurrentLine == -2) || (tmpCurrentLine == -1)) && (pageEnd > currentPage)) {
					tmpCurrentLine = 0;
					currentPage++;
					tmpCurrent = currentPage - 1;

					fullPage = this.pages.get(tmpCurrent);
					pageData = this.pageList.get(tmpCurrent);
					aBlock.setCurrentPage(currentPage);
					aBlock.setFullPage(fullPage);
					aBlock.setPageList(pageData);
					currentLine = 0;
					currentLine = findMatch(pageData, currentLine, matchNext, matchNext2, matchEnd, false, aBlock);
					tmpCurrentLine = currentLine;
				}
			} else {
				currentLine = findMatch(pageData, currentLine, matchStart, matchStart2, matchEnd, aBlock.isUseParentLine(), aBlock);
				tmpCurrentLine = currentLine;

				// Only -1 moves the start search to another page. At pageEnd the loop exits by
				// setting tmpCurrentLine to 0, while currentLine stays -1.
				while (tmpCurrentLine == -1) {
					tmpCurrentLine = 0;

					if (pageEnd > currentPage) {
						currentPage++;
						tmpCurrent = currentPage - 1;

						fullPage = this.pages.get(tmpCurrent);
						pageData = this.pageList.get(tmpCurrent);

						aBlock.setCurrentPage(currentPage);
						aBlock.setFullPage(fullPage);
						aBlock.setPageList(pageData);
						currentLine = 0;
						currentLine = findMatch(pageData, currentLine, matchStart, matchStart2, matchEnd, aBlock.isUseParentLine(), aBlock);
						tmpCurrentLine = currentLine;
					}
				}
			}

			// Drops tokens left by matching, so processHeader only uses tokens split from the
			// matched line.
			if (this.tokenData != null) {
				this.tokenData.clear();
				this.tokenData = null;
			}

			aBlock.setCurrentLine(currentLine);
			aBlock.setEndLineNumber(this.endLineNumber);

			// A row is handled when a line matched. Without a match it is still handled while
			// fewer than minNumber rows are done, or always for parent-line blocks. Example:
			// minNumber 3 and no matches gives rows on passes 0, 1 and 2, then stops on the
			// fourth.
			if (currentLine >= 0) {
				foundRow = true;
			} else if (minNum > 0) {
				if (tmpCounter < minNum) {
					foundRow = true;
				} else {
					processing = false;
					foundRow = false;
				}
			} else {
				if (aBlock.isUseParentLine()) {
					foundRow = true;
				}
			}

			// -2 means the search ran past the data or hit the end, so nothing more is processed.
			if (currentLine == -2) {
				processing = false;
				foundRow = false;
			}

			this.endLineNumber = aBlock.getEndLineNumber();

			// An end line stops the block here unless processEndMatch is set; in that case the end
			// row is handled first and the check after it stops the loop.
			if ((!aBlock.isProcessEndMatch()) && (this.endLineNumber == -2)) {
				processing = false;
				foundRow = false;
			}

			if (foundRow) {
				// Only the first header-record row builds the header. Template block variables are
				// then evaluated against the root block and stored both bare and as "$V{name}".
				if ((!this.headerSetFlag) && aBlock.isHeaderRecord()) {
					processHeader(aBlock);

					List<DataProcessField> vars = this.template.getBlockVariables();

					for (int i=0; i<vars.size(); i++) {
						DataProcessField field = vars.get(i);
						String val = processField(rootBlock, field);

						this.varDataMap.put(field.getName(), val);
						this.processDataMap.put("$V{"+field.getName()+"}", val);
					}
				} else {
					this.writerIntf.processBlockDetail(this, aBlock, aCount);
				}
			}

			tmpCounter++;

			// Re-read after the row is handled, so an end set while handling it stops the loop.
			this.endLineNumber = aBlock.getEndLineNumber();

			if (this.endLineNumber == -2) {
				processing = false;
				foundRow = false;
			}

			// A number of 1 runs once; otherwise the loop stops when the counter equals number, so
			// 0 or a negative number gives no limit.
			if (num == 1 ) {
				processing = false;
			}

			if (num == tmpCounter) {
				processing = false;
			}
		}
	}

	/**
	 * Splits the block's current line into tokens and maps each upper-cased name to its 1-based
	 * position. Example: `Id, Name` gives ID→1, NAME→2 and headerTxt "ID,NAME". Nothing is built
	 * when the block has no token, since tokenData then stays null.
	 */
	public void processHeader(DataProcessBlock aBlock) throws Exception {
		List<String> pageData = null;
		int pageNum = aBlock.getCurrentPage();

		if (pageNum == 0) {
			pageData = aBlock.getPageList();
		} else {
			pageNum--;

			if (pageNum >= 0) {
				int size = this.pages.size();
			}

			pageData = this.pageList.get(pageNum);
		}

		this.lineTxt = null;

		int lineNum = aBlock.getCurrentLine();

		// -1 (no match) reads the page's first line as the header.
		if (lineNum == -1) {
			lineNum = 0;
		}

		if (lineNum >= 0) {
			this.lineTxt = pageData.get(lineNum);

			this.token = aBlock.getToken();

			if(token != null) {

				// A file-level token, when present, overrides the block's token.
				if (this.fileToken != null) {
					this.token = this.fileToken;
				}

				this.tokenData = getTokens(this.lineTxt, token);
			}

			if (this.tokenData != null) {

				this.headerMap = new HashMap<String,Integer>();
				this.headerSetFlag = true;
				this.headerTxt = null;

				for (int i=0; i<this.tokenData.size(); i++) {
					String tmp = this.tokenData.get(i);

					if (tmp != null) {
						// Quoted header names may span lines; newlines become spaces before the
						// name is keyed.
						tmp = tmp.replace("\n", " ");
						this.headerMap.put(tmp.trim().toUpperCase(), new Integer(i+1));

						if (this.headerTxt == null) {
							this.headerTxt = tmp.trim().toUpperCase();
						} else {
							String headerTxt = this.headerTxt;
							this.headerTxt = headerTxt + "," + tmp.trim().toUpperCase();
						}
					} else {
						this.headerMap.put("", new Integer(i+1));
					}
				}
			}
		}
	}

	/**
	 * Comma-joined upper-cased header names; null until a header has been read.
	 */
	public String getHeaderStr() {
		try {
			return this.headerTxt;
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Picks the page (the field's 1-based page, or the block's page when 0) and the line, then
	 * cuts the raw value. The value then goes through the default, each conversion, the data type
	 * and each validation in that order. It is stored under "$F{name}" and returned, or "" if
	 * null. The block's current line is restored before returning.
	 */
	public String processField(DataProcessBlock aBlock, DataProcessField aField) throws Exception {

		int currentlineNum = aBlock.getCurrentLine();

		int pageNum = aField.getPageNumber();

		Object val = null;
		List<String> pageData = null;

		if (pageNum == 0) {
			pageData = aBlock.getPageList();
		} else {
			pageNum--;

			if (pageNum >= 0) {
				int size = this.pages.size();
			}

			pageData = this.pageList.get(pageNum);
		}

		this.lineTxt = null;
 
		boolean loopUntilFound = false;

		int lineNum = aField.getLineNumber();

		if (lineNum == 0) {
			lineNum = aBlock.getCurrentLine();
		} else if (lineNum == -1) {
 			lineNum = 0;
			loopUntilFound = true;
		} else {
			String lineOffset = aField.getLineOffset();

			if ((lineOffset == null) || (lineOffset.equals(""))) {
				lineNum--;
			} else if (lineOffset.equals("-")) {
				int tmpLineNum = aBlock.getCurrentLine();
				lineNum = tmpLineNum - lineNum;
			} else {
				int tmpLineNum = aBlock.getCurrentLine();
				lineNum = tmpLineNum + lineNum;
			}

		}

		// Runs once unless scanning for a start match. A line outside the page ends the loop and
		// leaves the value null.
		while (lineNum >= 0) {

			if ((lineNum < 0) || (lineNum >= pageData.size())) {
				loopUntilFound = false;
				break;
			}

			this.lineTxt = pageData.get(lineNum);

			this.token = aBlock.getToken();

			if(this.token != null) {

				if (this.fileToken != null) {
					this.token = this.fileToken;
				}

				tokenData = getTokens(lineTxt,this.token);
			}

			String matchStart = aField.getFieldStartMatch();
			String matchEnd = aField.getFieldEndMatch();
			boolean found;

			// With tokens, the start match's foundPos picks a 1-based token, and column math may
			// add further tokens. Without tokens, a COLUMN: match sets the field's start column;
			// any other match cuts the text from foundPos.
			if ((matchStart != null) && (!matchStart.equals(""))) {

				this.foundPosList = null;
				this.tokenSign = null;
				this.foundPosLen = 0;
				this.foundPos = -1;
				found = findMatch(lineTxt, 0, matchStart, true, aBlock);

				if (cat.isDebugEnabled()) {
					cat.debug(found + " " + this.foundPos + " " + lineTxt);
				}

				if ((found) && (this.foundPos >= 0)) {
					loopUntilFound = false;

					if (this.token != null) {
						if (this.foundPos == 0) {
							lineTxt = "";
						} else {
							if (this.foundPos <= tokenData.size()) {
								lineTxt = tokenData.get(this.foundPos-1);

								// Example: foundPos 2, foundPosList [3,4] and tokenSign ["-"]
								// combine token 2 with token 3 using "-", then with token 4 using
								// the default "+". Positions past the token count are skipped.
								if (this.foundPosList != null) {

									int signPos = 0;
									for (int q=0; q<foundPosLen; q++) {
										String sign = null;

										if (this.tokenSign.length > signPos) {
											sign = this.tokenSign[signPos];
										}

										if ((sign == null) || (sign.equals(""))) {
											sign = "+";
										}

										if (this.foundPosList[q] <= tokenData.size()) {
											int tmpNum = this.foundPosList[q]-1;
											String tmpValue = tokenData.get(tmpNum);
											FunctionIntf fieldMath = new FunctionFieldMath();
											fieldMath.init(this.dataProcessConfig,this);
											lineTxt = fieldMath.doColumnMath(aField, lineTxt, sign, tmpValue);
										}

										signPos++;
									}

								}

							} else {
								lineTxt = "";
							}
						}
					} else {

						if ((matchStart != null) && (matchStart.startsWith("COLUMN:"))) {
							aField.setFieldStart(foundPos);
						} else {
							lineTxt = lineTxt.substring(foundPos);
						}
					}
				}
			}

			// The end match runs on the text already cut by the start match. Without tokens it
			// keeps the first foundPos-1 characters, or sets the end column for COLUMN: matches;
			// foundPos of 0 or less empties the text.
			if ((matchEnd != null) && (!matchEnd.equals(""))) {
				this.foundPosList = null;
				this.tokenSign = null;
				this.foundPosLen = 0;
				found = findMatch(lineTxt, 0, matchEnd, true, aBlock);

				if (found) {

					if (this.foundPos <= 0) {
						lineTxt = "";
					} else {
						if (this.token != null) {
							if (this.foundPos == 0) {
								lineTxt = "";
							} else {
								if (this.foundPos <= tokenData.size()) {
									lineTxt = tokenData.get(this.foundPos-1);

									if (this.foundPosList != null) {

										int signPos = 0;
										for (int q=0; q<foundPosLen; q++) {
											String sign = null;

											if (this.tokenSign.length > signPos) {
												sign = this.tokenSign[signPos];
											}

											if ((sign == null) || (sign.equals(""))) {
												sign = "+";
											}

											if (this.foundPosList[q] <= tokenData.size()) {
												int tmpNum = this.foundPosList[q]-1;
												String tmpValue = tokenData.get(tmpNum);
												FunctionIntf fieldMath = new FunctionFieldMath();
												fieldMath.init(this.dataProcessConfig,this);
												lineTxt = fieldMath.doColumnMath(aField, lineTxt, sign, tmpValue);
											}

											signPos++;
										}

									}

								} else {
									lineTxt = "";
								}
							}
						} else {

							if ((matchEnd != null) && (matchEnd.startsWith("COLUMN:"))) {
								aField.setFieldEnd(foundPos);
							} else {
								lineTxt = lineTxt.substring(0, this.foundPos-1);
							}
						}
					}
				}
			}

			// Start and end are 1-based, inclusive columns. Example: start 3, end 5 on "ABCDEFG"
			// gives "CDE". An end below the start takes one character, and an end beyond the line
			// takes the rest.
			int fieldStart = aField.getFieldStart();
			int fieldEnd = aField.getFieldEnd();

			if (fieldStart > 0) {
				
				if (fieldStart > fieldEnd) {
					fieldEnd = fieldStart;
				}
				
				if (fieldStart > lineTxt.length()) {
					fieldStart = lineTxt.length();
				}
				
				if (fieldEnd > 0) {
					if (fieldEnd > lineTxt.length()) {
						val = lineTxt.substring((fieldStart-1)).trim();
					} else {
						val = lineTxt.substring((fieldStart-1), fieldEnd).trim();
					}
				} else {
					val = lineTxt.substring((fieldStart-1)).trim();
				}
			} else {
				if (fieldEnd > 0) {
					if (fieldEnd > lineTxt.length()) {
						val = lineTxt.trim();
					} else {
						val = lineTxt.substring(0, fieldEnd).trim();
					}
				} else {
					val = lineTxt.trim();
				}
			}

			// A scan that has not found its start match tries the next line; each try overwrites
			// the value.
			if (!loopUntilFound) {
				break;
			}
			
			lineNum++;
		}

		String tmpFieldName = "$F{" + aField.getName() + "}";

		// A missing or empty value is replaced by the field's default, which may itself be null.
		if ((val == null) || (val.equals(""))) {
			val = doDefaultValue(aField);
		}

		// apply the conversions
		if (val != null) {

			// Stored before conversions, so substitutions and SQL parameters inside conversions
			// see this field's raw value.
			this.processDataMap.put(tmpFieldName, val.toString());

			String[] conversions = aField.getConvert();

			if (conversions != null) {
				for (int c=0; c<conversions.length; c++) {

					// Each conversion works on the previous result; once one yields null, the rest
					// are skipped and the field is removed from the map.
					if (val != null) {
						val = doConversion(val.toString(), aField, conversions[c]);
					}
				}
			}

			if (val != null) {
				this.processDataMap.put(tmpFieldName, val.toString());
			} else {
				this.processDataMap.remove(tmpFieldName);
			}

		} else {
			this.processDataMap.remove(tmpFieldName);
		}

		String dataType = aField.getDataType();

		// INTEGER removes commas and dollar signs and truncates to a long: "$1,234.56" becomes
		// 1234. DECIMAL turns parentheses into a minus and drops a leading plus, parses with
		// grouping, then formats: "(1,234.5)" becomes "-1234.50" with the default format, and a
		// parse error gives "0.00". DATE converts between the template's input format and the
		// field format.
		if ((dataType != null) && (val != null) && (!val.equals(""))) {

			try {

				if (dataType.equals("INTEGER")) {

					String tmpData = stripPriceChars(val.toString());

					BigDecimal bd = new BigDecimal(tmpData);

					val = Long.valueOf(bd.longValue());

				} else if (dataType.equals("DECIMAL")) {

					try {
						String fieldFormat = aField.getFormat();
						String tmp = val.toString();

						if (tmp.charAt(0) == '(') {
							tmp = "-" + tmp.substring(1, tmp.length()-1);
						} else if (tmp.charAt(0) == '+') {
							tmp = tmp.substring(1);
						}

						DecimalFormat fmt = new DecimalFormat("#,##0.00;-#");

						if ((fieldFormat == null) || (fieldFormat.equals(""))) {
							fieldFormat = "###0.00;-#";
						}

						DecimalFormat fmt2 = new DecimalFormat(fieldFormat);

						Number amount = fmt.parse(tmp);
						val = fmt2.format(amount.doubleValue());
					} catch (Exception e) {
						val = "0.00";
					}
				} else if (dataType.equals("DATE")) {
					if (!this.skipDateFormat) {
						String inputFormat = this.template.getInputDateFormat();
						String fieldFormat = aField.getFormat();

						// Without both formats, the field format is used as the input pattern and
						// output is MM/dd/yyyy, with HH:mm:ss added when the pattern has an hour
						// letter.
						if ((inputFormat == null) || (inputFormat.equals("")) || (fieldFormat == null) || (fieldFormat.equals(""))) {
							if ((fieldFormat != null) && (!fieldFormat.equals(""))) {
								SimpleDateFormat tmpFormat = new SimpleDateFormat(fieldFormat);
								SimpleDateFormat tmpFormat2 = null;

								if ((fieldFormat.contains("hh")) || (fieldFormat.contains("HH")) || (fieldFormat.contains("kk"))) {
									tmpFormat2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
								} else {
									tmpFormat2 = new SimpleDateFormat("MM/dd/yyyy");
								}

								Date tmpD = tmpFormat.parse(val.toString());
								val = tmpFormat2.format(tmpD);
							}

						} else {
							SimpleDateFormat tmpFormat = new SimpleDateFormat(inputFormat);
							SimpleDateFormat tmpFormat2 = new SimpleDateFormat(fieldFormat);

							Date tmpD = tmpFormat.parse(val.toString());
							val = tmpFormat2.format(tmpD);
						}
					}
				}
			} catch (Exception e) {
				// A failed conversion keeps the value it had before this step.
				cat.warn("Unable to convert field " + aField.getName() + " to " + dataType + ": " + e);
			}

			// The skip flag from a function lasts for one data-type step only.
			this.skipDateFormat = false;
		}

		// Validations run in order until one fails; doValidation records a failure in errorCode,
		// and the value is returned either way.
		boolean valid = true;

		// apply the validate string to see if it is truly a match

		if (val != null) {

			this.processDataMap.put(tmpFieldName, val.toString());

			String[] validations = aField.getValidate();

			if (validations != null) {
				for (int v=0; v<validations.length; v++) {
					if (valid) {
						valid = doValidation(val.toString(), aField, validations[v]);
					}
				}
			}

			this.processDataMap.put(tmpFieldName, val.toString());

		} else {
			this.processDataMap.remove(tmpFieldName);
		}

		// Restores the line read on entry, since plug-ins and nested calls receive the block and
		// may move it.
		if (val != null) {
			this.processDataMap.put(tmpFieldName, val.toString());
			aBlock.setCurrentLine(currentlineNum);
			return val.toString();
		} else {
			this.processDataMap.remove(tmpFieldName);
			aBlock.setCurrentLine(currentlineNum);
			return "";
		}
	}

	/**
	 * "FUNC:" runs a function plug-in, "VAR:name" reads a variable, and "SQL:tag" runs the
	 * template's query with the first column of the first row as the value. Any other text is a
	 * substitution template such as "$F{A}-x". Errors in functions or SQL leave the default null.
	 */
	private String doDefaultValue(DataProcessField aField) throws Exception {
		String val = null;
		String refName = this.metaPrefix + "_" + this.dataProcessConfig.getTemplateName() + "_DEF_" + aField.getName();

		String defaultValue = aField.getDefaultValue();

		if ((defaultValue != null) && (!defaultValue.equals(""))) {
			if (defaultValue.startsWith("FUNC:")) {
				try {
					val = doFunctions(val, defaultValue, aField);
				} catch (Exception e) {
					if (cat.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			} else if (defaultValue.startsWith("VAR:")) {
				String key = defaultValue.substring(4).trim();
				val = this.varDataMap.get(key);
			} else if (defaultValue.startsWith("SQL:")) {

				try {
					this.metaReferences.add(refName);

					String sqlTag = defaultValue.substring(4);

					DataProcessSql tmpSql = this.template.getSql(sqlTag);

					String sqlStr = tmpSql.getEngineSqlStr();
					List<String> params = tmpSql.getParams();

					String tmpVal = runFieldSql(refName, sqlStr, params);

					if (tmpVal != null) {
						val = tmpVal;
					}
				} catch (Exception e) {
					if (cat.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			} else {
				val = doSubstitution(defaultValue);
			}
		}

		return val;
	}

	/**
	 * Takes the same prefixes as defaults, plus "MAP:", which loads the template map from its
	 * query once and then looks the value up. Any other text is substituted, so a literal replaces
	 * the value. The result is trimmed, and VAR: or MAP: lookups may return null.
	 */
	private String doConversion(String aValue, DataProcessField aField, String aConvert) throws Exception {

		String val = aValue;
		String refName = this.metaPrefix + "_" + this.dataProcessConfig.getTemplateName() + "_CONV_" + aField.getName();

		String convert = aConvert;

		if ((convert != null) && (!convert.equals(""))) {

			if (convert.startsWith("SQL:")) {

				try {
					this.metaReferences.add(refName);

					String sqlTag = convert.substring(4);

					DataProcessSql tmpSql = this.template.getSql(sqlTag);

					String sqlStr = tmpSql.getEngineSqlStr();
					List<String> params = tmpSql.getParams();

					String tmpVal = runFieldSql(refName, sqlStr, params);

					if (tmpVal != null) {
						val = tmpVal;
					}
				} catch (Exception e) {
					if (!cat.isDebugEnabled()) {
						cat.warn("Redirecting exception to log file: " + e);
					} else {
						cat.warn("Redirecting exception to log file: ", e);
					}
				}
			} else if (convert.startsWith("VAR:")) {

				String key = convert.substring(4).trim();

				val = this.varDataMap.get(key);

			} else if (convert.startsWith("MAP:")) {

				String mapString = convert.substring(4);

				if (!this.template.isMapLoaded(mapString)) {

					DataProcessSql tmpSql = this.template.getSql(mapString);

					if (tmpSql != null) {

						this.metaReferences.add(refName);

						String sqlStr = tmpSql.getEngineSqlStr();
						List<String> params = tmpSql.getParams();
						runFieldSqlMap(mapString, refName, sqlStr, params);
					}
					this.template.setMapLoaded(mapString);
				}

				val = this.template.getMapValue(mapString, val);

			} else if (convert.startsWith("FUNC:")) {

				try {
					val = doFunctions(val, convert, aField);
				} catch (Exception e) {
					if (!cat.isDebugEnabled()) {
						cat.warn("Redirecting exception to log file: " + e);
					} else {
						cat.warn("Redirecting exception to log file: ", e);
					}
				}
			} else {
				val = doSubstitution(convert);
			}
		}

		if (val != null) {
			val = val.trim();
		}

		return val;
	}

	/**
	 * Replaces every "$F{...}" reference from processDataMap, then every "$V{...}", with missing
	 * keys becoming "". Example: "$F{A}-$V{B}" with A=1 and B=x gives "1-x".
	 */
	private String doSubstitution(String aValue) {

		String var = null;
		String val = aValue;
		String match = "$F{";

		boolean notDone = true;

		while (notDone) {

			int pos = val.indexOf(match);

			if (pos >= 0) {
				int pos2 = val.indexOf("}", pos);
				var = val.substring(pos, pos2+1);
				String sub = (this.processDataMap.get(var) != null) ? this.processDataMap.get(var) : "";

				if (pos == 0) {
					val = sub + val.substring(pos2+1);
				} else if (pos2 == val.length()) {
					val = val.substring(0, pos) + sub;
				} else {
					val = val.substring(0,pos) + sub + val.substring(pos2+1);
				}
			} else {
				if (match.equals("$V{")) {
					notDone = false;
				} else {
					match = "$V{";
				}
			}
		}

		return val;
	}

	/**
	 * A FUNC: check passes on "true", fails on "false" and otherwise passes when the result equals
	 * the value. An SQL: check passes when the query returns any row. Other forms always pass, and
	 * an exception counts as a failure. Each failure sets errorCode to 200.
	 */
	private boolean doValidation(String aValue, DataProcessField aField, String aValidate) throws Exception {

		boolean found = true;
		String refName = this.metaPrefix + " " + this.dataProcessConfig.getTemplateName() + "_VAL_" + aField.getName();

		String validate = aValidate;

		if ((validate != null) && (!validate.equals(""))) {

			if (validate.startsWith("FUNC:")) {
				try {
					found = false;
					String val = doFunctions(aValue, validate, aField);

					if (aValue == null) {
						found = false;
					} else if (val == null) {
						found = false;
					} else if (val.equals("true")) {
						found = true;
					} else if (val.equals("false")) {
						found = false;
					} else {
						found = aValue.equals(val);
					}
				} catch (Exception e) {
					if (cat.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			} else if (validate.startsWith("SQL:")) {

				try {
					found = false;
					this.metaReferences.add(refName);

					String sqlTag = validate.substring(4);

					DataProcessSql tmpSql = this.template.getSql(sqlTag);

					String sqlStr = tmpSql.getEngineSqlStr();
					List<String> params = tmpSql.getParams();

					found = runValidateSql(refName, sqlStr, params);

				} catch (Exception e) {
					if (cat.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			}

		}

		if (!found) {
			this.errorCode = 200;
		}

		return found;
	}

	/**
	 * Expects "FUNC:key:rest". The key picks the class name from the config's function map, and
	 * the plug-in receives the text after "FUNC:". Example: "FUNC:ABC:x" uses key "ABC" and passes
	 * "ABC:x". The plug-in's skip-date flag is copied before it is shut down.
	 */
	private String doFunctions(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String func = aFunction.substring(5);
		int pos = func.indexOf(":");

		String funcKey = func.substring(0,pos);

		Map<String, String> funcMap = this.dataProcessConfig.getFunctionMap();
		ClassCache classCache = this.dataProcess.getClassCache();

		String className = funcMap.get(funcKey);

		FunctionIntf funcIntf = (FunctionIntf) classCache.generateObject(className);

		funcIntf.init(this.dataProcessConfig,this);

		String val = funcIntf.doFunction(aValue, func, aField);

		this.skipDateFormat = funcIntf.isSkipDateFormat();

		funcIntf.shutdown();

		return val;
	}

	/**
	 * Scans lines from aLineStart and returns the index of the matching line. It returns -2 when
	 * the start is negative or past the page, or when the end was reached; otherwise it returns
	 * endLineNumber, which is -1 with no match. endLineNumber is reset first and updated on each
	 * line from aMatchEnd.
	 */
	private int findMatch(List<String> aPageData, int aLineStart, String aMatch, String aMatch2, String aMatchEnd, boolean anUseParent, DataProcessBlock aBlock) throws Exception {
		String tmpMatch;
		String matchVal;

		String currentMatch = aMatch;
		tmpMatch = aMatch2;
		int lineNumber = -1;
		this.endLineNumber = -1;

		if (aLineStart < 0) {
			return -2;
		}

		// With no start, second or end criteria and no parent line, there is nothing to search
		// for.
		if ((!anUseParent) && ((aMatch == null) || (aMatch.equals(""))) && ((aMatch2 == null) || (aMatch2.equals(""))) && ((aMatchEnd == null) || (aMatchEnd.equals("")))) {
			return -1;
		}

		boolean found;
		boolean foundEnd;

		String val;
		int pageSize = aPageData.size();
		int i;

		for (i=aLineStart; i<pageSize; i++) {
			found = false;
			foundEnd = false;

			val = aPageData.get(i);

			// The block is positioned on each line before plug-ins run, so they can read the
			// current line.
			aBlock.setCurrentLine(i);
			aBlock.setEndLineNumber(this.endLineNumber);

			foundEnd = findMatch(val, 0, aMatchEnd, false, aBlock);

			// An end match, or the page's last line under "EOF:" or "EOP:", marks the end with -2.
			// "LINE:" sets an end index: "+3" gives i+2, "-3" gives i-2, "5" gives index 4, and a
			// count of 1 means the current line.
			if (foundEnd) {
				this.endLineNumber = -2;
			} else if ((aMatchEnd != null) && (aMatchEnd.equalsIgnoreCase("EOF:"))) {

				if (i == (pageSize-1)) {
					this.endLineNumber = -2;
				}

			} else if ((aMatchEnd != null) && (aMatchEnd.equalsIgnoreCase("EOP:"))) {

				if (i == (pageSize-1)) {
					this.endLineNumber = -2;
				}

			} else if (aMatchEnd.startsWith("LINE:")) {

				String match = aMatchEnd.substring(5).trim();

				if (match.charAt(0) == '+') {
					int n = (new Integer(match.substring(1))).intValue()-1;

					if (n == 0) {
						this.endLineNumber = i;
					} else {
						this.endLineNumber = i + n;
					}

				} else if (match.charAt(0) == '-') {
					int n = (new Integer(match.substring(1))).intValue()-1;

					if (n == 0) {
						this.endLineNumber = i;
					} else {
						this.endLineNumber = i - n;
					}

				} else {
					int n = (new Integer(match)).intValue()-1;

					if (n == 0) {
						this.endLineNumber = i;
					} else {
						this.endLineNumber = n;
					}

				}
			}

			// "LINE:+n" and "LINE:-n" match every line with a relative index. Any other text is
			// run as a match on the line, and the value at the found position is then tested. Text
			// starting NOTNULL requires a value, ISNULL requires none, and otherwise a non-null
			// value must equal the full text after "LINE:".
			if ((currentMatch != null) && (currentMatch.startsWith("LINE:"))) {

				found = true;
				String match = currentMatch.substring(5).trim();

				if (match.charAt(0) == '+') {
					int n = (new Integer(match.substring(1))).intValue()-1;

					if (n == 0) {
						lineNumber = i;
					} else {
						lineNumber = i + n;
					}

				} else if (match.charAt(0) == '-') {
					int n = (new Integer(match.substring(1))).intValue()-1;

					if (n == 0) {
						lineNumber = i;
					} else {
						lineNumber = i - n;
					}

				} else {

					String secondMatch = null;
					String tmpMatch2 = null;

					int secPos = match.indexOf("::");

					if (secPos >= 0) {
						secondMatch = match.substring(0, secPos);
						tmpMatch2 = match.substring(secPos + 2);
					} else {
						secondMatch = match;
						tmpMatch2 = match;
					}

					found = findMatch(val, 0, tmpMatch2, true, aBlock);

					if (found) {
						matchVal = getValue(aBlock, val);

						if (match.startsWith("NOTNULL")) {
							if (matchVal == null) {
								found = false;
							}
						} else if (match.startsWith("ISNULL")) {
							if (matchVal != null) {
								found = false;
							}
						} else if ((matchVal != null) && (!matchVal.equals(match))) {
							found = false;
						}

						if (found) {
							lineNumber = i;
						}
					}
				}

			} else {
				found = findMatch(val, 0, currentMatch, false, aBlock);

				if (found) {
					lineNumber = i;
				}
			}

			// With a second match, the first hit switches to it and retries the same line (i--),
			// so a row needs both matches in turn.
			if (found) {
				if ((tmpMatch != null) && (!tmpMatch.equals(""))) {
					currentMatch = tmpMatch;
					found = false;
					tmpMatch = null;
					i--;
				}
			}

			// When the block names a duplicate field, that field is evaluated on the matched line.
			// A value already seen rejects the match so the scan continues; a new value is
			// remembered.
			if (found) {

				String dupFieldName = aBlock.getDuplicateFieldName();

				if ((dupFieldName != null) && (!dupFieldName.equals(""))) {
					DataProcessField dupField = this.template.getVariable(dupFieldName);

					if (dupField != null) {
						aBlock.setCurrentLine(lineNumber);
						aBlock.setEndLineNumber(this.endLineNumber);

						String dupVal = processField(aBlock, dupField);

						if (dupVal != null) {
							if (aBlock.isDupValue(dupVal)) {
								found = false;
							} else {
								aBlock.addDupValue(dupVal);
							}
						}
					}
				}
			}

			// A hit at or past an explicit end line counts as the end.
			if ((this.endLineNumber > 0)  && (lineNumber >= this.endLineNumber )){
				foundEnd = true;
				this.endLineNumber = -2;
			}

			if (foundEnd) {
				break;
			}

			if (found) {
				break;
			}

			// A parent-line block only examines its starting line; without a match or end there,
			// it returns that line.
			if (anUseParent) {
				found = true;
				return aLineStart;
			}
		}

		// ran past the last line of the page without a match or end
		if (i >= pageSize) {
			// Reaching the page's end keeps a line recorded by a rejected match, unless it is the
			// last line, which gives -2.
			if (lineNumber >= 0) {
				if (lineNumber >= (aPageData.size() - 1)) {
					return -2;
				}
				return lineNumber;
			}

			if (aLineStart >= aPageData.size()) {
				return -2;
			}

			return this.endLineNumber;
		}

		if (lineNumber >= 0) {
			return lineNumber;
		} else {
			return this.endLineNumber;
		}
	}

	/**
	 * Reads the value at the last found position: the 1-based token when the block has a token,
	 * otherwise foundPosLen characters from foundPos. An empty value becomes null.
	 */
	private String getValue(DataProcessBlock aBlock, String aLineTxt) throws Exception {
		String val = null;

		this.token = aBlock.getToken();

		if(this.token != null) {

			if (this.fileToken != null) {
				this.token = this.fileToken;
			}

			this.tokenData = getTokens(aLineTxt, this.token);

			if ((this.foundPos > 0) && (this.tokenData.size() >= this.foundPos)) {
				val = this.tokenData.get(this.foundPos - 1);
			}

		} else {
			val = aLineTxt.substring(this.foundPos, (this.foundPos + this.foundPosLen));
		}

		if ((val == null) || (val.isEmpty())) {
			val = null;
		}

		return val;
	}

	/**
	 * The text before the first colon picks the plug-in class from the config's match map;
	 * "COLUMN:5" uses key "COLUMN", and a key with no class gives false. A new plug-in is built
	 * per call, given the shared position and token state, and its results are copied back before
	 * it is shut down.
	 */
	private boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {

		boolean found = false;
		this.foundPos = -1;

		if ((aMatch == null) || (aMatch.equals(""))) {
			return found;
		}

		String matchKey = null;
		int pos = aMatch.indexOf(":");

		if (pos > 0) {
			matchKey = aMatch.substring(0,pos);
		} else {
			matchKey = aMatch;
		}

		MatchIntf matchIntf = null;
		Map<String, String> matchMap = this.dataProcessConfig.getMatchMap();
		ClassCache classCache = this.dataProcess.getClassCache();

		String className = matchMap.get(matchKey);

		if (className != null) {
			matchIntf = (MatchIntf) classCache.generateObject(className);
		}

		if (matchIntf != null) {

			matchIntf.init(this.dataProcessConfig,this);
			matchIntf.setFoundPosition(this.foundPos);
			matchIntf.setFoundPositionLength(this.foundPosLen);
			matchIntf.setToken(this.token,this.tokenData);

			found = matchIntf.findMatch(aData, aColumnStart, aMatch, aFieldFlag, aBlock);
			this.foundPos = matchIntf.getFoundPosition();
			this.foundPosLen = matchIntf.getFoundPositionLength();
			this.token = matchIntf.getToken();
			this.tokenData = matchIntf.getTokenData();

			matchIntf.shutdown();

		} else {
			found = false;
		}

		return found;
	}

	/**
	 * Returns null when the database is skipped. Each named parameter is read from processDataMap,
	 * with missing ones sent as "". Results are cached under the tag plus each value's length and
	 * text: tag "T" with value "ab" gives key "T_2:ab". Only a first row's first column is cached,
	 * so empty results are queried again.
	 */
	private String runFieldSql(String aTag, String aSqlStr, List<String> aParams) throws Exception {

		String val = null;

		if (this.dataProcessConfig.isSkipDB()) {
			return val;
		}

		String keyStr = aTag;

		List<Object> params = null;

		if ((aParams != null) && (aParams.size() > 0)) {
			params = new ArrayList<Object>();

			for (int i=0; i<aParams.size(); i++) {
				String key = aParams.get(i);
				String keyValue = this.processDataMap.get(key);

				if (keyValue == null) {
					params.add("");
				} else {
					params.add(XMLUtil.convertCharToHex(keyValue));
				}

				keyStr = keyStr + "_" + (keyValue == null ? "null" : keyValue.length() + ":" + keyValue);
			}
		}

		if (this.fieldSqlMap == null) {
			this.fieldSqlMap = new HashMap<String,String>();
		}

		String fieldVal = this.fieldSqlMap.get(keyStr);

		if (fieldVal != null) {
			return fieldVal;
		}

		String tmpSql = XMLUtil.convertCharToHex(aSqlStr);

		DataView os = null;

		DataStoreUtil dataStore = this.dataProcess.getDataStore();

		if ((params == null) || (params.size() == 0)) {
			os = dataStore.getData(aTag, tmpSql, null);
		} else {
			os = dataStore.getData(aTag, tmpSql, params);
		}

		if (os.getRowCount() > 0) {
			val = os.getFieldStr(0, 0);
			os.clearTableData();

			this.fieldSqlMap.put(keyStr, val);
		}

		return val;
	}

	/**
	 * Loads every row's first column as the key and second column as the value into the named
	 * template map; nothing is cached here beyond the caller's map-loaded flag.
	 */
	private void runFieldSqlMap(String aMapString, String aTag, String aSqlStr, List<String> aParams) throws Exception {

		if (this.dataProcessConfig.isSkipDB()) {
			return;
		}

		List<Object> params = null;

		if ((aParams != null) && (aParams.size() > 0)) {
			params = new ArrayList<Object>();

			for (int i=0; i<aParams.size(); i++) {
				String key = aParams.get(i);
				String keyValue = this.processDataMap.get(key);

				if (keyValue == null) {
					params.add("");
				} else {
					params.add(keyValue);
				}
			}
		}

		DataView os = null;

		DataStoreUtil dataStore = this.dataProcess.getDataStore();

		if ((params == null) || (params.size() == 0)) {
			os = dataStore.getData(aTag, aSqlStr, null);
		} else {
			os = dataStore.getData(aTag, aSqlStr, params);
		}

		for (int i=0; i<os.getRowCount(); i++) {
			String fromVal = os.getFieldStr(i, 0);
			String toVal   = os.getFieldStr(i, 1);
			this.template.setMap(aMapString, fromVal, toVal);

		}

		os.clearTableData();
	}

	/**
	 * Returns true when the database is skipped. The result is cached per parameter values like
	 * runFieldSql, but both true and false are kept.
	 */
	private boolean runValidateSql(String aTag, String aSqlStr, List<String> aParams) throws Exception {

		boolean found = false;

		if (this.dataProcessConfig.isSkipDB()) {
			return true;
		}

		String keyStr = aTag;

		List<Object> params = null;

		if ((aParams != null) && (aParams.size() > 0)) {
			params = new ArrayList<Object>();

			for (int i=0; i<aParams.size(); i++) {
				String key = aParams.get(i);
				String keyValue = this.processDataMap.get(key);

				if (keyValue == null) {
					params.add("");
				} else {
					params.add(keyValue);
				}

				keyStr = keyStr + "_" + (keyValue == null ? "null" : keyValue.length() + ":" + keyValue);
			}
		}

		if (this.validateSqlMap == null) {
			this.validateSqlMap = new HashMap<String,Boolean>();
		}

		Boolean b = this.validateSqlMap.get(keyStr);

		if (b != null) {
			return b;
		}

		DataView os = null;

		DataStoreUtil dataStore = this.dataProcess.getDataStore();

		if ((params == null) || (params.size() == 0)) {
			os = dataStore.getData(aTag, aSqlStr, null);
		} else {
			os = dataStore.getData(aTag, aSqlStr, params);
		}

		if (os.getRowCount() > 0) {
			found = true;
			os.clearTableData();
		}

		this.validateSqlMap.put(keyStr, new Boolean(found));

		return found;
	}

	/**
	 * Holds the "$F{FileDate}" value captured at the end of processTemplate.
	 */
	public String getFileDate() {
		return this.fileDate;
	}

	public String getDataType() {
		return this.dataType;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public void setErrorCode(int aErrorCode) {
		this.errorCode = aErrorCode;
	}

	/**
	 * Only drops the writer reference; the maps and caches stay in place.
	 */
	protected void shutdown() throws Exception {
		this.writerIntf = null;
	}

	public String getDataInputFileName() {
		return this.dataProcess.getDataInputFileName();
	}

	/**
	 * The count maps are created by processTemplate, so these accessors belong to a run in
	 * progress.
	 */
	public Integer getCountBlockMap(String aBlockName) {
		return this.countBlockMap.get(aBlockName);
	}

	public void updateCountBlockMap(String aBlockName, Integer aCount) {
		this.countBlockMap.put(aBlockName, aCount);
	}

	public Integer getCountErrorBlockMap(String aBlockName) {
		return this.countErrorBlockMap.get(aBlockName);
	}

	public void updateCountErrorBlockMap(String aBlockName, Integer aCount) {
		this.countErrorBlockMap.put(aBlockName, aCount);
	}

	/**
	 * Starts a block at 1 and adds one on each later call.
	 */
	public synchronized void addCountErrorBlockMap(String aBlockName) {
		int tmpCount = 1;
		Integer counter = this.countErrorBlockMap.get(aBlockName);

		if (counter != null) {
			tmpCount = counter + 1;
		}

		this.countErrorBlockMap.put(aBlockName, tmpCount);
	}

	/**
	 * Reports the largest per-block error count, not the sum: {A:2, B:5} gives 5.
	 */
	public int getErrorCount() {
		int count = 0;

		Iterator<Integer> it = this.countErrorBlockMap.values().iterator();

		while (it.hasNext()) {
			Integer tmp = it.next();

			if (tmp > count) {
				count = tmp.intValue();
			}
		}

		return count;
	}

	/**
	 * Like getErrorCount, this returns the largest block count; it is 0 when no counts were
	 * recorded.
	 */
	public int getCount() {
		int count = 0;

		Iterator<Integer> it = this.countBlockMap.values().iterator();

		while (it.hasNext()) {
			Integer tmp = it.next();

			if (tmp > count) {
				count = tmp.intValue();
			}
		}

		return count;
	}

	public boolean isSkipDateFormat() {
		return this.skipDateFormat;
	}

	public void setSkipDateFormat(boolean aFlag) {
		this.skipDateFormat = aFlag;
	}

	public String getInputFileType() {
		return this.dataProcess.getInputFileType();
	}

	/**
	 * Takes a 0-based index, unlike the 1-based page numbers of blocks and fields.
	 */
	public List<String> getPageList(int aPage) {
		return this.pageList.get(aPage);
	}

	/**
	 * Removes commas and dollar signs so BigDecimal can parse amounts such as "$1,234".
	 */
	private String stripPriceChars(String aPriceValue) {

		if (aPriceValue == null) {
			return aPriceValue;
		}

		StringBuffer bufPay = new StringBuffer();

		for (int i=0; i<aPriceValue.length(); i++) {
			char c = aPriceValue.charAt(i);
			if (c != ',' && c != '$') {
				bufPay.append(c);
			}
		}

		return bufPay.toString();
	}

	/**
	 * Variables here use bare names; processDataMap holds the same values under "$V{name}".
	 */
	public String getVariable(String aKey) {
		return this.varDataMap.get(aKey);
	}

	public void setVariable(String aKey, String aValue) {
		this.varDataMap.put(aKey, aValue);
	}

	/**
	 * Keys include their wrapper, such as "$F{name}"; this is the same map that getFieldValue
	 * reads.
	 */
	public String getProcessDataField(String aKey) {
		return this.processDataMap.get(aKey);
	}

	public void setProcessDataField(String aKey, String aValue) {
		this.processDataMap.put(aKey, aValue);
	}

	public DataStoreUtil getDataStore() {
		return this.dataProcess.getDataStore();
	}

	public String getFieldValue(String aFieldName) {
		return this.processDataMap.get(aFieldName);
	}

	public void setFieldValue(String aFieldName, String aValue) {
		this.processDataMap.put(aFieldName, aValue);
	}

	public Map<String,Integer> getHeader() {
		return this.headerMap;
	}

	/**
	 * Trims and upper-cases the key to match how processHeader stored names; returns null before
	 * any header was read.
	 */
	public Integer getHeaderPosition(String aKey) {
		if (this.headerMap == null) {
			return null;
		}

		return this.headerMap.get(aKey.trim().toUpperCase());
	}

	/**
	 * Gives plug-ins and writers the engine's default error code.
	 */
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
