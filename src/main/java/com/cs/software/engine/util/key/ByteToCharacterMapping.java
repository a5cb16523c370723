/*
 * Maps each value from 0 to 63 to one character and back. Digits cover 0 to 9, lower-case letters
 * 10 to 35, upper-case letters 36 to 61, and ',' and '.' stand for 62 and 63. Each range works by
 * offsetting from its first character, so 37 maps to 'B', and 'B' unmaps to 1+36=37.
 */
package com.cs.software.engine.util.key;

public class ByteToCharacterMapping {
    /** Default error bus message identifier. */
    private static final int DEF_ERROR_CODE = -9119;
    private static byte deoffset(char value, char base) {
        return (byte) (value - base);
    }

    /**
     * Widens the byte to an int so both callers share one addition.
     */
    private static char offset(char base, byte amount) {
        return offset(base, (int)amount);
    }

    private static char offset(char base, int amount) {
        return (char) (base + amount);
    }

    /**
     * Negative values and values above 63 throw KeyException.
     */
    public static char map(byte value) throws KeyException {
        char returnValue = 0;
        if (value >= 0 && value < 10) {
            returnValue = offset('0', value);
        } else if (value >= 10 && value < 36) {
            returnValue = offset('a', value - 10);
        } else if (value >= 36 && value < 62) {
            returnValue = offset('A', value - 36);
        } else if (value == 62) {
            returnValue = ',';
        } else if (value == 63) {
            returnValue = '.';
        } else {
            throw new KeyException("value not in mapping table: "+value);
        }
        return returnValue;
    }
    /**
     * Any character outside the table's 64 throws KeyException, including the '|' marker.
     */
    public static byte unmap(char c) throws KeyException {
        byte returnValue = 0;
        if (c >= '0' && c <= '9') {
            returnValue = deoffset(c, '0');
        } else if (c >= 'a' && c <= 'z') {
            returnValue = (byte) (deoffset(c, 'a') + 10);
        } else if (c >= 'A' && c <= 'Z') {
            returnValue = (byte) (deoffset(c, 'A') + 36);
        } else if (c == ',') {
            returnValue = 62;
        } else if (c == '.') {
            returnValue = 63;
        } else {
            throw new KeyException("value was not mapped from this table: "+c);
        }
        return returnValue;
    }

    /**
     * Prints the byte values of 'z' and 'Z' (122 and 90). It then round-trips every value from 0
     * to 63, so each line should show the same number before and after.
     */
    public static void main(String[] args) {
        int z = (byte) 'z';
        int Z = (byte) 'Z';
        System.out.println("z: "+z+ " Z: "+Z);
        for (int i = 0; i < 64; i++) {
            char mapped;
            try {
                mapped = ByteToCharacterMapping.map((byte) i);
                byte unmapped = ByteToCharacterMapping.unmap(mapped);
                System.out.println(new StringBuffer("Mapping: ").append(i)
                        .append(" mapped: ").append(mapped)
                        .append(" unmapped: ").append(unmapped));
            } catch (KeyException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /** @return the default error number to use. */
    public int getDefError() {
        return DEF_ERROR_CODE;
    }

}
