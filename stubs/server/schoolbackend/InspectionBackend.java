/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of inspection (issue 15).
 */
package schoolbackend;

public class InspectionBackend {

    InspectionBackend(SchoolServer server) {
    }
}
