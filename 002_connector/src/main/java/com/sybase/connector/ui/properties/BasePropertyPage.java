/*
 * Abstract base for the connector property pages. It copies the values in each connection info
 * pane's SWT widgets into one shared working Properties object, then passes that object to the
 * current element through setWorkProperties. Each save method writes a fixed set of keys for one
 * pane type and turns radio selections into type strings such as "topic"/"queue" or "MQJMS"/"MQ".
 * The element must be set, by setConnectionHandle or by a subclass, before any save method runs.
 * hasChanged gives subclasses a comparison of old and new values that handles nulls, trims both
 * sides and ignores case.
 */
package com.sybase.connector.ui.properties;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.layouts.CustomInfoPane;
import com.sybase.connector.ui.layouts.GeneralInfoPane;
import com.sybase.connector.ui.layouts.JdbcInfoPane;
import com.sybase.connector.ui.layouts.JmsInfoPane;
import com.sybase.connector.ui.layouts.MqInfoPane;
import com.sybase.connector.ui.layouts.RepInfoPane;
import com.sybase.connector.ui.layouts.TibcoInfoPane;
import com.sybase.connector.ui.model.IElement;

import java.util.Properties;

import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Base implementation for the connector property pages
 *
 */
public abstract class BasePropertyPage extends PropertyPage {
	 
	/**
	 * Working copy that every save method writes into. Keys are only added or overwritten, never
	 * removed, so values saved from one pane stay next to those saved from another.
	 */
	protected Properties _workProps = new Properties();
	 protected IElement _element;
	 protected Properties _defaultProps = new Properties();
	 protected Properties _originalProps = new Properties();
	 
	 protected String getResourceString(String key) {
	        return RepConnectorUIPlugin.getResourceString(key);
	    }
	 
	 /**
	  * Must run, or _element must be set some other way, before any save method, because each save
	  * method dereferences _element.
	  */
	 protected void setConnectionHandle(IElement element){
	     	_element = element;
	     }
	 
	 /**
	  * Returns false when both values are null and true when only one is null. Otherwise both are
	  * trimmed and compared ignoring case, so " Host " against "host" counts as unchanged, while
	  * "host1" against "host" counts as changed.
	  */
	 protected boolean hasChanged(String old, String changed){
	 	if(old ==null || changed ==null){
	 		if(old == null && changed == null)
	 			return false;
	 		else
	 			return true;
	 	}
	 	
	 	changed = changed.trim();
	 	old = old.trim();
	 	if(changed.equalsIgnoreCase(old))
	 		return false;
	 	else
	 		return true;	
	 }
	 
	 protected void saveJmsWorkProps(JmsInfoPane jmsInfoPane) {
		_workProps.setProperty("JMS_ProviderURL", jmsInfoPane._pUrl.getText());
		_workProps.setProperty("JMS_InitialContext", jmsInfoPane._initContext.getText());
		_workProps.setProperty("JMS_QCF", jmsInfoPane._factory.getText());
		_workProps.setProperty("queue", jmsInfoPane._dest.getText());
		_workProps.setProperty("JMS_Username", jmsInfoPane._userName.getText());
		_workProps.setProperty("JMS_Password", jmsInfoPane._password.getText());
		
		// With topic selected, the subscriber list is stored as well. Choosing queue leaves any
		// earlier JMS_TopicSubscribers entry in place, because nothing removes it.
		if(jmsInfoPane._topic.getSelection()){
			_workProps.setProperty("JMSType", "topic");
			_workProps.setProperty("JMS_TopicSubscribers", jmsInfoPane._topicSubs.getText());
		}else{
			_workProps.setProperty("JMSType", "queue");
		}
		
		// Passes on the whole accumulated working set, not just the JMS keys written above.
		_element.setWorkProperties(_workProps);
     }
	 
	 protected void saveMqWorkProps(MqInfoPane mqInfoPane){
		_workProps.setProperty("MQ_Hostname", mqInfoPane._hostName.getText());
		_workProps.setProperty("MQ_PortNumber", mqInfoPane._portnumber.getText());
		_workProps.setProperty("MQ_Channel", mqInfoPane._channel.getText());
		_workProps.setProperty("MQ_QueueManager", mqInfoPane._factory.getText());
		_workProps.setProperty("MQ_LocalQueue", mqInfoPane._queueName.getText());
		_workProps.setProperty("MQ_Username", mqInfoPane._userName.getText());
		_workProps.setProperty("MQ_Password", mqInfoPane._password.getText());
		
		// Three radio groups become string flags: MQJMS or MQ, "true" for client or "false", and
		// default or UTF encoding.
		if(mqInfoPane._jmsButton.getSelection()){
			_workProps.setProperty("MQType", "MQJMS");
		}else{
			_workProps.setProperty("MQType", "MQ");
		}
		
		if(mqInfoPane._clientButton.getSelection()){
			_workProps.setProperty("MQ_LocalClient", "true");
		}else{
			_workProps.setProperty("MQ_LocalClient", "false");
		}
		
		if(mqInfoPane._defaultButton.getSelection()){
			_workProps.setProperty("MQ_Encoding", "default");
		}else{
			_workProps.setProperty("MQ_Encoding", "UTF");
		}
		
		_element.setWorkProperties(_workProps);
		
	}
	 
