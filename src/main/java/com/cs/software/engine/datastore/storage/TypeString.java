/*
 * Describes a text field and emits Java source that copies string data into a String property. In
 * the emitted code, null data leaves the property null and any other data is wrapped in new
 * String(...). setSize caps the inherited field size at FD_MAXCHARS. buildNullExpression checks
 * for null rather than for empty text.
 */
package com.cs.software.engine.datastore.storage;

public class TypeString extends Type
{
   private static final int DEF_ERROR_CODE = -2838;

   public TypeString()
   {
      super();
   }

   protected TypeString(int aFieldNum, String aFieldName,
            String aDriverFieldName, int aFieldSize, boolean aRequired)
   {
      super(aFieldNum, aFieldName, aDriverFieldName, aFieldSize, aRequired);
   }

   public void init()
   {
      try
      {
         fieldType = FD_STRING;
         // A failed class lookup is ignored, which leaves typeClass unchanged.
         typeClass = Class.forName("java.lang.String");
      } catch (ClassNotFoundException e)
      { /* skip */
      }
   }

   /**
    * The size is capped from above only: a value over FD_MAXCHARS is stored as FD_MAXCHARS, and
    * zero or negative values pass through unchanged.
    */
   public void setSize(int aFieldSize)
   {
      fieldSize = (aFieldSize > FD_MAXCHARS) ? FD_MAXCHARS : aFieldSize;
   }

   /**
    * anIndent counts spaces; the copy line from buildSetFieldStr gets three more spaces than the
    * if and else lines.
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
      buf.append(buildSetFieldStr(new StringBuilder().append(indent.toString()).append("   ").toString(), aPropertyName, aData));

      return buf.toString();
   }

   public String buildSetFieldStr(String anIndent, String aPropertyName,
            String aData)
   {
      // Emits a copy through new String, so the property gets its own String object rather than
      // the data reference.
      return (new String(new StringBuilder().append(anIndent).append(aPropertyName).append(" = new String (").append(aData).append(");\n").toString()));
   }

   public String buildSetField(String anIndent, String aPropertyName,
            String aData)
   {
      // Emits the same copy as buildSetFieldStr, so text data and a String expression are handled
      // alike.
      return (new String(new StringBuilder().append(anIndent).append(aPropertyName).append(" = new String (").append(aData).append(");\n").toString()));
   }

   public String buildNullExpression(String aPropertyName)
   {
      return (new String(new StringBuilder().append("(").append(aPropertyName).append(" != null)").toString()));
   }

   public int getDefError()
   {
      return DEF_ERROR_CODE;
   }

}
