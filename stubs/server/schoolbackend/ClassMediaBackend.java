/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of class albums, homework, recipes and course schedules (issue 12).
 */
package schoolbackend;

public class ClassMediaBackend {

    ClassMediaBackend(SchoolServer server) {
    }
}
