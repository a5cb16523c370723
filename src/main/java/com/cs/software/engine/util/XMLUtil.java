package com.cs.software.engine.util;

import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XMLUtil {
	
	/** Default error bus message identifier. */
	private static final int DEF_ERROR_CODE = -9119;	
	
	private XMLUtil() {
	}

	/**
	 * Convert a map to an xml element
	 *  - note that this is not a generic solution.  This presumes
	 *  string-based values pairs in the map.
	 *  
	 * @param aTag
	 * @param aMap
	 * @return
	 */
	public static String convertHashToXml(String aTag,
										  Map<String,Object> aMap) {
		StringBuffer str = new StringBuffer("<");
		str.append(aTag);
		// build rest of attributes
		Iterator<String> it = aMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object tmp = aMap.get(key);
			str.append(" ");
			str.append(key);
			str.append("=\"");
			str.append(XMLUtil.convertToXml(tmp.toString()));
			str.append("\"");
		}
		// close off the element
		str.append("/>\n");

		return str.toString();
	}

	/**
	 * Convert a map to an xml element
	 *    
	 * @param aTag
	 * @param aMap
	 * @param aChildTag
	 * @param aChildList
	 * @return
	 */
	public static String convertHashToXml(String aTag,
										  Map<String,Object> aMap,
									   	  String aChildTag,
										  List<Map<String,Object>> aChildList) {
		StringBuffer str = new StringBuffer("<");
		str.append(aTag);
		// build rest of attributes
		Iterator<String> it = aMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object tmp = aMap.get(key);
			str.append(" ");
			str.append(key);
			str.append("=\"");
			str.append(XMLUtil.convertToXml(tmp.toString()));
			str.append("\"");
		}
		str.append(">\n");

		// convert child list - if any
		for (int i = 0; i < aChildList.size(); i++) {
			str.append(XMLUtil.convertHashToXml(aChildTag,
											    aChildList.get(i)));
		}

		// close off the element
		str.append("</" + aTag + ">\n");

		return str.toString();
	}

	/**
	 * Convert a map to an xml element
	 *  - note that this is not a generic solution.  This presumes
	 *  string-based values pairs in the map.
	 *  
	 * @param aTag
	 * @param aMap
	 * @return
	 */
	public static String convertHashToOpenXml(String aTag, 
											  Map<String,Object> aMap) {
		StringBuffer str = new StringBuffer("<");
		str.append(aTag);
		// build rest of attributes
		Iterator<String> it = aMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object tmp = aMap.get(key);
			str.append(" ");
			str.append(key);
			str.append("=\"");
			str.append(XMLUtil.convertToXml(tmp.toString()));
			str.append("\"");
		}
		str.append(">\n");

		return str.toString();
	}

	/** 
	 * Convert non-xml valid characters to an xml representation.
	 * 
	 * @param aData - input data stream
	 * @return data that is xml valid
	 */
	public static String convertCharToHex(String aData) {

		// just get out if null
		if (aData == null) return aData;

		StringBuffer str = new StringBuffer();
		int len = (aData != null) ? aData.length() : 0;
		for (int i = 0; i < len; i++) {
			char ch = aData.charAt(i);
			if (ch >= 127) {
				str.append("&#x");
				str.append(Integer.toHexString((int)ch));
				str.append(";");
			} else {
				str.append(ch);
			}
		}
		return str.toString();
	}

	/** 
	 * Convert non-xml valid characters to an xml representation.
	 * 
	 * @param aData - input data stream
	 * @return data that is xml valid
	 */
	public static String convertToXml(String aData) {
		// just get out if null
		if (aData == null) return aData;

		StringBuffer str = new StringBuffer();
		int len = (aData != null) ? aData.length() : 0;
		for (int i = 0; i < len; i++) {
			char ch = aData.charAt(i);
			if (ch >= 127) {
				int cp = aData.codePointAt(i);
				str.append("&#x");
				str.append(Integer.toHexString(cp));
				str.append(";");
				i += Character.charCount(cp) - 1;
			} else {
				switch (ch) {
					case '<': {
						str.append("&lt;");
						break;
					}
					case '>': {
						str.append("&gt;");
						break;
					}
					case '&' : {
						// keep an already encoded value as is:
						//		- &amp;
						//		- hex reference &#xN;
						// any other & is encoded as &amp;
						boolean found = false;
						// check the characters following the &
						int x = i + 1;
						if (x < len) {
							char ch2 = aData.charAt(x);
							if (ch2 == '#') {
								// now check for x for hex ref
								x++;
								if (x < len) {
									char ch3 = aData.charAt(x);
									if (ch3 == 'x') {
										// find ';' with char count of x + 5
										int y = x + 1;
										while (y < len && 
											   y <= (x + 5)) {
											ch2 = aData.charAt(y);
											if (ch2 == ';') {
												// don't encode or replace the &
												str.append(ch);
												found = true;
												break;
											}
											y++;
										}
									}
								}
							} else if (ch2 == 'a') {
								// now check for m
								int y = x + 1;
								if (y < len) {
									ch2 = aData.charAt(y);
									if (ch2 == 'm') {
										// now check for p
										y++;
										if (y < len) {
											ch2 = aData.charAt(y);
											if (ch2 == 'p') {
												// now check for ;
												y++;
												if (y < len) {
													ch2 = aData.charAt(y);
													if (ch2 == ';') {
														// just xfer
														str.append(ch);
														found = true;
													}
												}
											}
										}
									}
								}
							}
						}
						if (!found) {
							str.append("&amp;");
						}
						break;
					}
					case '"': {
						str.append("&quot;");
						break;
					}
					case '\'': {
						str.append("&apos;");
						break;
					}
					case '#': {
						str.append(ch);
						break;
					}
					case '\r' :
					case '\n' : {
						break;
					}
					default: {
						str.append(ch);
						break;
					}
				}
			}
		}
		return str.toString();
	}  // end convertToXml



	/** 
	 * Convert non-xml valid characters to an xml hex representation.
	 * 
	 * @param aData - input data stream
	 * @return data that is xml valid
	 */
	public static String convertToHex(String aData) {
		// just get out if null
		if (aData == null) return aData;

		StringBuffer str = new StringBuffer();
		int len = (aData != null) ? aData.length() : 0;
		for (int i = 0; i < len; i++) {
			char ch = aData.charAt(i);
			if (ch >= 127) {
				str.append("&#x");
				str.append(Integer.toHexString((int)ch));
				str.append(";");
			} else {
				str.append(ch);
			}
		}
		return str.toString();
	}  // end convertToHex

	/** 
	 * Convert hex references (&#xN;) back to their characters.
	 * 
	 * @param aData - input data stream
	 * @return data with hex references decoded
	 */
	public static String convertToSpecialChar(String aData) {
		// just get out if null
		if (aData == null) return aData;

		// only convert when a &#x reference is present
		StringBuffer str = new StringBuffer();
		if (aData.contains("&#x")) {
			int len = (aData != null) ? aData.length() : 0;
			for (int i = 0; i < len; i++) {
				char ch = aData.charAt(i);
				if (ch == '&') {
					// look for #x and then the closing ;
					int x = i + 1;
					if (x < len) {
						char ch2 = aData.charAt(x);
						if (ch2 == '#') {
							x++;
							if (x < len) {
								ch2 = aData.charAt(x);
								// now determine proper conversion
								if (ch2 == 'x') {
									StringBuffer hexVal = new StringBuffer();

									int y = x + 1;
									while (y < len &&
											y <= (x + 5)) {
										ch2 = aData.charAt(y);
										if (ch2 == ';') {
											if (!hexVal.toString().equals("")) {
												try {
													BigInteger value = new BigInteger(hexVal.toString(), 16);
													ch = (char) value.intValue();
													i = y;
												} catch (NumberFormatException e) {
													// not a hex reference - leave the text as is
												}
												break;
											}
										} else {
											hexVal.append(ch2);
										}
										y++;
									}
								}
							}
						}
					}
				}
				str.append(ch);
			}

		}  else {
			str.append(aData);
		}
		return str.toString();
	}  // end convertToSpecialChar


	/**
	 * Return XML as a string representation of an object
	 * @param aDataObject - object to serialize
	 * @throws Exception
	 */
	public static String getXMLData(Object aDataObject)
	 throws Exception {

 		// Create the Object String... with pretty printing
		XmlMapper xmlMapper = new XmlMapper();
		xmlMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
		return xmlMapper.writeValueAsString(aDataObject);
	}


	/**
	 * Return an object de-serialized from XML data
	 * @param aXMLData - XML Data in byte format
	 * @param aClass - Class of the object to de-serialize
	 * @throws Exception
	 */
	public static Object getObjectFromData(byte[] aXMLData, Class<?> aClass)
			throws Exception {

		XmlMapper xmlMapper = new XmlMapper();

		return xmlMapper.readValue(aXMLData, aClass);
	}

	
	/** @return the default error number to use. */
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}  // end XMLUtil
