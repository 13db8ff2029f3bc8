package org.wso2.appserver.sample.ee.jpa.jaxrs;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A student, kept in the DB under the id that the DB gives.
 */
@Entity
public class Student {

    /**
     * The DB generates the id; it is 0 until the student is persisted.
     */
    @Id
    @GeneratedValue
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
