package com.sap.dataexplorer.core.dataprovider;

/**
 * Exception for data provider errors.
 * 
 * 
 * 
 */
public class DataProviderException extends Exception {

    /**
     * Automatically generated Universal Identifier for
     * {@link DataProviderException}.
     */
    private static final long serialVersionUID = -7391095616565755744L;

    /** Fields **/
    private String details = null;
    
    /**
     * @param message The exception message
     * @param details The exception details
     * @param cause The root cause of the exception
     */
    public DataProviderException(String message, String details, Throwable cause) {
        // The details text is kept apart from the message and is returned unchanged by getDetails.
        super(message, cause);
        this.details = details;
    }

    /**
     * @param message The exception message
     * @param details The exception details
     */
    public DataProviderException(String message, String details) {
        super(message);
        this.details = details;
    }

    /**
     * @param message The exception message
     */
    public DataProviderException(String message) {
        // Details stay null for this constructor and the one with only a cause, so callers of
        // getDetails must allow null.
        super(message);
    }

    /**
     * @param message The exception message
     * @param cause The root cause of the exception
     */
    public DataProviderException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @return Get the exception details
     */
    public String getDetails() {
        return details;
    }
}
