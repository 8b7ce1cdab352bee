/*
 * Runs inside a TIBCO adapter SDK application and publishes each object taken from a MsgPipeLine
 * as an MTree. onInitialization looks up the publisher named by data_publish_name and attaches the
 * event listener. It pre-registers the named subscribers on its first call only and chooses a
 * message generator. It then loops without end: it takes a message, builds its tree and sends it
 * on pub_subject with the configured validation, passing the listener for replies. The loop leaves
 * only through an exception, which is rethrown as an MException carrying the original message.
 */
package com.sybase.connector.repra.tibrv;

import com.tibco.sdk.MApp;
import com.tibco.sdk.MAppProperties;
import com.tibco.sdk.MComponentRegistry;
import com.tibco.sdk.MException;
import com.tibco.sdk.MTree;
import com.tibco.sdk.events.MEventListener;
import com.tibco.sdk.events.MPublisher;
import com.tibco.sdk.events.MRvSession;

import java.util.Properties;
import java.util.StringTokenizer;

class TibAEAdapterImpl extends MApp
{
    MRvSession _session;
    MPublisher _pub;
    String _subject;
    Object _msg;
    /**
     * Whether the publisher validates each message before sending; set from the constructor.
     */
    boolean _validate = true;
    MTree _mTree;
    Properties _customerProps = null;
    int _protocolInt = 1;
    /**
     * Set after the first pre-registration pass, so a later call to onInitialization does not
     * pre-register again.
     */
    boolean _initialized = false;
    boolean _userExit = false;
    MEventListener _mEventListener = null;
    MsgPipeLine _pipeLine = null;


// constructor
    public TibAEAdapterImpl (MEventListener mEventListener, MsgPipeLine pipeLine, MAppProperties props, Properties customerProps, int protocol, boolean validate)
    {
        super(props);
        _pipeLine = pipeLine;
        _customerProps = customerProps;
        _validate = validate;
        _protocolInt = protocol;
        _mEventListener = mEventListener;

    }

        protected void   onInitialization ()
        throws MException
        {
            try   {
                MComponentRegistry       registry     = getComponentRegistry ();
                String natPubName = _customerProps.getProperty("data_publish_name");
                _subject = _customerProps.getProperty("pub_subject");
// preRegisterListener
                
                String subscriberNames = _customerProps.getProperty("pre_registered_subscribers", "");
                
                _pub = registry.getPublisher(natPubName);
                _pub.addListener(_mEventListener);
                
                if (!_initialized)
                {
                    String unitSub = "";
                    StringTokenizer stokenizer = new StringTokenizer(subscriberNames,",");
                    
                    while (stokenizer.hasMoreTokens())
                    {
                        unitSub = stokenizer.nextToken();
                        try
                        {
                            // A name that the registry lookup rejects is skipped with a printed
                            // stack trace instead of stopping start-up.
                            registry.getSubscriber(unitSub);
                            if (unitSub != null &&  !unitSub.equals(""))
                                _pub.preRegisterListener(unitSub);
                        }
                        catch (Exception ex) { ex.printStackTrace(); }
                    }
                    _initialized = true;
                }

                /* call Msg Generator Exit */
                WireFormatGenerator mGenerator = null;
                // An empty MsgGenerator property selects the built-in MsgGenerator; otherwise the
                // named class is loaded by reflection, and since it is then cast to MsgGenerator,
                // it must extend that class.
                String userExit = _customerProps.getProperty("MsgGenerator", "");

                if (userExit == null || userExit.equals(""))
                {
                    _userExit = false;
                    mGenerator = new MsgGenerator(getClassRegistry());
                }
                else
                {
                    _userExit = true;
                    mGenerator = (WireFormatGenerator) Class.forName(userExit).newInstance();
                    ((MsgGenerator)mGenerator).setClassRegistry(getClassRegistry());
                }

                ((MsgGenerator)mGenerator).setProperties(_customerProps);

                while (true)
                {
                    _msg = _pipeLine.get();

                    // Only a custom generator is given the raw message through setSource before
                    // createMInstance runs.
                    if (_userExit)
                        ((MsgGenerator)mGenerator).setSource(_msg);

                    _mTree = mGenerator.createMInstance(_msg);

                    // The subject and the validation flag are set again before every send.
                    _pub.setSubjectName(_subject);
                    _pub.validateMessage (_validate);
                    _pub.sendWithReply (_mTree, _mEventListener, 0);

                }

            }
            catch (Exception ex)
            {
                throw   new MException (ex.getMessage ());
            }
           
        }

        protected void   onTermination ()
        throws MException
        {
        }
}
