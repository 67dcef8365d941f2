/*
 * Shows a centred logo on a white background until splashTimer fires, then switches to MenuScreen.
 * loadResources must run before paint, because it creates the logo sprite. Pointer input and
 * hiding are ignored.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.chocoarts.GameMidlet;

public final class SplashScreen extends Screen
{
	private int logoX;
	private int logoY;
	private Sprite logo;
	private Image logoImage;
	private Timer splashTimer = new Timer(2000);
	
	public SplashScreen(GameMidlet midlet)
	{
		super(midlet);
	}
	
	public final void loadResources() throws IOException
	{
		logoImage = Image.createImage("/logo-chocoarts.png");
		logo = new Sprite(logoImage);
		// Centering uses integer halving, so an odd leftover pixel ends up right of or below the
		// logo.
		logoX = (ScreenSize.width - logo.getWidth()) / 2;
		logoY = (ScreenSize.height - logo.getHeight()) / 2;
		logo.setPosition(logoX, logoY);
	}
	
	public final void releaseResources()
	{
	}
	
	public final void update(long deltaT)
	{
		if (splashTimer.update(deltaT))
		{
			splashTimer.reset();
			changeScreen(new MenuScreen(midlet));
		}
	}
	
	public final void paint(Graphics g)
	{
		// Only the rectangle from y 0 down to 0x140 is filled before the logo is drawn on top.
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, ScreenSize.width, 0x140);
		
		logo.paint(g);
	}
	
	public final void onPointerPressed(int x, int y)
	{
	}
	
	public final void onPointerReleased(int x, int y)
	{
	}
	
	public final void onHide()
	{
		
	}
}
