// Stands in for the installer host's API (com.installshield): a product action's failure.
package com.installshield.product;

public class ProductException extends Exception {
    public ProductException(String message) {
        super(message);
    }
}
