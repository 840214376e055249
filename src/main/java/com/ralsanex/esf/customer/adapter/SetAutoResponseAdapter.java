package com.ralsanex.esf.customer.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The saved quick replies on the screen that edits them, one row each as in the chat's popup.
 */
public class SetAutoResponseAdapter extends AutoResponseAdapter {

    public SetAutoResponseAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }
}
