/*
 * Renders RecallMessage items entirely through HideTagMessageItemProvider, adding only the
 * ProviderTag that pairs it with that content type.
 */
package com.ralsanex.imkit.message;

import com.ralsanex.imkit.message.base.HideTagMessageItemProvider;
import com.ralsanex.imlib.message.RecallMessage;
import com.ralsanex.imlib.model.ProviderTag;

@ProviderTag(messageContent = RecallMessage.class, showPortrait = false, hideBackground = true)
public class RecallMessageItemProvider extends HideTagMessageItemProvider<RecallMessage> {
}
