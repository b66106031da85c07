/*
 * Part of the stand-in school backend (see SchoolServer): the endpoints and data of class cameras, live classes and video meetings (issue 13).
 */
package schoolbackend;

public class VideoBackend {

    VideoBackend(SchoolServer server) {
    }
}
