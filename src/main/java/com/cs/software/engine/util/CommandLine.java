package com.cs.software.engine.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CommandLine parses program arguments of the form <code>-Name value</code>.
 * An argument is defined by initArg before setArgs is called:
 * <ul>
 * <li>initArg(name, required, count, default, help) takes count values after the name,
 *     a count of -1 takes every value up to the next defined name;</li>
 * <li>initArg(name, required, help) and initArg(name, required) define a switch,
 *     given as <code>-Name</code> alone.</li>
 * </ul>
 * Names are case sensitive.
 */
public class CommandLine implements Serializable {

	private static final long serialVersionUID = 5409725310744620113L;

	/** setArgs codes */
	private static final int ARGS_OK = 0;
	private static final int ARGS_UNKNOWN = 1;
	private static final int ARGS_MISSING_VALUE = 2;
	private static final int ARGS_MISSING_REQUIRED = 3;

	/** Count of an argument taking any number of values. */
	private static final int MANY_VALUES = -1;

	/**
	 * Definition and value of one argument.
	 */
	private static class Arg implements Serializable {
		private static final long serialVersionUID = 1L;
		String name;
		boolean required;
		boolean isSwitch;
		int count;
		String defaultValue;
		String help;
		boolean present;
		List<String> values = new ArrayList<String>();
	}

	private String product;
	private String version;
	private Map<String, Arg> argMap = new LinkedHashMap<String, Arg>();

	/**
	 * @param aProduct - product name shown in the usage
	 * @param aVersion - version shown in the usage
	 */
	public CommandLine(String aProduct, String aVersion) {
		product = aProduct;
		version = aVersion;
	}

	/**
	 * Define an argument taking values.
	 * @param aName - name, given as -Name
	 * @param aRequired - true when the argument must be given
	 * @param aCount - number of values, -1 for any number (at least one)
	 * @param aDefault - value returned by getParam when the argument is absent
	 * @param aHelp - help text
	 */
	public void initArg(String aName, boolean aRequired, int aCount, String aDefault, String aHelp) {
		Arg arg = new Arg();
		arg.name = aName;
		arg.required = aRequired;
		arg.isSwitch = false;
		arg.count = aCount;
		arg.defaultValue = aDefault;
		arg.help = aHelp;
		argMap.put(aName, arg);
	}

	/**
	 * Define a switch.
	 * @param aName - name, given as -Name
	 * @param aRequired - true when the switch must be given
	 * @param aHelp - help text
	 */
	public void initArg(String aName, boolean aRequired, String aHelp) {
		Arg arg = new Arg();
		arg.name = aName;
		arg.required = aRequired;
		arg.isSwitch = true;
		arg.count = 0;
		arg.help = aHelp;
		argMap.put(aName, arg);
	}

	/**
	 * Define a switch without help text.
	 * @param aName - name, given as -Name
	 * @param aRequired - true when the switch must be given
	 */
	public void initArg(String aName, boolean aRequired) {
		initArg(aName, aRequired, "");
	}

	/**
	 * Parse the program arguments against the defined ones.
	 * @param args - program arguments
	 * @return 0 to go on; a positive code, after printing the usage, for an unknown
	 *         argument, a missing value or a missing required argument
	 */
	public int setArgs(String[] args) {
		for (Arg arg : argMap.values()) {
			arg.present = false;
			arg.values.clear();
		}
		int len = (args != null) ? args.length : 0;
		int i = 0;
		while (i < len) {
			Arg arg = getDefinedArg(args[i]);
			if (arg == null) {
				printUsage("Unknown argument: " + args[i]);
				return ARGS_UNKNOWN;
			}
			i++;
			arg.present = true;
			if (arg.isSwitch) {
				continue;
			}
			if (arg.count == MANY_VALUES) {
				int start = i;
				while (i < len && getDefinedArg(args[i]) == null) {
					arg.values.add(args[i]);
					i++;
				}
				if (i == start) {
					printUsage("Missing value for argument: -" + arg.name);
					return ARGS_MISSING_VALUE;
				}
			} else {
				for (int c = 0; c < arg.count; c++) {
					if (i >= len) {
						printUsage("Missing value for argument: -" + arg.name);
						return ARGS_MISSING_VALUE;
					}
					arg.values.add(args[i]);
					i++;
				}
			}
		}
		for (Arg arg : argMap.values()) {
			if (arg.required && !arg.present) {
				printUsage("Missing required argument: -" + arg.name);
				return ARGS_MISSING_REQUIRED;
			}
		}
		return ARGS_OK;
	}

	/**
	 * @param aToken - a program argument
	 * @return the defined argument this token names, or null
	 */
	private Arg getDefinedArg(String aToken) {
		if (aToken == null || aToken.length() < 2 || aToken.charAt(0) != '-') {
			return null;
		}
		return argMap.get(aToken.substring(1));
	}

	/**
	 * @param aName - argument name
	 * @return the first value given, or the default when the argument was not given
	 */
	public String getParam(String aName) {
		Arg arg = argMap.get(aName);
		if (arg == null) {
			return null;
		}
		if (arg.present && !arg.values.isEmpty()) {
			return arg.values.get(0);
		}
		return arg.defaultValue;
	}

	/**
	 * @param aName - argument name
	 * @param aIndex - position of the value, from 0
	 * @return the value at that position, or null when there is none
	 */
	public String getParam(String aName, int aIndex) {
		Arg arg = argMap.get(aName);
		if (arg == null || aIndex >= arg.values.size()) {
			return null;
		}
		return arg.values.get(aIndex);
	}

	/**
	 * @param aName - argument name
	 * @return the number of values given; 1 for an absent argument with a default, else 0
	 */
	public int getParamCount(String aName) {
		Arg arg = argMap.get(aName);
		if (arg == null) {
			return 0;
		}
		if (arg.present) {
			return arg.values.size();
		}
		return (arg.defaultValue != null) ? 1 : 0;
	}

	/**
	 * @param aName - switch name
	 * @return true when the switch (or argument) was given
	 */
	public boolean getParamSwitch(String aName) {
		Arg arg = argMap.get(aName);
		return arg != null && arg.present;
	}

	/**
	 * Print the usage with a reason.
	 * @param aReason - why the usage is shown
	 */
	private void printUsage(String aReason) {
		StringBuilder buf = new StringBuilder();
		buf.append(aReason).append("\n");
		buf.append(product).append(" ").append(version).append("\n");
		buf.append("Usage:\n");
		for (Arg arg : argMap.values()) {
			buf.append("  -").append(arg.name);
			if (!arg.isSwitch) {
				buf.append(arg.count == MANY_VALUES ? " value [value ...]" : " value");
				for (int c = 1; c < arg.count; c++) {
					buf.append(" value");
				}
			}
			buf.append(arg.required ? "  (required)" : "  (optional)");
			if (arg.help != null && !arg.help.isEmpty()) {
				buf.append("  ").append(arg.help);
			}
			if (arg.defaultValue != null) {
				buf.append("  [default: ").append(arg.defaultValue).append("]");
			}
			buf.append("\n");
		}
		System.out.print(buf.toString());
	}

}  // end CommandLine
