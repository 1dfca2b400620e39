package model;

/**
 * Told when a collapsible banner opens (true) or collapses (false).
 */
public interface CollapseStateListener {
    /**
     * expanded is the state just reached.
     */
    void onStateChanged(boolean expanded);
}
