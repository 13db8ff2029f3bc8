/*
 * Maps GET, POST and DELETE on /student and /student/{id} to one StudentManager shared by all
 * requests. A null student from a lookup or a removal becomes a 404.
 */
package org.wso2.appserver.sample.ee.jpa.jaxrs;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Serves the StudentManager operations as JSON under /student.
 */
@Path("/student")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class StudentResource {

    /**
     * Static, so every resource instance Jersey creates uses the same manager and its one factory.
     */
    private static final StudentManager studentManager = new StudentManagerImpl();

    @GET
    public List<Student> getAllStudents() {
        return studentManager.getAllStudents();
    }

    @GET
    @Path("{id}")
    public Student getStudent(@PathParam("id") int studentId) {
        return found(studentManager.getStudent(studentId));
    }

    @POST
    public Student addStudent(Student student) {
        return studentManager.addStudent(student);
    }

    @DELETE
    @Path("{id}")
    public Student removeStudent(@PathParam("id") int studentId) {
        return found(studentManager.removeStudent(studentId));
    }

    private static Student found(Student student) {
        if (student == null) {
            // JAX-RS answers NotFoundException with 404, so removing an unknown id fails the same
            // way a lookup does.
            throw new NotFoundException();
        }
        return student;
    }
}
