/*
 * Holds the settings gathered by the connection wizard in two forms at once: a typed field per
 * setting, and a java.util.Properties map keyed by the names the connector reads. Each setter
 * writes the field and one map key together, so the getters and getAllProperties stay in step as
 * long as values only arrive through setters. Settings are grouped by transport (DSI and RSSD,
 * JMS, Tibco, MQ, JDBC), with formatter and sender plugin entries and a few general flags. Boolean
 * settings go into the map as the text "true" or "false". refreshConnection empties the map but
 * leaves the fields alone.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.ContentConstants;

import java.util.Properties;

public class ConnectionPropertyObject {

    private String _connName;

    private String _inType;

    private String _outType;

    private String _dtdURL;

    private String _autoStart;

    private String _logLevel;

    // DSI specific settings follow
    private String _dsiName;

    private String _dsiPort;

    private String _dsiUser;

    private String _dsiPass;

    private String _rssdUrl;

    private String _rssdUser;

    private String _rssdPass;

    private String _sqlInitString;

    /**
     * Defaults to false, but it only appears in the map once setRequiredGroup has run.
     */
    private boolean _requiredGroup;

    // JMS specific settings follow
    private String _jmsType;

    private String _jmsProviderUrl;

    private String _jmsInitContext;

    private String _jmsConnectionFactory;

    private String _jmsName;

    private String _jmsUser;

    private String _jmsPass;

    private String _jmsTopicSubscribers;

    // Tibco specific settings follow
    private String _tibType;

    private String _tibService;

    private String _tibNetwork;

    private String _tibDaemon;

    private String _tibSubjects;

    private String _tibCMName;

    private String _tibCMDuration;

    private String _tibAEAppConfig;

    private String _tibAEMsgGenerator;

    // MQ Series specific settings follow
    private String _mqType;

    /**
     * Kept as text and stored in the map unchanged; only isMQLocalClient reads it as a boolean.
     */
    private String _mqLocalClient;

    private String _mqEncoding;

    private String _mqHost;

    private String _mqPortNumber;

    private String _mqChannel;

    private String _mqQueueManager;

    private String _mqName;

    private String _mqUser;

    private String _mqPass;

    // JDBC specific settings follow
    private String _jdbcUrl;

    private String _jdbcDriver;

    private String _jdbcUser;

    private String _jdbcPass;

    private String _statusDest;

    // Formatter specific settings follow
    private boolean _formatterFlagSet = false;

    private String _formatterClass;

    private String _formatterProp;

    // Sender specific settings follow
    private boolean _senderFlagSet = false;

    private String _senderClass;

    private String _senderProp;

    // MiscSettings
    private boolean _encryptionFlagSet = false;

    /**
     * The map handed out by getAllProperties. Each setter adds or overwrites one key, so calling a
     * setter twice still leaves one entry. Properties is a Hashtable, so passing null to any
     * String setter throws NullPointerException after the field has already been assigned.
     */
    private Properties _connProps = null;

    /**
     * Starts with every String field null, every flag false and an empty map, so getAllProperties
     * returns only the keys whose setters have run.
     */
    public ConnectionPropertyObject() {
        _connProps = new Properties();
        _connProps.clear();
    }

    // refresh the private _connProps java.util.Properties object
    public void refreshConnection() {
        // Swaps in a fresh map, so code holding the old one from getAllProperties keeps seeing the
        // old keys. The typed fields keep their values, so getters can report settings the new map
        // no longer holds until the setters run again.
        _connProps = new Properties();
        _connProps.clear();
    }

    /**
     * Sets the statusDestination.
     */

    public void setStatusDestination(String src) {
        _statusDest = src;
        // Uses the dotted key "Status.Destination", unlike the other keys in this class.
        _connProps.setProperty("Status.Destination", _statusDest);
    }

    /**
     * Returns the statusDestination.
     * 
     * @return String
     */
    public String getStatusDestination() {
        return _statusDest;
    }

    // / set the connection name

    public void setConnectionName(String src) {
        _connName = src;
        // The map key for each setting is the literal in its setter, and several keys differ from
        // the method names. Renaming a method must not change the key.
        _connProps.setProperty("ConnectionName", src);
    }

    // / get the connection name

    public String getConnectionName() {
        return _connName;
    }

    // / for Inbound type

    public void setInboundType(String src) {
        _inType = src;
        _connProps.setProperty("InboundType", src);
    }

    // / get the inbound type

    public String getInboundType() {
        return _inType;
    }

    // / for Outbound type

    public void setOutboundType(String src) {
        _outType = src;
        _connProps.setProperty("OutboundType", src);
    }

    // / get the Outbound type

    public String getOutboundType() {
        return _outType;
    }

    // / for DTD_URL

    public void setDTDURL(String src) {
        _dtdURL = src;
        _connProps.setProperty("DTD_URL", src);
    }

    // / get the DTD URL

    public String getDTDURL() {
        return _dtdURL;
    }

    public String getLogLevel() {
        return _logLevel;
    }

    public void setLogLevel(String src) {
        _logLevel = src;
        _connProps.setProperty("LogLevel", src);
    }

    // / get the value in the instance as string for debug purposes

    public String toString() {
        // Builds one comma-separated line of key=value pairs, using the map's key names for the
        // fields it covers. It covers only the general settings, the DSI settings and the
        // formatter flag; JMS, MQ, Tibco, JDBC, RSSD and sender values are left out. Fields that
        // were never set print as "null". For example, after setConnectionName("c1") alone the
        // text starts "ConnectionName=c1,InboundType=null,".
        StringBuffer os = new StringBuffer();
        os.append("ConnectionName=" + _connName + ",");
        os.append("InboundType" + "=" + _inType + ",");
        os.append("OutboundType" + "=" + _outType + ",");
        os.append("DTD_URL" + "=" + _dtdURL + ",");
        os.append("AutoStart" + "=" + _autoStart + ",");
        os.append("LogLevel" + "=" + _logLevel + ",");
        os.append("DSIName" + "=" + _dsiName + ",");
        os.append("DSIPort" + "=" + _dsiPort + ",");
        os.append("RepAdapterLogin" + "=" + _dsiUser + ",");
        os.append("RepAdapterPassword" + "=" + _dsiPass + ",");
        os.append("FormatterFlag" + "=" + _formatterFlagSet
                + ",");
        os.append("FormatterFlag" + "=" + _formatterFlagSet
                + ",");
        os.append("");

        return os.toString();
    }

    // Return all the properties
    public Properties getAllProperties() {
        // Returns the live map, so a caller's put or remove changes this object's state directly.
        return _connProps;
    }

    public String getAutoStart() {
        return _autoStart;
    }

    public void setAutoStart(String src) {
        _autoStart = src;
        _connProps.setProperty("AutoStart", src);
    }

    public String getDSIName() {
        return _dsiName;
    }

    public String getDSIPassword() {
        return _dsiPass;
    }

    public String getDSIPort() {
        return _dsiPort;
    }

    public String getDSIUser() {
        return _dsiUser;
    }

    public void setDSIName(String src) {
        _dsiName = src;
        _connProps.setProperty("DSIName", _dsiName);
    }

    public void setDSIPassword(String src) {
        _dsiPass = src;
        // DSI login and password are stored under the "RepAdapterLogin" and "RepAdapterPassword"
        // keys, not under DSI names. toString uses the same labels.
        _connProps.setProperty("RepAdapterPassword", _dsiPass);
    }

    public void setDSIPort(String src) {
        _dsiPort = src;
        _connProps.setProperty("DSIPort", _dsiPort);
    }

    public void setDSIUser(String src) {
        _dsiUser = src;
        _connProps.setProperty("RepAdapterLogin", _dsiUser);
    }

    public String getFormatterClass() {
        return _formatterClass;
    }

    public String getFormatterProp() {
        return _formatterProp;
    }

    /**
     * CustomWizardPage reads this to decide whether its formatter fields are editable. It reads
     * the field, not the map.
     */
    public boolean isFormatterFlagSet() {
        return _formatterFlagSet;
    }

    public void setFormatterClass(String src) {
        _formatterClass = src;
        _connProps.setProperty("FormatterPlugin", _formatterClass);
    }

    public void setFormatterProp(String src) {
        _formatterProp = src;
        _connProps.setProperty("FormatterProperties", _formatterProp);
    }

    public void setFormatterFlag(boolean val) {
        _formatterFlagSet = val;
        // Stored as text, so setFormatterFlag(true) puts "true" in the map. The field and the map
        // disagree only if a caller edits the map directly.
        _connProps.setProperty("FormatterFlag", String.valueOf(val));
    }

    public String getSenderClass() {
        return _senderClass;
    }

    public String getSenderProp() {
        return _senderProp;
    }

    public boolean isSenderFlagSet() {
        return _senderFlagSet;
    }

    public void setSenderClass(String src) {
        _senderClass = src;
        _connProps.setProperty("SenderPlugin", _senderClass);
    }

    public void setSenderProp(String src) {
        _senderProp = src;
        _connProps.setProperty("SenderProperties", _senderProp);
    }

    public void setSenderFlag(boolean val) {
        // Like setFormatterFlag, this stores the flag as text under the SenderFlag key.
        _senderFlagSet = val;
        _connProps.setProperty("SenderFlag", String.valueOf(val));
    }

    public String[] getInboundTypes() {
        // Returns the static array from ContentConstants itself, so every instance hands out the
        // same array, whatever its fields hold.
        return ContentConstants.INBOUND_LIST;
    }

    public String[] getOutboundTypes() {
        return ContentConstants.OUTBOUND_LIST;
    }

    public void setEncryptionFlag(boolean val) {
        _encryptionFlagSet = val;
        // The key is "EncryptedFlag". getEncryptionFlag returns the field, not this map entry.
        _connProps.setProperty("EncryptedFlag", String
                .valueOf(val));
    }

    public boolean getEncryptionFlag() {
        return _encryptionFlagSet;
    }

    public boolean isRequiredGroup() {
        return _requiredGroup;
    }

    public String getRSSDPassword() {
        return _rssdPass;
    }

    public String getRSSDUrl() {
        return _rssdUrl;
    }

    public String getRSSDUser() {
        return _rssdUser;
    }

    public String getSqlInitString() {
        return _sqlInitString;
    }

    public void setRequiredGroup(boolean val) {
        _requiredGroup = val;
        // Set only from a boolean, so this map value is always "true" or "false".
        _connProps.setProperty("RequiredGroup",
                String
                .valueOf(val));
    }

    public void setRSSDPassword(String src) {
        _rssdPass = src;
        _connProps.setProperty("RSSDPassword", src);
    }

    public void setRSSDUrl(String src) {
        _rssdUrl = src;
        _connProps.setProperty("RSSDURL", _rssdUrl);
    }

    public void setRSSDUser(String src) {
        _rssdUser = src;
        // The RSSD keys are "RSSDLogin", "RSSDPassword" and "RSSDURL", so the login does not
        // follow the getter's "User" naming.
        _connProps.setProperty("RSSDLogin", src);
    }

    public void setSqlInitString(String src) {
        _sqlInitString = src;
        // The SQL init string goes under the single upper-case key "SQLINITSTR".
        _connProps.setProperty("SQLINITSTR", src);
    }

    public String getJMSConnectionFactory() {
        return _jmsConnectionFactory;
    }

    public String getJMSInitialContext() {
        return _jmsInitContext;
    }

    public String getJMSPassword() {
        return _jmsPass;
    }

    public String getJMSProviderUrl() {
        return _jmsProviderUrl;
    }

    public String getJMSName() {
        return _jmsName;
    }

    public String getJMSTopicSubscribers() {
        return _jmsTopicSubscribers;
    }

    public String getJMSType() {
        return _jmsType;
    }

    public String getJMSUser() {
        return _jmsUser;
    }

    public void setJMSConnectionFactory(String src) {
        _jmsConnectionFactory = src;
        // The connection factory is stored under "JMS_QCF", not under a name built from the
        // method.
        _connProps.setProperty("JMS_QCF", src);
    }

    public void setJMSInitialContext(String src) {
        _jmsInitContext = src;
        _connProps.setProperty("JMS_InitialContext", src);
    }

    public void setJMSPassword(String src) {
        _jmsPass = src;
        _connProps.setProperty("JMS_Password", _jmsPass);
    }

    public void setJMSProviderUrl(String src) {
        _jmsProviderUrl = src;
        _connProps.setProperty("JMS_ProviderURL", _jmsProviderUrl);
    }

    public void setJMSName(String src) {
        _jmsName = src;
        // The JMS name is stored as the local queue key "JMS_LocalQueue". setMQName does the same
        // with "MQ_LocalQueue".
        _connProps.setProperty("JMS_LocalQueue", _jmsName);
    }

    public void setJMSTopicSubscribers(String src) {
        _jmsTopicSubscribers = src;
        _connProps.setProperty("JMS_TopicSubscribers", _jmsTopicSubscribers);
    }

    public void setJMSType(String src) {
        _jmsType = src;
        // Each transport type has its own un-prefixed key ("JMSType", "MQType", "TIBType"), while
        // that transport's other settings use a prefix with an underscore.
        _connProps.setProperty("JMSType", _jmsType);
    }

    public void setJMSUser(String src) {
        _jmsUser = src;
        _connProps.setProperty("JMS_Username", _jmsUser);
    }

    public String getMQPortNumber() {
        return _mqPortNumber;
    }

    public String getMQChannel() {
        return _mqChannel;
    }

    public String getMQLocalClient() {
        return _mqLocalClient;
    }

    public boolean isMQLocalClient() {
        // Boolean.valueOf gives true only for "true" in any letter case, and null, "yes" or "1"
        // give false. For example, setMQLocalClient("TRUE") makes this return true while
        // getMQLocalClient still returns "TRUE".
        return (Boolean.valueOf(_mqLocalClient)).booleanValue();
    }

    public String getMQEncoding() {
        return _mqEncoding;
    }

    public String getMQHost() {
        return _mqHost;
    }

    public String getMQName() {
        return _mqName;
    }

    public String getMQPassword() {
        return _mqPass;
    }

    public String getMQQueueManager() {
        return _mqQueueManager;
    }

    public String getMQType() {
        return _mqType;
    }

    public String getMQUser() {
        return _mqUser;
    }

    public void setMQChannel(String src) {
        _mqChannel = src;
        _connProps.setProperty("MQ_Channel", _mqChannel);
    }

    public void setMQPortNumber(String src) {
        _mqPortNumber = src;
        _connProps.setProperty("MQ_PortNumber", _mqPortNumber);
    }

    public void setMQLocalClient(String src) {
        _mqLocalClient = src;
        // The text is stored as given, not normalised, so the map can hold values such as "TRUE"
        // or "yes".
        _connProps.setProperty("MQ_LocalClient", _mqLocalClient);
    }

    public void setMQEncoding(String src) {
        _mqEncoding = src;
        _connProps.setProperty("MQ_Encoding", _mqEncoding);
    }

    public void setMQHost(String src) {
        _mqHost = src;
        _connProps.setProperty("MQ_Hostname", _mqHost);
    }

    public void setMQName(String src) {
        _mqName = src;
        _connProps.setProperty("MQ_LocalQueue", _mqName);
    }

    public void setMQPassword(String src) {
        _mqPass = src;
        _connProps.setProperty("MQ_Password", _mqPass);
    }

    public void setMQQueueManager(String src) {
        _mqQueueManager = src;
        _connProps.setProperty("MQ_QueueManager", _mqQueueManager);
    }

    public void setMQType(String src) {
        _mqType = src;
        _connProps.setProperty("MQType", _mqType);
    }

    public void setMQUser(String src) {
        _mqUser = src;
        _connProps.setProperty("MQ_Username", _mqUser);
    }

    public String getJDBCDriver() {
        return _jdbcDriver;
    }

    public String getJDBCPass() {
        return _jdbcPass;
    }

    public String getJDBCUrl() {
        return _jdbcUrl;
    }

    public String getJDBCUser() {
        return _jdbcUser;
    }

    public void setJDBCDriver(String src) {
        _jdbcDriver = src;
        // JDBC settings use the "DATABASE_" key prefix, not a JDBC one.
        _connProps.setProperty("DATABASE_Driver", _jdbcDriver);
    }

    public void setJDBCPassword(String src) {
        _jdbcPass = src;
        _connProps.setProperty("DATABASE_Password", _jdbcPass);
    }

    public void setJDBCUrl(String src) {
        _jdbcUrl = src;
        _connProps.setProperty("DATABASE_URL", _jdbcUrl);
    }

    public void setJDBCUser(String src) {
        _jdbcUser = src;
        _connProps.setProperty("DATABASE_Username", _jdbcUser);
    }

    public String get_tibAEAppConfig() {
        return _tibAEAppConfig;
    }

    public String getTibAEMsgGenerator() {
        return _tibAEMsgGenerator;
    }

    public String getTibCMDuration() {
        return _tibCMDuration;
    }

    public String getTibCMName() {
        return _tibCMName;
    }

    public String getTibDaemon() {
        return _tibDaemon;
    }

    public String getTibNetwork() {
        return _tibNetwork;
    }

    public String getTibService() {
        return _tibService;
    }

    public String getTibSubjects() {
        return _tibSubjects;
    }

    public String getTibType() {
        return _tibType;
    }

    public void setTibAEAppConfig(String src) {
        _tibAEAppConfig = src;
        // The Tibco AE settings go under the unprefixed keys "AppConfig" and "MsgGenerator", while
        // the Rendezvous settings below use "RV_".
        _connProps.setProperty("AppConfig", _tibAEAppConfig);
    }

    public void setTibAEMsgGenerator(String src) {
        _tibAEMsgGenerator = src;
        _connProps.setProperty("MsgGenerator", _tibAEMsgGenerator);
    }

    public void setTibCMDuration(String src) {
        _tibCMDuration = src;
        _connProps.setProperty("RV_CMDuration", _tibCMDuration);
    }

    public void setTibCMName(String src) {
        _tibCMName = src;
        _connProps.setProperty("RV_CMName", _tibCMName);
    }

    public void setTibDaemon(String src) {
        _tibDaemon = src;
        _connProps.setProperty("RV_Daemon", _tibDaemon);
    }

    public void setTibNetwork(String src) {
        _tibNetwork = src;
        _connProps.setProperty("RV_Network", _tibNetwork);
    }

    public void setTibService(String src) {
        _tibService = src;
        _connProps.setProperty("RV_Service", _tibService);
    }

    public void setTibSubjects(String src) {
        _tibSubjects = src;
        // Subjects are stored under the singular key "RV_Subject".
        _connProps.setProperty("RV_Subject", _tibSubjects);
    }

    public void setTibType(String src) {
        _tibType = src;
        _connProps.setProperty("TIBType", _tibType);
    }

}
