package unnamed;

/** Steps in the import wizard. */

public enum ImportStep {
    /**
     * Declared in the order the wizard goes through them.
     */
    FILE_SELECTION,   // Step 1: select the file
    COLUMN_MAPPING,   // Step 2: map columns to fields
    PROCESSING        // Step 3: importing
}
