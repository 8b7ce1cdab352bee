/*
 * Static helpers that load a Properties set into the widgets of each connection info pane, the
 * reverse of the save methods in BasePropertyPage. Each helper first calls the pane's setDefault.
 * It then sets the text fields from their keys, using an empty string when a key is missing. Most
 * helpers clear radio selections and enabled or editable states before choosing them from a type
 * key, so a second call with different properties leaves no stale choice. The JMS, MQ and TIBCO
 * loaders finish by filling the status destination.
 */
package com.sybase.connector.ui.properties;

import com.sybase.connector.ui.layouts.BaseInfoPane;
import com.sybase.connector.ui.layouts.CustomInfoPane;
import com.sybase.connector.ui.layouts.GeneralInfoPane;
import com.sybase.connector.ui.layouts.JdbcInfoPane;
import com.sybase.connector.ui.layouts.JmsInfoPane;
import com.sybase.connector.ui.layouts.MqInfoPane;
import com.sybase.connector.ui.layouts.RepInfoPane;
import com.sybase.connector.ui.layouts.TibcoInfoPane;

import java.util.Properties;
import java.util.Vector;

public class DefaultConnProps {

	/**
	 * JMSType defaults to queue, so only the exact value "topic" selects the topic button and
	 * enables the subscriber field. Both radios are cleared first so that exactly one ends up
	 * selected.
	 */
	protected static void setDefaultJmsProps(JmsInfoPane jmsInfoPane, Properties props){
		jmsInfoPane.setDefault();
   		jmsInfoPane._pUrl.setText(props.getProperty("JMS_ProviderURL", ""));
   		jmsInfoPane._initContext.setText(props.getProperty("JMS_InitialContext", ""));
   		jmsInfoPane._factory.setText(props.getProperty("JMS_QCF",""));
    	jmsInfoPane._dest.setText(props.getProperty("JMS_LocalQueue", ""));
		jmsInfoPane._userName.setText(props.getProperty("JMS_Username", ""));
		jmsInfoPane._password.setText(props.getProperty("JMS_Password", ""));
		
		jmsInfoPane._topicSubs.setEnabled(false);
    	jmsInfoPane._topicSubsLabel.setEnabled(false);
    	jmsInfoPane._queue.setSelection(false);
    	jmsInfoPane._topic.setSelection(false);
    	
    	// The subscriber text is filled even for queues, where the field stays disabled.
    	jmsInfoPane._topicSubs.setText(props.getProperty("JMS_TopicSubscribers", ""));
    	if(props.getProperty("JMSType", "queue").equals("topic")){
    		jmsInfoPane._topic.setSelection(true);
    		jmsInfoPane._topicSubs.setEnabled(true);
    		jmsInfoPane._topicSubs.setEditable(true);
    		jmsInfoPane._topicSubsLabel.setEnabled(true);
    		jmsInfoPane._topicSubs.setText(props.getProperty("JMS_TopicSubscribers", ""));
    	}else{
    		jmsInfoPane._queue.setSelection(true);	
    	}
    	
    	setDefaultStatusQueue(jmsInfoPane, props);
	}
	   /**
	    * The match is exact, so any InboundType other than the literal REPLICATION copies
	    * Status.Destination into the pane; otherwise the field is left as it is.
	    */
	   private static void setDefaultStatusQueue(BaseInfoPane baseInfoPane, Properties props){
		   // A missing "InboundType" is treated as replication.
		   if(!props.getProperty("InboundType", "REPLICATION").equals("REPLICATION"))
			   baseInfoPane._statusDest.setText(props.getProperty("Status.Destination", ""));
	   }
	   
