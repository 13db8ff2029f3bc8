package org.wso2.appserver.jibx.services;

import org.wso2.appserver.jibx.library.beans.Book;

/**
 * LibraryService Service Skeleton Java Skeleton for API Skeleton.
 *
 */
public class LibraryServiceSkeleton implements LibraryServiceSkeletonInterface {

   /**
     * Returns a book for a provided ISBN.
     * @param isbn
     * @return Book
     */
    public Book getBook(String isbn) {
        // Both operations throw until they are implemented. The message receiver's catch-all turns
        // this exception into an AxisFault, so callers get a SOAP fault and no result.
        throw new UnsupportedOperationException("Please implement " + this.getClass().getName()
                + "#getBook");
    }

    /**
     * Add a Book to the Library.
     * @param type
     * @param isbn
     * @param author
     * @param title
     * @return boolean
     */
    public boolean addBook(String type, String isbn, String[] author, String title) {
        throw new UnsupportedOperationException("Please implement " + this.getClass().getName()
                + "#addBook");
    }
}
