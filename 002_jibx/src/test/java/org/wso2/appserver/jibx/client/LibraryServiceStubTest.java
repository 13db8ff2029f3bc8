/*
 * Starts an Axis2 SimpleHTTPServer on a free port from the repository configuration once for the
 * class. One shared LibraryServiceStub points at its LibraryService and checks blocking and
 * callback calls against it. Both tests add to the same running service, so they use distinct
 * ISBNs and pass in either order.
 */
package org.wso2.appserver.jibx.client;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.wso2.appserver.jibx.library.beans.Book;

class LibraryServiceStubTest {

    private static SimpleHTTPServer server;
    private static String address;
    private static LibraryService service;

    /** Hands each answer or error that the stub reports to one future. */
    private static class Answer extends LibraryServiceCallbackHandler {
        /**
         * Each Answer serves one call; the future completes once, with the result or with the
         * error.
         */
        final CompletableFuture<Object> future = new CompletableFuture<>();

        public void receiveResultgetBook(Book result) {
            future.complete(result);
        }

        public void receiveErrorgetBook(Exception exception) {
            future.completeExceptionally(exception);
        }

        public void receiveResultaddBook(boolean result) {
            future.complete(result);
        }

        public void receiveErroraddBook(Exception exception) {
            future.completeExceptionally(exception);
        }
    }

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; the socket is closed so that the server can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new SimpleHTTPServer(
                ConfigurationContextFactory.createConfigurationContextFromFileSystem("repository", null), port);
        server.start();
        // The path names the deployed service; the error test swaps its last part to reach a
        // service that does not exist.
        address = "http://localhost:" + port + "/axis2/services/LibraryService";
        service = new LibraryServiceStub(address);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @Test
    void addsAndGetsBooksSynchronouslyAndThroughTheCallbackHandler() throws Exception {
        assertTrue(service.addBook("novel", "1", new String[] {"Ann", "Bob"}, "Tale"));
        assertEquals("novel 1 [Ann, Bob] Tale", service.getBook("1").toString());

        Answer added = new Answer();
        service.startaddBook("poem", "2", new String[] {"Cy"}, "Ode", added);
        // The future holds Object, so the result is compared as a boxed Boolean.
        assertEquals(true, added.future.get(10, SECONDS));
        Answer got = new Answer();
        service.startgetBook("2", got);
        // Waits up to ten seconds; if no callback arrives, get throws TimeoutException and the
        // test fails.
        assertEquals("poem 2 [Cy] Ode", got.future.get(10, SECONDS).toString());
    }

    @Test
    void reportsUnknownBooksKeptBooksAndBadRequests() throws Exception {
        // An unknown ISBN yields an empty response wrapper, which readBook maps to null.
        assertNull(service.getBook("never added"));
        assertTrue(service.addBook("novel", "3", new String[0], "First"));
        // A second add under a kept ISBN returns false and leaves the first book in place, as the
        // next line checks.
        assertFalse(service.addBook("novel", "3", new String[0], "Second"));
        assertEquals("First", service.getBook("3").getTitle());

        // A bare ServiceClient sends getBook without its isbn child, a request the stub never
        // builds.
        ServiceClient client = new ServiceClient();
        client.getOptions().setTo(new EndpointReference(address));
        OMFactory factory = OMAbstractFactory.getOMFactory();
        AxisFault fault = assertThrows(AxisFault.class, () -> client.sendReceive(factory.createOMElement(
                "getBook", factory.createOMNamespace("http://jibx.appserver.wso2.org/library/types", ""))));
        // The service answers the malformed request with a fault, which sendReceive throws as
        // AxisFault.
        assertTrue(fault.getMessage().contains("Missing required element"));

        Answer failed = new Answer();
        // The error reaches receiveErrorgetBook, which fails the future, so get throws
        // ExecutionException.
        new LibraryServiceStub(address.replace("LibraryService", "NoSuchService")).startgetBook("1", failed);
        assertThrows(ExecutionException.class, () -> failed.future.get(10, SECONDS));
    }
}
