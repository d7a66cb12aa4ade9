/*
 * Feeds a RecyclerView from a list of MoreAppItemObject. onCreateViewHolder inflates
 * R.layout.moreapp_item, and ViewHolder looks up its icon and title views once. onBindViewHolder
 * fills them from the item at the position and sets a click that opens the item's link with
 * ACTION_VIEW. The adapter keeps the list reference it was given, so getItemCount follows that
 * list's size.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Binds each MoreAppItemObject of the exit screen's grid to an icon and a title; a tap opens its
 * link.
 */
public class MoreAppViewAdapter extends RecyclerView.Adapter<MoreAppViewAdapter.ViewHolder> {
	private final Context context;
	private final List<MoreAppItemObject> itemList;

	public MoreAppViewAdapter(Context context, List<MoreAppItemObject> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.moreapp_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// item is final so the click listener below can capture it; each bind sets a new listener,
		// so a recycled holder opens the link of the item it now shows.
		final MoreAppItemObject item = itemList.get(position);
		holder.icon.setImageResource(item.icon);
		holder.name.setText(item.name);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no installed app handles the link, startActivity throws
				// ActivityNotFoundException, and the toast is shown instead of a crash.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView name;

		ViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.more_icon);
			name = itemView.findViewById(R.id.more_name);
		}
	}
}
