package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidSettingNameException;
import com.sybase.sis.exception.ProductSettingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * The settings of one installed product, kept in the settings file settings.dat in the
 * product's install location. The file is java.util.Properties text that may hold the settings
 * of several products installed there, each key being the product name, a slash and the
 * setting name, e.g. connector/port=7000. Each call reads the file again; a change writes it.
 */
public class SybaseProductSettings {

    protected static final Logger LOG = Logger.getLogger(SybaseProductSettings.class.getName());

    private static final String SETTINGS_FILE = "settings.dat";

    private static final String HEADER = "Product settings. Key: <product name>/<setting name>";

    private String _productName;
    private File _file;

    /**
     * @param productName the product name (not the display name)
     * @param installLocation the product's install location, which holds the settings file
     */
    public SybaseProductSettings(String productName, String installLocation) {
        _productName = productName;
        _file = new File(installLocation, SETTINGS_FILE);
    }

    /**
     * @return the product's settings, sorted by name; the list may be changed by the caller
     */
    public List getAllSettings() throws ProductSettingException {
        // The file is read once, so the names and values come from the same state.
        Properties p = load();
        List settings = new ArrayList();
        for (Iterator i = getAllSettingNames(p).iterator(); i.hasNext();) {
            String name = (String) i.next();
            settings.add(new SISSetting(name, p.getProperty(key(name))));
        }
        return settings;
    }

    public Set getAllSettingNames() throws ProductSettingException {
        return getAllSettingNames(load());
    }

    private Set getAllSettingNames(Properties p) {
        // A TreeSet sorts the names and holds each only once.
        Set names = new TreeSet();
        // With product "connector" the prefix is "connector/". The key "connector/a/b" yields the
        // setting name "a/b", and keys of other products are skipped.
        String prefix = key("");
        for (Iterator i = p.stringPropertyNames().iterator(); i.hasNext();) {
            String k = (String) i.next();
            if (k.startsWith(prefix)) {
                names.add(k.substring(prefix.length()));
            }
        }
        return names;
    }

    /**
     * @throws InvalidSettingNameException if the product has no setting of that name
     */
    public String getSettingValue(String settingName) throws InvalidSettingNameException, ProductSettingException {
        // A missing or unreadable file throws ProductSettingException, not
        // InvalidSettingNameException.
        String value = load().getProperty(key(settingName));
        if (value == null) {
            throw new InvalidSettingNameException(settingName);
        }
        return value;
    }

    /**
     * Sets or creates a setting; the settings file is created when missing.
     *
     * @throws InvalidSettingNameException if the name is null or blank
     */
    public void setSetting(String settingName, String settingValue) throws InvalidSettingNameException, ProductSettingException {
        // Only setting checks for blank names; get and remove just report a blank name as not
        // found.
        if (settingName == null || settingName.trim().length() == 0) {
            throw new InvalidSettingNameException(String.valueOf(settingName));
        }
        // Only a missing file starts empty; an existing file that cannot be read throws instead of
        // being overwritten.
        Properties p = _file.exists() ? load() : new Properties();
        // Properties cannot hold null, so a null value is stored as "".
        p.setProperty(key(settingName), settingValue == null ? "" : settingValue);
        // Writes the whole file again, with every product's settings; comments and key order in
        // the old file are lost.
        store(p);
        // Only the name is logged, not the value.
        LOG.debug(_productName + " setting " + settingName + " set in " + _file);
    }

    /**
     * @throws InvalidSettingNameException if the product has no setting of that name
     */
    public void removeSetting(String settingName) throws InvalidSettingNameException, ProductSettingException {
        Properties p = load();
        // Hashtable.remove returns null when the key is absent.
        if (p.remove(key(settingName)) == null) {
            throw new InvalidSettingNameException(settingName);
        }
        store(p);
    }

    private String key(String settingName) {
        // Every read and write goes through this key, so the product name and a slash come first.
        return _productName + "/" + settingName;
    }

    /**
     * @throws ProductSettingException if the settings file does not exist or cannot be read
     */
    private Properties load() throws ProductSettingException {
        Properties p = new Properties();
        // A missing file throws FileNotFoundException, an IOException, so it becomes
        // ProductSettingException. Properties.load reads ISO 8859-1 text with escapes.
        try (InputStream in = new FileInputStream(_file)) {
            p.load(in);
        } catch (IOException e) {
            throw new ProductSettingException("Cannot read the settings file " + _file + ": " + e.getMessage());
        }
        return p;
    }

    private void store(Properties p) throws ProductSettingException {
        // FileOutputStream empties the file before writing; a missing install directory throws
        // here.
        try (OutputStream out = new FileOutputStream(_file)) {
            // Properties.store writes the header and a date comment, then escaped key=value lines.
            p.store(out, HEADER);
        } catch (IOException e) {
            throw new ProductSettingException("Cannot write the settings file " + _file + ": " + e.getMessage());
        }
    }
}
