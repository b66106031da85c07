/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of the class circle (issue 16).
 */
package schoolbackend;

public class CircleBackend {

    CircleBackend(SchoolServer server) {
    }
}
