/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of the school bus (issue 10).
 */
package schoolbackend;

public class BusBackend {

    BusBackend(SchoolServer server) {
    }
}
