package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An icon named by up to three image files and a frame in each; the icon drawn is the frame set
 * by setFrame.
 */
public final class SpriteImage {
    public final String image1;
    public final String frame1;
    public final String image2;
    public final String frame2;
    public final String image3;
    public final String frame3;
    private Image image;

    public SpriteImage(String image1, String frame1, String image2, String frame2, String image3, String frame3) {
        this.image1 = image1;
        this.frame1 = frame1;
        this.image2 = image2;
        this.frame2 = frame2;
        this.image3 = image3;
        this.frame3 = frame3;
    }

    /**
     * Cuts the frame's rectangle out of the image file.
     */
    public final void setFrame(Image source, int x, int y, int width, int height) {
        this.image = Image.createImage(source, x, y, width, height, 0);
    }

    public final Image getImage() {
        return this.image;
    }

    public final void clear() {
        this.image = null;
    }
}
