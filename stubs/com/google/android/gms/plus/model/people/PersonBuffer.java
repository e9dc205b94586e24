// Stand-in for Google+'s PersonBuffer: the sign-in service is not part of this project; a plain list of persons.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonBuffer implements Iterable<Person> {
    private final List<Person> persons = new ArrayList<Person>();

    public PersonBuffer(List<Person> persons) { this.persons.addAll(persons); }

    public int getCount() { return persons.size(); }

    @Override
    public Iterator<Person> iterator() { return persons.iterator(); }
}