	   protected static void setDefaultMqProps(MqInfoPane mqInfoPane, Properties props){
		   mqInfoPane.setDefault();
		   mqInfoPane._hostName.setText(props.getProperty("MQ_Hostname", ""));
		   mqInfoPane._portnumber.setText(props.getProperty("MQ_PortNumber", ""));
		   mqInfoPane._channel.setText(props.getProperty("MQ_Channel", ""));
		   mqInfoPane._factory.setText(props.getProperty("MQ_QueueManager", ""));
		   mqInfoPane._queueName.setText(props.getProperty("MQ_LocalQueue", ""));
		   mqInfoPane._userName.setText(props.getProperty("MQ_Username", ""));
		   mqInfoPane._password.setText(props.getProperty("MQ_Password", ""));
		   
		   // All six radios are cleared so that each of the three pairs ends with exactly one
		   // selected.
		   mqInfoPane._jmsButton.setSelection(false);
		   mqInfoPane._mqButton.setSelection(false);
		   mqInfoPane._serverButton.setSelection(false);
		   mqInfoPane._clientButton.setSelection(false);
		   mqInfoPane._defaultButton.setSelection(false);
		   mqInfoPane._utfButton.setSelection(false);
		   // A missing MQType selects the JMS button; any value other than MQJMS selects plain MQ.
		   if(props.getProperty("MQType", "MQJMS").equals("MQJMS")){
		   	mqInfoPane._jmsButton.setSelection(true);
		   }else{
		   	mqInfoPane._mqButton.setSelection(true);
		   }
	   		// Only the exact string "true" picks client mode; a missing key picks server.
	   		if(props.getProperty("MQ_LocalClient","false").equals("true")){
				mqInfoPane._clientButton.setSelection(true);
		   }else{
		    mqInfoPane._serverButton.setSelection(true);
		   }
	   	    // The fallback is not "default", so a missing MQ_Encoding selects UTF. The match
	   	    // ignores case.
	   	    if(props.getProperty("MQ_Encoding","MQ_Encoding").equalsIgnoreCase("default")){
	   			mqInfoPane._defaultButton.setSelection(true);
	   	    }else{
	   		  mqInfoPane._utfButton.setSelection(true);
	   	    }
		   
	   		setDefaultStatusQueue(mqInfoPane, props);
	   }
	   
	   /**
	    * Mode 1 is the only value that leaves the AECM radio enabled. Any other mode disables it,
	    * although a stored TIBType of AECM still selects it.
	    */
	   protected static void setDefaultTibcoProps(TibcoInfoPane tibcoInfoPane, Properties props, int mode){
		   tibcoInfoPane.setDefault();
		   // Every AECM, RV and CM field is disabled first; the branches below re-enable only the
		   // group for the stored type.
		   tibcoInfoPane._configFileLabel.setEnabled(false);
		   tibcoInfoPane._configFile.setEditable(false);
		   tibcoInfoPane._msgGeneratorLabel.setEnabled(false);
		   tibcoInfoPane._msgGenerator.setEditable(false);
		   
		   tibcoInfoPane._cmNameLabel.setEnabled(false);
		   tibcoInfoPane._cmName.setEditable(false);
		   tibcoInfoPane._cmDurationLabel.setEnabled(false);
		   tibcoInfoPane._cmDuration.setEditable(false);
		  
		   tibcoInfoPane._aecmButton.setSelection(false);
		   tibcoInfoPane._aecmButton.setEnabled(false);
		   tibcoInfoPane._rvButton.setEnabled(false);
		  
		   if(mode==1) {
		   	   tibcoInfoPane._aecmButton.setEnabled(true);
		   }
		   
		   //rv
		   tibcoInfoPane._serviceNameLabel.setEnabled(false);
		   tibcoInfoPane._serviceName.setEditable(false);
		   tibcoInfoPane._networkLabel.setEnabled(false);
		   tibcoInfoPane._network.setEditable(false);
		   tibcoInfoPane._daemonLabel.setEnabled(false);	
		   tibcoInfoPane._daemon.setEditable(false);
		   tibcoInfoPane._subjectLabel.setEnabled(false);	
		   tibcoInfoPane._subject.setEditable(false);
		   tibcoInfoPane._cmNameLabel.setEnabled(false);
	       tibcoInfoPane._cmName.setEditable(false);
	       tibcoInfoPane._cmDurationLabel.setEnabled(false);
	       tibcoInfoPane._cmDuration.setEditable(false);	
		   
		   // A missing TIBType is treated as RV. AECM and RVCM are exact, case-sensitive matches,
		   // and any other value also falls through to plain RV.
		   String tibType =  props.getProperty("TIBType", "RV");
		  
		   if(tibType.equals("AECM")){
			   tibcoInfoPane._aecmButton.setSelection(true);
			   tibcoInfoPane._rvButton.setSelection(false);
			   
			   tibcoInfoPane._rvButton.setEnabled(true);
			   tibcoInfoPane._rvcmButton.setEnabled(true);
			   tibcoInfoPane._rvcmButton.setSelection(false);
			
			   tibcoInfoPane._configFileLabel.setEnabled(true);
			   tibcoInfoPane._configFile.setEditable(true);
			   tibcoInfoPane._msgGeneratorLabel.setEnabled(true);
			   tibcoInfoPane._msgGenerator.setEditable(true);
			   tibcoInfoPane._msgGenerator.setText(props.getProperty("MsgGenerator", ""));
			   tibcoInfoPane._configFile.setText(props.getProperty("AppConfig", ""));
			  
			   // Ping is switched off only for AECM; the RV branches leave it unchanged.
			   tibcoInfoPane._ping.setEnabled(false);
			   
		   }else{	
			   tibcoInfoPane._rvButton.setEnabled(true);
			   tibcoInfoPane._rvcmButton.setEnabled(true);
			   
			   tibcoInfoPane._serviceNameLabel.setEnabled(true);
			   tibcoInfoPane._serviceName.setEditable(true);
			   tibcoInfoPane._networkLabel.setEnabled(true);
			   tibcoInfoPane._network.setEditable(true);
			   tibcoInfoPane._daemonLabel.setEnabled(true);	
			   tibcoInfoPane._daemon.setEditable(true);
			   tibcoInfoPane._subjectLabel.setEnabled(true);	
			   tibcoInfoPane._subject.setEditable(true);
			   tibcoInfoPane._serviceName.setText(props.getProperty("RV_Service", ""));
			   tibcoInfoPane._network.setText(props.getProperty("RV_Network", ""));
			   tibcoInfoPane._daemon.setText(props.getProperty("RV_Daemon", ""));
			   tibcoInfoPane._subject.setText(props.getProperty("RV_Subject", ""));
			   
			   // RVCM adds the CM name and duration fields on top of the RV fields, and moves the
			   // selection from the RV radio to the RVCM radio.
			   if(tibType.equals("RVCM")){
				   tibcoInfoPane._rvButton.setSelection(false);
				   tibcoInfoPane._cmNameLabel.setEnabled(true);
			       tibcoInfoPane._cmName.setEditable(true);
			       tibcoInfoPane._cmDurationLabel.setEnabled(true);
			       tibcoInfoPane._cmDuration.setEditable(true);
			       tibcoInfoPane._rvcmButton.setSelection(true);
			       tibcoInfoPane._cmName.setText(props.getProperty("RV_CMName", ""));
			       tibcoInfoPane._cmDuration.setText(props.getProperty("RV_CMDuration", ""));
			   }else{
				   tibcoInfoPane._rvButton.setSelection(true);
				   tibcoInfoPane._rvcmButton.setSelection(false);
			   }
		   }
		   
		   setDefaultStatusQueue(tibcoInfoPane, props);
   }
	   
	   
	   protected static void setDefaultRepProps(RepInfoPane repInfoPane, Properties props){
		   repInfoPane.setDefault();
		   repInfoPane._dsiName.setText(props.getProperty("DSIName", ""));
		   repInfoPane._dsiPort.setText(props.getProperty("DSIPort", ""));
		   repInfoPane._dsiUser.setText(props.getProperty("RepAdapterLogin", ""));
		   repInfoPane._dsiPass.setText(props.getProperty("RepAdapterPassword", ""));
		   repInfoPane._rssdUrl.setText(props.getProperty("RSSDURL", ""));
		   repInfoPane._userName.setText(props.getProperty("RSSDLogin", ""));
		   repInfoPane._password.setText(props.getProperty("RSSDPassword", ""));
		   
		   repInfoPane._requireGp.setSelection(false);
		   repInfoPane._single.setSelection(false);
		   // A case-insensitive "true" selects the required-group radio. Anything else, including
		   // a missing key, selects the single radio.
		   if(props.getProperty("RequiredGroup", "false").equalsIgnoreCase("true")){
		   	repInfoPane._requireGp.setSelection(true);
		   }else{
		    repInfoPane._single.setSelection(true);
		   }
	   }
	   
