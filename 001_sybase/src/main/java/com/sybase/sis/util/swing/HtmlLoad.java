package com.sybase.sis.util.swing;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.ChangedCharSetException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Loads HTML pages into an <code>HTMLDocument</code>, on a background
 * thread when the document allows asynchronous loading.
 */
public class HtmlLoad {

    private HtmlLoadInterface _htmlLoadInterface;

    /**
     * Creates a new <code>HtmlLoad</code> instance.
     *
     * @param kit  an <code>HTMLEditorKit</code> value
     * @param doc  an <code>HTMLDocument</code> value
     * @param htmlLoadInterface receives load errors and completion notices
     */
    public HtmlLoad(HTMLEditorKit kit, HTMLDocument doc, HtmlLoadInterface htmlLoadInterface) {
        _kit = kit;
        _doc = doc;
        _htmlLoadInterface = htmlLoadInterface;

        //initialize _loadThread so that it is not null
        _loadThread = new PageLoader(null);
    } 

    /**
     * If HTML page is still in the process of reading, interrupts the current
     * read and tries to wait for the thread to finish the read.
     * @exception HtmlLoadException if an error occurs while the HTML
     * document loads
     */
    public void cancelPage()
        throws HtmlLoadException {
        // The lock covers only the hand-off of _loading. The join stays outside it because the
        // loader takes the same lock when it finishes and would otherwise deadlock.
        synchronized (this) {
            if (_loading == null) {
                return;
            } 

            _loading.cancel();
            _loading = null;
        } 

        try {
            _loadThread.join();
        } catch (InterruptedException e) {
            throw new HtmlLoadException("Error Canceling Stream ", e);
        } 
    } 

    /**
     * Starts loading the contents of the given URL into the associated document.
     *
     * @param url an <code>URL</code> value
     * @exception IOException if an error occurs while the HTML document loads
     * @exception HtmlLoadException if an error occurs while the HTML document loads
     */
    public void setPage(URL url)
        throws IOException, HtmlLoadException  {
        if (url == null) {
            throw new HtmlLoadException("HtmlLoad.setPage() URL is null", new NullPointerException());
        } 

        cancelPage();

        // The document keeps the URL it was last loaded from under the "stream" property. The same
        // URL is not reloaded, but the caller is still told the read finished.
        URL pageSource = (URL) _doc.getProperty("stream");

        if (pageSource != null && url != null && pageSource.sameFile(url)) {
            _htmlLoadInterface.finishedRead();
            return;
        } 

        // A negative priority means the document wants synchronous loading. The page is then read
        // on the caller's thread, and finishedRead is not called.
        if (_doc.getAsynchronousLoadPriority() >= 0) {
            synchronized (this) {
                _loading = new PageStream(url);

                _loadThread = new PageLoader(_loading);
                _loadThread.start();
            } 
        } else {
            load(url, _kit, _doc);
        } 
    } 

    /**
     * Clears all styles and content from HTMLDocument.
     * @param doc an <code>HTMLDocument</code> value
     */
    public static void clearDoc(HTMLDocument doc) {
        try {
            Enumeration styles = doc.getStyleNames();

            while (styles.hasMoreElements()) {
                String s = styles.nextElement().toString();
                doc.removeStyle(s);
            } 

            // Removes styles first, then text. The "stream" property is cleared so the next
            // setPage cannot skip the reload as a repeated page.
            doc.remove(0, doc.getLength());
            doc.putProperty("stream", null);
        } catch (BadLocationException ble) {
        } 
    } 

    /**
     * Reads the contents of a stream into a document.
     * @param pageStream an <code>PageStream</code>
     * @param kit an <code>HTMLEditorKit</code> value
     * @param doc an <code>HTMLDocument</code> value
     * @exception IOException if an error occurs while the HTML document loads
     * @exception HtmlLoadException if an error occurs while the HTML document loads
     */
    protected static void read(PageStream pageStream, HTMLEditorKit kit,
                               HTMLDocument doc)
        throws IOException, HtmlLoadException {
        clearDoc(doc);

        URL pageSource = pageStream.getPage();

        if (pageSource == null) {
            doc.putProperty("stream", null);
            return;
        } 

        URLConnection conn = pageSource.openConnection();
        String contentType = conn.getContentType();
        // The connection is opened for its headers only; the page is read through pageStream.
        conn.getInputStream().close();

        if (contentType == null) {
            contentType = kit.getContentType();
        } 

        // A missing content type counts as matching the kit. Parameters such as "; charset=..."
        // are ignored in the comparison; any other type is rejected.
        String baseType = contentType;
        int semi = baseType.indexOf(';');

        if (semi >= 0) {
            baseType = baseType.substring(0, semi);
        }

        if (!kit.getContentType().equalsIgnoreCase(baseType.trim())) {
            throw new IOException("URL's content-type \"" + contentType + "\" must be \"" +
                                  kit.getContentType() + "\"");
        } 

        // Here this is the HTTP Content-Encoding header, not a charset; smartRead only uses it if
        // Charset.forName accepts it.
        doc.putProperty("content-encoding", conn.getContentEncoding());

        /* Honor charset directives while reading */
        Object oldIgnore = doc.getProperty("IgnoreCharsetDirective");

        doc.putProperty("IgnoreCharsetDirective", Boolean.FALSE);

        try {
            smartRead(pageStream, kit, doc);
            // "stream" is set only after a full read, so a failed or canceled load does not mark
            // the page as current.
            doc.putProperty("stream", pageStream.getPage());
        } finally {
            /* Return "IgnoreCharsetDirective" to its former value. */
            doc.putProperty("IgnoreCharsetDirective", oldIgnore);
            pageStream.close();
        } 
    } 
 
