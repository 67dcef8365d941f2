/*
 * Widget that draws its text as lines clipped to its bounds, in a focused or idle colour. setSize
 * rewraps the text when the width changes, the height shrinks or the text no longer fits on one
 * line, grows the height to fit, then reapplies alignment so the drawing offsets match the new
 * size.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget {
	private String[] lines;
	private Font font;
	private int focusColor = 0xFF000000;
	private int idleColor = 0xFF666666;
	private int lineSpacing;
	private int offsetX, offsetY;

	public TextLabel(String text, Font labelFont) {
		super(100);
		lines = new String[] {text};
		font = labelFont;
		lineSpacing = 1;
	}

	public final void paint(Graphics g) {
		// The clip is saved and restored so this label's clipping does not leak into later
		// painting.
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		g.clipRect(getX(), getY(), getWidth(), getHeight());
		int scrollX = getX() + offsetX;
		int scrollY = getY() + offsetY;
		for (int i = 0; i < lines.length; i++) {
			if (isFocused()) {
				g.setColor(focusColor);
			} else {
				g.setColor(idleColor);
			}
			g.setFont(font);
			// Masking with 13 keeps only the horizontal bits 1, 4 and 8, and 16 always anchors at
			// the top.
			g.drawString(lines[i].trim(), scrollX, scrollY, 16 | (getAlignment() & 13));
			scrollY += font.getHeight() + lineSpacing;
		}
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}

	public final void setAlignment(int align) {
		super.setAlignment(align);
		// Default inset of one pixel on each axis.
		offsetX = 1;
		offsetY = 1;
		if ((getAlignment() & 1) != 0) {	// HCENTER
			offsetX = getWidth() >> 1;
		} else if ((getAlignment() & 8) != 0) {	// RIGHT
			offsetX = getWidth() - 1;
		}
		if ((getAlignment() & 2) != 0) {	// VCENTER
			// Height 40 and two lines of a 12-pixel font give (40-26)>>1 = 7.
			offsetY = (getHeight() - (lines.length * (font.getHeight() + lineSpacing))) >> 1;
			return;
		}
		if ((getAlignment() & 64) != 0) {	// BASELINE
			offsetY = (getHeight() - 1) - (lines.length * (font.getHeight() + lineSpacing));
		}
	}

	public final void setSize(int width, int height) {
		int oldWidth = getWidth();
		int oldHeight = getHeight();
		super.setSize(width, height);
		String string = joinLines(lines);
		if (oldWidth != getWidth() || oldHeight > getHeight() || font.stringWidth(string) >= getWidth()) {
			lines = TextWrapper.wrap(string, getWidth(), font);
			// Height is only raised, to the lines' total plus 2.
			if (oldHeight < lines.length * (font.getHeight() + lineSpacing)) super.setSize(-1, (lines.length * (font.getHeight() + lineSpacing)) + 2);
		}
		setAlignment(getAlignment());
	}

	/**
	 * Index 1 sets the focused colour and 2 the idle one; other indexes are ignored.
	 */
	public final void setColorByIndex(int color, int index) {
		switch (index) {
			case 1:
				focusColor = color;
				break;
			case 2:
				idleColor = color;
				break;
		}
	}

	private static String joinLines(String[] lines) {
		// Lines are joined without separators before rewrapping.
		StringBuffer buffer = new StringBuffer("");
		int i = 0;
		while (i < lines.length) {
			buffer.append(lines[i]);
			i++;
		}
		return buffer.toString();
	}

	public final String toString() {
		return joinLines(lines);
	}
}
