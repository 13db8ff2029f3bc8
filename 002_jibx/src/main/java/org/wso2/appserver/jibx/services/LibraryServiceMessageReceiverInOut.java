/*
 * Handles in-out SOAP requests for the library service. It picks a handler from the dispatched
 * operation's name, then receiveGetBook or receiveAddBook reads the request body's child elements
 * through a JiBX unmarshalling context, calls the skeleton implementation and builds the response
 * envelope. A static initializer loads the JiBX binding factory for Book once and records which
 * binding namespaces responses must declare. addMappingNamespaces and the Book data source share
 * those static arrays. If the factory cannot be loaded, its error message is kept and thrown as a
 * RuntimeException when a request is unmarshalled or a Book is marshalled.
 */
package org.wso2.appserver.jibx.services;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.axiom.om.OMDataSource;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.jibx.JiBXDataSource;
import org.apache.axis2.receivers.AbstractInOutMessageReceiver;
import org.apache.axis2.util.JavaUtils;
import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IXMLReader;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.StAXReaderWrapper;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.wso2.appserver.jibx.library.beans.Book;

public class LibraryServiceMessageReceiverInOut extends AbstractInOutMessageReceiver {
    /**
     * Null when the binding lookup failed, in which case bindingErrorMessage holds that failure's
     * message.
     */
    private static final IBindingFactory bindingFactory;
    private static final String bindingErrorMessage;
    /**
     * Parallel with bindingNamespacePrefixes. Entry i is an index into
     * bindingFactory.getNamespaces() and prefix i is declared for it. Slot 0 is always the types
     * namespace with the empty prefix, and slot 1 exists only when the binding lists the
     * XMLSchema-instance namespace.
     */
    private static final int[] bindingNamespaceIndexes;
    private static final String[] bindingNamespacePrefixes;
    private static final String BOOK_TYPE_NAME = "{http://jibx.appserver.wso2.org/library/types}:BookInformation";

    /**
     * Lookup exceptions are caught so that a missing binding does not stop the class from loading.
     * Each final field is assigned exactly once on every path.
     */
    static
    {
        IBindingFactory factory = null;
        String message = null;
        try {
            factory = BindingDirectory.getFactory(Book.class);
        }
        catch (Exception e) {
            message = e.getMessage();
        }
        bindingFactory = factory;
        bindingErrorMessage = message;
        String[] nsuris;
        int[] indexes = null;
        String[] prefixes = null;
        if (factory != null)
        {
            nsuris = factory.getNamespaces();
            // Scans backwards from the end of the array, so xsiindex ends at the matching position
            // or at -1. For example, with four namespaces and xsi at position 2, the loop stops at
            // 2.
            int xsiindex = nsuris.length;
            while (--xsiindex >= 0) {
                if ("http://www.w3.org/2001/XMLSchema-instance".equals(nsuris[xsiindex])) {
                    break;
                }
            }
            // usecount becomes 2 when xsi is present and stays 1 otherwise, which sizes both
            // arrays.
            int nscount = 1;
            int usecount = nscount;
            if (xsiindex >= 0)
            {
                ++usecount;
            }
            indexes = new int[usecount];
            prefixes = new String[usecount];
            // nsIndex throws IllegalArgumentException when the types namespace is absent, and
            // nothing here catches it, so class initialization itself fails in that case.
            indexes[0] = nsIndex("http://jibx.appserver.wso2.org/library/types", nsuris);
            prefixes[0] = "";
            if (xsiindex >= 0)
            {
                indexes[nscount] = xsiindex;
                prefixes[nscount] = "xsi";
            }
        }
        bindingNamespaceIndexes = indexes;
        bindingNamespacePrefixes = prefixes;
    }
    /**
     * Any exception from lookup or dispatch, including the RuntimeException for an unknown
     * operation, is wrapped by AxisFault.makeFault.
     */
    public void invokeBusinessLogic(MessageContext msgContext,MessageContext newMsgContext)
            throws AxisFault{

        try {

            // get the implementation class for the Web Service
            LibraryServiceSkeletonInterface skel = (LibraryServiceSkeletonInterface)getTheImplementationObject(msgContext);
            //Out Envelop
            SOAPEnvelope envelope = null;
            //Find the axisOperation that has been set by the Dispatch phase.
            AxisOperation op = msgContext.getOperationContext().getAxisOperation();
            if (op == null) {
                throw new AxisFault("Operation is not located, if this is doclit style the SOAP-ACTION should specified via the SOAP Action to use the RawXMLProvider");
            }

            String methodName;
            // If the operation has no name or the conversion yields null, no envelope is set on
            // newMsgContext.
            if((op.getName() != null) && ((methodName = JavaUtils.xmlNameToJavaIdentifier(op.getName().getLocalPart())) != null)){



                if(  "getBook".equals(methodName) ){

                    // The body's first element is the request wrapper, and the handler positions
                    // its context on it before reading the children.
                    envelope = receiveGetBook(msgContext.getEnvelope().getBody().getFirstElement(), skel, getSOAPFactory(msgContext)) ;


                } else


                    if(  "addBook".equals(methodName) ){

                        envelope = receiveAddBook(msgContext.getEnvelope().getBody().getFirstElement(), skel, getSOAPFactory(msgContext)) ;


                    } else

                    {
                        throw new RuntimeException("method not found");
                    }

                newMsgContext.setEnvelope(envelope);
            }


        } catch (Exception e) {
            throw AxisFault.makeFault(e);
        }
    }