    public static void load(URL url, HTMLEditorKit kit, HTMLDocument doc)
        throws IOException, HtmlLoadException {
        read(new PageStream(url), kit, doc);
    } 

    /**
     * Used to read the contents of a stream into a document while
     * trying to match the correct character set
     * @param pageStream an <code>PageStream</code>
     * @param kit an <code>HTMLEditorKit</code> value
     * @param doc an <code>HTMLDocument</code> value
     * @exception IOException if an error occurs while the HTML document loads
     */
    protected static void smartRead(PageStream pageStream, HTMLEditorKit kit,
                                    HTMLDocument doc)
        throws IOException {
        // Each pass reopens the URL. Another pass happens only when the parser reports a charset
        // in the page that differs from the one in use.
        boolean read;

        do {
            pageStream.restartStream();
            String encoding = (String)doc.getProperty("content-encoding");
            Charset intrinsic = null;

            try {
                intrinsic = Charset.forName(encoding);
            } catch (Exception e) {
            } 

            try {
                InputStreamReader isr;

                if (intrinsic != null) {
                    isr = new InputStreamReader(pageStream, intrinsic);
                } else {
                    isr = new InputStreamReader(pageStream);

                    try {
                        encoding = isr.getEncoding();
                        intrinsic = Charset.forName(encoding);
                    } catch (Exception e) {
                        encoding = null;
                    } 
                } 

                // Records the charset actually used, or null if it could not be determined.
                doc.putProperty("content-encoding", encoding);
                kit.read(isr, doc, 0);
                read = true;
            } catch (BadLocationException ble) {
                IOException e = new IOException("Unable to finish reading");
                e.initCause(ble);

                throw e;
            } catch (ChangedCharSetException ccse) {
                read = false;

                String cs = ccse.getCharSetSpec();

                // When the directive is a whole content-type value such as "text/html;
                // charset=UTF-8", only the charset name is extracted.
                if (!ccse.keyEqualsCharSet()) {
                    Matcher m = CHAR_SET_PATTERN.matcher(cs);

                    if (m.matches()) {
                        cs = m.group(1);
                    } 
                } 

                doc.putProperty("content-encoding", cs);

                try {
                    Charset charset = Charset.forName(cs);

                    // If the declared charset is already the one in use, later directives are
                    // ignored on the next pass. This stops the page from restarting the loop
                    // forever.
                    if (charset.equals(intrinsic)) {
                        doc.putProperty("IgnoreCharsetDirective",
                                         Boolean.TRUE);
                    } 
                } catch (Exception ignored) {
                    // An unknown charset makes the next pass use the platform default and ignore
                    // directives.
                    doc.putProperty("content-encoding", null);
                    doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
                } 

                clearDoc(doc);
            } 
        } while (!read);
    } 

    /**
     * Unshared InputStream for reading HTML data.
     */
    protected static class PageStream extends FilterInputStream {

        public PageStream(URL page) {
            // No stream exists yet; restartStream opens one for each read attempt.
            super(null);

            _page = page;
            _canceled = false;
        } 

        public void restartStream()
            throws IOException {
            // A canceled stream fails here before the URL is opened again.
            checkCanceled();
            close();
            in = _page.openStream();
        } 

        public void close()
            throws IOException {
            if (in != null) {
                in.close();
            }
        }

        public synchronized void cancel() {
            _canceled = true;
        } 

        protected synchronized void checkCanceled()
            throws IOException {
            if (_canceled) {
                throw new IOException("HtmlLoad$PageStream.checkCanceled() canceled stream was " +
                                      "");
            } 
        } 

        /**
         * Both single-byte and array reads check cancellation before reading.
         */
        public synchronized int read()
            throws IOException {
            checkCanceled();

            return super.read();
        } 

        public int read(byte[] b, int off, int len)
            throws IOException {
            checkCanceled();

            return super.read(b, off, len);
        }
	
        public long skip(long n)
            throws IOException {
            checkCanceled();

            return super.skip(n);
        } 
	
        public int available()
            throws IOException {
            checkCanceled();

            return super.available();
        } 

        public void reset()
            throws IOException {
            checkCanceled();
            super.reset();
        } 

        public URL getPage() {
            return _page;
        } 
	
        boolean _canceled;
        URL _page;
    } 

    /**
     * Loads HTML page in a separate thread.
     */
    protected class PageLoader
        extends Thread {
        /**
         * Create a new <code>PageLoader</code> instance.
         */
        PageLoader(PageStream pageStream) {
            _pageStream = pageStream;
            // Lowest priority so loading does not take time from the UI thread.
            setPriority(Thread.MIN_PRIORITY);
        } 

       
        public void run() {
            try {
                read(_pageStream, _kit, _doc);
                // Cleared only on success; after an error, _loading stays set until the next
                // cancelPage.
                synchronized (HtmlLoad.this) {
                    _loading = null;
                } 
            } catch (HtmlLoadException loadEx) {
                _htmlLoadInterface.errorOccurred("HtmlLoadException occured while loading file", loadEx);
            } catch (IOException ioEx) {
                _htmlLoadInterface.errorOccurred("IOException occured while loading file", ioEx);
                } finally {
                // Called after both success and error, so listeners always get exactly one
                // completion notice per background load.
                _htmlLoadInterface.finishedRead();
            } 
        } 

        PageStream _pageStream;
		
    } 

    /**
     * Pattern used for determining the character set
     */
    protected static final Pattern CHAR_SET_PATTERN =
        Pattern.compile("(?:.*?;)*?\\s*charset\\s*=\\s*(.*?)\\s*(?:;.*?)*?");

    protected HTMLEditorKit _kit;
    protected HTMLDocument _doc;
    protected PageStream _loading;
    protected Thread _loadThread;
    
}
