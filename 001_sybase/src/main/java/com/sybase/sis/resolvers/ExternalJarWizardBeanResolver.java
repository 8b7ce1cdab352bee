/*
 * Resolves $EW(jar, beanId, property)$ by loading the wizard stored in another jar, finding a bean
 * in that wizard's tree and returning one of its properties as a string. invoke wraps
 * invokeWithValidation. On any failure it logs and returns null, where most resolvers here return
 * an empty string.
 */
package com.sybase.sis.resolvers;

import com.installshield.beans.BeanEditorException;
import com.installshield.util.StringResolverException;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardException;
import com.sybase.sis.wizardbean.BeanSetter;

public class ExternalJarWizardBeanResolver extends SybaseStringResolver {
	private Wizard _wizard = null;
	public ExternalJarWizardBeanResolver(Wizard wizard){
		_wizard = wizard;
	}
	
	public String getName() {
		return "EW";
	}

	public String invoke(String[] args) {
        try {
            return this.invokeWithValidation(args);
        } catch (StringResolverException sre) {
            LOG.error(sre.getMessage());
            return null;
        }
	}
	
	/* (non-Javadoc)
	 * @see com.sybase.sis.resolvers.SybaseStringResolver#invokeWithValidation(java.lang.String[])
	 * 
	 * The arguments are: $EW(jar file, wizard bean to get, property to get) with wizard bean to get
	 * being in the format of i.e. sybase/wizardBeans/SISWizardBeanBase
	 */
	public String invokeWithValidation(String[] args) throws StringResolverException {
		// With fewer than three arguments it throws, so invoke returns null. Any arguments after
		// the third are ignored.
		if (args.length < 3){
			String message = "Missing parameters to resolver";
			LOG.error(message);
			throw new StringResolverException(message);
		}
		
		String jarFile = args[0];
		String beanGuid = args[1];
		String property = args[2];
		Exception excp = null;
		String value = "";
		try {
			// The jar is opened through the wizard given at construction. A load failure comes
			// back as a WizardException.
			Wizard w = _wizard.getExternalWizard(jarFile);
			Object bean = w.getWizardTree().getBean(beanGuid);
			value = BeanSetter.getBeanPropertyWithErrorChecking(bean, property).toString();
			return value;
		} catch (WizardException we){
			excp = we;
			value = "Could not load jar file at: " + jarFile;
		} catch (BeanEditorException bee){
			excp = bee;
			value = "Error getting property value: " + property + ". " + BeanSetter.getReasonFromExceptionType(bee.getType());
		}
		// Both catch blocks fall through to here. The message each one built becomes the message
		// of the thrown exception.
		LOG.error(value, excp);
		throw new StringResolverException(value);
	}
}
