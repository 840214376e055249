/*
 * Performs the same descriptor wiring as the WChatMessage assigner, but for Weimi's four top-level
 * message types at indices 0 to 3. The root is stored in Weimi.descriptor first. Each type then
 * gets its cached descriptor, followed by a FieldAccessorTable built from that descriptor, so the
 * order within each pair matters. Null is returned, so no ExtensionRegistry is handed back.
 */
package com.zalvilix.wchat.protocol;

import com.zalvilix.wchat.protobuf.Descriptors;
import com.zalvilix.wchat.protobuf.ExtensionRegistry;
import com.zalvilix.wchat.protobuf.GeneratedMessage;

class WeimiDescriptorAssigner implements
        Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
        Weimi.descriptor = root;
        // WeimiPacket, the first declared type, has ten accessor names matched in order to its ten
        // fields.
        Weimi.internal_static_matrix_sdk_protocol_WeimiPacket_descriptor =
                Weimi.getDescriptor().getMessageTypes().get(0);
        Weimi.internal_static_matrix_sdk_protocol_WeimiPacket_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        Weimi.internal_static_matrix_sdk_protocol_WeimiPacket_descriptor,
                        new String[]{"Sort", "CallbackId", "Code", "Text", "Uid", "Uri", "Content", "Attache", "HttpReq", "HttpResp",},
                        Weimi.WeimiPacket.class,
                        Weimi.WeimiPacket.Builder.class);
        Weimi.internal_static_matrix_sdk_protocol_HttpReq_descriptor =
                Weimi.getDescriptor().getMessageTypes().get(1);
        // HttpReq lists a single name, Headers; HttpResp and Attribute below each list two.
        Weimi.internal_static_matrix_sdk_protocol_HttpReq_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        Weimi.internal_static_matrix_sdk_protocol_HttpReq_descriptor,
                        new String[]{"Headers",},
                        Weimi.HttpReq.class,
                        Weimi.HttpReq.Builder.class);
        Weimi.internal_static_matrix_sdk_protocol_HttpResp_descriptor =
                Weimi.getDescriptor().getMessageTypes().get(2);
        Weimi.internal_static_matrix_sdk_protocol_HttpResp_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        Weimi.internal_static_matrix_sdk_protocol_HttpResp_descriptor,
                        new String[]{"Code", "Headers",},
                        Weimi.HttpResp.class,
                        Weimi.HttpResp.Builder.class);
        Weimi.internal_static_matrix_sdk_protocol_Attribute_descriptor =
                Weimi.getDescriptor().getMessageTypes().get(3);
        Weimi.internal_static_matrix_sdk_protocol_Attribute_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        Weimi.internal_static_matrix_sdk_protocol_Attribute_descriptor,
                        new String[]{"Name", "Value",},
                        Weimi.Attribute.class,
                        Weimi.Attribute.Builder.class);
        return null;
    }
}
