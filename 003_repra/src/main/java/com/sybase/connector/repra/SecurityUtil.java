package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

public class SecurityUtil 
{

	/**
	 * Static, so one logger serves every SecurityUtil instance.
	 */
	private static RaLogger _log = null;

    /**
     * returns a credential with an empty user name and password, bound to the
     * given factory; the subject and request info are not used.
     */

    public static PasswordCredential getPasswordCredential(ManagedConnectionFactory mcFactory,
                         Subject subject, ConnectionRequestInfo connReqInfo)
      throws ResourceException {

      try {
        String user = "";
        String pass = "";

        char[] password = pass.toCharArray();

        PasswordCredential passCredent = new PasswordCredential(user, password);
        passCredent.setManagedConnectionFactory(mcFactory);
        return passCredent;
      }
      catch (Exception ex) {
        throw (ResourceException) ex;
      }
    }

    /**
     * This is an instance method, but it sets the shared static logger, and only the first
     * non-null value is kept.
     */
    public void setLogger(RaLogger log)
    {
    	if(_log == null) {
    		_log = log;
    	}
    }
	
	
	/**
	 * to compare the crediential info between two passowrd crediential objects.
	 * @param passCredent1 the first crediential
	 * @param passCredent2 the second crediential
	 * @return true if they are the same or refer to the same object, false otherwise
	 */
	public static boolean areTwoCredentsEqual(PasswordCredential passCredent1, PasswordCredential passCredent2)
	{
		// The same reference, including both null, counts as equal.
		if(passCredent1 == passCredent2) return true;
		
		if( (passCredent1 == null && passCredent2 != null) ||
			(passCredent1 != null && passCredent2 == null))
		{
			return false;
		}
				
		String user1 = passCredent1.getUserName();
		String user2 = passCredent2.getUserName();

		// The char arrays are turned into Strings so that equals compares contents, not array
		// identity. These strings are never null from here on.
		String pass1 = new String(passCredent1.getPassword());
		String pass2 = new String(passCredent2.getPassword());
		
		// When both user names are present, both the user names and the passwords must match.
		if( (user1 != null && user2 != null && pass1 != null && pass2 != null) )
		{
			return user1.equals(user2) && pass1.equals(pass2);
		}
		
		if(user1 == null && user2 == null && pass1 == null && pass2 == null)
		{
			return true;
		}
		
		// A user name present on only one side makes the credentials unequal.
		if(   (user1 != null && user2 == null) ||
			  (user1 == null && user2 != null) ||
			  (pass1 != null && pass2 == null) ||
			  (pass1 == null && pass2 != null)
		)
		{
			return false;
		}

		if(user1 == null && user2 == null)
		{
			return pass1.equals(pass2);
		}

		if(pass1 == null && pass2 == null)
		{
			return user1.equals(user2);
		}		
	
		return false;
	}
	

}
