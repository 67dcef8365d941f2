/*
 * Reads a TMX map resource into a TileMap. readMap skips XML events up to the map element, then
 * parseElement recurses over nested elements to fill the map size and grids, the tilesets and
 * their images, and per-tile type properties. Tile layers come either as tile elements with a gid
 * or as a base64 payload decoded in readTileData. Both go through parseTile, which sorts each
 * non-zero gid by type into points, object lists or the tile grid while moving a shared row/column
 * cursor. build runs once the map element has been fully read.
 */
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
    /**
     * Parser state carried between recursive parseElement calls: the open tileset's attributes,
     * the tile id waiting for its properties, and the row/column cursor moved by parseTile.
     */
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
        // A fresh loader for each call, so the cursor and tileset fields start at their defaults;
        // any exception is printed and the call returns null.
        TmxMapLoader tmxMapLoader = new TmxMapLoader();
        try
        {
            return tmxMapLoader.readMap(mapIndex);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private TileMap readMap(int mapIndex) throws IOException
    {
        ParseEvent xmlEvent;
        InputStreamReader inputStreamReader = null;
        try
        {
            Log.log(new StringBuffer().append("Reading map: ").append(mapIndex).toString());
            this.map = new TileMap(mapIndex);
            // The resource name is built from the index, e.g. index 3 reads /act3.tmx.
            inputStreamReader = new InputStreamReader(
                    this.getClass().getResourceAsStream(new StringBuffer().append("/act").append(mapIndex).append(".tmx").toString()));
            XmlParser xmlParser = new XmlParser(inputStreamReader, 300);
            // Events before the opening map element (type 64 named map) are discarded.
            do
            {
                xmlEvent = xmlParser.next();
            }
            while (xmlEvent.getType() != 64 || !xmlEvent.getName().equals("map"));
            this.parseElement(xmlParser, xmlEvent, "map");
            // build runs only if parsing returns normally; an IOException is logged and the partly
            // filled map is still returned.
            this.map.build();
        } catch (IOException iOException)
        {
            Log.log(new StringBuffer().append("Failed read map: ").append(iOException.toString()).toString());
        } finally
        {
            inputStreamReader.close();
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
            tileMap.width = Integer.parseInt(parentEvent.getAttribute("width").getValue());
            tileMap.height = Integer.parseInt(parentEvent.getAttribute("height").getValue());
            tileMap.tileWidth = Integer.parseInt(parentEvent.getAttribute("tilewidth").getValue());
            tileMap.tileHeight = Integer.parseInt(parentEvent.getAttribute("tileheight").getValue());
            // Every grid is sized height rows by width columns, so the grids are indexed
            // [row][column].
            tileMap.gids = new int[tileMap.height][tileMap.width];
            tileMap.types = new int[tileMap.height][tileMap.width];
            tileMap.tileIds = new int[tileMap.height][tileMap.width];
            tileMap.tileFlags = new int[tileMap.height][tileMap.width];
        } else if (elementName.equals("tileset"))
        {
            Log.log("Tileset");
            // Tileset attributes are kept in fields until the nested image element builds the
            // TileSheet from them.
            this.tilesetName = parentEvent.getAttribute("name").getValue();
            this.firstGid = Integer.parseInt(parentEvent.getAttribute("firstgid").getValue());
            this.tileWidth = Integer.parseInt(parentEvent.getAttribute("tilewidth").getValue());
            this.tileHeight = Integer.parseInt(parentEvent.getAttribute("tileheight").getValue());
            Log.log(
                    new StringBuffer().append("Create Tile Set: ")
                            .append(this.tilesetName).append(", ").append(this.firstGid).toString());
        } else if (elementName.equals("tile"))
        {
            XmlAttribute attribute;
            // A tile element with only an id names the tileset tile that the following property
            // elements describe; one with a gid is a map cell placed at the cursor.
            if ((attribute = parentEvent.getAttribute("gid")) == null)
            {
                this.tileId = Integer.parseInt(parentEvent.getAttribute("id").getValue());
                return;
            }
            this.parseTile(Integer.parseInt(attribute.getValue()));
            return;
        } else if (elementName.equals("image"))
        {
            String source = parentEvent.getAttribute("source").getValue();
            int width = Integer.parseInt(parentEvent.getAttribute("width").getValue());
            int height = Integer.parseInt(parentEvent.getAttribute("height").getValue());
            // Relative sources get a leading slash, e.g. tiles.png becomes /tiles.png, giving a
            // path from the resource root.
            if (!source.startsWith("/"))
            {
                source = new StringBuffer().append("/").append(source).toString();
            }
            TileSheet tileset = new TileSheet(this.tilesetName, source, this.tileWidth, this.tileHeight, width, height, this.firstGid);
            this.map.tilesets.addElement(tileset);
            // With several tilesets, tilesetWidth ends up as the width of the last one read.
            this.map.tilesetWidth = tileset.width;
            return;
        } else if (elementName.equals("property"))
        {
            // Only the property named type is kept, and it is recorded against the tileId set by
            // the enclosing tile element.
            if (parentEvent.getAttribute("name").getValue().equals("type"))
            {
                this.map.setTileType(this.tileId, parentEvent.getAttribute("value").getValue());
            }
        }
        // Walk child events until this element's end tag; 64 opens a nested element, 128 carries tile data.
        while (true)
        {
            ParseEvent xmlEvent = xml.next();
            int type = xmlEvent.getType();
            String childName = xmlEvent.getName();
            if (type != 256)
            {
                if (type == 64)
                {
                    this.parseElement(xml, xmlEvent, childName);
                    continue;
                }
                // An event of type 16 with this element's name closes it and returns to the
                // caller's loop; events of type 256 are skipped.
                if (type == 16 && childName.equals(elementName))
                {
                    return;
                }
                if (type == 128)
                {
                    this.readTileData(xmlEvent);
                }
            }
        }
    }

    private void parseTile(int tileGid)
    {
        // Gid 0 is an empty cell: nothing is stored, but the cursor still moves on.
        if (tileGid != 0)
        {
            this.tileType = this.map.tileProperty(tileGid);
            if (this.tileType != null)
            {
                // Marker types are not stored in the grid. Start-point, enemy and item positions
                // use the tile's bottom edge ((row + 1) * tileHeight), the others its top edge;
                // e.g. column 3, row 9 with 16-pixel tiles gives a start of (48, 160).
                if (this.tileType.equals("start-point"))
                {
                    this.map.startX = this.column * this.map.tileWidth;
                    this.map.startY = (this.row + 1) * this.map.tileHeight;
                } else if (this.tileType.startsWith("enemy"))
                {
                    this.map.enemyX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.enemyY.addElement(new Integer((this.row + 1) * this.map.tileHeight));
                    // The last two characters of the type are parsed as the enemy kind, e.g.
                    // enemy07 gives 7; a shorter or non-numeric ending throws out of parseTile.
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
                    this.map.setTile(this.row, this.column, tileGid);
                } else if (this.tileType.startsWith("spike"))
                {
                    this.map.spikeX.addElement(new Integer(this.column * this.map.tileWidth));
                    this.map.spikeY.addElement(new Integer(this.row * this.map.tileHeight));
                    this.map.setTile(this.row, this.column, tileGid);
                } else if (this.tileType.startsWith("arrow"))
                {
                    // Arrows store the grid column and row rather than pixels, and keep the text
                    // after the type's first five characters as the direction, e.g. arrowup gives
                    // up.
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
                    // Types with no branch here, and gids with no type, are stored as ordinary
                    // tiles.
                    this.map.setTile(this.row, this.column, tileGid);
                }
            } else
            {
                this.map.setTile(this.row, this.column, tileGid);
            }
        }
        // Row-major cursor: after the last column of a row it wraps to column 0 of the next row.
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
        // Each data payload clears the map and restarts the cursor at row 0, column 0.
        this.map.clear();
        this.row = 0;
        this.column = 0;
        try
        {
            // The text is base64-decoded, then read through TileDataStream until exactly width ×
            // height gids have been taken.
            byteArrayInputStream = new ByteArrayInputStream(Base64.decode(xmlEvent.getText().getBytes("UTF-8")));
            TileDataStream tileDataStream = new TileDataStream(byteArrayInputStream);
            DataInputStream dataInputStream = new DataInputStream(tileDataStream);
            int tile = 0;
            int tileCount = this.map.height * this.map.width;
            while (tile++ < tileCount)
            {
                int byte0 = dataInputStream.read();
                int byte1 = dataInputStream.read();
                int byte2 = dataInputStream.read() << 16;
                int byte3 = dataInputStream.read() << 24;
                // Each gid is four little-endian bytes, e.g. bytes 5, 1, 0, 0 give 5 | 1 << 8 =
                // 261.
                this.parseTile(byte3 | byte2 | byte1 << 8 | byte0);
            }
            dataInputStream.close();
        } catch (Exception exception)
        {
            // A failure stops reading, and the cells already parsed stay in the map.
            exception.printStackTrace();
        } finally
        {
            try
            {
                byteArrayInputStream.close();
            } catch (IOException iOException)
            {
                iOException.printStackTrace();
            }
        }
    }
}
