/*
 * Callback for emoji picks: the chosen code string, or a delete press.
 */
package com.ralsanex.imkit.ui.emoticon;

public interface IEmojiItemClickListener {

    void onEmojiClick(String emojiCodeStr);

    void onDeleteClick();
}
