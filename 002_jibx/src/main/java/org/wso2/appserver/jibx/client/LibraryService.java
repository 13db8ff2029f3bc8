package org.wso2.appserver.jibx.client;

import java.rmi.RemoteException;

import org.wso2.appserver.jibx.library.beans.Book;

/**
 * WSO2 service methods exposed through WSDL.
 *
 */
public interface LibraryService {

    /**
     * Auto generated method signature.
     * @param isbn
     * @return Book
     * @throws RemoteException
     */
    Book getBook(String isbn) throws RemoteException;

    /**
     * Auto generated method signature for asynchronous invocations.
     * @param isbn
     * @param callback
     * @throws RemoteException
     */
    void startgetBook(String isbn, LibraryServiceCallbackHandler callback) throws RemoteException;

    /**
     * Auto generated method signature.
     * @param type
     * @param isbn
     * @param author
     * @param title
     * @return boolean
     * @throws RemoteException
     */
    boolean addBook(String type, String isbn, String[] author, String title)
            throws RemoteException;

    /**
     * Auto generated method signature for asynchronous invocations.
     * @param type
     * @param isbn
     * @param author
     * @param title
     * @param callback
     * @throws RemoteException
     */
    void startaddBook(String type, String isbn, String[] author, String title,
                      LibraryServiceCallbackHandler callback) throws RemoteException;
}
