/*
 * Describes a date field and emits Java source lines that fill a date property from text data.
 * init sets the inherited format, type code and value class. buildSetString wraps buildSetFieldStr
 * in a null check. buildSetFieldStr parses the text into a new Calendar and falls back to null on
 * failure. The generated code expects names called Calendar, ParseException, dateFormat and cat to
 * be in scope where it is pasted.
 */
package com.cs.software.engine.datastore.storage;

import java.text.SimpleDateFormat;

public class TypeDate extends Type
{
   private static final int DEF_ERROR_CODE = -2838;

   public TypeDate()
   {
      super();
   }

   protected TypeDate(int aFieldNum, String aFieldName,
            String aDriverFieldName, int aFieldSize, boolean aRequired)
   {
      super(aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init()
   {

      try
      {
         // The parse pattern is month, day, four-digit year; for example, "03/15/2024" parses,
         // while "2024-03-15" raises ParseException.
         fieldFormat = new SimpleDateFormat("MM/dd/yyyy");
         fieldType = FD_DATETIME;
         // A failed class lookup is ignored, which leaves typeClass unchanged.
         typeClass = Class.forName("java.util.Date");
      } catch (ClassNotFoundException e)
      { /* skip */
      }
   }

   /**
    * anIndent is a count of spaces. For example, with anIndent 2, property "d" and data "s", it
    * emits "  if (s == null)", then "     d = null;", "  else", and a brace block holding the
    * parse code indented three spaces further.
    */
   public String buildSetString(int anIndent, String aPropertyName,
            String aData)
   {
      StringBuilder indent = new StringBuilder("");
      StringBuilder buf = new StringBuilder("");

      for (int i = 0; i < anIndent; i++)
         indent.append(" ");

      buf.append(indent.toString());
      buf.append(new StringBuilder().append("if (").append(aData).append(" == null)\n").toString());

      buf.append(indent.toString());
      buf.append(new StringBuilder().append("   ").append(aPropertyName).append(" = null;\n").toString());

      buf.append(indent.toString());
      buf.append("else\n");

      buf.append(indent.toString());
      buf.append("{\n");

      buf.append(buildSetFieldStr(new StringBuilder().append(indent.toString()).append("   ").toString(), aPropertyName, aData));

      buf.append(indent.toString());
      buf.append("}\n");

      return buf.toString();
   }

   public String buildSetFieldStr(String anIndent, String aPropertyName,
            String aData)
   {
      StringBuilder buf = new StringBuilder(anIndent);

      buf.append(anIndent);
      buf.append("try\n");

      buf.append(anIndent);
      buf.append("{\n");

      buf.append(anIndent);
      buf.append(new StringBuilder().append("   ").append(aPropertyName).append(" = Calendar.getInstance ();\n").toString());

      buf.append(anIndent);
      buf.append(new StringBuilder().append("   ").append(aPropertyName).append(".setTime (dateFormat.parse (").append(aData).append("));\n").toString());

      buf.append(anIndent);
      buf.append("}\n");

      buf.append(anIndent);
      // Adding the property name to the catch variable keeps the names distinct when several date
      // fields are generated into one method.
      buf.append(new StringBuilder().append("catch (ParseException pe").append(aPropertyName).append(")\n").toString());

      buf.append(anIndent);
      buf.append("{\n");

      buf.append(anIndent);
      buf.append(new StringBuilder().append("   ").append(aPropertyName).append(" = null;\n").toString());

      buf.append(anIndent);
      buf.append(new StringBuilder().append("   cat.warn (pe").append(aPropertyName).append(".toString ());\n").toString());

      buf.append(anIndent);
      buf.append("}\n");

      return (buf.toString());
   }

   /**
    * Emits a line that copies the time from another date-like value through getTime into the
    * existing property, so the property must already be non-null.
    */
   public String buildSetField(String anIndent, String aPropertyName,
            String aData)
   {
      return (new String(new StringBuilder().append(anIndent).append(aPropertyName).append(".setTime (").append(aData).append(".getTime ());\n").toString()));
   }

   public String buildNullExpression(String aPropertyName)
   {
      return (new String(new StringBuilder().append("(").append(aPropertyName).append(" != null)").toString()));
   }

   /**
    * The value is not a String, so callers use getStringConversion to render it; that conversion
    * formats with dateFormat.
    */
   public boolean isStringReturned()
   {
      return (false);
   }

   public String getStringConversion(String aPropertyName)
   {
      return (new String(new StringBuilder().append("dateFormat.format (").append(aPropertyName).append(".getTime ())").toString()));
   }

   public int getDefError()
   {
      return DEF_ERROR_CODE;
   }

}
