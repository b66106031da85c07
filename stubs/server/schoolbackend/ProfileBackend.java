/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of profile, password, linked accounts and child records (issue 11).
 */
package schoolbackend;

public class ProfileBackend {

    ProfileBackend(SchoolServer server) {
    }
}
