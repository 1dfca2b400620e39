package file.actions;

import java.util.Set;

/**
 * T is the element type of the selected set that is passed on each change.
 */
public interface SelectionListener<T> {
    /**
     * Called when selection changes.
     */
    void onSelectionChanged(boolean selectionActive, Set<T> selectedItems);
}
