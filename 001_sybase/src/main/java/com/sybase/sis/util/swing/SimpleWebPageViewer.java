package com.sybase.sis.util.swing;

import com.installshield.util.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.apache.log4j.Logger;

/**
 * A simple web page viewer. This class does not attempt to use any plug-in.
 * Links starting with http:// are opened in the external browser.
 *
 */
@SuppressWarnings("serial")
public class SimpleWebPageViewer extends JFrame
{
    /**
     * Static so the nested pane class can log link handling through the same logger.
     */
    private static final Logger LOG = Logger.getLogger(SimpleWebPageViewer.class);
    private JScrollPane _editorScrollPane;
    private JEditorPane _htmlEditorPane;
    
    /**
     * Creates new form for the web page viewer.
     * 
     * @throws IOException if the page can't be loaded
     */
    public SimpleWebPageViewer(URL page) throws IOException
    {
        // Must run before setPage, because the pane is only created inside initComponents.
        initComponents();
	_htmlEditorPane.setPage(page);	
    }

    /**
     * Builds the frame's components and centers it on the screen.
     *
     */
    private void initComponents()
    {
        _editorScrollPane = new JScrollPane();
        // The pane registers itself as its own hyperlink listener, so link handling needs no
        // further wiring here.
        _htmlEditorPane = new BrowserEditorPane(this);

        // getBundle throws MissingResourceException if the bundle is absent, so a missing resource
        // aborts construction.
        ResourceBundle resource = ResourceBundle.getBundle("com/sybase/sis/util/swing/HelpNavBarResource");
        
        setTitle(resource.getString("helpBrowser"));
        // Disposes the frame on close, which releases its native resources rather than only hiding
        // it.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
		exitForm(evt);
            }
        });
        _editorScrollPane.setViewportView(_htmlEditorPane);
        getContentPane().add(_editorScrollPane, BorderLayout.CENTER);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenDim = toolkit.getScreenSize();
        int w = 600;
        int h = 400;
        // Centres the window, e.g. on a 1920x1080 screen x = (1920-600)/2 = 660 and y =
        // (1080-400)/2 = 340; on a screen narrower than 600 the value goes negative.
        int x = (screenDim.width - w) / 2;
        int y = (screenDim.height - h) / 2;
                setBounds(x, y, w, h);
   }

    /**
     * Called to close the window.
     */
    final void exitForm(java.awt.event.WindowEvent evt)
    {
        dispose();
    }

    /**
     * Main program entry point. Primarily used for simple testing: shows the page at the URL
     * given as the first argument.
     */
    public static void main(String args[])
    {
        try
        {
            // A missing argument throws ArrayIndexOutOfBoundsException, which the catch below
            // prints like any load failure.
            URL refToHelp = new URL(args[0]);
            new SimpleWebPageViewer(refToHelp).show();
        }
        catch (Exception e)
        {
	     e.printStackTrace();
        }    
    }
    
    static class BrowserEditorPane extends JEditorPane implements HyperlinkListener
    {
        private final SimpleWebPageViewer owner;
        
        public BrowserEditorPane(SimpleWebPageViewer owner)
        {
            this.owner = owner;
            setEditable(false);        	
            setContentType("text/html");
            addHyperlinkListener(this);
        }
	    
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            // Only clicks are acted on; ENTERED and EXITED hover events fall through untouched.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                JEditorPane pane = (JEditorPane) e.getSource();
		// Links aimed at an HTML frame are applied by the document itself, which replaces only the
		// target frame's content.
		if (e instanceof HTMLFrameHyperlinkEvent)
                {
     		    HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
		    HTMLDocument doc = (HTMLDocument)pane.getDocument();
		    doc.processHTMLFrameHyperlinkEvent(evt);	
		}
		else
                {
		    try
                    {
                        if (e.getURL().toString().startsWith("http://"))
                        {
                            LOG.debug("Launching external Browser");
                            BrowserLauncher.openURL(e.getURL().toString());
                        }
                        else
                        {
                          LOG.debug("switching to other internal help ");
                                 pane.setPage(e.getURL());
                        }
		    }
                    catch (Throwable t)
                    {
			// Any failure, including the browser launch, is only logged and the pane keeps showing
			// its current page.
			LOG.warn("Error loading webpage",t);
                    }
		}	
             }
	}
    }
}
