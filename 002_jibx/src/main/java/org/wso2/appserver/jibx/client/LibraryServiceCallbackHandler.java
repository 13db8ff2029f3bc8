package org.wso2.appserver.jibx.client;

import org.wso2.appserver.jibx.library.beans.Book;

/**
 * Generated LibraryServiceCallbackHandler class.
 * LibraryServiceCallbackHandler is the Callback handler class, users can extend
 * this class and implement their own receiveResult and receiveError methods.
 *
 */

public abstract class LibraryServiceCallbackHandler {

    /**
     * Caller-supplied value that this class never reads. It is only handed back through
     * getClientData, and it stays null when the no-argument constructor is used.
     */
    protected Object clientData;

    /**
     * Constructor that takes in a object.
     * @param clientData
     */
    public LibraryServiceCallbackHandler(Object clientData) {
        this.clientData = clientData;
    }

    /**
     * Constructor that does not take in a object for the client data.
     */
    public LibraryServiceCallbackHandler() {
        this.clientData = null;
    }

    /**
     * Get the client data.
     * @return the clientData
     */
    public Object getClientData() {
        return clientData;
    }

    /**
     * Method receiveResultgetBook.
     * @param result
     */
    public void receiveResultgetBook(Book result) {

    }

    /**
     * Method receiveErrorgetBook.
     * @param exception
     */
    public void receiveErrorgetBook(Exception exception) {

    }

    /**
     * Method receiveResultaddBook.
     * @param result
     */
    public void receiveResultaddBook(boolean result) {

    }

    /**
     * Method receiveErroraddBook.
     * @param exception
     */
    public void receiveErroraddBook(Exception exception) {

    }
}
