/*
 * Holds one book's type, ISBN, authors and title. JiBX fills an instance made with the no-argument
 * constructor, which readBook supplies.
 */
package org.wso2.appserver.jibx.library.beans;

import java.util.Arrays;

/**
 * A book of the library, bound to the BookInformation type by JiBX.
 */
public class Book {

    private String type;
    private String isbn;
    private String[] authors;
    private String title;

    public Book() {
    }

    public Book(String type, String isbn, String[] authors, String title) {
        this.type = type;
        this.isbn = isbn;
        this.authors = authors;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getIsbn() {
        return isbn;
    }

    public String[] getAuthors() {
        return authors;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Example: novel, 1, {Ann, Bob}, Tale gives "novel 1 [Ann, Bob] Tale".
        return type + " " + isbn + " " + Arrays.toString(authors) + " " + title;
    }
}