	   protected static void setDefaultDbProps(JdbcInfoPane jdbcInfoPane, Properties props){
		   	jdbcInfoPane.setDefault();
		   	String out_url = props.getProperty("DATABASE_URL", ""); 
		   	String out_driver = props.getProperty("DATABASE_Driver", "");
		   	if(out_driver.indexOf("com.sybase.jdbc3.jdbc.SybDriver") >0){
		   		
		   	}
		  
		   	// Fills the four JDBC text fields; each one is empty when its key is missing.
		   	jdbcInfoPane._connUrl.setText(props.getProperty("DATABASE_URL", ""));
		   	jdbcInfoPane._driver.setText(props.getProperty("DATABASE_Driver", ""));
		   	jdbcInfoPane._userName.setText(props.getProperty("DATABASE_Username", ""));
		    jdbcInfoPane._password.setText(props.getProperty("DATABASE_Password", ""));
	   }
	   
	   protected static void setDefaultCustProps(CustomInfoPane custInfoPane, Properties props){
			custInfoPane.setDefault();
			
			// Both plug-in groups start disabled. A group is enabled and filled only when its own
			// condition holds, so with empty properties the page shows neither.
			custInfoPane._formatterLabel.setEnabled(false);
		   	custInfoPane._formatter.setEditable(false);
		   	custInfoPane._senderLabel.setEnabled(false);
		   	custInfoPane._sender.setEditable(false);
		   	custInfoPane._senderPropLabel.setEnabled(false);	
		   	custInfoPane._senderprop.setEditable(false);
		   	custInfoPane._formatterPropLabel.setEnabled(false);	
		   	custInfoPane._formprop.setEditable(false);
		   	
		   	// FormatterFlag matches "true" ignoring case. The sender group is shown whenever
		   	// SenderPlugin is non-empty, whatever the formatter flag says.
		   	String pluginflag = props.getProperty("FormatterFlag", "false");
		   	String senderplugin = props.getProperty("SenderPlugin", "");

		   	if(pluginflag.equalsIgnoreCase("true")){
		   	
		   		custInfoPane._formatterLabel.setEnabled(true);
			   	custInfoPane._formatter.setEditable(true);
			   	custInfoPane._formatter.setText(props.getProperty("FormatterPlugin", ""));
			   	
			   	custInfoPane._formatterPropLabel.setEnabled(true);	
		   		custInfoPane._formprop.setEditable(true);
			   	custInfoPane._formprop.setText(props.getProperty("FormatterProperties", ""));
		   	}
		   	
		   	if(!senderplugin.equals("")){
		   		custInfoPane._senderLabel.setEnabled(true);
			   	custInfoPane._sender.setEditable(true);
				custInfoPane._sender.setText(props.getProperty("SenderPlugin", ""));
				
				custInfoPane._senderPropLabel.setEnabled(true);	
			   	custInfoPane._senderprop.setEditable(true);
				custInfoPane._senderprop.setText(props.getProperty("SenderProperties", ""));
		   	}
		}
	   
