/*
 * Status values read from JSON by Gson, where each lowercase string maps to its constant.
 */
package app.pdf;

import com.google.gson.annotations.SerializedName;

public enum TaskStatus {
    @SerializedName("waiting")
    WAITING("waiting"),
    @SerializedName("processing")
    PROCESSING("processing"),
    @SerializedName("finished")
    FINISHED("finished"),
    @SerializedName("error")
    ERROR("error");
    
    /**
     * Holds the same text as the constant's JSON name.
     */
    public final String label;

    private TaskStatus(String str) {
        this.label = str;
    }

    public static final TaskStatus[] $values() {
        return new TaskStatus[]{WAITING, PROCESSING, FINISHED, ERROR};
    }
}
