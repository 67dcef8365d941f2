/*
 * Builds a lookup from ids to FileEntry objects out of a text stream. parse reads the whole
 * stream, splits it on CRLF and groups lines into entries. A line starting with "file-name" opens
 * a new entry, keyed by the text after its first colon. Each non-blank line is added to the
 * current entry as an attribute, and a blank line or the end of input stores it. getFile then
 * returns the stored entry, or null for an unknown id.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class FileTable
{
    private Hashtable entries;

    public FileTable()
    {
        this.entries = new Hashtable();
    }

    public final FileEntry getFile(String id)
    {
        Object value = this.entries.get(id);

        return (FileEntry) value;
    }

    // Blank lines separate entries; a "file-name" line starts a new entry.
    public final void parse(InputStream input)
    {
        String currentLine = "";
        StringBuffer buffer = new StringBuffer();

        try
        {
            int ch;

            while ((ch = input.read()) != -1)
            {
                // Each byte becomes one char, so multi-byte text is not decoded; if reading fails,
                // currentLine stays empty.
                buffer.append((char) ch);
            }

            currentLine = buffer.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The trailing CRLF lets the loop below find the last line; empty input becomes one blank
        // line.
        if (!currentLine.endsWith("\r\n"))
        {
            currentLine += "\r\n";
        }

        int index = currentLine.indexOf("\r\n");

        FileEntry currentFile = null;
        String fileId = "";

        while (index != -1)
        {
            String line = currentLine.substring(0, index);

            currentLine =
                currentLine.substring(index + 2, currentLine.length());

            index = currentLine.indexOf("\r\n");

            int separatorIndex = line.indexOf(':');

            if (line.equals(""))
            {
                if (currentFile != null)
                {
                    Log.debug("Put attributes: " + fileId);

                    // A repeated id replaces the earlier entry, since Hashtable.put overwrites.
                    this.entries.put(fileId, currentFile);
                    currentFile = null;
                    fileId = "";
                }
            }
            else
            {
                if (line.startsWith("file-name"))
                {
                    // For "file-name:a.png" the id is "a.png"; with no colon, separatorIndex is -1
                    // and the whole line becomes the id.
                    fileId = line.substring(separatorIndex + 1);
                    currentFile = new FileEntry();
                }

                // The file-name line itself is also stored as an attribute.
                currentFile.addAttribute(line);
            }
        }

        // Stores the last entry even when no blank line follows it.
        if (currentFile != null)
        {
            this.entries.put(fileId, currentFile);
        }

        try
        {
            input.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
