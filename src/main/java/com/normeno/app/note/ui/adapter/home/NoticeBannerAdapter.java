/*
 * Supplies notice titles to a VerticalBannerView. createView inflates one row layout, and bindView
 * fills it with a HomeNoticeBean's title or a fixed placeholder when the title is empty. A tap on
 * a row reports the banner position that was current when the row was bound, through the listener
 * set with setClickListener.
 */
package com.normeno.app.note.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.home.HomeNoticeBean;
import com.normeno.app.note.widget.VerticalBannerView;

import java.util.List;

public class NoticeBannerAdapter extends VerticalBannerAdapter<HomeNoticeBean> {

    private  Context context;
    private OnNoticeClickListener clickListener;
    private List<HomeNoticeBean> notices;

    /**
     * The superclass throws if the list is null or empty, so a notice banner needs at least one
     * notice.
     */
    public NoticeBannerAdapter(List<HomeNoticeBean> notices,Context context) {
        super(notices);
        this.context=context;
    }

    @Override
    public View createView(VerticalBannerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null parent, so the layout root's own layout parameters are not applied
        // here.
        return inflater.inflate(R.layout.vertical_banner_view_item, null);
    }

    @Override
    public void bindView(View view,  HomeNoticeBean data) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_vertical_banner_content);
        if (!TextUtils.isEmpty(data.messageTitle)){
            tvContent.setText(data.messageTitle);
        }else{
            tvContent.setText("暂无公告");
        }
        // The position is whatever index the banner last passed to setPosition before binding this
        // view.
        view.setTag(getPosition());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onNoticeClicked((int)v.getTag());
            }
        });
    }
    public interface OnNoticeClickListener{
        void onNoticeClicked(int position);
    }

    /**
     * Set this before any row can be tapped, because onClick calls the listener directly.
     */
    public void setClickListener(OnNoticeClickListener listener) {
        this.clickListener = listener;
    }


}
