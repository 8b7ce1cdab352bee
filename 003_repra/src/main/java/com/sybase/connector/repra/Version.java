/*
 * Holds the product's identity, version and build details as private static constants and hands
 * them out through static getters. Every getter returns a stored constant unchanged, except
 * getMajorDotMinor, which joins MAJOR and MINOR with a dot. ARCH and VERSION_STRING are assembled
 * once, when the class is initialized.
 */
package com.sybase.connector.repra;

public class Version
{
	private static final String PRODUCT = "Sybase RepConnector";
    private static final String PRODUCTNAME = "RepConnector";
	private static final String VENDOR = "Sybase, Inc.";
	private static final String MAJOR = "15";
	private static final String MINOR = "0";
    private static final String RELEASE = "2";
	private static final String VERNUM = "15.0.2";
    private static final int NUMBER = 1500;
	private static final String EBF = "ESD 1";
	private static final String RELVER = "P";
	private static final String PLATFORM = "generic";
	private static final String OSVER = "JDK 1.5.0";
	private static final String CODELINE = "conramain";
	private static final int BUILDNUMBER = 0;
	private static final String PATCH = "";
	/**
	 * Adding an int to a String concatenates, so BUILD is the build number as text followed by
	 * PATCH.
	 */
	private static final String BUILD = BUILDNUMBER + PATCH;
	/**
	 * This is read when the class loads, so it reports the JVM running the code. If a property is
	 * unset, System.getProperty returns null and the concatenation writes the text "null".
	 */
	private static final String ARCH =
		"VM: " +
		System.getProperty("java.vendor") +
		" " +
		System.getProperty("java.version");
	private static final String BLDLVL = "OPT";
	private static final String TIMESTAMP = "2009.0410";
	/**
	 * The fields are joined with "/" in a fixed order: product, dotted version, EBF, RELVER,
	 * platform, OS version, codeline, ARCH, build level and timestamp. Since ARCH contains spaces
	 * but no slash, splitting on "/" recovers each field.
	 */
	private static final String VERSION_STRING =
		PRODUCT
			+ "/"
			+ VERNUM
			+ "/"
			+ EBF
			+ "/"
			+ RELVER
			+ "/"
			+ PLATFORM
			+ "/"
			+ OSVER
			+ "/"
			+ CODELINE
			+ "/"
			+ ARCH
			+ "/"
			+ BLDLVL
			+ "/"
			+ TIMESTAMP;
	private static final String COPYRIGHT =
		"Confidential property of Sybase, Inc.\n"
			+ "(c) Copyright Sybase Inc. 2009\n"
			+ "All rights reserved.\n"
			+ "Use, duplication, or disclosure by the United States Government \n"
			+ "is subject to restrictions as set forth in FAR subparagraphs \n"
			+ "52.227-19 (a)-(d) for civilian agency contracts and DFARS 252.227-7013 \n"
			+ "(c)(1)(ii) for Department of Defense contracts. Sybase reserves all \n"
			+ "unpublished rights under the copyright laws of the United States.\n"
			+ "Sybase, Inc. 100 Example Street, Springfield, ST 00000 USA.\n";

	public static String getFullVersion()
	{
		return VERSION_STRING;
	}
	public static String getProduct()
	{
		return PRODUCT;
	}
	public static String getFullDotVersion()
	{
		return VERNUM;
	}
	/**
	 * The result is built from MAJOR and MINOR on each call rather than cut from VERNUM, so
	 * RELEASE never appears in it.
	 */
	public static String getMajorDotMinor()
	{
		return MAJOR + "." + MINOR;
	}
	public static String getProductName()
	{
		return PRODUCTNAME;
	}
	public static String getVendor()
	{
		return VENDOR;
	}
	public static String getCopyRight()
	{
		return COPYRIGHT;
	}
    
	/**
	 * This returns TIMESTAMP, so the license version changes only when that constant does.
	 */
	public static String getLicenseVersion()
	{
		return TIMESTAMP;
	}
}
