package com.sybase.connector.ui.persistance;

import java.io.Serializable;

/**
 * Describes connection to the rep server.
 * 
 */
public class Profile implements Serializable
{
    /**
     * Every field starts as "", so getters on a no-arg Profile return empty strings rather than
     * null until a setter passes null.
     */
    private String _name = "";

    private String _hostname = "";

    private String _port = "";

    private String _username = "";

    /**
     * Stored and serialized as plain text together with the other fields.
     */
    private String _password = "";
    
    /**
     * ProfileElement.getLoginInfo never sets this, so profiles built there keep "".
     */
    private String _status = "";

    /**
     * No-arg constructor.
     */
    public Profile() {}

    /**
     * Supply name, hostname, port, username, password and status.
     * 
     * @param name
     * @param hostname
     * @param port
     * @param username
     * @param password
     * @param status
     */

    public Profile(String name, String hostname, String port,
            String username, String password,String status) 
    {
        
        // Arguments are stored as given; null values are kept.
        _name     = name;        
        _hostname = hostname;
        _port     = port;
        _username = username;
        _password = password;
        _status   = status;
    }

    /**
     * Set the name of the profile.
     * 
     * @param name
     */
    public void setName(String name) {
        this._name = name;
    }
    
    /**
     * Set hostname.
     * 
     * @param hostname
     */
    public void setHostname(String hostname) {
        this._hostname = hostname;
    }

    /**
     * Set new port.
     * 
     * @param port
     */
    public void setPort(String port) {
        this._port = port;
    }

    /**
     * Set username.
     * 
     * @param username
     */
    public void setUsername(String username) {
        this._username = username;
    }

    /**
     * Set password.
     * 
     * @param password
     */
    public void setPassword(String password) {
        this._password = password;
    }
    
    
    
    /**
     * Set the status of the profile.
     * 
     * @param status
     */
    public void setStatus(String status) {
        this._status = status;
    }


    /**
     * Get the name of the profile.
     * 
     * @return String
     */
    public String getName() {
        return _name;
    }
    
    public String getHostname() {
        return _hostname;
    }

    /**
     * Get port.
     * 
     * @return String
     */
    public String getPort() {
        return _port;
    }

    /**
     * Get username.
     * 
     * @return String
     */
    public String getUsername() {
        return _username;
    }

    /**
     * Get password.
     * 
     * @return String
     */
    public String getPassword() {
        return _password;
    }

    /**
     * Get status.
     * 
     * @return String
     */
    public String getStatus() {
        return _status;
    }

}
