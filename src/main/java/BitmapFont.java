/*
 * Loads a MIDP Font from a small text resource and draws strings with it. The constructor scans
 * the resource for decimal numbers and hands the first three to Font.getFont, and the draw methods
 * all go through drawString.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one colour with the MIDP font that its resource names: three numbers, the face,
 * the style and the size, as Font.getFont takes them.
 */
public final class BitmapFont {
   public Font font;

   public BitmapFont(String name) {
      int[] values = new int[3];
      int index = 0;
      boolean inNumber = false;
      try {
         InputStream stream = getClass().getResourceAsStream("/" + name);
         int c;
         // Digits build up in values[index], and the first non-digit after a number moves on to
         // the next slot. For example, "0 1 8" gives 0, 1 and 8, and repeated separators are
         // skipped. Reading stops once the third number has been closed.
         while ((c = stream.read()) != -1 && index < values.length) {
            if (c >= '0' && c <= '9') {
               values[index] = values[index] * 10 + c - '0';
               inNumber = true;
            } else if (inNumber) {
               index++;
               inNumber = false;
            }
         }
         stream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      // If a read fails, any slot not yet parsed stays at 0.
      this.font = Font.getFont(values[0], values[1], values[2]);
   }

   public final void drawString(String text, int x, int y, int rgb, Graphics g) {
      g.setFont(this.font);
      g.setColor(rgb);
      g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void drawLabel(String text, int x, int y, int rgb, Graphics g) {
      drawString(text, x, y, rgb, g);
   }

   public final void drawText(String text, int x, int y, int rgb, Graphics g) {
      drawString(text, x, y, rgb, g);
   }

   public final void drawColoredText(String text, int x, int y, int rgb, Graphics g) {
      drawString(text, x, y, rgb, g);
   }
}
