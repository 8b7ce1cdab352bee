package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.layouts.BaseInfoPane;
import com.sybase.connector.ui.model.IElement;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * BaseWizardPage is superclass of all concrete implementations
 * of WizardPage. It provides methods to control the flipping page
 * behaviors.
 * </p>
 */
public abstract class BaseWizardPage extends WizardPage implements Skippable, ISummaryDataSource, SelectionListener{
    
    protected boolean _skippable = false;

    protected IElement _element;

    protected ConnectionPropertyObject _connPropObj;

    /**
     * The wizard must be a NewConnectionWizard; the shared property object is taken from it, so
     * all pages edit one model.
     */
    protected BaseWizardPage(Wizard curWizard, String pageName) {
        super(pageName);
        _connPropObj = ((NewConnectionWizard)curWizard)._connPropObj;
    }

    /**
     * This constructor leaves the shared property object null, so createStatusField must not be
     * called on such pages.
     */
    protected BaseWizardPage(String pageName) {
        super(pageName);
    }
    
    /**
     * Returns the summary data of the current page.
     * The base implementation always returns <code>null</code>.
     */
    public List getSummaryData() {
        return null;
    }

    protected String getResourceString(String key) {
        return RepConnectorUIPlugin.getResourceString(key);
    }

    /* (non-Javadoc)
     * @see com.sybase.connector.ui.wizards.Skippable#isSkippable()
     */
    public boolean isSkippable() {
        return _skippable;
    }

    /* (non-Javadoc)
     * @see com.sybase.connector.ui.wizards.Skippable#setSkippable(boolean)
     */
    public void setSkippable(boolean skippable) {
        this._skippable = skippable;
    }
    
    /*
     * Determine if the text field's content is non empty
     */
    public boolean isTextNonEmpty(Text t) {
        String strTemp = t.getText();
        // Whitespace-only text counts as empty, e.g. "  " gives false.
        if( (strTemp == null) || (strTemp.trim().length() <= 0) ) {
            return false;
        } else {
            return true;
        }
    }
    
    /*
     * Determine if the given string is non empty
     */
    public boolean isStringNonEmpty(String s) {
        if( (s == null) || (s.trim().length() <= 0) ) {
            return false;
        } else {
            return true;
        }
    }
    
    /*
     * Enable the status destination field unless the inbound type is replication
     */
    protected void createStatusField(BaseInfoPane infoPane) {
        // Status fields are enabled for every inbound type except exactly "REPLICATION"; for that
        // type they keep whatever state the pane gave them.
        if (!(_connPropObj.getInboundType().equals("REPLICATION"))){
            infoPane._statusDestLabel.setEnabled(true);
            infoPane._statusDest.setEnabled(true);
            infoPane._statusDest.setEditable(true);
        }
    }
}
