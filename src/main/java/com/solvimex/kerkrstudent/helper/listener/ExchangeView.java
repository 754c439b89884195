/*
 * Lets the poster pages call showShareDialog while a share screen implements only showShareSheet.
 */
package com.solvimex.kerkrstudent.helper.listener;

import com.garreria.kerkrstudent.kerkrstudent.util.callback.ShareHeroView;

/**
 * S's share screen, as its poster pages see it: the same as {@link ShareHeroView}, under S's name.
 */
public interface ExchangeView extends ShareHeroView {

    void showShareSheet(String imagePath);

    @Override
    default void showShareDialog(String imagePath) {
        showShareSheet(imagePath);
    }
}
