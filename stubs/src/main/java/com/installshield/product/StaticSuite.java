// Stands in for the installer host's API (com.installshield): the root of a suite of fixed products.
package com.installshield.product;

public class StaticSuite extends ProductBean {
}
