/*
 * Holds a label TextView together with the GameTalkPhraseAdapter given at construction.
 */
package cn.obdano.mzgame.douniu;

import android.widget.TextView;

final class ItemHolder {  
    TextView label;  
    
	final GameTalkPhraseAdapter adapter;
	
	ItemHolder(final GameTalkPhraseAdapter adapter) {
		this.adapter = adapter;
	}
}
