/*
 * Event with two final ints, Type and Count, exposed both as public fields and through getters.
 */
package com.ralsanex.esf.utils.event;

/**
 * 问答信息的数量
 */

public class QuestionAnswerCountEvent {
    public final int Type;
    public final int Count;

    public QuestionAnswerCountEvent(int type, int count) {
        Type = type;
        Count = count;
    }

    public int getCount() {
        return Count;
    }

    public int getType() {
        return Type;
    }
}
