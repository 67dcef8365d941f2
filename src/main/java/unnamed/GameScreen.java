/*
 * Draws a loading screen over a black fill, made of a background, a per-stage picture, a status
 * line and a spinner. It stays until proceed() marks it ready, after which the next key press or
 * release hands control back to the midlet. The stage field is set from outside. reset() restarts
 * the spinner and empties the picture cache. The first update() after reset() clears any pending
 * midlet action and loads the current stage picture. loadResources() must run before the other
 * methods, because they use the sprites it creates.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.chocoarts.GameMidlet;

public final class GameScreen extends Screen {

    public int counter;
    private Sprite background;
    private Sprite loadingText;
    private Sprite loadingText2;
    private Sprite pressAnyText;
    private AnimatedSprite spinner;
    private Image[] stageImages;
    private BitmapFont counterFont;
    /**
     * Selects what is painted: 0 shows only the plain loading text, 1 to 7 pick a stage picture, 8
     * skips the background, and 9 drops all cached images.
     */
    public int stage;
    
    private boolean ready;
    /**
     * Set by the constructor and by reset(), so the next update() runs its one-time setup.
     */
    private boolean firstUpdate;
    
	public GameScreen(GameMidlet midlet) {
		super(midlet);
		this.stage = 0;
		this.ready = false;
		this.counter = 0;
		this.firstUpdate = true;	
	}
	
	
	public final void loadResources() throws IOException {
		this.background = new Sprite(Image.createImage("/loading.png"));
		this.loadingText = new Sprite(Image.createImage("/loading-text.png"));
		this.pressAnyText = new Sprite(Image.createImage("/loading-press-any.png"));
		this.spinner = new AnimatedSprite("/loading-animation.png", 21, 18, 200L);
		this.spinner.setFrameSequence(new int[]{ 0, 1, 2, 3, 4, 4, 4, 4, 4 });
		this.stageImages = new Image[8];
		
		this.loadingText.setPosition(158, 297);
		this.pressAnyText.setPosition(112, 297);
		this.spinner.setPosition(210, 297);
		this.loadingText2 = new Sprite(Image.createImage("/loading-text2.png"));
		this.loadingText2.setPosition(98, 297);
		this.counterFont = new BitmapFont("/font/dkcrayon20White", "0123456789", 1);
	}


	public final void reset() {
		this.counter = 0;
		this.spinner.rewind();
		this.spinner.start();
		for (int n=this.stageImages.length-1; n>=0; n--) {
			this.stageImages[n] = null;
		}
		this.firstUpdate = true;
		this.ready = false;
	}


	public final void update(long delta) {
		if (this.firstUpdate) {
			if (midlet.pendingAction() != 0) {
				midlet.setPendingAction(0);
			}
			// Stage 3, for example, loads "/loading-3.png" into slot 2; every slot is cleared
			// first, so only one stage picture is held at a time.
			if (this.stage > 0 && this.stage < 8 && this.stageImages[this.stage-1] == null) {
				try {
					for (int n = this.stageImages.length-1; n>=0; n--) {
						this.stageImages[n] = null;
					}
					this.stageImages[this.stage-1] = Image.createImage("/loading-"+this.stage+".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			this.firstUpdate = false;
			this.ready = false;
		}
		this.spinner.update(delta);
	}


	public final void paint(Graphics g){
		g.setColor(0);
		g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		if (this.stage == 9) {
			for (int n=this.stageImages.length-1; n>=0; n--) {
				this.stageImages[n] = null;
			}
			// The background is released here and reloaded lazily on a later paint whose stage is
			// neither 0 nor 8.
			this.background = null;
		}
		if (this.stage != 0) {
			if (this.stage != 8) {
				if (this.background == null) {
					try {
						this.background = new Sprite(Image.createImage("/loading.png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				this.background.paint(g);
			}
			if (this.stage > 0 && this.stage < 8) {
				if (this.stageImages[this.stage-1] == null)
				try {
					for (int n=this.stageImages.length-1; n>=0; n--) {
						this.stageImages[n] = null;
					}
					this.stageImages[this.stage-1] = Image.createImage("/loading-"+this.stage+".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (this.stage != 8) {
					g.drawImage(this.stageImages[this.stage-1], 43, 64, Graphics.TOP|Graphics.LEFT);
				}
			}
		}
		if (this.ready) {
			this.pressAnyText.paint(g);
		} else if (this.stage != 0) {
			this.loadingText2.paint(g);
			// The counter digits are drawn right-aligned, so they end at x 182.
			this.counterFont.drawText(g, this.counter+"", 182, 297, Graphics.TOP|Graphics.RIGHT);
		} else {
			this.loadingText.paint(g);
		}
		this.spinner.paint(g);
	}


	/**
	 * A key has an effect only after proceed() has set ready.
	 */
	public final void keyPressed(int action, int keyCode){
		if (this.ready) {
			midlet.proceed();
		}
	}


	public final void proceed() {
		Log.log("onFinishLoad-A");
		this.ready = true;
		this.spinner.stop();
		this.spinner.setFrame(5);
		Log.log("onFinishLoad-B");
	}
	
	
	public final void keyReleased(int action, int keyCode){
		if (this.ready) {
			midlet.proceed();
		}
	}
	
	
	public final void onHide() {
	}
}
