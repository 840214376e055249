/*
 * Mutable settings that a prompt popup reads: the width of the view it points at, a message
 * margin, a message direction and the prompt's location, which defaults to TOP_LEFT. PromptView
 * reads the source width and the location to choose the arrow's direction and horizontal offset.
 */
package com.ralsanex.imkit.widget.prompt;

import com.ralsanex.imlib.model.Message;

public class PromptProperty {

    private int srcViewWidth = 0;
    private int messageMargin = 0;
    /**
     * Has no default and stays null until set.
     */
    private Message.MessageDirection messageDirection;
    private PromptLocation promptLocation = PromptLocation.TOP_LEFT;

    public int getSrcViewWidth() {
        return srcViewWidth;
    }

    public void setSrcViewWidth(int srcViewWidth) {
        this.srcViewWidth = srcViewWidth;
    }

    public PromptLocation getPromptLocation() {
        return promptLocation;
    }

    public void setPromptLocation(PromptLocation promptLocation) {
        this.promptLocation = promptLocation;
    }

    public int getMessageMargin() {
        return messageMargin;
    }

    public void setMessageMargin(int messageMargin) {
        this.messageMargin = messageMargin;
    }

    public Message.MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(Message.MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }
}
