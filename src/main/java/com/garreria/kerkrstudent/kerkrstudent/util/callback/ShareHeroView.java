package com.garreria.kerkrstudent.kerkrstudent.util.callback;

/**
 * The share screen, as its poster pages see it.
 */
public interface ShareHeroView {

    /** The page's poster is saved as an image at imagePath: offer it to the share sheet. */
    void showShareDialog(String imagePath);
}