    // find the position of the namespace in the jibx binding factory information
    private static int nsIndex(String uri, String[] uris) {
        for (int i = 0; i < uris.length; i++) {
            if (uri.equals(uris[i])) {
                return i;
            }
        }
        // Reached only when no entry equals uri.
        throw new IllegalArgumentException("Namespace " + uri +
                " not found in binding directory information");
    }

    // add namespaces used in mapping to the outgoing message
    private static void addMappingNamespaces(SOAPFactory factory, OMElement wrapper, String nsuri, String nspref) {
        // Declares every binding namespace except one whose URI and prefix both equal the
        // wrapper's own, which is already declared on it. With the arrays built above, slot 0 is
        // skipped, so only xsi is added when present. This dereferences bindingFactory without a
        // null check, so callers must first pass through getNewUnmarshalContext, which throws when
        // the factory is missing.
        String[] nss = bindingFactory.getNamespaces();
        for (int i = 0; i < bindingNamespaceIndexes.length; i++) {
            int index = bindingNamespaceIndexes[i];
            String uri = nss[index];
            String prefix = bindingNamespacePrefixes[i];
            if (!nsuri.equals(uri) || !nspref.equals(prefix)) {
                wrapper.declareNamespace(factory.createOMNamespace(uri, prefix));
            }
        }
    }

    // create unmarshalling context, with incoming message set as document source
    private static UnmarshallingContext getNewUnmarshalContext(OMElement element) throws JiBXException {
        // The stored message may itself be null if the lookup exception had none.
        if (bindingFactory == null) {
            throw new RuntimeException(bindingErrorMessage);
        }

        UnmarshallingContext ctx = (UnmarshallingContext)bindingFactory.createUnmarshallingContext();
        // Reads the element through a StAX reader taken without caching, and "SOAP-message" names
        // the document for JiBX. toTag then leaves the context on the wrapper's start tag.
        IXMLReader reader = new StAXReaderWrapper(element.getXMLStreamReaderWithoutCaching(), "SOAP-message", true);
        ctx.setDocument(reader);
        ctx.toTag();
        return ctx;
    }

    // attach namespaces used in mapping to child with particular class
    private OMElement mappedChild(Object value, OMFactory factory) {
        IMarshallable mrshable = (IMarshallable)value;
        OMDataSource src = new JiBXDataSource(mrshable, bindingFactory);
        int index = bindingFactory.getClassIndexMap().get(mrshable.JiBX_getName());
        OMNamespace appns = factory.createOMNamespace(bindingFactory.getElementNamespaces()[index], "");
        return factory.createOMElement(src, bindingFactory.getElementNames()[index], appns);
    }

    // extract unmarshalled object from message context using JiBX
    private static Object fromOM(OMElement element, Class type,
                                 Map extraNamespaces) throws AxisFault {
        try {
            UnmarshallingContext ctx = getNewUnmarshalContext(element);
            // Any failure, including a missing binding factory, becomes an AxisFault carrying only
            // the original message.
            return ctx.unmarshalElement(type);
        }  catch (Exception e) {
            throw new AxisFault(e.getMessage());
        }
    }
    /**
 * method getBook
 */

