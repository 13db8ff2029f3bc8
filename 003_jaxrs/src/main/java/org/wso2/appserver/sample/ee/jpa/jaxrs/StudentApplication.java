/*
 * Jersey configuration at the root path that publishes StudentResource; the test builds it
 * directly.
 */
package org.wso2.appserver.sample.ee.jpa.jaxrs;

import javax.ws.rs.ApplicationPath;

import org.glassfish.jersey.server.ResourceConfig;

/**
 * Registers the student resource.
 */
@ApplicationPath("/")
public class StudentApplication extends ResourceConfig {

    public StudentApplication() {
        register(StudentResource.class);
    }
}
