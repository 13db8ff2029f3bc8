package org.wso2.appserver.jibx.client;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.wso2.appserver.jibx.library.beans.Book;

/**
 * Adds the book given on the command line to the service and reads it back, once with getBook
 * and once through startgetBook. Arguments: address type isbn title author...
 */
public class LibraryServiceClient {

    public static void main(String[] args) throws Exception {
        LibraryService service = new LibraryServiceStub(args[0]);
        // Every argument after the title is an author; with exactly four arguments the book has no
        // authors.
        String[] authors = Arrays.copyOfRange(args, 4, args.length);
        System.out.println("addBook: " + service.addBook(args[1], args[2], authors, args[3]));
        System.out.println("getBook: " + service.getBook(args[2]));

        // get() below blocks main until the handler completes this future, with the book or with
        // the error wrapped in an ExecutionException.
        final CompletableFuture<Book> answer = new CompletableFuture<>();
        service.startgetBook(args[2], new LibraryServiceCallbackHandler() {
            public void receiveResultgetBook(Book result) {
                answer.complete(result);
            }

            public void receiveErrorgetBook(Exception exception) {
                answer.completeExceptionally(exception);
            }
        });
        System.out.println("startgetBook: " + answer.get());
    }
}
