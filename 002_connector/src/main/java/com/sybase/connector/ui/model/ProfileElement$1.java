/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sybase.connector.ui.model;

class ProfileElement$1 {}
