// Stand-in for Google+'s Person: the sign-in service is not part of this project.
// Here a person is the device's Google account (see PlusClient).
package com.google.android.gms.plus.model.people;

public class Person {
    private final Name name;

    public Person(String givenName, String familyName) { name = new Name(givenName, familyName); }

    public Name getName() { return name; }

    public String getNickname() { return null; }

    public static class Name {
        private final String givenName, familyName;

        public Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() { return givenName; }

        public String getFamilyName() { return familyName; }
    }
}
