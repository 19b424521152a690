/*
 * Feeds the shop's prop list view from TextHolderPool, whose size and contents decide the rows.
 * Each row view is inflated once and then reused through a PropViewHolder tag. On every bind the
 * row is filled with name, price, note and icon, and gets a buy listener tied to that row's prop.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.TextHolder;
import cn.obdano.mzgame.douniu.common.TextHolderPool;

/**
 * 道具
 * 
 */
final class PropListAdapter extends BaseAdapter {
	final ShopActivity activity;

	private LayoutInflater inflater;

	public PropListAdapter(final ShopActivity activity, final Context context) {
		this.activity = activity;
		// The inflater comes from the context that is passed in, which can be a different object
		// from the activity stored above.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// The row count follows TextHolderPool directly. After ShopMessageHandler adds holders it
		// calls notifyDataSetChanged so the list picks up the new count.
		return TextHolderPool.countHolders();
	}

	@Override
	public final Object getItem(final int position) {
		return TextHolderPool.getHolder(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		PropViewHolder holder;
		View v = convertView;
		// The view-holder pattern: findViewById runs only when a row is first inflated, and
		// recycled rows fetch their views from the tag.
		if (convertView == null) {
			holder = new PropViewHolder(this);
			v = inflater.inflate(R.layout.shop_prop, null);
			holder.nameView = (TextView) v.findViewById(R.id.propName);
			holder.priceView = (TextView) v.findViewById(R.id.propPrice);
			holder.noteView = (TextView) v.findViewById(R.id.propNote);
			holder.imageView = (AsyncImageView) v.findViewById(R.id.propImage);
			holder.buyButton = (ImageView) v.findViewById(R.id.buy);
			v.setTag(holder);
		} else {
			holder = (PropViewHolder) v.getTag();
		}
		final TextHolder prop = TextHolderPool.getHolder(position);
		// 道具名称
		holder.nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		holder.nameView.setSingleLine(true);
		holder.nameView.setText(prop.getName());
		// 道具价格
		holder.priceView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		holder.priceView.setSingleLine(true);
		// For a price of "50" the row shows "价格: 50个拇指币".
		final String priceStr = "价格: " + prop.getPrice() + "个拇指币";
		holder.priceView.setText(priceStr);
		// 道具功能
		holder.noteView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		holder.noteView.setSingleLine(true);
		final String propToString = "功能: " + prop.getDescription();
		holder.noteView.setText(propToString);
		// 道具图标
		final String url = prop.getImageUrl();
		// The bitmap is applied only when the call returns one. If it returns null, the image view
		// keeps whatever it already shows.
		final Bitmap bm = ShopActivity.loadShopImage(holder.imageView, url);
		if (bm != null)
			holder.imageView.setImageBitmap(bm);
		// 购买按钮
		holder.buyButton.setOnClickListener(new BuyClickListener(this, prop));
		// 获取焦点
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		// Every bind asks for focus, so the row bound most recently ends up holding it.
		v.requestFocus();
		return v;
	}
}
