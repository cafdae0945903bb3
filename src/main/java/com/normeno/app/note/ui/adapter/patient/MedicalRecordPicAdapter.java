/*
 * Backs the picture-picking list of a medical record. Each path in the shared list is shown as a
 * thumbnail with a delete button, followed by one trailing add tile while fewer than maxCount
 * pictures are held. getItemCount and getItemViewType both read the list's current size, so
 * whoever changes the list must also notify the adapter. Clicks are not handled here: they are
 * forwarded to the PicActionListener set through setPicActionListener, and they are dropped while
 * none is set.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.utils.ImageLoader;

import java.util.List;

/**
 * 病历图片选择列表
 */
public class MedicalRecordPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Picture paths, shown in order. The list is kept by reference, so the caller's edits to it
     * are what the adapter shows.
     */
    private List<String> pics;
    private PicActionListener picActionListener;
    /**
     * Upper bound on pictures. Once the list holds this many, the add tile is no longer counted.
     */
    private int maxCount = 9;

    private static final int TYPE_PIC = 1;
    private static final int TYPE_ADD = 2;

    public MedicalRecordPicAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_PIC inflates the add tile.
        switch (viewType) {
            case TYPE_PIC:
                View view = LayoutInflater.from(context).inflate(R.layout.item_medical_record_pic, parent, false);
                return new PicViewHolder(view);
            default:
                View addPicView = LayoutInflater.from(context).inflate(R.layout.item_medical_record_add_pic, parent, false);
                return new AddPicViewHolder(addPicView);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 pictures this returns 4: three thumbnails plus the add tile. With 9 or more it
        // returns the list size, so no add tile exists.
        return pics.size() < maxCount ? (pics.size() + 1) : pics.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_PIC;
    }

    /**
     * The add tile sits right after the last picture, at index pics.size(), which is 0 for an
     * empty list. When the list is full, that index equals the item count and is never bound, so
     * every row is a picture.
     */
    private boolean isAddPosition(int position) {
        int addPosition = pics.size() == 0 ? 0 : pics.size();
        return position == addPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PicViewHolder) {
            PicViewHolder holder = (PicViewHolder) viewHolder;
            holder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picActionListener != null) {
                        // Reports the position captured when this row was last bound.
                        picActionListener.onPicClick(position);
                    }
                }
            });
            ImageLoader.loadImage(context, pics.get(position).toString(), holder.picImage, R.drawable.icon_drug_default);
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picActionListener != null) {
                        picActionListener.onDeleteClick(position);
                    }
                }
            });
        } else if (viewHolder instanceof AddPicViewHolder) {
            AddPicViewHolder holder = (AddPicViewHolder) viewHolder;
            // Fills the count string resource with the current number of pictures.
            holder.picNumText.setText(context.getString(R.string.add_pic_num, pics.size()));
            holder.addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picActionListener != null) {
                        picActionListener.onAddClick();
                    }
                }
            });
        }
    }

    public void setPicActionListener(PicActionListener picActionListener) {
        this.picActionListener = picActionListener;
    }

    /**
     * Receives the list's clicks. Delete and picture clicks carry the row index; the add tile
     * click carries none.
     */
    public interface PicActionListener {
        void onDeleteClick(int position);

        void onPicClick(int position);

        void onAddClick();
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        ImageView deleteImage;

        public PicViewHolder(@NonNull View view) {
            super(view);
            deleteImage = (ImageView) view.findViewById(R.id.iv_item_add_pic_del);
            picImage = (ImageView) view.findViewById(R.id.iv_item_pic);
        }
    }

    class AddPicViewHolder extends RecyclerView.ViewHolder {
        ImageView addImage;
        TextView picNumText;

        public AddPicViewHolder(@NonNull View view) {
            super(view);
            addImage = (ImageView) view.findViewById(R.id.iv_show_add);
            picNumText = (TextView) view.findViewById(R.id.tv_show_pic_num);
        }
    }
}
