/*
 * Shows saved medical-record pictures read-only. It reuses the picture tile layout of the picking
 * list, hides each delete button and adds no add tile, so the item count is exactly the list size.
 * Picture taps go to the PicClickListener set through setClickListener as the bound position, and
 * they are ignored while none is set.
 */
package com.normeno.app.note.ui.adapter.patient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normeno.app.note.R;
import com.normeno.app.note.utils.ImageLoader;

import java.util.List;

/**
 * 病历中保存选项显示
 */
public class PreviewMedicalRecordPicAdapter extends RecyclerView.Adapter {
    private PicClickListener clickListener;
    private Context context;
    /**
     * Picture paths, held by reference, so changes by the caller show only after the adapter is
     * notified.
     */
    private List<String> pics;

    public PreviewMedicalRecordPicAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share one view type, so viewType plays no part.
        return createPicViewHolder(parent, viewType);
    }

    @NonNull
    public PreviewPicViewHolder createPicViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_medical_record_pic, parent, false);
        return new PreviewPicViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return pics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createPicViewHolder is the only source of holders for this
        // adapter.
        bindPicViewHolder((PreviewPicViewHolder) holder, position);
    }


    public void bindPicViewHolder(@NonNull PreviewMedicalRecordPicAdapter.PreviewPicViewHolder viewHolder, final int position) {
        PreviewMedicalRecordPicAdapter.PreviewPicViewHolder holder = (PreviewMedicalRecordPicAdapter.PreviewPicViewHolder) viewHolder;
        holder.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPicClick(position);
                }
            }
        });
        // Loads the path into the thumbnail, with the drug placeholder drawable passed to the
        // loader.
        ImageLoader.loadImage(context, pics.get(position).toString(), holder.picImage, R.drawable.icon_drug_default);
        // The shared tile layout contains a delete icon, and hiding it on each bind keeps the
        // preview read-only.
        holder.deleteImage.setVisibility(View.GONE);
    }

    class PreviewPicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        ImageView deleteImage;

        public PreviewPicViewHolder(@NonNull View view) {
            super(view);
            deleteImage = (ImageView) view.findViewById(R.id.iv_item_add_pic_del);
            picImage = (ImageView) view.findViewById(R.id.iv_item_pic);
        }
    }

    public interface PicClickListener {
        void onPicClick(int position);
    }

    public void setClickListener(PreviewMedicalRecordPicAdapter.PicClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
