package placement;

/**
 * The full-screen ad a processing screen stands for.
 */
public enum AdPlacement {
    SP_INTER_PROCESSING,
    SP_NA_INTER_PROCESSING,
    WARM_INTER_PROCESSING,
    WARM_NA_INTER_PROCESSING,
    WARM_OA_PROCESSING,
    FULL_SCR_NA_PROCESSING
}
