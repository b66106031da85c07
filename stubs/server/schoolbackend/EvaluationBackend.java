/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of child evaluations, evaluation reports and health-check statistics (issue 9).
 */
package schoolbackend;

public class EvaluationBackend {

    EvaluationBackend(SchoolServer server) {
    }
}
