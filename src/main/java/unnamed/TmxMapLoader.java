package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Parses Tiled TMX map files into runtime tile maps.
 */
public final class TmxMapLoader
{
    private TileMap map;
    private int row;
    private int column;
    private String tilesetName;
    private int tileWidth;
    private int tileHeight;
    private int firstGid;
    private int tileId;
    private String tileType;

    public static TileMap loadMap(int mapIndex)
    {
        TmxMapLoader tmxMapLoader = new TmxMapLoader();
        try
        {
            return tmxMapLoader.readMap(mapIndex);
        } catch (Exception exception)
        {
            Exception exception2 = exception;
            exception.printStackTrace();
            return null;
        }
    }

    private TileMap readMap(int mapIndex) throws IOException
    {
        InputStreamReader inputStreamReader;
        block10:
        {
            ParseEvent xmlEvent;
            inputStreamReader = null;
            try
            {
                Log.log(new StringBuffer().append("Reading map: ").append(mapIndex).toString());
                this.map = new TileMap(mapIndex);
                inputStreamReader = new InputStreamReader(
                        this.getClass().getResourceAsStream(new StringBuffer().append("/act").append(mapIndex).append(".tmx").toString()));
                XmlParser xmlParser = new XmlParser(inputStreamReader, 300);
                do
                {
                    xmlEvent = xmlParser.next();
                }
                while (xmlEvent.getType() != 64 || !xmlEvent.getName().equals("map"));
                this.parseElement(xmlParser, xmlEvent, "map");
                TileMap tileMap = this.map;
                tileMap.build();
            } catch (IOException iOException)
            {
                Log.log(new StringBuffer().append("Failed read map: ").append(iOException.toString()).toString());
                break block10;
            } finally
            {
                inputStreamReader.close();
            }
        }
        return this.map;
    }

    private void parseElement(XmlParser xml, ParseEvent parentEvent, String elementName)
            throws IOException
    {
        if (elementName.equals("map"))
        {
            Log.log("Map");
            TileMap tileMap = this.map;
            int n = Integer.parseInt(parentEvent.getAttribute("width").getValue());
            int n2 = Integer.parseInt(parentEvent.getAttribute("height").getValue());
            int n3 = Integer.parseInt(parentEvent.getAttribute("tilewidth").getValue());
            int n4 = Integer.parseInt(parentEvent.getAttribute("tileheight").getValue());
            int n5 = n3;
            int n6 = n2;
            int n7 = n;
            tileMap.tileWidth = n5;
            tileMap.width = n7;
            tileMap.height = n6;
            tileMap.tileHeight = n4;
            tileMap.gids = new int[tileMap.height][tileMap.width];
            tileMap.types = new int[tileMap.height][tileMap.width];
            tileMap.tileIds = new int[tileMap.height][tileMap.width];
            tileMap.tileFlags = new int[tileMap.height][tileMap.width];
        } else if (elementName.equals("tileset"))
        {
            Log.log("Tileset");
            ParseEvent xmlEvent = parentEvent;
            TmxMapLoader tmxMapLoader = this;
            tmxMapLoader.tilesetName = xmlEvent.getAttribute("name").getValue();
            tmxMapLoader.firstGid = Integer.parseInt(xmlEvent.getAttribute("firstgid").getValue());
            tmxMapLoader.tileWidth = Integer.parseInt(xmlEvent.getAttribute("tilewidth").getValue());
            tmxMapLoader.tileHeight = Integer.parseInt(xmlEvent.getAttribute("tileheight").getValue());
            Log.log(
                    new StringBuffer().append("Create Tile Set: ")
                            .append(tmxMapLoader.tilesetName).append(", ").append(tmxMapLoader.firstGid).toString());
        } else if (elementName.equals("tile"))
        {
            XmlAttribute attribute;
            ParseEvent xmlEvent = parentEvent;
            TmxMapLoader tmxMapLoader = this;
            if ((attribute = xmlEvent.getAttribute("gid")) == null)
            {
                tmxMapLoader.tileId = Integer.parseInt(xmlEvent.getAttribute("id").getValue());
                return;
            }
            TmxMapLoader tmxMapLoader2 = tmxMapLoader;
            tmxMapLoader2.parseTile(Integer.parseInt(attribute.getValue()));
            return;
        } else if (elementName.equals("image"))
        {
            Object object = parentEvent;
            TmxMapLoader tmxMapLoader = this;
            String string2 = ((ParseEvent) object).getAttribute("source").getValue();
            int n = Integer.parseInt(((ParseEvent) object).getAttribute("width").getValue());
            int n8 = Integer.parseInt(((ParseEvent) object).getAttribute("height").getValue());
            if (!string2.startsWith("/"))
            {
                string2 = new StringBuffer().append("/").append(string2).toString();
            }
            Object tileMap = tmxMapLoader.map;
            TileSheet tileset = new TileSheet(tmxMapLoader.tilesetName, string2, tmxMapLoader.tileWidth, tmxMapLoader.tileHeight, n, n8, tmxMapLoader.firstGid);
            TileSheet tileset2 = tileset;
            ((TileMap) tileMap).tilesets.addElement(tileset2);
            Object object2 = tileMap;
            ((TileMap) object2).tilesetWidth = tileset2.width;
            return;
        } else if (elementName.equals("property"))
        {
            Object object = parentEvent;
            TmxMapLoader tmxMapLoader = this;
            String propertyName;
            if ((propertyName = ((ParseEvent) object).getAttribute("name").getValue()).equals("type"))
            {
                tmxMapLoader.map.setTileType(tmxMapLoader.tileId, ((ParseEvent) object).getAttribute("value").getValue());
            }
        }
        // Walk child events until this element's end tag; 64 opens a nested element, 128 carries tile data.
        while (true)
        {
            ParseEvent xmlEvent = xml.next();
            int n = xmlEvent.getType();
            String childName = xmlEvent.getName();
            if (n != 256)
            {
                if (n == 64)
                {
                    this.parseElement(xml, xmlEvent, childName);
                    continue;
                }
                if (n == 16 && childName.equals(elementName))
                {
                    return;
                }
                if (n == 128)
                {
                    this.readTileData(xmlEvent);
                }
            }
        }
    }

