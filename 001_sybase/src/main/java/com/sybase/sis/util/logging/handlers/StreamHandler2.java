/*
 * A StreamHandler that flushes after every published record unless autoFlush is turned off. It
 * reports changes to autoFlush to registered property listeners, which may watch every property or
 * only "autoFlush".
 */
package com.sybase.sis.util.logging.handlers;

import com.sybase.sis.util.beans.BasicBean;
import com.sybase.sis.util.beans.PCLSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.OutputStream;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class StreamHandler2 extends StreamHandler
    implements BasicBean, PCLSupport
{
    protected static final String PROP_AUTO_FLUSH = "autoFlush";

    protected PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    /**
     * True by default, so output reaches the stream record by record.
     */
    private boolean _autoFlush = true;

    public StreamHandler2()
    {
        super();
    }

    public StreamHandler2(OutputStream out, Formatter formatter)
    {
        super(out, formatter);
    }

	public void publish(LogRecord record)
	{
		super.publish(record);

		// Flushing here pushes each record out as soon as it is written, at the cost of one flush
		// per record.
		if (_autoFlush)
		{
			flush();
		}
	}

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(
        String propertyName,
        PropertyChangeListener listener)
    {
        _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        _propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(
        String propertyName,
        PropertyChangeListener listener)
    {
        _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public PropertyChangeListener[] getPropertyChangeListeners()
    {
        return _propertyChangeSupport.getPropertyChangeListeners();
    }

    public PropertyChangeListener[] getPropertyChangeListeners(String propertyName)
    {
        return _propertyChangeSupport.getPropertyChangeListeners(propertyName);
    }

    public boolean isAutoFlush()
    {
        return _autoFlush;
    }

    public void setAutoFlush(boolean autoFlush)
    {
        // The flag changes before listeners hear of it. PropertyChangeSupport sends nothing when
        // the old and new values are equal, so setting the same value again notifies no one.
        // Example: true to false fires once; false to false fires nothing.
        boolean previous = _autoFlush;
        _autoFlush = autoFlush;

        _propertyChangeSupport.firePropertyChange(
            PROP_AUTO_FLUSH,
            new Boolean(previous),
            new Boolean(autoFlush));
    }
}
