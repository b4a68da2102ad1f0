package com.zalberix.globalindia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.d.b.b_2;
import com.b.a.e_2;
import com.zalberix.globalindia.R;
import com.zalberix.globalindia.activity.ContentDetailsActivity;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.model.FeedEntry;

/**
 * Adapter class for Section list view
 */
public class SectionAdapter extends RecyclerView.a {
    /**
     * Shows the images of the shared HomeActivity.newsList, so the count and the items change
     * whenever that list changes.
     */
    private Context context;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int a() {
        return HomeActivity.newsList.size();
    }

    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the root element of the XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_type_single_item, null);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void a(RecyclerView.x holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        FeedEntry singleItem = HomeActivity.newsList.get(position);
        // Assumes every entry has at least one link; an entry with an empty or null links list
        // throws here.
        String imgUrl = singleItem.getLinks().get(0).getUrl();

        e_2.b(context)
                .a(imgUrl)
                .a(b_2.ALL)
                .a()
                .a(R.drawable.gin)
                .a(holder.itemImage);
    }

    @Override
    public RecyclerView.x b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * ViewHolder class for single item view
     */
    public class ItemViewHolder extends RecyclerView.x {
        protected ImageView itemImage;

        public ItemViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.itemImage);
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ContentDetailsActivity.class);
                    // Position and the "sectionListDataAdapter" tag tell the details screen to
                    // page through HomeActivity.newsList from this item.
                    intent.putExtra("position", e());
                    intent.putExtra("isFrom", "sectionListDataAdapter");
                    context.startActivity(intent);
                }
            });
        }
    }
}
