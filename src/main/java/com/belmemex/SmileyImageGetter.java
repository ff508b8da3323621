package com.belmemex;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Supplies the emoticon drawable for an Html.fromHtml image tag, chosen by the grid position it
 * was built with.
 */
class SmileyImageGetter implements Html.ImageGetter {

	  private final SmileyItemClickListener listener;
	  private final int position;
	  SmileyImageGetter(final SmileyItemClickListener listener,final int position){
		  this.listener = listener;
		  this.position = position;
	  }
	  
	  public Drawable getDrawable(String source) {
	      // The source string is ignored; the image comes only from emoticonIcons[position].
	      Drawable emoticon = listener.owner.getResources().getDrawable(listener.owner.emoticonIcons[position]);
	      // Bounds start at 1,1, so the drawn image is one pixel smaller in each direction. For
	      // example, a 32-pixel icon spans pixels 1 to 32 and is 31 pixels wide.
	      emoticon.setBounds(1, 1, emoticon.getIntrinsicWidth(), emoticon.getIntrinsicHeight());
	      return emoticon;
	  }
	}
