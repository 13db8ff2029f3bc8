/*
 * Runs StudentApplication in a JerseyTest container and drives add, list, get and delete over
 * HTTP.
 */
package org.wso2.appserver.sample.ee.jpa.jaxrs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.GenericType;

import org.glassfish.jersey.test.JerseyTest;
import org.junit.jupiter.api.Test;

class StudentResourceTest extends JerseyTest {

    @Override
    protected Application configure() {
        return new StudentApplication();
    }

    private Student add(String name) {
        Student student = new Student();
        student.setName(name);
        // The posted JSON carries no id; the returned student carries the one the DB gave.
        return target("student").request().post(Entity.json(student), Student.class);
    }

    @Test
    void addsListsGetsAndRemovesStudents() {
        Student ada = add("Ada");
        Student alan = add("Alan");
        List<Student> all = target("student").request().get(new GenericType<List<Student>>() { });
        // Expects exactly the two students added above, so the store must start empty.
        assertEquals(2, all.size());
        assertEquals("Alan", target("student/" + alan.getId()).request().get(Student.class).getName());

        assertEquals("Ada", target("student/" + ada.getId()).request().delete(Student.class).getName());
        // After the delete, both a get and a second delete on that id answer 404.
        assertEquals(404, target("student/" + ada.getId()).request().get().getStatus());
        assertEquals(404, target("student/" + ada.getId()).request().delete().getStatus());
        // The raw List is enough here, since only its size is checked.
        assertEquals(1, target("student").request().get(List.class).size());
    }
}
