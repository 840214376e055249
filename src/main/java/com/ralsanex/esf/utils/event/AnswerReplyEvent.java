package com.ralsanex.esf.utils.event;

/**
 * 他人回答了自己的问题
 *
 */

public class AnswerReplyEvent {
}
