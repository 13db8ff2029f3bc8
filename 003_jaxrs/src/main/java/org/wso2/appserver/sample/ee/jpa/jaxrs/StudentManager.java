package org.wso2.appserver.sample.ee.jpa.jaxrs;

import java.util.List;

/**
 * Manager to handle Student related actions in the application.
 *
 */
public interface StudentManager {

    /**
     * To retrieve the Student details associated with the provided student id from the DB.
     *
     * @param studentId The ID of the Student
     * @return Student which associate with the student id
     */
    Student getStudent(int studentId);

    /**
     * Add Student info into the database.
     *
     * @param student Student to be persisted
     * @return added Student
     */
    Student addStudent(Student student);

    /**
     * Remove Student info relevant to an id from database.
     *
     * @param studentId the ID of the Student
     * @return removed Student
     */
    Student removeStudent(int studentId);

    /**
     * Retrieve all the persisted Student info.
     *
     * @return List of all persisted Student
     */
    List<Student> getAllStudents();
}
