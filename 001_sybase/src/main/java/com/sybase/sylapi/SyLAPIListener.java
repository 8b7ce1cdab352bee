package com.sybase.sylapi;

/**
 * Description: SyLAPIListener is the callback interface. The user can implement this interface
 * to receive the messages reported by SyLAPI.
 */
public interface SyLAPIListener 
{

    /**
       displayMsg() - receives a message reported by SyLAPI.
       
       Arguments:
       <ul>
	       <li> severity (<b>in</b>) the severity level.
	       <li> language (<b>in</b>) the language of the message.
	       <li> message (<b>in</b>) the message text.
       </ul>
    */

    public void displayMsg (int severity, int language, String message);

    /** expiryHandler
	Arguments:
	<ul>
	       <li> name (<b>in</b>) the feature name.
	       <li> issuer (<b>in</b>) the issuer.
	       <li> notice (<b>in</b>) the notice.
	       <li> filter (<b>in</b>) the filter.
	       <li> type (<b>in</b>) the type.
	</ul>
    */
    public void expiryHandler (String name, String issuer, String notice, String filter,
                                         int type);


}
