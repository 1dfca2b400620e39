package app.scan;

/** What a scan produces: recognised text (OCR) or a scanned image. */
public enum ScanType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    OCR,
    SCANNER
}
