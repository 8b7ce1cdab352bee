/*
 * Registers the installer's custom string resolvers at build time and arranges for one more to be
 * added when the wizard starts. For each resolver, build puts a StringResolverMethodDef with the
 * builder and also puts the class itself, plus any helper class the resolver calls.
 * ExternalJarWizardBeanResolver is the exception: it is added at run time by the nested startup
 * bean, because its only constructor needs the live Wizard.
 */
package com.sybase.sis.resolvers;

import com.installshield.wizard.StartupBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.sybase.sis.util.net.DnsLookup;
import com.sybase.sis.wizardbean.SybaseWizardBean;

import java.io.IOException;

public class AddSybaseStringResolverSupport extends SybaseWizardBean {
	/**
	 * super.build runs first, so the base bean's own build work happens before any resolver is
	 * added.
	 */
	public  void build(WizardBuilderSupport builder){
		super.build(builder);
		
		try {
			builder.putStringResolverMethod(new StringResolverMethodDef("com.sybase.sis.resolvers.SettingResolver", 3));
			builder.putClass("com.sybase.sis.resolvers.SettingResolver");
			builder.putStringResolverMethod(new StringResolverMethodDef("com.sybase.sis.resolvers.HostNameResolver", 3));
			builder.putClass("com.sybase.sis.resolvers.HostNameResolver");
			// DnsLookup is put here because HostNameResolver calls it for canonical host names on
			// systems other than Windows.
			builder.putClass(DnsLookup.class.getName());
			
			builder.putStringResolverMethod(new StringResolverMethodDef("com.sybase.sis.resolvers.StaticMemberResolver", 3));
			builder.putClass("com.sybase.sis.resolvers.StaticMemberResolver");
			// Only the class is put for this resolver, with no method def;
			// StringResolverStartupBean creates and adds it once the wizard is running.
			builder.putClass("com.sybase.sis.resolvers.ExternalJarWizardBeanResolver");
			
			StartupBean bean = new StringResolverStartupBean();
			getWizard().addStartupBean(bean);
			// The nested class is named by its binary name, with '$' between the outer and inner
			// class.
			builder.putClass("com.sybase.sis.resolvers.AddSybaseStringResolverSupport$StringResolverStartupBean");
			
	        // Register the common base class of the resolvers
	        builder.putClass("com.sybase.sis.resolvers.SybaseStringResolver");
			
	        builder.putStringResolverMethod(new StringResolverMethodDef("com.sybase.sis.resolvers.DomainResolver", 3));
	        builder.putClass("com.sybase.sis.resolvers.DomainResolver");
	        
	        builder.putStringResolverMethod(new StringResolverMethodDef("com.sybase.sis.resolvers.HostResolver", 3));
	        builder.putClass("com.sybase.sis.resolvers.HostResolver");
	        
	        builder.putStringResolverMethod(new StringResolverMethodDef("com.sybase.sis.resolvers.DoubleBackslashResolver", 3));
	        builder.putClass("com.sybase.sis.resolvers.DoubleBackslashResolver");
	        
	        builder.putStringResolverMethod(new StringResolverMethodDef("com.sybase.sis.resolvers.RegExStripResolver", 3));
	        builder.putClass("com.sybase.sis.resolvers.RegExStripResolver");
	        
	        builder.putStringResolverMethod(new StringResolverMethodDef(IncrementFileResolver.class.getName(), 3));
	        builder.putClass(IncrementFileResolver.class.getName());
	        
	        builder.putStringResolverMethod(new StringResolverMethodDef(FindReplaceResolver.class.getName(), 3));
	        builder.putClass(FindReplaceResolver.class.getName());
	        
		} catch (IOException ioe){
			// An IOException from any put call is logged here, and every registration after the
			// failing call is skipped.
			builder.logEvent(this, "err", ioe.getMessage());
		}
	}
	
	public static class StringResolverStartupBean extends StartupBean {
		public StringResolverStartupBean(){
			
		}

		/**
		 * Runs at wizard startup, so the resolver is built with the running wizard and can open
		 * external wizards through it.
		 */
		public void execute(Wizard wizard) {
			wizard.getServices().addStringResolverMethod(new ExternalJarWizardBeanResolver(wizard));
		}
	}
}
