/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of the morning health check's uploads and records (issue 14).
 */
package schoolbackend;

public class HealthCheckBackend {

    HealthCheckBackend(SchoolServer server) {
    }
}
