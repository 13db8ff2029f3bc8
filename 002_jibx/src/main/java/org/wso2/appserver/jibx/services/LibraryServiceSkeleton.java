package org.wso2.appserver.jibx.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.wso2.appserver.jibx.library.beans.Book;

/**
 * LibraryService Service Skeleton Java Skeleton for API Skeleton.
 *
 */
public class LibraryServiceSkeleton implements LibraryServiceSkeletonInterface {

    private final Map<String, Book> books = new ConcurrentHashMap<>();

   /**
     * Returns a book for a provided ISBN.
     * @param isbn
     * @return Book
     */
    public Book getBook(String isbn) {
        return books.get(isbn);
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
        return books.putIfAbsent(isbn, new Book(type, isbn, author, title)) == null;
    }
}
