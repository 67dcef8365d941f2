/*
 * Holds three parallel arrays of entry names, keys and values. The constructor ignores the name,
 * the count and both exporter names.
 */
package unnamed;

public final class StringTable {
    private String[] entries;
    private String keys[], values[];
    
    
    StringTable(String p_name, int p_numEntries, String p_entryNames[],
                String p_entryKeys[], String p_entryValues[], String p_arrayNameInExporter, String p_tableNameInExporter) {
        this.entries = p_entryNames;
        this.keys = p_entryKeys;
        this.values = p_entryValues;
    }


    /**
     * Each getter returns the stored array itself, so a caller's changes to its elements alter the
     * table.
     */
    public final String[] getEntries() {
        return this.entries;
    }

    
    public final String[] getKeys() {
        return this.keys;
    }
    
    
    public final String[] getValues() {
        return this.values;
    }
}
