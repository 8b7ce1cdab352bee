package com.sybase.sis.util.swing;

import com.installshield.util.BrowserLauncher;

import java.io.IOException;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
 * Handles link clicking events for HTML links. And launches the default browser.
 */
public class LinkLauncher
    implements HyperlinkListener {
    /**
     * Single shared listener; its constructor is private.
     */
    public static final LinkLauncher global = new LinkLauncher();
    /**
     * The class object is cached in a static field. That field is declared after this line, so it
     * is still null here.
     */
    private final static Logger LOG = Logger.getLogger(LinkLauncher.linkLauncherClass == null ? LinkLauncher.linkLauncherClass = loadClass("com.sybase.sis.util.swing.LinkLauncher") : LinkLauncher.linkLauncherClass);
    static Class linkLauncherClass;
    /**
     * Creates a new <code>LinkLauncher</code> instance.
     */
    private LinkLauncher() {
    } 

    /**
     * When a HTML link is clicked try and open it up in the default browser
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                if (e.getURL() != null) {
                    // Links to resources inside jar files are not sent to the browser.
                    if (!"jar".equalsIgnoreCase(e.getURL().getProtocol())) {
                        BrowserLauncher.openURL(e.getURL().toString());
                    } 
                } else {
                    // Without a URL, the raw href text is passed on, which covers links the parser
                    // could not turn into a URL.
                    BrowserLauncher.openURL(e.getDescription());
                } 
            } catch (IOException ioEx) {
                LOG.error("Could not launch link: " + e.getDescription(), ioEx);
            } 
        } 
    } 
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class is turned into an Error, so it fails class initialisation instead of
            // needing a checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
