package org.wso2.appserver.jibx.services;

import org.wso2.appserver.jibx.library.beans.Book;

/**
 * LibraryService Service WSO2 service methods exposed through WSDL.
 *
 */
public interface LibraryServiceSkeletonInterface {

    /**
     * Method getBook.
     * @param isbn
     * @return Returns Book.
     */
    public Book getBook(String isbn);

    /**
     * Method addBook.
     * @param type
     * @param isbn
     * @param author
     * @param title
     * @return Returns boolean.
     */
    public boolean addBook(String type, String isbn, String[] author, String title);
}