    private void parseTile(int tileGid)
    {
        if (tileGid != 0)
        {
            this.tileType = this.map.tileProperty(tileGid);
            if (this.tileType != null)
            {
                if (this.tileType.equals("start-point"))
                {
                    this.map.startX = this.column * this.map.tileWidth;
                    this.map.startY = (this.row + 1) * this.map.tileHeight;
                } else if (this.tileType.startsWith("enemy"))
                {
                    this.map.enemyX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.enemyY.addElement(new Integer((this.row + 1) * this.map.tileHeight));
                    this.map.enemyTypes.addElement(new Integer(Integer.parseInt(this.tileType.substring(this.tileType.length() - 2, this.tileType.length()))));
                    this.map.enemyStates.addElement(new Integer(0));
                } else if (this.tileType.startsWith("item"))
                {
                    this.map.itemX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.itemY.addElement(new Integer((this.row + 1) * this.map.tileHeight));
                    this.map.itemTypes.addElement(new Integer(Integer.parseInt(this.tileType.substring(this.tileType.length() - 2, this.tileType.length()))));
                } else if (this.tileType.equals("finish"))
                {
                    this.map.finishX = this.column * this.map.tileWidth;
                    this.map.finishY = this.row * this.map.tileHeight;
                } else if (this.tileType.equals("one-way") || this.tileType.equals("solid")
                        || this.tileType.equals("roof"))
                {
                    TmxMapLoader tmxMapLoader = this;
                    tmxMapLoader.map.setTile(tmxMapLoader.row, tmxMapLoader.column, tileGid);
                } else if (this.tileType.startsWith("spike"))
                {
                    this.map.spikeX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.spikeY.addElement(new Integer(this.row * this.map.tileHeight));
                    TmxMapLoader tmxMapLoader = this;
                    tmxMapLoader.map.setTile(tmxMapLoader.row, tmxMapLoader.column, tileGid);
                } else if (this.tileType.startsWith("arrow"))
                {
                    this.map.arrowX.addElement(new Integer(this.column));
                    this.map.arrowY.addElement(new Integer(this.row));
                    this.map.arrowDirs.addElement(this.tileType.substring(5));
                } else if (this.tileType.equals("ground-nail"))
                {
                    this.map.nailX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.nailY.addElement(new Integer(this.row * this.map.tileHeight));
                } else if (this.tileType.equals("grinder"))
                {
                    this.map.grinderX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.grinderY.addElement(new Integer(this.row * this.map.tileHeight));
                } else if (this.tileType.equals("up-down"))
                {
                    this.map.upDownX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.upDownY.addElement(new Integer(this.row * this.map.tileHeight));
                } else if (this.tileType.equals("checkpoint"))
                {
                    this.map.checkpointX = this.column * this.map.tileWidth;
                    this.map.checkpointY = this.row * this.map.tileHeight;
                } else
                {
                    TmxMapLoader tmxMapLoader = this;
                    tmxMapLoader.map.setTile(tmxMapLoader.row, tmxMapLoader.column, tileGid);
                }
            } else
            {
                TmxMapLoader tmxMapLoader = this;
                tmxMapLoader.map.setTile(tmxMapLoader.row, tmxMapLoader.column, tileGid);
            }
        }
        if (++this.column == this.map.width)
        {
            this.column = 0;
            ++this.row;
        }
    }

    private void readTileData(ParseEvent xmlEvent)
    {
        ByteArrayInputStream byteArrayInputStream = null;
        Log.log("readMapData");
        this.map.clear();
        this.row = 0;
        this.column = 0;
        try
        {
            byteArrayInputStream = new ByteArrayInputStream(Base64.decode(xmlEvent.getText().getBytes("UTF-8")));
            TileDataStream tileDataStream = new TileDataStream(byteArrayInputStream);
            DataInputStream dataInputStream = new DataInputStream(tileDataStream);
            int n = 0;
            int n2 = this.map.height * this.map.width;
            while (n++ < n2)
            {
                DataInputStream dataInputStream2 = dataInputStream;
                int n3 = dataInputStream2.read();
                int n4 = dataInputStream2.read();
                int n5 = dataInputStream2.read() << 16;
                int n6 = dataInputStream2.read() << 24;
                this.parseTile(n6 | n5 | n4 << 8 | n3);
            }
            dataInputStream.close();
        } catch (Exception exception)
        {
            Exception exception2 = exception;
            exception.printStackTrace();
        } finally
        {
            try
            {
                byteArrayInputStream.close();
            } catch (IOException iOException)
            {
                IOException iOException2 = iOException;
                iOException.printStackTrace();
            }
        }
    }
}
