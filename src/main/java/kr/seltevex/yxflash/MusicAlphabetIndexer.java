/*
 * Its constructor takes a cursor, a sorted column index and an alphabet, stores none of them, and
 * leaves the instance without state.
 */
package kr.seltevex.yxflash;

import android.database.Cursor;

class MusicAlphabetIndexer {

    public MusicAlphabetIndexer(Cursor cursor, int sortedColumnIndex,
            CharSequence alphabet) {
    }
}
