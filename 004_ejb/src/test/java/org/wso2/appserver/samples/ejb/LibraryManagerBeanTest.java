/*
 * Starts an embeddable EJB container and looks up the bean under LibraryClient's JNDI name. It
 * then checks add, list and search.
 */
package org.wso2.appserver.samples.ejb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.ejb.embeddable.EJBContainer;

import org.junit.jupiter.api.Test;

class LibraryManagerBeanTest {

    @Test
    void keepsListsAndSearchesBooks() throws Exception {
        EJBContainer container = EJBContainer.createEJBContainer();
        try {
            // Reusing LibraryClient.JNDI_NAME keeps the test and the client on the same lookup
            // name.
            LibraryManager library = (LibraryManager) container.getContext().lookup(LibraryClient.JNDI_NAME);
            assertTrue(library.addBook(new Book("111", "Dune", "Herbert")));
            assertTrue(library.addBook(new Book("222", "Emma", "Austen")));
            // The list order follows insertion order.
            assertEquals("[111 Dune by Herbert, 222 Emma by Austen]", Arrays.toString(library.getBooks()));
            assertArrayEquals(new Object[] {"111", "222"}, library.getISBNValues());
            assertTrue(library.searchBookISBN("222"));
            assertFalse(library.searchBookISBN("333"));
        } finally {
            // Closing in finally stops the container even when an assertion fails.
            container.close();
        }
    }
}
