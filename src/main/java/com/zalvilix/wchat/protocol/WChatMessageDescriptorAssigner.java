/*
 * Wires a finished file descriptor into the static fields of WChatMessage through the callback
 * interface that protobuf's descriptor builder invokes. assignDescriptors stores the root
 * descriptor, then walks the file's eighteen top-level message types by index, 0 through 17. For
 * each type it caches the descriptor and a FieldAccessorTable that links that descriptor to the
 * message class and its Builder. Everything written here is a static member of WChatMessage,
 * shared by every user of those classes. The indices and field-name arrays are positional, so they
 * must follow the declaration order in the message file.
 */
package com.zalvilix.wchat.protocol;

import com.zalvilix.wchat.protobuf.Descriptors;
import com.zalvilix.wchat.protobuf.ExtensionRegistry;
import com.zalvilix.wchat.protobuf.GeneratedMessage;

/**
 * Package-private, so only code in this package can hand it to the descriptor builder; it keeps no
 * fields of its own and writes only to WChatMessage statics.
 */
class WChatMessageDescriptorAssigner implements
        Descriptors.FileDescriptor.InternalDescriptorAssigner {
    /**
     * Runs as a straight sequence of paired steps, one pair per message type, with no checks. A
     * root with fewer than eighteen message types makes get(i) throw IndexOutOfBoundsException
     * partway through, leaving the earlier statics already set.
     */
    public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
        // Stored first, before any lookup below, because every later step fetches message types
        // through WChatMessage.getDescriptor() rather than from root directly.
        WChatMessage.descriptor = root;
        // getMessageTypes() lists top-level messages in declaration order, so index 0 is the first
        // message in the file; reordering messages there means renumbering every get(i) in this
        // method.
        WChatMessage.internal_static_me_weimi_wchat_data_ExtContent_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(0);
        // The name array is matched position by position against the message's fields, and each
        // name becomes the stem of that field's accessors, for example Thumbnail with
        // getThumbnail. ExtContent's five names must therefore follow its five fields in order.
        // The trailing comma adds no element.
        WChatMessage.internal_static_me_weimi_wchat_data_ExtContent_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_ExtContent_descriptor,
                        new String[]{"Thumbnail", "Content", "Length", "Name", "Piecesize",},
                        WChatMessage.ExtContent.class,
                        WChatMessage.ExtContent.Builder.class);
        // Index 1; Meta has the longest list here, ten names, so a field added to Meta in the file
        // needs its name inserted at the matching position.
        WChatMessage.internal_static_me_weimi_wchat_data_Meta_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(1);
        WChatMessage.internal_static_me_weimi_wchat_data_Meta_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_Meta_descriptor,
                        new String[]{"Id", "Type", "From", "To", "Time", "Content", "ContentExt", "SpanId", "SpanSequenceNo", "PrestoreId",},
                        WChatMessage.Meta.class,
                        WChatMessage.Meta.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_DataSlice_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(2);
        // Each table is built from the descriptor field assigned just above it, so every pair must
        // keep this order. Swapped, the table would receive whatever that field held before, which
        // is null on a first run.
        WChatMessage.internal_static_me_weimi_wchat_data_DataSlice_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_DataSlice_descriptor,
                        new String[]{"Index", "Limit", "Data", "Md5",},
                        WChatMessage.DataSlice.class,
                        WChatMessage.DataSlice.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_FileData_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(3);
        WChatMessage.internal_static_me_weimi_wchat_data_FileData_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_FileData_descriptor,
                        new String[]{"Id", "Slice",},
                        WChatMessage.FileData.class,
                        WChatMessage.FileData.Builder.class);
        // Indices continue without gaps up to 17. Each get(i) must name the type whose classes
        // appear in the same block, or the accessor lookups would be made against the wrong class.
        WChatMessage.internal_static_me_weimi_wchat_data_Command_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(4);
        WChatMessage.internal_static_me_weimi_wchat_data_Command_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_Command_descriptor,
                        new String[]{"Code", "Id", "Data",},
                        WChatMessage.Command.class,
                        WChatMessage.Command.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_Unread_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(5);
        WChatMessage.internal_static_me_weimi_wchat_data_Unread_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_Unread_descriptor,
                        new String[]{"FolderId", "Num", "Content", "Type", "Time",},
                        WChatMessage.Unread.class,
                        WChatMessage.Unread.Builder.class);
        // Notice pairs three names, Unread, ExpectAck and Message, with fields 0 to 2 of the
        // descriptor at index 6.
        WChatMessage.internal_static_me_weimi_wchat_data_Notice_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(6);
        WChatMessage.internal_static_me_weimi_wchat_data_Notice_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_Notice_descriptor,
                        new String[]{"Unread", "ExpectAck", "Message",},
                        WChatMessage.Notice.class,
                        WChatMessage.Notice.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_GetItemUnreadReq_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(7);
        WChatMessage.internal_static_me_weimi_wchat_data_GetItemUnreadReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_GetItemUnreadReq_descriptor,
                        new String[]{"FolderId",},
                        WChatMessage.GetItemUnreadReq.class,
                        WChatMessage.GetItemUnreadReq.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_GetItemUnreadResp_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(8);
        WChatMessage.internal_static_me_weimi_wchat_data_GetItemUnreadResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_GetItemUnreadResp_descriptor,
                        new String[]{"Unread",},
                        WChatMessage.GetItemUnreadResp.class,
                        WChatMessage.GetItemUnreadResp.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderSyncReq_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(9);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderSyncReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_FolderSyncReq_descriptor,
                        new String[]{"Id", "Key",},
                        WChatMessage.FolderSyncReq.class,
                        WChatMessage.FolderSyncReq.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderSyncResp_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(10);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderSyncResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_FolderSyncResp_descriptor,
                        new String[]{"Id", "NextKey", "IsFullSync", "ChildId",},
                        WChatMessage.FolderSyncResp.class,
                        WChatMessage.FolderSyncResp.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderCreateReq_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(11);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderCreateReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_FolderCreateReq_descriptor,
                        new String[]{"UserChatWith", "AnotherUser",},
                        WChatMessage.FolderCreateReq.class,
                        WChatMessage.FolderCreateReq.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderCreateResp_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(12);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderCreateResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_FolderCreateResp_descriptor,
                        new String[]{"FolderId", "UserChatWith", "AnotherUser",},
                        WChatMessage.FolderCreateResp.class,
                        WChatMessage.FolderCreateResp.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderDeleteReq_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(13);
        WChatMessage.internal_static_me_weimi_wchat_data_FolderDeleteReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_FolderDeleteReq_descriptor,
                        new String[]{"UserChatWith", "IsContentOnly", "FolderId",},
                        WChatMessage.FolderDeleteReq.class,
                        WChatMessage.FolderDeleteReq.Builder.class);
        // SyncReq at index 14 has nine names, one per field in declaration order.
        WChatMessage.internal_static_me_weimi_wchat_data_SyncReq_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(14);
        WChatMessage.internal_static_me_weimi_wchat_data_SyncReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_SyncReq_descriptor,
                        new String[]{"Key", "FolderId", "IsFullSync", "IsForward", "HintChildId", "ClientChanges", "IsSendOnly", "SelectiveAck", "IsSiblingInHarmony",},
                        WChatMessage.SyncReq.class,
                        WChatMessage.SyncReq.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_SyncResp_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(15);
        WChatMessage.internal_static_me_weimi_wchat_data_SyncResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_SyncResp_descriptor,
                        new String[]{"NextKey", "FolderId", "IsFullSync", "ClientChanges", "ServerChanges", "HasNext",},
                        WChatMessage.SyncResp.class,
                        WChatMessage.SyncResp.Builder.class);
        WChatMessage.internal_static_me_weimi_wchat_data_MetaSet_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(16);
        WChatMessage.internal_static_me_weimi_wchat_data_MetaSet_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_MetaSet_descriptor,
                        new String[]{"Meta",},
                        WChatMessage.MetaSet.class,
                        WChatMessage.MetaSet.Builder.class);
        // GroupOperation at index 17 is the last type assigned; a new top-level message would take
        // index 18 and need its own descriptor and table pair here.
        WChatMessage.internal_static_me_weimi_wchat_data_GroupOperation_descriptor =
                WChatMessage.getDescriptor().getMessageTypes().get(17);
        WChatMessage.internal_static_me_weimi_wchat_data_GroupOperation_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        WChatMessage.internal_static_me_weimi_wchat_data_GroupOperation_descriptor,
                        new String[]{"GroupId", "Type", "Username", "Extend",},
                        WChatMessage.GroupOperation.class,
                        WChatMessage.GroupOperation.Builder.class);
        // Returning null hands no ExtensionRegistry back to the caller, so the file's messages are
        // wired up without any extensions being registered.
        return null;
    }
}
