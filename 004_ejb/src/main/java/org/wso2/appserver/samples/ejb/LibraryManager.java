package org.wso2.appserver.samples.ejb;

/**
 * LibraryManager is the interface that provides some simple methods of the ejb.
 */
public interface LibraryManager {
   /**
    * Results are typed Object[], so callers must cast each element.
    */
   public  Object[] getISBNValues();
   public  Object[] getBooks();
   public boolean searchBookISBN(String value);
   public boolean addBook(Book book);
}
