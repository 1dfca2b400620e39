package app.file;

/**
 * Mutable option entry with a name and selected and visible flags; the one-argument constructor
 * leaves both flags false.
 */
public class FileOptions {
    public String name;
    public boolean isSelected;
    public boolean isVisible;

    public FileOptions(String name) {
        this.name = name;
    }

    public FileOptions(String name, boolean isSelected, boolean isVisible) {
        this.name = name;
        this.isSelected = isSelected;
        this.isVisible = isVisible;
    }
}
