/*
 * Draws a white translucent overlay over the screen, whose alpha steps up for a fade-in or down
 * for a fade-out on each tick of fadeTimer. The overlay is one 102x62 image shared by all
 * instances; it is rebuilt with the new alpha on every tick and drawn sixteen times to cover the
 * screen. fadeIn, fadeOut and flash set the direction and start the timer, update advances the
 * fade, and paint draws nothing while alpha is 0. A finished fade-in sets game.gate.phase to 254.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenFade {
    /**
     * Static, so it is built once by the first constructor and then shared; it holds 6324 pixels,
     * which is 102 x 62.
     */
    private static Image fadeImage;
    public Timer fadeTimer;
    private int alpha;
    private GameContext game;
    private boolean fadingIn;

    public ScreenFade(GameContext game) {
        this.fadeTimer = new Timer(100L);
        this.alpha = 0;
        this.fadingIn = true;
        this.game = game;
        if (fadeImage == null) {
            int[] rgb = new int[6324];
            for (int i = 0; i < rgb.length; i++) {
                // White with an alpha of 0, so the first overlay is fully transparent.
                rgb[i] = 16777215;
            }
            fadeImage = Image.createRGBImage(rgb, 102, 62, true);
        }
        fadeTimer.stop();
    }

    public final boolean isActive() {
        if (alpha != 0) {
            return true;
        }
        return false;
    }

    public final void update(long timeElapsed) {
        if (fadeTimer.update(timeElapsed)) {
            if (fadingIn) {
                // Steps of 5 from 0 reach 250 and then 255; the next tick clamps to 254 and stops
                // the timer.
                if (alpha < 254) {
                    alpha += 5;
                } else {
                    alpha = 254;
                    fadeTimer.stop();
                    game.gate.phase = 254;
                }
                int[] rgb = new int[6324];
                for (int i = 0; i < rgb.length; i++) {
                    // Alpha goes in the top byte of each ARGB pixel, over white.
                    rgb[i] = alpha << 24 | 0xffffff;
                }
                fadeImage = Image.createRGBImage(rgb, 102, 62, true);
            } else {
                // Steps down by 10 and clamps at 0, so a fade-out ends with isActive false.
                if (alpha > 10) {
                    alpha -= 10;
                } else {
                    alpha = 0;
                    fadeTimer.stop();
                }
                int[] rgb = new int[6324];
                for (int i = 0; i < rgb.length; i++) {
                    rgb[i] = alpha << 24 | 0xffffff;
                }
                fadeImage = Image.createRGBImage(rgb, 102, 62, true);
            }
        }
    }

    public final void fadeIn() {
        this.fadingIn = true;
        this.fadeTimer.resetWithPeriod(100);
        this.fadeTimer.start();
    }

    public final void fadeOut() {
        this.fadingIn = false;
        // Uses a 1 ms period, against the fade-in's 100 ms.
        this.fadeTimer.resetWithPeriod(1);
        this.fadeTimer.start();
    }

    public final void paint(Graphics graphics) {
        if (alpha == 0) {
            return;
        }
        // tile the 102x62 overlay over the screen in a 4x4 grid
        graphics.drawImage(fadeImage, 0, 0, 20);
        graphics.drawImage(fadeImage, 102, 0, 20);
        graphics.drawImage(fadeImage, 204, 0, 20);
        graphics.drawImage(fadeImage, 306, 0, 20);
        graphics.drawImage(fadeImage, 0, 62, 20);
        graphics.drawImage(fadeImage, 102, 62, 20);
        graphics.drawImage(fadeImage, 204, 62, 20);
        graphics.drawImage(fadeImage, 306, 62, 20);
        graphics.drawImage(fadeImage, 0, 62*2, 20);
        graphics.drawImage(fadeImage, 102, 62*2, 20);
        graphics.drawImage(fadeImage, 204, 62*2, 20);
        graphics.drawImage(fadeImage, 306, 62*2, 20);
        graphics.drawImage(fadeImage, 0, 62*3, 20);
        graphics.drawImage(fadeImage, 102, 62*3, 20);
        graphics.drawImage(fadeImage, 204, 62*3, 20);
        graphics.drawImage(fadeImage, 306, 62*3, 20);
    }

    /**
     * Returns to a transparent, idle state; because fadingIn is false, any later tick would fade
     * out.
     */
    public final void reset() {
        int[] rgb = new int[6324];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 16777215;
        }
        fadeImage = Image.createRGBImage(rgb, 102, 62, true);
        fadingIn = false;
        alpha = 0;
        fadeTimer.stop();
    }

    /** A short white flash. */
    public final void flash() {
        // Jumps straight to alpha 120 and then fades out by 10 per tick; the overlay image is
        // rebuilt only on the next tick, at 110.
        this.alpha = 120;
        this.fadingIn = false;
        this.fadeTimer.resetWithPeriod(1);
        this.fadeTimer.start();
    }
}
