package com.ralsanex.esf.utils.event;

/**
 * 问答收到消息
 */

public class QuestionAnswerMessage {
}
