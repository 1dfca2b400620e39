/*
 * Names seven job states; $values returns a fresh array in declaration order.
 */
package app.pdf;

public enum JobState {
    IDLE,
    CREATE,
    UPLOAD,
    WAIT,
    DOWNLOAD,
    FINISH,
    ERROR;

    public static final JobState[] $values() {
        return new JobState[]{IDLE, CREATE, UPLOAD, WAIT, DOWNLOAD, FINISH, ERROR};
    }
}
