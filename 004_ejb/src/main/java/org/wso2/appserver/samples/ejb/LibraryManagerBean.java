/*
 * One singleton instance keeps books in insertion order in a list shared by all callers;
 * duplicates are kept.
 */
package org.wso2.appserver.samples.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Singleton;

/**
 * Session bean that keeps the books it is given.
 */
@Singleton
public class LibraryManagerBean implements LibraryManager {

    private final List<Book> books = new ArrayList<>();

    public Object[] getISBNValues() {
        // The array holds the ISBN Strings, in insertion order.
        return books.stream().map(Book::getIsbn).toArray();
    }

    public Object[] getBooks() {
        return books.toArray();
    }

    public boolean searchBookISBN(String value) {
        // Exact, case-sensitive match on the ISBN.
        return books.stream().anyMatch(book -> book.getIsbn().equals(value));
    }

    public boolean addBook(Book book) {
        // ArrayList.add returns true here, so a duplicate book is accepted.
        return books.add(book);
    }
}