	   protected static void setDefaultGeneralProps(GeneralInfoPane genericInfoPane, 
	                                                Properties      props){
		   genericInfoPane.setDefault();
		   genericInfoPane._dtdUrl.setText(props.getProperty("DTD_URL", ""));	
		   genericInfoPane._logLevel.setText(props.getProperty("LogLevel", ""));
	       String pluginflag = props.getProperty("FormatterFlag", "false");
	       String encryptedflag = props.getProperty("EncryptedFlag", "false");
	       
	       // The inbound type is trimmed and compared ignoring case here. For replication,
	       // FormatterFlag can tick the custom checkbox, and the encryption box is disabled and
	       // cleared. For other types the reverse holds, and EncryptedFlag drives the encryption
	       // box.
	       String insep = props.getProperty("InboundType", "REPLICATION");
	       if(insep.trim().equalsIgnoreCase("REPLICATION")){
	           if (pluginflag.equalsIgnoreCase("true")) {
	       	    genericInfoPane._cust.setSelection(true);
	           }
	           genericInfoPane._enc.setEnabled(false);
	           genericInfoPane._enc.setSelection(false);
	       }
	       else{
	           genericInfoPane._cust.setEnabled(false);
	           genericInfoPane._cust.setSelection(false);
	           if (encryptedflag.equalsIgnoreCase("true")) {
	       	    genericInfoPane._enc.setSelection(true);
	           }
	       }
	       // AutoStart can only tick the box; a false or missing value leaves its current
	       // selection.
	       if(props.getProperty("AutoStart", "false").equalsIgnoreCase("true")){
	    	   genericInfoPane._autoStart.setSelection(true);
		   }
		   
	       String inType = props.getProperty("InboundType", "REPLICATION");
		   String outType = props.getProperty("OutboundType", "JMS");
		   
		   // inbound choices exclude the database and custom types
		   @SuppressWarnings("unchecked")
		   Vector<String> tempVector = new Vector<String>(GeneralInfoPane._typeMapList);
		   tempVector.remove("DATABASE");
		   tempVector.remove("CUSTOM");
		   
		   String[] inmap = new String[tempVector.size()];
		   tempVector.copyInto(inmap);
		   genericInfoPane._cbxInbound.setItems(inmap);

		   // If the stored type is not among the items, indexOf returns -1, which Combo.select
		   // ignores as out of range.
		   genericInfoPane._cbxInbound.select(genericInfoPane._cbxInbound.indexOf(inType.trim()));
		
		   // The outbound list is kept on the pane and holds every type except REPLICATION. A
		   // missing OutboundType falls back to JMS.
		   genericInfoPane._outboundList = new Vector<String>(GeneralInfoPane._typeMapList);
		   genericInfoPane._outboundList.remove("REPLICATION");

		   String[] outmap = new String[genericInfoPane._outboundList.size()];
		   genericInfoPane._outboundList.copyInto(outmap);
		   genericInfoPane._cbxOutbound.setItems(outmap);
		   genericInfoPane._cbxOutbound.select(genericInfoPane._cbxOutbound.indexOf(outType.trim()));
	   }
	}
