package com.sybase.sis.util.net;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * DNS lookup utility 
 */
public class DnsLookup {
    
    /**
     * Shared by every lookup; stays null if the JNDI DNS provider could not be created, and each
     * lookup then returns no names.
     */
    protected static DirContext dnsContext;
    
    static {
        try {
            Hashtable env = new Hashtable();
            // Selects the JDK's built-in JNDI DNS provider; with no provider URL it uses the
            // resolvers configured on the host.
            env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
            dnsContext = new InitialDirContext(env);
        } catch (Exception e) { 
            e.printStackTrace();
        }
    }
    
    private static final String dnsLookupAttr = "PTR";
    private static final String [] dnsLookupAttrArray = {dnsLookupAttr};
    
    public static String makePtrQuery(byte[] address)
    {
        String name = "";
        if (address.length == 4)
            // IPv4
            for (int i = address.length - 1; i >= 0; i--)
                name += (address[i] & 0xff) + ".";
        else if (address.length == 16)
            // IPv6: low nibble first, then high nibble, as hex digits
            for (int i = address.length - 1; i >= 0; i--)
                name += Integer.toHexString(address[i] & 0x0f) + "." + Integer.toHexString((address[i] & 0xf0) >> 4) + ".";
        // The trailing dot makes the name absolute, so no search domains are appended. IPv6 names
        // go under IP6.ARPA.
        if (address.length == 4)
            name += "IN-ADDR.ARPA.";
        else if (address.length == 16)
            name += "IP6.ARPA.";
        return name;
    }
    
    /**
     * Returns a list of all local IP addresses, excluding the
     * loopback address (127.0.0.1 etc.).
     */
    public static InetAddress[] getAllLocalHosts()
    {
        Vector hosts = new Vector(1);
        try {
            Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = (NetworkInterface)ifaces.nextElement();
                Enumeration addresses = iface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = (InetAddress) addresses.nextElement();
                    // Skips loopback addresses only; link-local and IPv6 addresses are still
                    // returned.
                    if (address.isLoopbackAddress())
                        continue;
                    hosts.add(address);
                }
            }
        } catch (SocketException se) {
            // ignore
        }
        // Returns an empty array when no interface could be listed or every address was loopback.
        InetAddress [] hostArray = new InetAddress[hosts.size()];
        System.arraycopy(hosts.toArray(), 0, hostArray, 0, hostArray.length);
        return hostArray;
    }
    
    /**
     * Returns the canonical host name for this IP address:
     * <ol>
     * <li>Tries a DNS PTR lookup
     * <li>Then tries the canonical host name reported by the IP address itself
     * <li>Finally falls back to the host name of the IP address
     * </ol>
     * 
     * @param addr IP address
     * @return Resolved name
     */
    public static String getCanonicalHostName(InetAddress addr) {
        String name = getFQDN(addr);
//      Last resorts:
        if (name == null) {
            // The JDK returns the literal address text when it cannot resolve a name. That case is
            // detected here, and the plain host name is used instead.
            name = addr.getCanonicalHostName();
            if (addr.getHostAddress().equals(name))
                name = addr.getHostName();
        }
        return name;
    }
    
    /**
     * Does a DNS lookup and returns the first FQDN for the given IP address.
     * 
     * @param addr IP address
     * @return First fully qualified hostname registered for this IP address, or null if none
     */
    public static String getFQDN(InetAddress addr){
        String[] allNames = getAllFQDNs(addr);
        // Only the order of the TXT-free PTR answer decides which name counts as first.
        return (allNames.length == 0 ? null : allNames[0]);
    }
    
    public static String [] getAllFQDNs(InetAddress addr)
    {
        String ptrQuery = makePtrQuery(addr.getAddress());
        String [] hostNames;
        try {
            DirContext ctx = dnsContext;
            // A missing PTR record makes get() return null, so attr.size() throws. That exception,
            // like any DNS failure, is caught below and yields an empty array.
            Attribute attr = ctx.getAttributes(ptrQuery, dnsLookupAttrArray).get(dnsLookupAttr);
            hostNames = new String[attr.size()];
            for (int i = 0; i < hostNames.length; i++)
                hostNames[i] = (String) attr.get(i);
        } catch (Exception e) {
            hostNames = new String[0];
        }
        return hostNames;
    }
    
    public static void main(String[] args) {
        try {
            InetAddress [] addrs = getAllLocalHosts();
            for (int i = 0; i < addrs.length; i++) {
                InetAddress addr = addrs[i];
                System.err.println("Local IP: " + getCanonicalHostName(addr) + "/" + addr.getHostAddress());
            }
            
            // Group 2 holds the text after the first dot, so a match with a null group 2 means the
            // name has no domain part.
            Pattern p = Pattern.compile("(.*?)(?:\\.(.*?)\\.*)?");
            
            System.err.println("*** Testing for FQDNs ***");
            for (int i = 0; i < addrs.length; i++) {
                InetAddress addr = addrs[i];
                String host = getFQDN(addr);
                if (host != null) {
                    Matcher m = p.matcher(host);
                    m.matches();
                    if (m.group(2) != null)
                        System.err.print("Valid: ");
                    else
                        System.err.print("NO DOMAIN: ");
                    // A forward lookup of the found name, so a failure shows up as an exception.
                    System.err.println(InetAddress.getByName(host));
                } else
                    System.err.println("BAD: " + addr.getHostAddress());
            }
            System.err.println("*** Testing COMPLETE ***");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
}
