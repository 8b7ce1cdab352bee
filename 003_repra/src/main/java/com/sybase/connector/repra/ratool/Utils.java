package com.sybase.connector.repra.ratool;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This static class contains miscellaneous utility functions.
 */
public class Utils {
	private static RTResourceManager _resources =
		new RTResourceManager(Utils.class);

	/** private constructor so that this class can not be instantiated */
	private Utils() {
	}

	/**
	 * This converts a Java array to a Vector.
	 * @param array the java array of objects.
	 * @return the vector of objects.
	 */
	public static Vector arrayToVector(Object[] array) {
		Vector v = new Vector();
		for (int i = 0; i < array.length; i++)
			v.addElement(array[i]);
		return v;
	}
	
	/** 
	 * This converts a Java array into a String separated by space' characters.
	 * @param array the array to format.
	 * @return the formatted array.
	 */
	public static String arrayToString(Object[] array) {
		return arrayToString(array, " ");
	}
	
	/**
	 * This converts a Java array into a String separated by specified delimiter.
	 * @param array the array to format.
	 * @param delimiter the delimiter String
	 * @return the formatted array.
	 */
	public static String arrayToString(Object[] array, String delimiter) {
		String s = "";
		for (int i = 0; i < array.length; i++) {
			s += array[i];
			if (i < (array.length - 1))
				s += delimiter;
		}
		return s;
	}
	
	/**
	 * This formats a method description for the HelpCommand.
	 * @param commandName the full commandName method name in 
	 * "classMethod" form.
	 * @param desc the description of the method.
	 */
	public static String formatDescription(String commandName, String desc) {
		return _resources.getString("ratoolCommandDesc", 
			new String[] { commandName, desc });
	}
	
	/**
	 * This formats a method usage for the HelpCommand.
	 * @param commandName the full commandName method name in 
	 * "classMethod" form.
	 * @param usage the usage of the method.
	 */
	public static String formatUsage(String commandName, String usage) {
		return _resources.getString("ratoolCommandUsage", 
			new String[] { commandName, usage });
	}
	
	/**
	 * This formats a sorted list of entity types into indented lines of
	 * about 60 characters.
	 */
	public static String formatEntityTypeList(String[] entityTypes) {
		// The input is cloned before sorting so that the caller's array keeps its order.
		String[] s = entityTypes.clone();
		Arrays.sort(s);
		String indent = _resources.getString("entityTypeIndent");
		StringBuffer buf = new StringBuffer(256);
		int i = 0;
		while (i < s.length) {
			StringBuffer line = new StringBuffer();
			line.append(indent);
			// A name is appended while the line is shorter than 60 characters, so a line can run
			// past 60 by the length of its last name.
			for (; line.length() < 60 && i < s.length; i++)
				line.append(s[i]).append(" ");
			// Drops the trailing space. With an empty input array, the final setLength gets -1 and
			// throws.
			line.setLength(line.length() - 1);
			buf.append(line).append("\n");
		}
		buf.setLength(buf.length() - 1);
		return buf.toString();
	}
	
	/**
	 * This formats a command message for the CommandTool.
	 * @param commandName the full command name in "myCommand" form.
	 * @param msg the message
	 */
	public static String formatCommandMsg(String commandName, String msg) {
		return _resources.getString("ratoolCommandMsg", 
			new String[] { commandName, msg });
	}
	
	/**
	 * This formats a missing value message.
	 * @param optionName the option whose value was not provided on the command line.
	 */
	public static String formatMissingValueMsg(String optionName) {
		return _resources.getString("missingValueMsg", 
			new String[] { optionName });
	}
	
	/**
	 * This formats an invalid value message.
	 * @param optionName the option that was given an invalid value on the command line.
	 * @param invalidValue the value that was given.
	 */
	public static String formatInvalidValueMsg(String optionName, String invalidValue) {
		return _resources.getString("invalidValueMsg", 
			new String[] { optionName, invalidValue });
	}
	
	/**
	 * This formats an unknown option message.
	 * @param optionName the option that is not known.
	 */
	public static String formatUnknownOptionMsg(String optionName) {
		return _resources.getString("unknownOptionMsg", 
			new String[] { optionName });
	}
	
	/**
	 * This formats an invalid entity type message.
	 * @param invalidType the entity type specified on the command line.
	 * @param possibleTypes an array of valid entity types.
	 */
	public static String formatInvalidEntityTypeMsg(String invalidType, String[] possibleTypes) {
		// This sorts the caller's array in place, unlike formatEntityTypeList.
		Arrays.sort(possibleTypes);
		return _resources.getString("invalidEntityTypeMsg", 
			new String[] { invalidType, arrayToString(possibleTypes) });
	}

	/**
	 * This gets the parent name from a composite entity name.  For example,
	 * if entityName is "myAdapter/myClient/myJMSClient"
	 * then getParentName() will return "myAdapter"
	 * and getChildName will return "myClient/myJMSClient".
	 * 
	 * @param command the command that is making this call.
	 * @param entityName the full entity name to break up.
	 * 
	 * @exception RTException if the separator character is not found.
	 */
	public static String getParentName(Command command, String entityName) throws RTException {
		int index = entityName.indexOf("/");
		// An index of 0 is also rejected, so a name that starts with "/" counts as not composite.
		if (index <= 0) {
			// no '/' character found, so entityName is not composite.
			throw new RTException(_resources.getString("incorrectEntityNameMsg"), command);
		}
		return entityName.substring(0, index);
	}

	/**
	 * This gets the child name from a composite entity name.
	 * @see Utils#getParentName
	 */
	public static String getChildName(Command command, String entityName) throws RTException {
		int index = entityName.indexOf("/");
		if (index <= 0) {
			// no '/' character found, so entityName is not composite.
			throw new RTException(_resources.getString("incorrectEntityNameMsg"), command);
		}
		return entityName.substring(index+1);
	}

	/**
	 * Takes propvalue string and return comma separated prop values
	 */
	public static Vector getPropertyAsList(String propValue)
	{
		// Empty items are dropped, so "a,,b" gives [a, b] and an empty string gives an empty list.
		StringTokenizer st = new StringTokenizer(propValue, ",", false);
			Vector list = new Vector();
			while (st.hasMoreTokens()) {
					list.addElement(st.nextToken());
			}
	        return list;
	 }

	/*
	* 	Returns comma separated list of values
	*/
	public static String formPropertyList(Vector props) {
		if(props == null || props.size() == 0)
			return "";

		String s = "";
		for (int i=0; i<props.size(); i++) {
			// A null element is written as "null". The final substring removes the trailing comma.
			s += (String)props.get(i)+",";
		}
		return s.substring(0,s.length()-1);
	}
}
