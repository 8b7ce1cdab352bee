// Stands in for the installer host's API (com.installshield): the root of a suite of products chosen at run time.
package com.installshield.product;

public class DynamicSuite extends ProductBean {
}
