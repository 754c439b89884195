/*
 * Describes one mark on a homework photo. The constructor used decides the sticker type: an icon
 * mark from the result, or a tag from whether a voice id is present. Fields set from the
 * constructor are final, except text, which a screen may replace. side, voiceId and voiceLength
 * are set only by the tag constructor.
 */
package com.solvimex.kerkrstudent.widget.StickerLayout.model;

import android.text.TextUtils;

import com.solvimex.kerkrstudent.widget.ZoomStickerLayout.sticker.StickerType;

/**
 * One teacher's mark on a homework photo, placed at (x, y) in the photo view's pixels.
 * A point's result is 0 for wrong, 1 for correct and 2 for a tip.
 */
public class StickerItem {

    /**
     * Result codes as sent with each point; any value other than 1 or 2 counts as wrong.
     */
    private static final int RESULT_WRONG = 0;
    private static final int RESULT_CORRECT = 1;
    private static final int RESULT_TIPS = 2;

    private final float x;
    private final float y;
    private final StickerType type;
    private final int result;
    private final String content;
    // 0: the tag points left, 1: it points right
    private int side;
    private String voiceId;
    private int voiceLength;
    private String text;

    /**
     * An icon mark: wrong, correct or a tip whose content the user can open.
     */
    public StickerItem(float x, float y, int result, String content) {
        this.x = x;
        this.y = y;
        this.result = result;
        this.content = content;
        // An icon mark keeps its content as its text, so getText and getContent agree until
        // setText is called.
        this.text = content;
        // Example: result 2 makes a TIPS mark, while result 5 falls to the default and becomes
        // WRONG.
        switch (result) {
            case RESULT_CORRECT:
                type = StickerType.CORRECT;
                break;
            case RESULT_TIPS:
                type = StickerType.TIPS;
                break;
            default:
                type = StickerType.WRONG;
                break;
        }
    }

    /**
     * A tag with the teacher's words, or, when it has a voice clip, a tag that plays it and shows
     * its length. The image size is the one the point's x and y were scaled by.
     */
    public StickerItem(float x, float y, float imageWidth, float imageHeight, int side,
                       String content, int result, String voiceId, int voiceLength) {
        this.x = x;
        this.y = y;
        // Left at 0 by the icon constructor, so icon marks always read as pointing left.
        this.side = side;
        this.content = content;
        this.result = result;
        this.voiceId = voiceId;
        this.voiceLength = voiceLength;
        // An empty or null voice id makes a text tag; any other id makes a voice tag.
        if (TextUtils.isEmpty(voiceId)) {
            type = StickerType.TEXT;
            text = content;
        } else {
            type = StickerType.VOICE;
            // Example: voiceLength 12 shows "•)) 12\"", the length followed by a double quote.
            text = "•)) " + voiceLength + "\"";
        }
    }

    public boolean isCorrect() {
        // Based on the result code, so a tag made with result 1 also counts as correct.
        return result == RESULT_CORRECT;
    }

    public StickerType getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getSide() {
        return side;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public int getVoiceLength() {
        return voiceLength;
    }
}
