// Stands in for the installer host's API (com.installshield): a service's failure.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
