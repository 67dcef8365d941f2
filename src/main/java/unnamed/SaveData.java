/*
 * Persists a subclass's state as one record in a named MIDP record store. Subclasses supply
 * defaults, serialization and deserialization through the abstract methods. load reads the first
 * enumerated record and remembers its id, and save rewrites that id or adds a new record. Call
 * setRecordName before load or save, since both open the store by that name.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public abstract class SaveData
{
    private String recordName;
    /**
     * Id of the stored record. It stays 0 until load or a first add, and RMS ids start at 1, so
     * saving an unloaded object adds a new record.
     */
    private int recordId;

    public SaveData()
    {
        // Defaults are applied at construction, before any load.
        setDefaults();
    }

    public final void setRecordName(String name)
    {
        this.recordName = name;
    }

    public abstract void setDefaults();

    public abstract void writeState(DataOutputStream output) throws IOException;

    public abstract void readState(DataInputStream input) throws IOException;

    public final void load()
    {
        try
        {
            // Passing false means a missing store fails instead of being created, and that failure
            // is rethrown unchanged.
            RecordStore store =
                RecordStore.openRecordStore(this.recordName, false);

            RecordEnumeration enumeration =
                store.enumerateRecords(null, null, true);

            this.recordId = enumeration.nextRecordId();

            byte[] data = store.getRecord(this.recordId);

            store.closeRecordStore();

            ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(byteInput);

            readState(input);

            input.close();
            byteInput.close();
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public final void save()
    {
        try
        {
            RecordStore store =
                RecordStore.openRecordStore(this.recordName, true);

            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(byteOutput);

            writeState(output);

            byte[] data = byteOutput.toByteArray();

            output.flush();
            output.close();
            byteOutput.close();

            try
            {
                store.setRecord(this.recordId, data, 0, data.length);
                Log.debug("Meng-update nama di handset");
            }
            catch (InvalidRecordIDException exception)
            {
                // Reached when the remembered id does not exist, such as before any load; the new
                // id is kept for later saves.
                this.recordId = store.addRecord(data, 0, data.length);
                Log.debug("Buat nama yang baru");
            }

            store.closeRecordStore();
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Passes checked exceptions on to the caller without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
