/*
 * Builds getBook and addBook requests in the service namespace with Axiom and sends them through
 * one Axis2 ServiceClient, either blocking or with a callback. The first child of the response
 * wrapper becomes a Book through the JiBX binding, or a boolean. Blocking methods return the
 * parsed value or let the AxisFault propagate. The start methods hand the parsed value, a parse
 * failure, a SOAP fault or a transport error to the handler's matching receiveResult or
 * receiveError method. The factory and namespace are shared by all request builders, so every
 * element, children included, lands in one namespace.
 */
package org.wso2.appserver.jibx.client;

import java.rmi.RemoteException;
import java.util.function.Consumer;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.async.AxisCallback;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.util.Utils;
import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.StAXReaderWrapper;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.wso2.appserver.jibx.library.beans.Book;

/**
 * LibraryService client over Axis2's ServiceClient, for the service at a given address.
 */
public class LibraryServiceStub implements LibraryService {

    private static final String NS = "http://jibx.appserver.wso2.org/library/types";
    /**
     * Key under which readBook looks up the unmarshaller for the bound type; it is built from NS
     * so the two stay in step.
     */
    private static final String BOOK_TYPE_NAME = "{" + NS + "}:BookInformation";

    private final ServiceClient serviceClient;
    private final OMFactory factory = OMAbstractFactory.getOMFactory();
    /**
     * The empty prefix makes NS the default namespace of each request element, so the children are
     * written without a prefix.
     */
    private final OMNamespace namespace = factory.createOMNamespace(NS, "");

    /**
     * Reads the answer that a response wrapper holds.
     */
    private interface ResponseReader {
        /**
         * May throw any exception; send passes whatever read throws to the error consumer, so a
         * parse failure in a callback reaches receiveError instead of escaping the Axis2 callback.
         */
        void read(OMElement response) throws Exception;
    }

    /**
     * Creates a stub for the service at the given address.
     * @param address
     * @throws AxisFault
     */
    public LibraryServiceStub(String address) throws AxisFault {
        serviceClient = new ServiceClient();
        serviceClient.getOptions().setTo(new EndpointReference(address));
        // Has Axis2 clean up the transport after each blocking call, so repeated calls on one stub
        // don't keep holding it.
        serviceClient.getOptions().setCallTransportCleanup(true);
    }

    public Book getBook(String isbn) throws RemoteException {
        // sendReceive returns the body's first element, the response wrapper, which readBook then
        // opens.
        return readBook(serviceClient.sendReceive(getBookRequest(isbn)));
    }

    public void startgetBook(String isbn, final LibraryServiceCallbackHandler callback)
            throws RemoteException {
        // The request is built on the caller's thread before sending; the callback only parses and
        // delivers.
        send(getBookRequest(isbn), response -> callback.receiveResultgetBook(readBook(response)),
                callback::receiveErrorgetBook);
    }

    public boolean addBook(String type, String isbn, String[] author, String title)
            throws RemoteException {
        return readSuccess(serviceClient.sendReceive(addBookRequest(type, isbn, author, title)));
    }

    public void startaddBook(String type, String isbn, String[] author, String title,
                             final LibraryServiceCallbackHandler callback) throws RemoteException {
        send(addBookRequest(type, isbn, author, title),
                response -> callback.receiveResultaddBook(readSuccess(response)),
                callback::receiveErroraddBook);
    }

    private OMElement getBookRequest(String isbn) {
        OMElement request = factory.createOMElement("getBook", namespace);
        addChild(request, "isbn", isbn);
        return request;
    }

    private OMElement addBookRequest(String type, String isbn, String[] author, String title) {
        OMElement request = factory.createOMElement("addBook", namespace);
        addChild(request, "type", type);
        addChild(request, "isbn", isbn);
        // Writes one author element per name, in array order; an empty array writes none.
        for (String name : author) {
            addChild(request, "author", name);
        }
        addChild(request, "title", title);
        return request;
    }

    private void addChild(OMElement parent, String name, String text) {
        // Creating the element with a parent appends it as the last child, so the order of
        // addChild calls sets the element order.
        factory.createOMElement(name, namespace, parent).setText(text);
    }

    // an empty getBookResponse means that no book is kept under the ISBN
    private static Book readBook(OMElement response) throws AxisFault {
        // getFirstElement skips text nodes, so a wrapper holding only whitespace still counts as
        // empty.
        OMElement book = response.getFirstElement();
        if (book == null) {
            return null;
        }
        try {
            // A fresh unmarshalling context is made for each call, because a context holds the
            // state of one read.
            UnmarshallingContext ctx = (UnmarshallingContext) BindingDirectory.getFactory(Book.class)
                    .createUnmarshallingContext();
            // Reads from the book element's own stream reader, so the unmarshaller sees only that
            // subtree; true turns on namespace handling.
            ctx.setDocument(new StAXReaderWrapper(book.getXMLStreamReader(), "SOAP-message", true));
            // Moves to the book's start tag, where the unmarshaller expects to begin.
            ctx.toTag();
            return (Book) ctx.getUnmarshaller(BOOK_TYPE_NAME).unmarshal(new Book(), ctx);
        } catch (JiBXException e) {
            // Binding errors are thrown as AxisFault, so callers handle one exception type.
            throw AxisFault.makeFault(e);
        }
    }

    private static boolean readSuccess(OMElement response) {
        // Text other than true (case ignored) gives false; a wrapper with no child element throws
        // NullPointerException.
        return Boolean.parseBoolean(response.getFirstElement().getText());
    }

    private void send(OMElement request, final ResponseReader reader,
                      final Consumer<Exception> error) throws AxisFault {
        serviceClient.sendReceiveNonBlocking(request, new AxisCallback() {
            public void onMessage(MessageContext response) {
                try {
                    // Passes the same wrapper that sendReceive returns on the blocking path, so
                    // both paths share readBook and readSuccess.
                    reader.read(response.getEnvelope().getBody().getFirstElement());
                } catch (Exception e) {
                    error.accept(e);
                }
            }

            public void onFault(MessageContext fault) {
                // Turns the inbound fault message into an AxisFault, so the handler gets the
                // service's fault details.
                error.accept(Utils.getInboundFaultFromMessageContext(fault));
            }

            public void onError(Exception e) {
                error.accept(e);
            }

            public void onComplete() {
            }
        });
    }
}
