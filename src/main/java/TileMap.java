/*
 * Builds a scrolling background from a tile set and a byte map chosen by Game.raceDistance, then
 * draws it for a given track position. The tile set image is cut into 16x16 tiles once. The map
 * file gives one tile index per cell, stored as map[x][y], and render draws 13 tiles per column
 * across the view, starting at the column under the position. release drops both the map and the
 * tiles.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap
{
  private int columns;
  private int rows;
  private int tileWidth;
  private int tileHeight;
  private int tileShift;
  private Image[] tiles;

  public byte[][] map;

  public TileMap(int rows, int columns)
  {
    this.columns = rows;
    this.rows = columns;
    this.tileWidth = 16;
    this.tileHeight = 16;
    // tileShift is log2 of the 16-pixel tile size, so shifts replace division and multiplication
    // by 16.
    this.tileShift = 4;

    loadTiles();
    loadMap();
  }

  // Cuts the tile set image into separate tile images.
  private void loadTiles()
  {
    try
    {
      Image sourceTiles = Image.createImage("/TileSet.png");
      this.tiles = new Image[this.columns * this.rows];
      int i = 0;

      for (int y = 0; y < this.columns; y++) {
        for (int x = 0; x < this.rows; x++) {
          this.tiles[i] = Image.createImage(this.tileWidth, this.tileHeight);
          // Drawing the source at a negative offset onto a blank 16x16 image copies just that
          // tile; tiles are numbered row by row.
          this.tiles[i].getGraphics().drawImage(sourceTiles, -(x * this.tileWidth), -(y * this.tileHeight), 20);

          i++;
        }
      }
      System.gc();
    } catch (IOException e) {
      System.out.println(e.getMessage());
    }
  }

  // Reads the little-endian map file: 4-byte header, two shorts, then width, height and one byte per tile.
  private void loadMap() {
    int size = 0;
    InputStream stream = null;
    int pos = 0;
    int ending = 0;

    String resource = "/" + Game.raceDistance;
    try {
      stream = getClass().getResourceAsStream(resource);

      byte[] shortValue = new byte[2];
      byte[] intValue = new byte[4];

      stream.read(intValue, 0, 4);

      stream.read(shortValue, 0, 2);
      // The second short overwrites the first, so only it decides whether the body is read; any
      // nonzero value leaves map unassigned.
      stream.read(shortValue, 0, 2);

      ending = readShort(shortValue);

      if (ending == 0) {
        stream.read(intValue, 0, 4);
        int width = readInt(intValue);
        stream.read(intValue, 0, 4);
        int height = readInt(intValue);

        this.map = new byte[width][height];

        for (int y = 0; y < height; y++) {
          for (int x = 0; x < width; x++) {
            stream.read(shortValue, 0, 1);
            this.map[x][y] = shortValue[0];
          }
        }
      }

      stream.close();
      System.gc();
    } catch (IOException e) {
      System.out.println(e.getMessage());
    }
  }

  private static int readInt(byte[] value) {
    // Assembles four little-endian bytes, masking each to avoid sign extension; for example,
    // {0x10, 0x01, 0, 0} gives 0x0110 = 272.
    return (value[3] & 0xFF) << 24 | (value[2] & 0xFF) << 16 | (value[1] & 0xFF) << 8 | value[0] & 0xFF;
  }

  private static int readShort(byte[] value) {
    // Only the low byte is masked, so the high byte keeps its sign; for example, {0x00, 0xFF}
    // gives -256.
    return value[1] << 8 | value[0] & 0xFF;
  }

  public final void render(long relativeTime, Graphics g) {
    long time = relativeTime;

    if (time >= RaceCanvas.finishLine) {
      time = RaceCanvas.finishLine;
    }
    // Time is capped at finishLine, then used as a pixel offset. Example: time 37 starts at column
    // 2, shifted left by 5 pixels.
    int initial = (int)time;
    int offset = -(initial & 0xF);

    int columnIndex = initial >> this.tileShift;

    // Columns are drawn until the screen is filled. The map must have room for viewWidth/16 + 1
    // columns past finishLine/16.
    while (offset < Game.viewWidth) {
      for (int j = 0; j < 13; j++) {
        // Masking with 0xFF lets tile bytes 128..255 index tiles instead of going negative.
        int tileIndex = this.map[(columnIndex)][j] & 0xFF;
        g.drawImage(this.tiles[(tileIndex)], offset, j << this.tileShift, 20);
      }

      offset += 16;
      columnIndex++;
    }
  }

  public final void release() {
    this.map = null;

    if (this.tiles != null) {
      for (int i = 0; i < this.columns * this.rows; i++) {
        this.tiles[i] = null;
      }
    }

    this.tiles = null;
    System.gc();
  }
}
