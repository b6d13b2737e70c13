/*
 * Wraps each list row as either a header or a selectable item, each with an id.
 */
package com.zenvifen.vsheetmusic.mymusic.viewer

sealed class DataItemSelection {
    abstract val id: Long

    data class MfHeader(val item: ItemSelectionList) : DataItemSelection() {
        /**
         * Every header gets this same id.
         */
        override val id = Long.MIN_VALUE
    }

    data class ItemSelection(val item: ItemSelectionList) : DataItemSelection() {
        override val id = item.uid
    }
}
