/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of child attendance, leave and attendance reports (issue 8).
 */
package schoolbackend;

public class AttendanceBackend {

    AttendanceBackend(SchoolServer server) {
    }
}
