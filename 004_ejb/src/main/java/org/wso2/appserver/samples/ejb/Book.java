/*
 * Immutable value of one book's ISBN, title and author, Serializable so it can be passed by value.
 */
package org.wso2.appserver.samples.ejb;

import java.io.Serializable;

/**
 * A book that the library keeps.
 */
public class Book implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String isbn;
    private final String title;
    private final String author;

    public Book(String isbn, String title, String author) {
        this.isbn = isbn;
        this.title = title;
        this.author = author;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public String toString() {
        // Example: 111, Dune, Herbert gives "111 Dune by Herbert".
        return isbn + " " + title + " by " + author;
    }
}
