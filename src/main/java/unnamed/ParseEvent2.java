package unnamed;

import java.util.Vector;

public class ParseEvent2
{
    int index;
    private int type;
    private String text;

    public ParseEvent2(int type, String text)
    {
        this.index = -1;
        this.type = type;
        this.text = text;
    }

    public final int getType()
    {
        return this.type;
    }

    public final XmlAttribute find(String key)
    {
        Vector items = getItems();
        int count = getCount();

        for (int i = 0; i < count; i++)
        {
            XmlAttribute item = (XmlAttribute) items.elementAt(i);

            if (item.getName().equals(key) && "".equals(item.getNamespace()))
            {
                return item;
            }
        }

        return null;
    }

    public final int getCount()
    {
        Vector items = getItems();

        return items == null ? 0 : items.size();
    }

    public Vector getItems()
    {
        throw new RuntimeException("Method not supported for the given event type!");
    }

    public String getKey()
    {
        return null;
    }

    public final String getText()
    {
        return this.text;
    }

    public String toString()
    {
        return "ParseEvent type=" + this.type + " text='" + this.text + "'";
    }
}
