/*
 * Kinds of mark a Sticker can carry; the enum only names them and holds no data.
 */
package com.solvimex.kerkrstudent.widget.ZoomStickerLayout.sticker;

/**
 * What a teacher's mark on a photo is: an icon (correct, wrong, tips, voice), a text tag, or an
 * area note.
 */
public enum StickerType {
    CORRECT,
    WRONG,
    TIPS,
    VOICE,
    TEXT,
    AREA
}
