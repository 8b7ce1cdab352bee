// Stands in for the installer host's API (com.installshield): the product tree as the product service hands it out.
package com.installshield.product.service.product;

import com.installshield.product.ProductBean;

public class SoftwareObjectTree {
    private final ProductBean root;

    SoftwareObjectTree(ProductBean root) {
        this.root = root;
    }

    public ProductBean getRoot() {
        return root;
    }
}
