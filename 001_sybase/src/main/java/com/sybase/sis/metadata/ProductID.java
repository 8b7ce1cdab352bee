package com.sybase.sis.metadata;

import org.apache.log4j.Logger;

/**
 * Representation of a unique product instance, based on a product name and version.
 *
 */
public class ProductID implements Comparable{

    protected static final Logger LOG = Logger.getLogger( ProductID.class.getName() );

    private String _name;
	/**
	 * May stay null. equals and toString handle a null version, but compareTo does not.
	 */
	private String _version = null;

	/**
	 * Constructs a <code>ProductID</code> from the product name and a product version.
	 */
	public ProductID(String pName, String pVersion) {
		_name = pName;
        _version = pVersion;
	}


	/**
	 * Compares two <code>ProductID</code>s based on the natural ordering of the short product names
	 * and their respective versions.
	 *
	 * @param pProdID is the ProductID to compare with the current <code>ProductID</code>
	 * @return a negative integer if the <code>ProductID</code> argument has a greater name,
	 * 		   or a greater version in case the names are equal. Else the return is zero,
	 * 		   if the input <code>ProductID</code> argument has the same names and versions. Else a
	 * 		   positive integer is returned, if the input <code>ProductID</code> argument has
	 * 		   a lexicographically "smaller" name or a respectively smaller version in the
	 * 		   case where the names are equal
	 */
	public int compareTo( Object pProdID ) {
		// A non-ProductID argument causes ClassCastException.
		ProductID otherProdID = (ProductID) pProdID;
		int compareResult = getName().compareTo( otherProdID.getName() );

		if ( compareResult == 0 ) {
			// Versions are compared as text only when the names are equal. A null version on
			// either side causes NullPointerException.
			compareResult = getVersion().compareTo( otherProdID.getVersion() );
        }

		return compareResult;
	}

	/**
	 * Get the product name.  Not the display name.
	 *
	 * @return Returns a <code>String</code> containing the name (VPD alias)
	 * that acts as unique identifier within a product family based on the
	 * names and version.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @return a <code>String</code> containing the version of the
	 * <code>ProductID</code> object. This method returns null if no version was supplied
	 * in the constructor's input arguments.
	 */
	public String getVersion() {
		return _version;
	}

 	/**
	 * Checks if two <code>ProductID</code>s are equal based on the short name,
	 * and on the version when both versions are set.
	 *
	 * @return will return false if the input object is of a different class or if the short name
     * or, when both are set, the
	 * version of first <code>ProductID</code> object does not match those of the <code>ProductID</code> of
	 * the input argument.
     *
	 */
    public boolean equals( Object pProdID ) {

		if ( pProdID instanceof ProductID ) {
		    boolean isEqual = false ;
			ProductID instanceProductIdentifier = (ProductID) pProdID;

			// Versions matter only when both are set. For example, name "x" with a null version
			// equals name "x" with version "1.0".
			if( getVersion() != null && instanceProductIdentifier.getVersion() != null )
			{
			    isEqual = ( getName().equals( instanceProductIdentifier.getName() )
		            && getVersion().toString().equals( instanceProductIdentifier.getVersion().toString() ) );
			}
			else
			{
			    isEqual = getName().equals( instanceProductIdentifier.getName() );
			}
            return isEqual;

		}

		return false;
	}

     /**
     * Returns a hash code for this <code>ProductID</code> instance, built from the name only.
     *
     * @return an
     * <code>integer</code> containing the hash code.
     */
	public int hashCode() {
		// equals may ignore the version, so the hash is just the name's hash.
		return getName().hashCode();
	}

     /**
     * Returns a printable string representation for this <code>ProductID</code>.
     *
     * @return a
     * <code>String</code> containing the name of this <code>ProductID</code> and its version.
     */
    public String toString() {
        // Name "x" with version "1.0" gives "x 1.0"; with a null version it gives just "x".
        String retStr = getName();
        if ( getVersion() != null ) {
            retStr += (" " + getVersion());
        }
        return retStr;
    }


}
