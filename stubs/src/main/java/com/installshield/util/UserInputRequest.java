// Stands in for the installer host's API (com.installshield): a question put to the user.
package com.installshield.util;

/**
 * A title, a message, the options offered and the default one; the user interface sets the
 * chosen option as the response.
 */
public class UserInputRequest {
    private final String title;
    private final String message;
    private final int messageType;
    private final Object[] options;
    private final Object defaultOption;
    private Object response;

    public UserInputRequest(String title, String message, String[] options, String defaultOption) {
        this(title, message, 1, options, defaultOption);
    }

    public UserInputRequest(String title, String message, int messageType, Object[] options, Object defaultOption) {
        this.title = title;
        this.message = message;
        this.messageType = messageType;
        this.options = options;
        this.defaultOption = defaultOption;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public Object[] getOptions() {
        return options;
    }

    public Object getDefaultOption() {
        return defaultOption;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
