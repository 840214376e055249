/*
 * Runs on dialog confirmation and deletes whatever houses the adapter has selected at that moment,
 * not at click time.
 */
package com.ralsanex.esf.house.activity

import android.content.DialogInterface

class BatchDeleteConfirmListener(private val outer: BatchDeleteClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.activity.delHouse(outer.activity.houseAdapter.getSelectList())
    }
}