    public SOAPEnvelope receiveGetBook(OMElement element,
                                       LibraryServiceSkeletonInterface skel,
                                       SOAPFactory factory) throws AxisFault
    {
        SOAPEnvelope envelope = null;
        try {

            UnmarshallingContext uctx = getNewUnmarshalContext(element);
            // Moves from the wrapper's start tag to its first child, where isbn must be.
            uctx.next();
            String isbn = null;
        if (uctx.isAt("http://jibx.appserver.wso2.org/library/types", "isbn")) {
            isbn = uctx.parseElementText("http://jibx.appserver.wso2.org/library/types", "isbn");
        } else {
            throw new AxisFault("Missing required element {http://jibx.appserver.wso2.org/library/types}isbn");
        }
            envelope = factory.getDefaultEnvelope();

            OMElement wrapper = factory.createOMElement("getBookResponse","http://jibx.appserver.wso2.org/library/types","");
            wrapper.declareDefaultNamespace("http://jibx.appserver.wso2.org/library/types");
            // set up to use any additional namespaces with mapping
            addMappingNamespaces(factory, wrapper, "http://jibx.appserver.wso2.org/library/types", "");
            envelope.getBody().addChild(wrapper);

            Book result = skel.getBook(isbn);
            if (result != null)
            {
                if (bindingFactory == null) {
                    throw new RuntimeException(bindingErrorMessage);
                }

                // The data source marshals the Book only when the element is serialized. It
                // receives the shared namespace indexes and prefixes so that the binding's
                // namespaces are available to the book element.
                OMDataSource src = new JiBXDataSource(result, BOOK_TYPE_NAME, "book", "http://jibx.appserver.wso2.org/library/types", "", bindingNamespaceIndexes, bindingNamespacePrefixes, bindingFactory);

                OMNamespace appns = factory.createOMNamespace("http://jibx.appserver.wso2.org/library/types", "");
                OMElement child = factory.createOMElement(src, "book", appns);
                wrapper.addChild(child);
            }



        } catch (JiBXException e) {
            throw  AxisFault.makeFault(e);
        }
        return envelope;
    }
/**
 * method addBook
 */

    public SOAPEnvelope receiveAddBook(OMElement element,
                                       LibraryServiceSkeletonInterface skel,
                                       SOAPFactory factory) throws AxisFault
    {
        SOAPEnvelope envelope = null;
        try {

            UnmarshallingContext uctx = getNewUnmarshalContext(element);
            uctx.next();
            String type = null;
        if (uctx.isAt("http://jibx.appserver.wso2.org/library/types", "type")) {
            type = uctx.parseElementText("http://jibx.appserver.wso2.org/library/types", "type");
        } else {
            throw new AxisFault("Missing required element {http://jibx.appserver.wso2.org/library/types}type");
        }
            String isbn = null;
        if (uctx.isAt("http://jibx.appserver.wso2.org/library/types", "isbn")) {
            isbn = uctx.parseElementText("http://jibx.appserver.wso2.org/library/types", "isbn");
        } else {
            throw new AxisFault("Missing required element {http://jibx.appserver.wso2.org/library/types}isbn");
        }
            // Authors are collected in a buffer that starts at four slots and grows when full. For
            // five authors it grows at index 4 and is then trimmed to length 5. With no author
            // elements the result is an empty array, not null.
            String[] author = new String[4];
            int index = 0;
            while (uctx.isAt("http://jibx.appserver.wso2.org/library/types", "author"))

                {
                    if (index >= author.length) {
                        author = (String[])Utility.growArray(author);
                    }
                    author[index++] = uctx.parseElementText("http://jibx.appserver.wso2.org/library/types", "author");
                }
            // Trims the buffer to exactly the number of authors read.
            author = (String[])Utility.resizeArray(index, author);

            String title = null;
        if (uctx.isAt("http://jibx.appserver.wso2.org/library/types", "title")) {
            title = uctx.parseElementText("http://jibx.appserver.wso2.org/library/types", "title");
        } else {
            throw new AxisFault("Missing required element {http://jibx.appserver.wso2.org/library/types}title");
        }
            envelope = factory.getDefaultEnvelope();

            OMElement wrapper = factory.createOMElement("addBookResponse","http://jibx.appserver.wso2.org/library/types","");
            wrapper.declareDefaultNamespace("http://jibx.appserver.wso2.org/library/types");
            wrapper.declareNamespace(factory.createOMNamespace("http://jibx.appserver.wso2.org/library/types", ""));envelope.getBody().addChild(wrapper);

            // The skeleton's boolean result is written as the text of a single success element.
            boolean result = skel.addBook(type,isbn,author,title);
            OMElement child = factory.createOMElement("success", "http://jibx.appserver.wso2.org/library/types", "");
            child.setText(Utility.serializeBoolean(result));
            wrapper.addChild(child);



        } catch (JiBXException e) {
            throw  AxisFault.makeFault(e);
        }
        return envelope;
    }

    /**
     * Builds a map from prefix to namespace URI. If two declarations share a prefix, the later one
     * from the iterator replaces the earlier one.
     */
    private Map getEnvelopeNamespaces(SOAPEnvelope env) {
        Map returnMap = new HashMap();
        Iterator namespaceIterator = env.getAllDeclaredNamespaces();
        while (namespaceIterator.hasNext()) {
            OMNamespace ns = (OMNamespace)namespaceIterator.next();
            returnMap.put(ns.getPrefix(),ns.getNamespaceURI());
        }
        return returnMap;
    }
    /**
     * Carries the original cause into the AxisFault when one exists, and only the message
     * otherwise.
     */
    private AxisFault createAxisFault(Exception e) {
        Throwable cause = e.getCause();
        AxisFault f;
        if (cause != null) {
            f = new AxisFault(e.getMessage(), cause);
        } else {
            f = new AxisFault(e.getMessage());
        }

        return f;
    }
}
