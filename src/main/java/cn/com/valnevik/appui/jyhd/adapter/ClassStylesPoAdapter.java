/*
 * Shows a PictureAcquireDTO's child albums in a RecyclerView as rows with a cover image, the album
 * name and an image count. The DTO comes from the constructor or steData. getItemCount and
 * onBindViewHolder both read its getChildalbum() list, so the row count and the bound rows stay in
 * step. Each row's layout is picked from the user theme held by UserInfoUtils. Taps and long
 * presses on a row are passed from the view holder to the two listeners given at construction.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.PictureAcquireDTO;
import cn.com.valnevik.appui.jyhd.interfaces.OnLongListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.test.circlepublishdemo.ImageLoaderUtils;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;
import testlibrary.hylk.com.loginlibrary.image.LK_ImageLoader;

public class ClassStylesPoAdapter extends RecyclerView.Adapter<ClassStylesPoAdapter.MyViewHolder> {

    private Activity activity;
    private PictureAcquireDTO dto;
    private OnRecyclerViewItemClickListener listener;
    private OnLongListener longListener;

    public ClassStylesPoAdapter(Activity activity, PictureAcquireDTO dto, OnRecyclerViewItemClickListener listener, OnLongListener listener1) {
        this.activity = activity;
        // A null dto is not stored and the field stays null, so getItemCount reports zero rows
        // until steData gets a non-null DTO.
        if (dto != null)
            this.dto = dto;
        this.listener = listener;
        this.longListener=listener1;
    }

    /**
     * Replaces the DTO and redraws all rows. A null argument is ignored, so the current albums
     * stay on screen.
     */
    public void steData(PictureAcquireDTO dto) {
        if (dto != null) {
            this.dto = dto;
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Theme value 4 selects the fr_ item layout and any other value selects the default one.
        // Both layouts need the three ids looked up in MyViewHolder, or those fields are null.
        if (UserInfoUtils.getInstance().getUserTheme() == 4)
            v = LayoutInflater.from(activity).inflate(R.layout.fr_styles_xiang_ce_item, parent, false);
        else
            v = LayoutInflater.from(activity).inflate(R.layout.styles_xiang_ce_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is stored as the row's tag, but nothing in this adapter reads it back.
        holder.itemView.setTag(position);
        if (dto.getChildalbum() != null) {
            holder.num_styles_xc.setText("共" + dto.getChildalbum().get(position).getImageCount() + "张");
            if (dto.getChildalbum().get(position) != null) {

                holder.name_styles_xc.setText(dto.getChildalbum().get(position).getAlbumname());
                // The image count is compared as text. Any value other than "0" loads the album's
                // image URL with empty_photo_cj as placeholder. "0" passes the empty_photo_cj
                // resource id, turned into a string, to LK_ImageLoader as a rounded image.
                if (!dto.getChildalbum().get(position).getImageCount().equals("0")) {

                    ImageLoaderUtils.display(activity,holder.imgs_styles_xc, dto.getChildalbum().get(position).getImageUrl(), R.drawable.empty_photo_cj);
                } else
                    LK_ImageLoader.getInstance().displayImage_Drawable(R.drawable.empty_photo_cj + "", holder.imgs_styles_xc, ImageShowType.ROUNDED, R.drawable.empty_photo_cj);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when the DTO or its child album list is null, and otherwise the list size.
        return dto != null ? dto.getChildalbum() == null ? 0 : dto.getChildalbum().size() : 0;
    }

    /**
     * A non-static inner class, so its click handlers read the adapter's current dto and listeners
     * at the time of the tap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgs_styles_xc;
        TextView name_styles_xc;
        TextView num_styles_xc;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgs_styles_xc = itemView.findViewById(R.id.imgs_styles_xc);
            name_styles_xc = itemView.findViewById(R.id.name_styles_xc);
            num_styles_xc = itemView.findViewById(R.id.num_styles_xc);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A holder that is no longer bound has no adapter position, and indexing the
                    // album list with it would fail, so such taps are dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The album bean is read from the current dto at tap time and passed together
                    // with its position.
                    listener.OnItemClickListener(getAdapterPosition(),dto.getChildalbum().get(getAdapterPosition()));

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the position is passed, not the album bean.
                    longListener.OnLongListener(getAdapterPosition());
                    // Returning true consumes the long press, so the item's click listener does
                    // not also fire when the touch is released.
                    return true;
                }
            });
        }
    }
}
