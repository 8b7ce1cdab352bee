/*
 * Keeps the highest level seen and raises its own level to match, so each later record below it is
 * ignored.
 */
package com.sybase.sis.util.logging.handlers;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class MaxLevelHandler extends SimpleHandler
{
	/**
	 * Reported as ALL until a record arrives.
	 */
	private Level maxLevel = Level.ALL;

	public MaxLevelHandler()
	{
		setLevel(maxLevel);
	}

	public void publishMessage(LogRecord record)
	{
		if (closed)
		{
			return;
		}

		if (!isLoggable(record))
		{
			return;
		}

		if (record.getLevel().intValue() > maxLevel.intValue())
		{
			maxLevel = record.getLevel();
			setLevel(maxLevel);
		}
	}

	public Level getMaxLevel()
	{
		return maxLevel;
	}
}
