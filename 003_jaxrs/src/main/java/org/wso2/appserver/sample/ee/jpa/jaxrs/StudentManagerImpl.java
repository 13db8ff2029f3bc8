/*
 * Runs each StudentManager operation in its own EntityManager and transaction through
 * inTransaction. All of them are drawn from the one factory made when the object is created.
 * Returned students are detached once their manager closes.
 */
package org.wso2.appserver.sample.ee.jpa.jaxrs;

import java.util.List;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * StudentManager over JPA, with the persistence unit "students".
 */
public class StudentManagerImpl implements StudentManager {

    /**
     * Built from the persistence unit when the object is created; one factory serves every call.
     */
    private final EntityManagerFactory factory = Persistence.createEntityManagerFactory("students");

    public Student getStudent(int studentId) {
        return inTransaction(manager -> manager.find(Student.class, studentId));
    }

    public Student addStudent(Student student) {
        return inTransaction(manager -> {
            // The generated id is in place once commit returns, so the returned student carries
            // it.
            manager.persist(student);
            return student;
        });
    }

    public Student removeStudent(int studentId) {
        return inTransaction(manager -> {
            // Removal needs a managed instance, so the student is looked up first; an unknown id
            // returns null and changes nothing.
            Student student = manager.find(Student.class, studentId);
            if (student != null) {
                manager.remove(student);
            }
            return student;
        });
    }

    public List<Student> getAllStudents() {
        return inTransaction(manager -> manager.createQuery("SELECT s FROM Student s", Student.class)
                .getResultList());
    }

    private <T> T inTransaction(Function<EntityManager, T> work) {
        EntityManager manager = factory.createEntityManager();
        // close runs in finally whether the work or the commit throws, so any exception reaches
        // the caller after the manager is closed.
        try {
            manager.getTransaction().begin();
            T result = work.apply(manager);
            manager.getTransaction().commit();
            return result;
        } finally {
            manager.close();
        }
    }
}