	 protected void saveTibcoWorkProps(TibcoInfoPane tibcoInfoPane){
		
		// The AECM choice stores only the generator and config entries. The other branch stores
		// service, network, daemon and subject, and adds the CM name and duration only when RV is
		// not selected.
		if(tibcoInfoPane._aecmButton.getSelection()){
			//type
			_workProps.setProperty("TIBType", "AECM");
			
			//info
			_workProps.setProperty("MsgGenerator", tibcoInfoPane._msgGenerator.getText());
			_workProps.setProperty("AppConfig", tibcoInfoPane._configFile.getText());
		}else{
			//info
			_workProps.setProperty("RV_Service", tibcoInfoPane._serviceName.getText());
			_workProps.setProperty("RV_Network", tibcoInfoPane._network.getText());
			_workProps.setProperty("RV_Daemon", tibcoInfoPane._daemon.getText());
			_workProps.setProperty("RV_Subject", tibcoInfoPane._subject.getText());
		
			//type
			if(tibcoInfoPane._rvButton.getSelection()){
				_workProps.setProperty("TIBType", "RV");
			}else{
				_workProps.setProperty("TIBType", "RVCM");
				_workProps.setProperty("RV_CMName", tibcoInfoPane._cmName.getText());
				_workProps.setProperty("RV_CMDuration", tibcoInfoPane._cmDuration.getText());
			}
			_element.setWorkProperties(_workProps);
		}
	}
	 
	 protected void saveRepWorkProps(RepInfoPane repInfoPane){
		_workProps.setProperty("DSIName", repInfoPane._dsiName.getText());
		_workProps.setProperty("DSIPort", repInfoPane._dsiPort.getText());
		_workProps.setProperty("RepAdapterLogin", repInfoPane._dsiUser.getText());
		_workProps.setProperty("RepAdapterPassword", repInfoPane._dsiPass.getText());
		
		_workProps.setProperty("RSSDURL", repInfoPane._rssdUrl.getText());	
		// Always stored with this fixed value, whatever the pane shows.
		_workProps.setProperty("SQLINITSTR", "set quoted_identifier off");
		
		_workProps.setProperty("RSSDLogin", repInfoPane._userName.getText());
		_workProps.setProperty("RSSDPassword", repInfoPane._password.getText());
		
		// Stored as "true" or "false" from the checkbox state; setDefaultRepProps reads it back
		// ignoring case.
		_workProps.setProperty("RequiredGroup",(new Boolean(repInfoPane._requireGp.getSelection())).toString());
		
		_element.setWorkProperties(_workProps);
	}
	 
	 
	 protected void saveJdbcWorkProps(JdbcInfoPane jdbcInfoPane) {
		_workProps.setProperty("DATABASE_URL", jdbcInfoPane._connUrl.getText());
		_workProps.setProperty("DATABASE_Driver", jdbcInfoPane._driver.getText());
		_workProps.setProperty("DATABASE_Username", jdbcInfoPane._userName.getText());
		_workProps.setProperty("DATABASE_Password", jdbcInfoPane._password.getText());
		_element.setWorkProperties(_workProps);
	}
	 protected void saveCustWorkProps(CustomInfoPane custInfoPane) {
		_workProps.setProperty("FormatterPlugin", custInfoPane._formatter.getText());
		_workProps.setProperty("SenderPlugin", custInfoPane._sender.getText());
		_workProps.setProperty("FormatterProperties", custInfoPane._formprop.getText());
		_workProps.setProperty("SenderProperties", custInfoPane._senderprop.getText());
		_element.setWorkProperties(_workProps);
	}
	 
	 protected void saveGeneralWorkProps(GeneralInfoPane genericInfoPane){
		_workProps.setProperty("DTD_URL", genericInfoPane._dtdUrl.getText());
		
		// The inbound and outbound entries take the combo texts, which setDefaultGeneralProps
		// fills from the shared type list.
		_workProps.setProperty("InboundType", genericInfoPane._cbxInbound.getText());
		_workProps.setProperty("OutboundType", genericInfoPane._cbxOutbound.getText());
		
		_workProps.setProperty("LogLevel", genericInfoPane._logLevel.getText());
		_workProps.setProperty("FormatterFlag", genericInfoPane._cust.getText());
		_workProps.setProperty("AutoStart", genericInfoPane._autoStart.getText());
		
		_element.setWorkProperties(_workProps);
	}
}
