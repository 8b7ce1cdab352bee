/*
 * An output stream whose destination can be swapped while it is in use. Writes pass through
 * FilterOutputStream to the protected out field. setOutputStream replaces that field and reports
 * the change to listeners registered through the PropertyChangeSupport methods, which can watch
 * every property or only "outputStream".
 */
package com.sybase.sis.util.io;

import com.sybase.sis.util.beans.BasicBean;
import com.sybase.sis.util.beans.PCLSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FilterOutputStream;
import java.io.OutputStream;

public class RedirectableOutputStream
    extends FilterOutputStream
    implements BasicBean, PCLSupport
{
    protected static final String PROP_OUTPUT_STREAM = "outputStream";

    protected PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    /**
     * Starts with no destination, so a stream must be set with setOutputStream before anything is
     * written.
     */
    public RedirectableOutputStream()
    {
        this(null);
    }

    public RedirectableOutputStream(OutputStream out)
    {
        super(out);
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

    public OutputStream getOutputStream()
    {
        return out;
    }

    /**
     * Swaps the destination first, then fires with the old and new streams. PropertyChangeSupport
     * sends nothing when both are the same non-null stream. Bytes already written to the old
     * stream are not flushed here.
     */
    public void setOutputStream(OutputStream newOutputStream)
    {
        OutputStream previousOutputStream = out;
        out = newOutputStream;

        _propertyChangeSupport.firePropertyChange(
            PROP_OUTPUT_STREAM,
            previousOutputStream,
            newOutputStream);
    }
}
