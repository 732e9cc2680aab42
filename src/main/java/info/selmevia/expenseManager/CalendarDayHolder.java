/*
 * Caches the views of one calendar day cell, so CalendarGridAdapter finds them by id once when a
 * cell is inflated and reuses them through the view tag when the cell is recycled. The adapter
 * checks topMoreButton, bottomMoreButton and subHolderLayout for null before using them, so those
 * three may be missing from the layout.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

/**
 * Holder class for a grid cell item
 */
final class CalendarDayHolder {
	TextView dayText;
	/**
	 * event1Text to event3Text are general slots: the adapter puts the note, the closing balance
	 * and the day amount into whichever slot is still empty.
	 */
	TextView event1Text;
	TextView event2Text;
	TextView event3Text;
	ImageView bottomMoreButton;
	ImageView topMoreButton;
	FrameLayout holderLayout;
	RelativeLayout subHolderLayout;
	TextView quoteStart1;
	TextView quoteStart2;
	ImageView image1;
	ImageView image2;

	public CalendarDayHolder(View itemView) {
		dayText = (TextView) itemView.findViewById(R.id.txtDay);
		event1Text = (TextView) itemView.findViewById(R.id.txtEvent1);
		event2Text = (TextView) itemView.findViewById(R.id.txtEvent2);
		event3Text = (TextView) itemView.findViewById(R.id.txtEvent3);
		holderLayout = (FrameLayout) itemView.findViewById(R.id.holderLayout);
		subHolderLayout = (RelativeLayout) itemView.findViewById(R.id.subHolderLayout);
		topMoreButton = (ImageView) itemView.findViewById(R.id.btnTopMore);
		bottomMoreButton = (ImageView) itemView.findViewById(R.id.btnBottomMore);
		quoteStart1 = (TextView) itemView.findViewById(R.id.tvQuoteStart1);
		quoteStart2 = (TextView) itemView.findViewById(R.id.tvQuoteStart2);
		image1 = (ImageView) itemView.findViewById(R.id.image1);
		image2 = (ImageView) itemView.findViewById(R.id.image2);
	}
}
