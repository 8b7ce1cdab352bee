/*
 * Registers seven string resolver classes with a wizard builder and checks how the wizard services
 * expand $NAME(args) calls. The @Before step runs before every test, so each test resolves through
 * a new wizard.
 */
package com.sybase.sis.resolvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;
import com.installshield.wizard.service.WizardServices;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The resolvers registered by class name at build time, as AddSybaseStringResolverSupport does, called as $NAME(args). */
public class SybaseResolversTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Services of the wizard built in register(); every resolveString call below goes through
     * them.
     */
    private WizardServices services;

    @Before
    public void register() throws Exception {
        Wizard wizard = new Wizard();
        WizardBuilderSupport builder = new WizardBuilderSupport(wizard);
        Class<?>[] resolvers = {RegExStripResolver.class, FindReplaceResolver.class, DoubleBackslashResolver.class,
            IncrementFileResolver.class, StaticMemberResolver.class, DomainResolver.class, HostResolver.class};
        for (Class<?> c : resolvers) {
            builder.putStringResolverMethod(new StringResolverMethodDef(c.getName(), 3));
        }
        services = wizard.getServices();
    }

    @Test
    public void stringResolvers() {
        // REGEX keeps the first match of its pattern: [0-9.]+[0-9] picks 15.0.2 out of the text,
        // and the literal v before the call is kept.
        assertEquals("v15.0.2", services.resolveString("v$REGEX(build 15.0.2 final,[0-9.]+[0-9])"));
        // A $ right after the closing parenthesis belongs to the call and is not copied, so the
        // result has no trailing $.
        assertEquals("a_b_c", services.resolveString("$REPLACE(a-b-c,-,_)$"));
        // The Java literals hold C:\dir\f and C:\\dir\\f, so DB doubles every backslash.
        assertEquals("C:\\\\dir\\\\f", services.resolveString("$DB(C:\\dir\\f)"));
        assertEquals("999", services.resolveString("$STATIC(" + StaticMemberResolver.class.getName() + ",TEST_INT)"));
        // A field the class lacks resolves to an empty string rather than failing.
        assertEquals("", services.resolveString("$STATIC(" + StaticMemberResolver.class.getName() + ",NO_FIELD)"));
    }

    @Test
    public void hostAndDomainOfLoopbackNamesNested() {
        assertEquals("localdomain", services.resolveString("$DOMAIN(localhost.localdomain)"));
        // A second argument of true keeps the leading dot.
        assertEquals(".localdomain", services.resolveString("$DOMAIN(localhost.localdomain, true)"));
        assertEquals("localhost", services.resolveString("$HOST(localhost)"));
        // innermost first: REPLACE gives localhost.localdomain, then HOST and DOMAIN split it
        assertEquals("localhost/localdomain", services.resolveString(
                "$HOST($REPLACE(x.localdomain,x,localhost))$/$DOMAIN($REPLACE(x.localdomain,x,localhost))"));
    }

    @Test
    public void incrementFileNameSkipsExistingFiles() throws Exception {
        File log = new File(tmp.getRoot(), "install.log");
        // While nothing exists at the path, IFN returns it unchanged.
        assertEquals(log.getPath(), services.resolveString("$IFN(" + log.getPath() + ")"));
        assertTrue(log.createNewFile());
        assertTrue(new File(tmp.getRoot(), "install_0.log").createNewFile());
        // With install.log and install_0.log present, the counter goes before the extension from 0
        // and stops at the first free name, install_1.log.
        assertEquals(new File(tmp.getRoot(), "install_1.log").getPath(), services.resolveString("$IFN(" + log.getPath() + ")"));
    }
}
