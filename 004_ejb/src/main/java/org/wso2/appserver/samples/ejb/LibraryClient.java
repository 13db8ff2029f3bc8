package org.wso2.appserver.samples.ejb;

import java.util.Arrays;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.NamingException;

/**
 * Runs LibraryManager in an embeddable EJB container.
 * Arguments: the ISBN to search for, then isbn title author for each book to add.
 */
public class LibraryClient {

    /**
     * Portable global JNDI name of the bean; the test looks the bean up under it too.
     */
    public static final String JNDI_NAME = "java:global/library/LibraryManagerBean";

    public static void main(String[] args) throws NamingException {
        EJBContainer container = EJBContainer.createEJBContainer();
        try {
            LibraryManager library = (LibraryManager) container.getContext().lookup(JNDI_NAME);
            // Books are read as triples from args[1]; a trailing group of fewer than three is
            // skipped. E.g. 7 arguments give i = 1 and 4, so two books.
            for (int i = 1; i + 2 < args.length; i += 3) {
                library.addBook(new Book(args[i], args[i + 1], args[i + 2]));
            }
            System.out.println("Books: " + Arrays.toString(library.getBooks()));
            System.out.println("ISBNs: " + Arrays.toString(library.getISBNValues()));
            System.out.println("Search " + args[0] + ": " + library.searchBookISBN(args[0]));
        } finally {
            // The container is closed even when lookup or a call throws.
            container.close();
        }
    }
}
